package at.mimetor.logging.remote.redis;

import at.mimetor.logging.remote.ConsumerConnection;
import at.mimetor.logging.remote.ConsumerInstance;

import redis.clients.jedis.Jedis;

public final class RedisInstance extends ConsumerInstance implements RedisInstanceMBean {

  /**
   * the Redis list key the messages are pushed to
   */
  private String redisListKey;

  private ResetableJedisPool jedisPool;

  public RedisInstance(String identifier, String redisListKey, ResetableJedisPool jedisPool) {
    super(identifier);
    this.redisListKey = redisListKey;
    this.jedisPool = jedisPool;
  }

  @Override
  protected ConsumerConnection createConnectionInternal() {
    return new RedisConnection();
  }

  private class RedisConnection implements ConsumerConnection {
    private Jedis jedisClient;

    private RedisConnection() {
      // Borrows a client from the pool for the connection's whole life, until release.
      jedisClient = jedisPool.getResource();
    }

    @Override
    public String getConnectionString() {
      return getIdentifier();
    }

    @Override
    public void write(String message) {
      // LPUSH adds the message at the head of the list.
      jedisClient.lpush(redisListKey, message);
    }

    @Override
    public void release() {
    	// close() hands a broken client back as broken, so the pool drops it instead of lending it again.
    	// If the return throws, the client is dropped as broken too.
    	try{
    		jedisClient.close();
    	}catch(Exception e){
    		jedisPool.returnBrokenResource(jedisClient);
    	}
    }

    @Override
    public String toString() {
      return "RedisConnectionImpl [redisListKey=" + redisListKey + ", connection=" + getConnectionString() + "]";
    }

  }

  @Override
  public String toString() {
    return "RedisInstance [redisListKey=" + redisListKey + ", connection=" + identifier + "]";
  }

@Override
public void clearConnectionPool() {
	// Exposed through the MBean so the pool can be cleared at runtime.
	this.jedisPool.clear();
}

}
