package at.mimetor.logging.remote;

/**
 * decides which instance a message is written to
 */
public interface DistributionStrategy {

  /**
   * @return the next instance to write to
   */
  ConsumerInstance nextInstance();
}
