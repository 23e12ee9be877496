/*
 * A java.util.logging handler that forwards records to a wrapped JBoss7GelfLogHandler and exposes
 * its settings through delegating getters and setters. Loading the class registers the Redis and
 * slf4j sender providers with GelfSenderFactory. The handler places itself as the FailureHandler
 * in a specific-configuration map, and adds the credentials when they are set. That map reaches
 * the sender provider when the wrapped handler creates its sender. Unsent messages and write
 * errors go to configurable slf4j categories, and the level is kept in step on both handlers.
 */
package at.mimetor.logging.gelf.jboss7;

import static at.mimetor.logging.gelf.Constants.CONFIGURATION_CREDENTIALS;
import static at.mimetor.logging.gelf.Constants.CONFIGURATION_FAILURE_HANDLER;

import at.mimetor.logging.gelf.RedisGelfSenderProvider;
import at.mimetor.logging.gelf.Slf4jGelfSenderProvider;
import at.mimetor.logging.remote.FailureHandler;

import biz.paluch.logging.gelf.intern.GelfSender;
import biz.paluch.logging.gelf.intern.GelfSenderFactory;
import biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.jboss.logmanager.ExtLogRecord;
import org.slf4j.LoggerFactory;

public class GelfLogHandler extends Handler implements FailureHandler {

    /**
     * the wrapped gelf log handler
     */
    private final JBoss7GelfLogHandler wrappedHandler;

    /**
     * the category to write to when an unsent message occurs
     */
    private String unableToSendCategory;

    /**
     * category for error on writing
     */
    private String errorOnWriteCategory;

    /**
     * credentials passed to the sender, if set
     */
    private String credentials;

    /**
     * disable call source calculation
     */
    private boolean disableSourceCalculation = false;

    static {
        // Registered in a static block, so both providers are in the factory before any instance's
        // wrapped handler asks it for a sender. Their supports methods match hosts starting with
        // redis: and slf4j: respectively.
        GelfSenderFactory.addGelfSenderProvider(new RedisGelfSenderProvider());
        GelfSenderFactory.addGelfSenderProvider(new Slf4jGelfSenderProvider());
    }

    /**
     * default constructor
     */
    public GelfLogHandler() {

        //the specific configurations
        final Map<String, Object> specificConfigurations = new HashMap<>(2);
        // RedisGelfSenderProvider reads this key and uses a no-op handler only when the key is
        // missing. Putting this handler here routes undelivered messages and write errors to
        // handleUnsent and handleWriteError.
        specificConfigurations.put(CONFIGURATION_FAILURE_HANDLER, this);

        // The anonymous subclass overrides sender creation so that the map built in this
        // constructor is passed to GelfSenderFactory, together with the message assembler and the
        // wrapped handler as configuration.
        wrappedHandler = new JBoss7GelfLogHandler() {
            @Override
            protected GelfSender createGelfSender() {

                // Credentials are read when createGelfSender runs, not in the constructor, so
                // setCredentials counts if it is called before that point. With null credentials
                // the key stays absent, and the Redis provider then has only the user info written
                // into each connection URI.
                if (GelfLogHandler.this.getCredentials() != null) {
                    specificConfigurations.put(CONFIGURATION_CREDENTIALS, GelfLogHandler.this.getCredentials());
                }

                return GelfSenderFactory.createSender(gelfMessageAssembler, this, specificConfigurations);
            }
        };
    }

    /**
     * FailureHandler callback for messages that could not be delivered. It logs them at error
     * level to the configured slf4j category and drops them silently when no category is set.
     */
    public void handleUnsent(String message) {
        if (getUnableToSendCategory() != null) {
            LoggerFactory.getLogger(getUnableToSendCategory()).error(message);
        }
    }

    /**
     * Same pattern for write errors, logged at warn level; a null category means nothing is
     * logged.
     */
    public void handleWriteError(String message) {
        if (getErrorOnWriteCategory() != null) {
            LoggerFactory.getLogger(getErrorOnWriteCategory()).warn(message);
        }
    }

    @Override
    public void close() throws SecurityException {
        // Closing and flushing act only on the wrapped handler, which created the sender; this
        // class has no output of its own.
        wrappedHandler.close();
    }

    @Override
    public void flush() {
        wrappedHandler.flush();
    }

    @Override
    public void publish(LogRecord logRecord) {
        // Every record reaches the wrapped handler through decoratedLogRecord, which is the single
        // place where caller calculation can be switched off.
        wrappedHandler.publish(decoratedLogRecord(logRecord));
    }

