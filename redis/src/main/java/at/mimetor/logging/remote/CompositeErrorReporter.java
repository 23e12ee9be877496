/*
 * Fans each error report out to all wrapped reporters in constructor order; an exception thrown by
 * one stops the reporters after it.
 */
package at.mimetor.logging.remote;

/**
 * hands each report to every reporter in turn
 */
public class CompositeErrorReporter implements ErrorReporter {

  private final ErrorReporter[] reporters;

  public CompositeErrorReporter(ErrorReporter... reporters) {
    this.reporters = reporters;
  }

  @Override
  public void reportError(String message, Exception e) {
    for (ErrorReporter reporter : reporters) {
      reporter.reportError(message, e);
    }
  }
}
