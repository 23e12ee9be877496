/*
 * Checks the slf4j host form: a GelfLogHandler whose host is 'slf4j:' plus a category writes each
 * record's GELF JSON as a message to that category, which a RecordingHandler captures through
 * java.util.logging.
 */
package at.mimetor.logging.gelf.jboss7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class Slf4jGelfTest {

    @Test
    public void writesGelfJsonAtInfoToTheCategory() {
        RecordingHandler category = new RecordingHandler("gelf.test.out");
        GelfLogHandler handler = new GelfLogHandler();
        handler.setHost("slf4j:gelf.test.out");
        handler.setFacility("slf4j-test");

        handler.publish(new LogRecord(Level.WARNING, "hello"));
        handler.close();
        category.close();

        assertEquals(1, category.records.size());
        LogRecord written = category.records.get(0);
        // Written at INFO although the published record was WARNING.
        assertEquals(Level.INFO, written.getLevel());
        assertTrue(written.getMessage(), written.getMessage().contains("\"short_message\":\"hello\""));
        assertTrue(written.getMessage().contains("\"facility\":\"slf4j-test\""));
    }
}
