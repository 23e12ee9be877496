package at.mimetor.logging.async;

/**
 * handles a log event that was queued for asynchronous processing
 */
public interface LogHandler<T> {

    void handle(T logEvent);
}
