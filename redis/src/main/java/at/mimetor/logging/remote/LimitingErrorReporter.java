package at.mimetor.logging.remote;

import java.util.concurrent.TimeUnit;

/**
 * hands a report on at most once a minute, drops the others
 */
public class LimitingErrorReporter implements ErrorReporter {

  private static final long INTERVAL_NANOS = TimeUnit.MINUTES.toNanos(1);

  private final ErrorReporter delegate;

  /**
   * set one interval back, so the first report passes
   */
  private long lastReported = System.nanoTime() - INTERVAL_NANOS;

  public LimitingErrorReporter(ErrorReporter delegate) {
    this.delegate = delegate;
  }

  @Override
  public void reportError(String message, Exception e) {
    synchronized (this) {
      long now = System.nanoTime();
      if (now - lastReported < INTERVAL_NANOS) {
        return;
      }
      lastReported = now;
    }
    delegate.reportError(message, e);
  }
}
