/*
 * Checks that the limiting reporter passes the first report at once and drops a second one made
 * within the same minute.
 */
package at.mimetor.logging.remote;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LimitingErrorReporterTest {

  @Test
  public void passesTheFirstReportAndDropsTheNextWithinAMinute() {
    final List<String> reported = new ArrayList<>();
    ErrorReporter limiting = new LimitingErrorReporter(new ErrorReporter() {
      @Override
      public void reportError(String message, Exception e) {
        reported.add(message);
      }
    });

    limiting.reportError("first", null);
    // Comes well within a minute of the first, so only 'first' reaches the list.
    limiting.reportError("second", new RuntimeException());

    assertEquals(1, reported.size());
    assertEquals("first", reported.get(0));
  }
}
