package at.mimetor.logging.remote;

/**
 * receives messages that could not be written
 */
public interface FailureHandler {

  /**
   * the message was not delivered by any attempt
   */
  void handleUnsent(String message);

  /**
   * one attempt to write the message failed
   */
  void handleWriteError(String message);
}
