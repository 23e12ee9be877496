/*
 * Turns a Redis URI into a consumer instance. The URI fragment names the list that messages are
 * pushed to, and the lowercased full URI is the identifier. The identifier's hash code becomes the
 * instance code in the pool's JMX prefix.
 */
package at.mimetor.logging.remote.redis;

import at.mimetor.logging.remote.ConsumerInstance;
import at.mimetor.logging.remote.ConsumerInstanceConfiguration;

import java.net.URI;

public final class RedisInstanceConfiguration implements ConsumerInstanceConfiguration {
  private String redisListKey;
  private URI connectionURI;

  public RedisInstanceConfiguration(URI connectionURI) {
    this.redisListKey = connectionURI.getFragment();
    this.connectionURI = connectionURI;
  }

  @Override
  public String getInstanceIdentifier() {
    return connectionURI.toString().toLowerCase();
  }

  @Override
  public ConsumerInstance createInstance() {
    // URIs that differ only in fragment get distinct identifiers but receive the same pool from
    // JedisPoolManager.
    return new RedisInstance(getInstanceIdentifier(),redisListKey, JedisPoolManager.INSTANCE.getJedisPool(connectionURI,getInstanceIdentifier().hashCode()));
  }

}