    /**
     * decorates the log record
     *
     * @param logRecord the log record from the caller
     * @return decorated log record
     */
    private LogRecord decoratedLogRecord(LogRecord logRecord) {

        // When the flag is set, the record is wrapped as an ExtLogRecord with caller calculation
        // disabled, so the source class and method are not worked out. Otherwise the caller's
        // record passes through unchanged.
        if (this.disableSourceCalculation) {
            ExtLogRecord wrappedLogRecord = ExtLogRecord.wrap(logRecord);
            wrappedLogRecord.disableCallerCalculation();

            return wrappedLogRecord;
        }

        return logRecord;
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setAdditionalFields(String)
     * @param fieldSpec
     */
    public void setAdditionalFields(final String fieldSpec) {
        // These settings are kept only in the wrapped handler and this class stores no copy, so
        // each delegating getter reports the wrapped handler's current value.
        wrappedHandler.setAdditionalFields(fieldSpec);
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setAdditionalFieldTypes(String)
     * @param spec
     */
    public void setAdditionalFieldTypes(final String spec) {
        wrappedHandler.setAdditionalFieldTypes(spec);
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#getVersion()
     * @return
     */
    public String getVersion() {
        return wrappedHandler.getVersion();
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setVersion(String)
     * @param version
     */
    public void setVersion(String version) {
        wrappedHandler.setVersion(version);
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#getOriginHost()
     * @return
     */
    public String getOriginHost() {
        return wrappedHandler.getOriginHost();
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setOriginHost(String)
     * @param originHost
     */
    public void setOriginHost(String originHost) {
        wrappedHandler.setOriginHost(originHost);
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#getHost()
     * @return
     */
    public String getHost() {
        return wrappedHandler.getHost();
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setHost(String)
     * @param host
     */
    public void setHost(String host) {
        wrappedHandler.setHost(host);
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#getPort()
     * @return
     */
    public int getPort() {
        return wrappedHandler.getPort();
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setPort(int)
     * @param port
     */
    public void setPort(int port) {
        wrappedHandler.setPort(port);
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#getFacility()
     * @return
     */
    public String getFacility() {
        return wrappedHandler.getFacility();
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setFacility(String)
     * @param facility
     */
    public void setFacility(String facility) {
        wrappedHandler.setFacility(facility);
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#isExtractStackTrace()
     * @return
     */
    public boolean isExtractStackTrace() {
        return wrappedHandler.isExtractStackTrace();
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setExtractStackTrace(boolean)
     * @param extractStacktrace
     */
    public void setExtractStackTrace(boolean extractStacktrace) {
        wrappedHandler.setExtractStackTrace(extractStacktrace);
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#isFilterStackTrace()
     * @return
     */
    public boolean isFilterStackTrace() {
        return wrappedHandler.isFilterStackTrace();
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setFilterStackTrace(boolean)
     * @param filterStackTrace
     */
    public void setFilterStackTrace(boolean filterStackTrace) {
        wrappedHandler.setFilterStackTrace(filterStackTrace);
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#getTimestampPattern()
     * @return
     */
    public String getTimestampPattern() {
        return wrappedHandler.getTimestampPattern();
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setTimestampPattern(String)
     * @param timestampPattern
     */
    public void setTimestampPattern(String timestampPattern) {
        wrappedHandler.setTimestampPattern(timestampPattern);
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#getMaximumMessageSize()
     * @return
     */
    public int getMaximumMessageSize() {
        return wrappedHandler.getMaximumMessageSize();
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setMaximumMessageSize(int)
     * @param maximumMessageSize
     */
    public void setMaximumMessageSize(int maximumMessageSize) {
        wrappedHandler.setMaximumMessageSize(maximumMessageSize);
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setMdcFields(String)
     * @param fieldSpec
     */
    public void setMdcFields(final String fieldSpec) {
        wrappedHandler.setMdcFields(fieldSpec);
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setDynamicMdcFields(String)
     * @param fieldSpec
     */
    public void setDynamicMdcFields(final String fieldSpec) {
        wrappedHandler.setDynamicMdcFields(fieldSpec);
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#isMdcProfiling()
     * @return
     */
    public boolean isMdcProfiling() {
        return wrappedHandler.isMdcProfiling();
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setMdcProfiling(boolean)
     * @param mdcProfiling
     */
    public void setMdcProfiling(boolean mdcProfiling) {
        wrappedHandler.setMdcProfiling(mdcProfiling);
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#isIncludeFullMdc()
     * @return
     */
    public boolean isIncludeFullMdc() {
        return wrappedHandler.isIncludeFullMdc();
    }

    /**
     * @see biz.paluch.logging.gelf.jboss7.JBoss7GelfLogHandler#setIncludeFullMdc(boolean)
     * @param includeFullMdc
     */
    public void setIncludeFullMdc(boolean includeFullMdc) {
        wrappedHandler.setIncludeFullMdc(includeFullMdc);
    }

    /**
     * The categories are read on each failure callback, so a change takes effect from the next
     * failure on.
     */
    public String getUnableToSendCategory() {
        return unableToSendCategory;
    }

    public void setUnableToSendCategory(String unableToSendCategory) {
        this.unableToSendCategory = unableToSendCategory;
    }

    public String getErrorOnWriteCategory() {
        return errorOnWriteCategory;
    }

    public void setErrorOnWriteCategory(String errorOnWriteCategory) {
        this.errorOnWriteCategory = errorOnWriteCategory;
    }

    /**
     * Must be set before the wrapped handler creates its sender, or it is never added to the
     * configuration map.
     */
    public String getCredentials() {
        return credentials;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }


    /**
     * Reads this handler's own copy of the level, which setLevel keeps equal to the wrapped
     * handler's.
     */
    @Override
    public synchronized Level getLevel() {
        return super.getLevel();
    }

    @Override
    public synchronized void setLevel(Level newLevel) throws SecurityException {
        super.setLevel(newLevel);

        // The wrapped handler holds its own level, so it is updated too; otherwise the two
        // handlers would filter with different thresholds.
        wrappedHandler.setLevel(newLevel);
    }

    /**
     * Read on every publish, both here and in GelfLogAsyncHandler, so a change applies from the
     * next record on.
     */
    public boolean isDisableSourceCalculation() {
        return disableSourceCalculation;
    }

    public void setDisableSourceCalculation(boolean disableSourceCalculation) {
        this.disableSourceCalculation = disableSourceCalculation;
    }
}
