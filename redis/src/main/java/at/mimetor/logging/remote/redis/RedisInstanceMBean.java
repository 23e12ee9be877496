/*
 * Adds pool clearing as a management operation to the inherited consumer operations.
 */
package at.mimetor.logging.remote.redis;

import at.mimetor.logging.remote.ConsumerInstanceMBean;

public interface RedisInstanceMBean extends ConsumerInstanceMBean {
	  
	  void clearConnectionPool();
	  
}
