package at.mimetor.logging.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * runs the logging tasks in order on one background daemon thread
 */
public enum AsyncLogging {
    INSTANCE;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "async-logging");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * queues the task for the background thread
     */
    public void log(LoggingTask task) {
        executor.execute(task);
    }
}
