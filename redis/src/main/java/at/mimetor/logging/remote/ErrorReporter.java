package at.mimetor.logging.remote;

/**
 * receives errors that occur while logging remotely
 */
public interface ErrorReporter {

  void reportError(String message, Exception e);
}
