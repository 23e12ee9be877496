package at.mimetor.logging.remote;

/**
 * JMX view of a consumer instance
 */
public interface ConsumerInstanceMBean {

  String getIdentifier();
}
