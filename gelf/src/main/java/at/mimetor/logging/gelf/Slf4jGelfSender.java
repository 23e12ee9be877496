package at.mimetor.logging.gelf;

import biz.paluch.logging.gelf.intern.GelfMessage;
import biz.paluch.logging.gelf.intern.GelfSender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * sends messages to slf4j, is it present
 */
public class Slf4jGelfSender implements GelfSender {

    /**
     * The logger to write GELF to
     */
    Logger logger;

    /**
     * Creates a new {@link Slf4jGelfSender} with given category name
     *
     * @param category the category to be used by slf4j.
     */
    Slf4jGelfSender(String category) {
        this.logger = LoggerFactory.getLogger(category);
    }

    public void close() {
        //there is nothing todo
    }


    @Override
    public boolean sendMessage(GelfMessage gelfMessage) {
        // Every message is logged at INFO as JSON, whatever its original level; if INFO is
        // disabled for the category, the message is lost yet still counted as sent.
        logger.info(gelfMessage.toJson(""));
        return true; // we don't have a mechanism for detecting this
    }
}
