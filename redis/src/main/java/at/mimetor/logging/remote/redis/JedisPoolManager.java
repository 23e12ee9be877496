/*
 * Keeps one ResetableJedisPool per Redis server address. The key is the URI with its query and
 * fragment removed, lowercased, so instances that differ only in list key share a pool. The enum
 * constructor fills a single JedisPoolConfig from RedisConfiguration once. On a cache miss, the
 * synchronized getJedisPool reads the password and database from the URI, stamps a JMX prefix
 * built from the instance code onto that shared config, and stores the new pool.
 */
package at.mimetor.logging.remote.redis;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import redis.clients.jedis.JedisPoolConfig;

enum JedisPoolManager {
  INSTANCE;

  private final Map<String, ResetableJedisPool> pools;
  private final JedisPoolConfig configuration;

  private JedisPoolManager() {
    pools = new HashMap<>();
    configuration = new JedisPoolConfig();

    getConfiguration().setMaxWaitMillis(RedisConfiguration.INSTANCE.getConnectionCreationTimeout());
    getConfiguration().setMaxTotal(RedisConfiguration.INSTANCE.getMaxConnectionPoolSizePerInstance());
    getConfiguration().setJmxEnabled(RedisConfiguration.INSTANCE.isJmxEnabled());
    getConfiguration().setJmxNameBase(RedisConfiguration.INSTANCE.getJmxNameBase());
  }

  JedisPoolConfig getConfiguration() {
    return configuration;
  }

  Map<String, ResetableJedisPool> getPoolCache() {
    return pools;
  }

  /**
   * counts the cached connection pools
   */
  public int getPoolCount() {
    return pools.size();
  }

  public synchronized ResetableJedisPool getJedisPool(URI connectionURI, int instanceCode) {

    try {
      URI cleanConnectionURI = new URI(connectionURI.getScheme(), connectionURI.getUserInfo(), connectionURI.getHost(), connectionURI.getPort(), connectionURI.getPath(), null, null);

      String lowerCasedConnectionString = cleanConnectionURI.toString().toLowerCase();

      if (!pools.containsKey(lowerCasedConnectionString)) {
        String password = null;
        if (connectionURI.getUserInfo() != null) {
          String[] credentials = connectionURI.getUserInfo().split(":", 2);
          // User info "user:pw" yields password "pw"; user info "pw" with no colon is taken whole
          // as the password.
          password = credentials.length > 1 ? credentials[1] : credentials[0];
        }

        int database = 0;

        if (connectionURI.getPath() != null) {
          if (connectionURI.getPath().length() > 1) {
            // A path of "/3" gives database 3, while a bare "/" keeps database 0; a non-numeric
            // path throws NumberFormatException, which this method does not catch.
            database = Integer.parseInt(connectionURI.getPath().split("/", 2)[1]);
          }
        }

        // The prefix is written onto the shared configuration just before construction, so each
        // new pool is built with its own instance code in the prefix.
        getConfiguration().setJmxNamePrefix(RedisConfiguration.INSTANCE.getJmxNamePrefix() + "-" + instanceCode);

        ResetableJedisPool newPool = new ResetableJedisPool(getConfiguration(), connectionURI.getHost(), connectionURI.getPort(), RedisConfiguration.INSTANCE.getSocketTimeout(), password, database);
        pools.put(lowerCasedConnectionString, newPool);
      }
      return pools.get(lowerCasedConnectionString);
    } catch (URISyntaxException e) {
      throw new IllegalArgumentException("Fehlerhafte URI beim Erzeugen des JedisPools " + connectionURI, e);
    }
  }
}
