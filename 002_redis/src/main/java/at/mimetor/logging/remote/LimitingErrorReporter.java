package at.mimetor.logging.remote;

import java.util.concurrent.TimeUnit;

/**
 * hands a report on at most once a minute, drops the others
 */
public class LimitingErrorReporter implements ErrorReporter {

  private static final long INTERVAL_NANOS = TimeUnit.MINUTES.toNanos(1);

  private final ErrorReporter delegate;

  private boolean reported = false;

  private long lastReported;

  public LimitingErrorReporter(ErrorReporter delegate) {
    this.delegate = delegate;
  }

  @Override
  public void reportError(String message, Exception e) {
    synchronized (this) {
      long now = System.nanoTime();
      if (reported && now - lastReported < INTERVAL_NANOS) {
        return;
      }
      reported = true;
      lastReported = now;
    }
    delegate.reportError(message, e);
  }
}
