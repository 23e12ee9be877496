/*
 * Integration tests of GelfLogHandler against a Redis server on localhost:6379: each test
 * configures a handler, publishes records, closes it and reads the result back with a separate
 * Jedis client. Lists use a random key per test instance, and two RecordingHandlers capture what
 * the handler reports to its unsent and write-error categories, so failover and loss can be
 * counted.
 */
package at.mimetor.logging.gelf.jboss7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.After;
import org.junit.Test;

import redis.clients.jedis.Jedis;

public class RedisGelfTest {

    /**
     * Shared with GelfLogAsyncHandlerTest; select changes the database for every later call on it.
     */
    static final Jedis REDIS = new Jedis("localhost", 6379);

    private final String key = "gelf-test-" + UUID.randomUUID();

    private final RecordingHandler unsent = new RecordingHandler("gelf.test.unsent");

    private final RecordingHandler writeErrors = new RecordingHandler("gelf.test.writeerror");

    @After
    public void cleanUp() {
        unsent.close();
        writeErrors.close();
        // the databases the tests write to, ending on the default one
        for (int db : new int[] {2, 3, 0}) {
            REDIS.select(db);
            REDIS.del(key, key + "-a", key + "-b");
        }
    }

    /**
     * Sets host, facility and the two report categories the RecordingHandlers listen on, and
     * returns the handler so the call can wrap a constructor, including for GelfLogAsyncHandler.
     */
    static GelfLogHandler handler(GelfLogHandler handler, String host) {
        handler.setHost(host);
        handler.setFacility("redis-test");
        handler.setUnableToSendCategory("gelf.test.unsent");
        handler.setErrorOnWriteCategory("gelf.test.writeerror");
        return handler;
    }

    private static void publish(GelfLogHandler handler, String... messages) {
        for (String message : messages) {
            handler.publish(new LogRecord(Level.INFO, message));
        }
        // Closes the handler after the last message, before the caller reads Redis back.
        handler.close();
    }

    @Test
    public void pushesGelfJsonToTheListOfTheUriDatabase() {
        GelfLogHandler handler = handler(new GelfLogHandler(), "redis://localhost/2#" + key);
        handler.setPort(6379);
        publish(handler, "to redis");

        REDIS.select(2);
        List<String> messages = REDIS.lrange(key, 0, -1);
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), messages.get(0).contains("\"short_message\":\"to redis\""));
        assertTrue(messages.get(0).contains("\"facility\":\"redis-test\""));
    }

    @Test
    public void spreadsRoundRobinOverInstancesCountingRepeatedEntriesOnce() {
        String a = "redis://localhost:6379#" + key + "-a";
        // The a entry appears twice; counted twice, the order a,b,a would send 1,3,4 to a and 2 to
        // b, but over the two distinct lists round robin gives 1 and 3 to a and 2 and 4 to b, two
        // each.
        publish(handler(new GelfLogHandler(), a + ";redis://localhost:6379#" + key + "-b;" + a), "1", "2", "3", "4");

        assertEquals(2, REDIS.llen(key + "-a").longValue());
        assertEquals(2, REDIS.llen(key + "-b").longValue());
    }

    @Test
    public void failsOverPastAnInstanceWhereNothingListens() {
        // Port 1 has no listener, so each message fails there first and then goes to the second
        // instance: strategy positions 0,1 for message 1 and 2,3 for message 2 give two WARNING
        // write errors, both messages delivered and nothing unsent.
        publish(handler(new GelfLogHandler(), "redis://localhost:1#" + key + ";redis://localhost:6379#" + key), "1", "2");

        assertEquals(2, REDIS.llen(key).longValue());
        assertEquals(2, writeErrors.records.size());
        assertEquals(Level.WARNING, writeErrors.records.get(0).getLevel());
        assertTrue(unsent.records.isEmpty());
    }

    @Test
    public void dropsAConnectionTheServerClosedInsteadOfReusingIt() {
        GelfLogHandler handler = handler(new GelfLogHandler(), "redis://localhost:6379/3#" + key);
        handler.publish(new LogRecord(Level.INFO, "before"));
        // Kills every client on database 3, which includes the handler's open connection, so its
        // next write hits a closed connection.
        for (String client : REDIS.clientList().split("\n")) {
            if (client.contains(" db=3 ")) {
                REDIS.clientKill(client.replaceAll(".* addr=(\\S+) .*", "$1"));
            }
        }
        // With one instance there is one attempt, so 'lost' fails on the dead connection and is
        // reported unsent; 'after' then succeeds on a new one, leaving 'before' and 'after' in the
        // list.
        publish(handler, "lost", "after");

        REDIS.select(3);
        assertEquals(2, REDIS.llen(key).longValue());
        assertEquals(1, unsent.records.size());
    }

    @Test
    public void reportsUnsentAfterTheLastAttempt() {
        // A single unreachable instance allows one attempt: one write error, then the message is
        // reported unsent at SEVERE with its GELF JSON as the record message.
        publish(handler(new GelfLogHandler(), "redis://localhost:1#" + key), "lost");

        assertEquals(1, writeErrors.records.size());
        assertEquals(1, unsent.records.size());
        assertEquals(Level.SEVERE, unsent.records.get(0).getLevel());
        assertTrue(unsent.records.get(0).getMessage().contains("\"short_message\":\"lost\""));
    }
}
