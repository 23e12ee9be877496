package at.mimetor.logging.gelf.jboss7;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * collects what slf4j-jdk14 writes to a java.util.logging category
 */
class RecordingHandler extends Handler {

    final List<LogRecord> records = new CopyOnWriteArrayList<>();

    /**
     * held so the logger is not collected while listened on
     */
    final Logger logger;

    RecordingHandler(String category) {
        logger = Logger.getLogger(category);
        logger.addHandler(this);
    }

    @Override
    public void publish(LogRecord record) {
        records.add(record);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        logger.removeHandler(this);
    }
}
