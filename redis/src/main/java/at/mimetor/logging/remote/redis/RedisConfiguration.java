/*
 * Reads the Redis logging settings from JVM system properties on each call and returns a default
 * when a property is unset. Nothing is cached here, but JedisPoolManager reads most of these
 * values only once, when it is first used.
 */
package at.mimetor.logging.remote.redis;

public enum RedisConfiguration {
  INSTANCE;

  /**
   * maximum number of connection retries
   *
   * @return an integer with the maximum number of connection retries
   */
  public int getMaxConnectionRetries() {
    // The default of -1 applies when the property is absent; a non-numeric value makes parseInt
    // throw NumberFormatException.
    return Integer.parseInt(System.getProperties().getProperty("itsv.logging.redis.maxconnectionretries", "-1"));
  }

  public long getConnectionCreationTimeout() {
    // The value is in milliseconds and becomes the pool's maximum wait for a connection.
    return Long.parseLong(System.getProperties().getProperty("itsv.logging.redis.connectioncreationtimeout", "10000"));
  }

  public int getMaxConnectionPoolSizePerInstance() {
    return Integer.parseInt(System.getProperty("itsv.logging.redis.maxconnectionsperinstance", "8"));
  }
  
  public int getSocketTimeout() {
	    return Integer.parseInt(System.getProperty("itsv.logging.redis.sockettimeout", "10000"));
	  }

  public boolean isJmxEnabled() {
    return Boolean.parseBoolean(System.getProperty("itsv.logging.redis.jmxEnabled", "true"));
  }
  
  public String getJmxNameBase() {
    return System.getProperty("itsv.logging.remote.jmxObjectNameBase", "at.mimetor.logging:type=redis,name=");
  }
  
  public String getJmxNamePrefix() {
	  return System.getProperty("itsv.logging.remote.jmxObjectNamePrefix", "RedisConnectionPool");
  }
}
