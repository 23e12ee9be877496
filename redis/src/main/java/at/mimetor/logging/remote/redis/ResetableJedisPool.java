package at.mimetor.logging.remote.redis;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * jedis pool whose idle connections can be dropped at runtime
 */
public class ResetableJedisPool extends JedisPool {

  public ResetableJedisPool(JedisPoolConfig configuration, String host, int port, int timeout, String password, int database) {
    super(configuration, host, port, timeout, password, database);
  }

  /**
   * drops the idle connections
   */
  public void clear() {
    internalPool.clear();
  }
}
