/*
 * Prints the message to System.err, followed by the stack trace only when an exception is given.
 */
package at.mimetor.logging.remote;

/**
 * reports errors to System.err
 */
public class SystemErrorReporter implements ErrorReporter {

  @Override
  public void reportError(String message, Exception e) {
    System.err.println(message);
    if (e != null) {
      e.printStackTrace();
    }
  }
}
