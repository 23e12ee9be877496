/*
 * Hands java.util.logging records to AsyncLogging for later delivery. publish wraps and snapshots
 * each record and queues it with this handler; handle is the callback that runs the synchronous
 * GelfLogHandler publish path.
 */
package at.mimetor.logging.gelf.jboss7;

import at.mimetor.logging.async.AsyncLogging;
import at.mimetor.logging.async.LogHandler;
import at.mimetor.logging.async.LoggingTask;

import java.util.logging.LogRecord;

import org.jboss.logmanager.ExtLogRecord;

/**
 * logging handler for async processes with java.util.logging
 */
public class GelfLogAsyncHandler extends GelfLogHandler implements LogHandler<LogRecord> {

    @Override
    public void publish(LogRecord record) {
        ExtLogRecord wrappedRecord = ExtLogRecord.wrap(record);

        if (isDisableSourceCalculation()) {
            wrappedRecord.disableCallerCalculation();
        }

        // Prepares the record to be passed to another thread, after caller calculation has been
        // switched off if configured, so the snapshot follows that setting.
        wrappedRecord.copyAll();
        AsyncLogging.INSTANCE.log(new LoggingTask(wrappedRecord, this));
    }

    @Override
    public void handle(LogRecord logEvent) {
        super.publish(logEvent);
    }
}
