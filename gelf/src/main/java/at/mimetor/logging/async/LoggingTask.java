/*
 * Pairs a log record with its handler so it can be queued as a Runnable and handled later on
 * whichever thread runs the task.
 */
package at.mimetor.logging.async;

import java.util.logging.LogRecord;

/**
 * hands a record to its handler when run
 */
public class LoggingTask implements Runnable {

    private final LogRecord record;

    private final LogHandler<LogRecord> handler;

    public LoggingTask(LogRecord record, LogHandler<LogRecord> handler) {
        this.record = record;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.handle(record);
    }
}
