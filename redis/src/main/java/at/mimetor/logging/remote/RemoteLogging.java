/*
 * Delivers each message to one consumer instance, asking the strategy for an instance on every
 * attempt, up to maxConnectionRetries attempts. Connections are cached per instance and dropped
 * after a failure, so the next use opens a new one. If no attempt succeeds, handleUnsent gets the
 * message; log and close share the map under the object's lock.
 */
package at.mimetor.logging.remote;

import java.util.HashMap;
import java.util.Map;

/**
 * writes messages to the instances of a distribution strategy, trying the next one on failure
 */
public class RemoteLogging {

  private final DistributionStrategy distributionStrategy;
  private final int maxConnectionRetries;
  private final ErrorReporter errorReporter;
  private final FailureHandler failureHandler;

  /**
   * one open connection per instance, reused until it fails
   */
  private final Map<ConsumerInstance, ConsumerConnection> connections = new HashMap<>();

  public RemoteLogging(DistributionStrategy distributionStrategy, int maxConnectionRetries, ErrorReporter errorReporter, FailureHandler failureHandler) {
    this.distributionStrategy = distributionStrategy;
    this.maxConnectionRetries = maxConnectionRetries;
    this.errorReporter = errorReporter;
    this.failureHandler = failureHandler;
  }

  /**
   * @return true if one attempt delivered the message
   */
  public synchronized boolean log(String message) {
    // With two attempts and a strategy returning A then B where A fails: attempt 1 reports the
    // error and drops A's connection, attempt 2 writes to B and returns true. Zero or fewer
    // attempts sends the message straight to unsent.
    for (int attempt = 1; attempt <= maxConnectionRetries; attempt++) {
      ConsumerInstance instance = distributionStrategy.nextInstance();
      try {
        ConsumerConnection connection = connections.get(instance);
        if (connection == null) {
          connection = instance.createConnectionInternal();
          connections.put(instance, connection);
        }
        connection.write(message);
        return true;
      } catch (RuntimeException e) {
        errorReporter.reportError("Fehler beim Schreiben auf " + instance.getIdentifier() + " (Versuch " + attempt + " von " + maxConnectionRetries + ")", e);
        failureHandler.handleWriteError(message);
        // Removing before releasing keeps a broken connection from being reused even when its
        // release fails.
        release(connections.remove(instance));
      }
    }

    failureHandler.handleUnsent(message);
    return false;
  }

  /**
   * releases all held connections
   */
  public synchronized void close() {
    for (ConsumerConnection connection : connections.values()) {
      release(connection);
    }
    connections.clear();
  }

  private void release(ConsumerConnection connection) {
    if (connection == null) {
      return;
    }
    try {
      connection.release();
    } catch (RuntimeException e) {
      errorReporter.reportError("Fehler beim Freigeben der Verbindung " + connection.getConnectionString(), e);
    }
  }
}
