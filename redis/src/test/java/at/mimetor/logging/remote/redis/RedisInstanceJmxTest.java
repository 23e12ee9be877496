/*
 * Checks that a Redis consumer instance obtained through the pool is registered with JMX, and that
 * invoking its clearConnectionPool operation empties the idle connections of the Jedis pool
 * JedisPoolManager holds for the same URI and database 0.
 */
package at.mimetor.logging.remote.redis;

import static org.junit.Assert.assertEquals;

import at.mimetor.logging.remote.ConsumerInstancePool;

import java.lang.management.ManagementFactory;
import java.net.URI;

import javax.management.ObjectName;

import org.junit.Test;

public class RedisInstanceJmxTest {

  @Test
  public void clearConnectionPoolOverJmxDropsIdleConnections() throws Exception {
    URI uri = URI.create("redis://localhost:6379#jmx-test");
    RedisInstanceConfiguration configuration = new RedisInstanceConfiguration(uri);
    RedisInstance instance = (RedisInstance) ConsumerInstancePool.INSTANCE.getConsumerInstance(configuration);

    // opening and releasing a connection leaves it idle in the pool
    instance.createConnectionInternal().release();
    ResetableJedisPool pool = JedisPoolManager.INSTANCE.getJedisPool(uri, 0);
    assertEquals(1, pool.getNumIdle());

    // Rebuilds the object name exactly as ConsumerInstancePool registers it, with the identifier
    // quoted.
    ObjectName name = new ObjectName("at.mimetor.logging:type=ConsumerInstance,name=" + ObjectName.quote(configuration.getInstanceIdentifier()));
    ManagementFactory.getPlatformMBeanServer().invoke(name, "clearConnectionPool", null, null);

    assertEquals(0, pool.getNumIdle());
  }
}
