/*
 * Tests two rules of RedisGelfSenderProvider: an instance list with an entry lacking a key after
 * '#' is refused, and the connection retry count comes from a system property, else from the count
 * passed in.
 */
package at.mimetor.logging.gelf;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class RedisGelfSenderProviderTest {

    private static final String RETRIES = "itsv.logging.redis.maxconnectionretries";

    private final RedisGelfSenderProvider provider = new RedisGelfSenderProvider();

    @After
    public void clearRetries() {
        // Clears the property after each test so a value set here can't leak into the fallback
        // case of a later test.
        System.clearProperty(RETRIES);
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAnEntryWithoutKey() {
        provider.createRedisInstanceList("redis://localhost:6379#key;redis://localhost:6379", 6379, null);
    }

    @Test
    public void retriesComeFromThePropertyElseFromTheInstanceCount() {
        assertEquals(3, provider.determineMaxConnectionRetries(3));

        System.setProperty(RETRIES, "5");
        assertEquals(5, provider.determineMaxConnectionRetries(3));
    }
}
