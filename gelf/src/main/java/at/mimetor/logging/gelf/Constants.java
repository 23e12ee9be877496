package at.mimetor.logging.gelf;

/**
 * Holds the keys of the specific configuration map that GelfLogHandler fills and
 * RedisGelfSenderProvider reads back.
 */
public final class Constants {

    /**
     * parameter key for {@link biz.paluch.logging.gelf.intern.GelfSenderConfiguration#getSpecificConfigurations()}.
     * Value {@link at.mimetor.logging.remote.FailureHandler}
     */
    public static final String CONFIGURATION_FAILURE_HANDLER = "FAILURE_HANDLER";


    /**
     * parameter key for {@link biz.paluch.logging.gelf.intern.GelfSenderConfiguration#getSpecificConfigurations()}.
     * Value {@link String}
     */
    public static final String CONFIGURATION_CREDENTIALS = "CREDENTIALS";

    /**
     * disable instantiation
     */
    private Constants() {

    }

}
