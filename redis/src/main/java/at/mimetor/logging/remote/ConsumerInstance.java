package at.mimetor.logging.remote;

/**
 * a consumer the messages are written to, e.g. a redis list
 */
public abstract class ConsumerInstance implements ConsumerInstanceMBean {

  protected final String identifier;

  public ConsumerInstance(String identifier) {
    this.identifier = identifier;
  }

  @Override
  public String getIdentifier() {
    return identifier;
  }

  /**
   * opens a new connection to this instance
   */
  protected abstract ConsumerConnection createConnectionInternal();
}
