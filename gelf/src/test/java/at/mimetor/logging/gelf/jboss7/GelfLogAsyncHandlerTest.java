/*
 * Publishes three records through the asynchronous GELF handler to a Redis list under a random
 * key, waits for them to arrive, then checks they arrived in publishing order.
 */
package at.mimetor.logging.gelf.jboss7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class GelfLogAsyncHandlerTest {

    @Test
    public void recordsReachRedisInOrderOnTheBackgroundThread() throws InterruptedException {
        String key = "gelf-async-test-" + UUID.randomUUID();
        GelfLogAsyncHandler handler = new GelfLogAsyncHandler();
        RedisGelfTest.handler(handler, "redis://localhost:6379#" + key);

        for (int i = 0; i < 3; i++) {
            handler.publish(new LogRecord(Level.INFO, "async " + i));
        }

        // Polls for up to ten seconds, because publish returns before the background thread has
        // written; the loop ends early once all three are in the list.
        long deadline = System.currentTimeMillis() + 10000;
        while (RedisGelfTest.REDIS.llen(key) < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        handler.close();

        // LPUSH puts the newest message first
        List<String> messages = RedisGelfTest.REDIS.lrange(key, 0, -1);
        RedisGelfTest.REDIS.del(key);
        assertEquals(3, messages.size());
        for (int i = 0; i < 3; i++) {
            // So index 0 must hold 'async 2' and index 2 'async 0', which shows the background
            // thread kept the publishing order.
            assertTrue(messages.get(i), messages.get(i).contains("\"short_message\":\"async " + (2 - i) + "\""));
        }
    }
}
