package at.mimetor.logging.gelf;

import static at.mimetor.logging.gelf.Constants.CONFIGURATION_CREDENTIALS;
import static at.mimetor.logging.gelf.Constants.CONFIGURATION_FAILURE_HANDLER;

import at.mimetor.logging.remote.CompositeErrorReporter;
import at.mimetor.logging.remote.ConsumerInstance;
import at.mimetor.logging.remote.ConsumerInstancePool;
import at.mimetor.logging.remote.DistributionStrategy;
import at.mimetor.logging.remote.ErrorReporter;
import at.mimetor.logging.remote.FailureHandler;
import at.mimetor.logging.remote.LimitingErrorReporter;
import at.mimetor.logging.remote.RemoteLogging;
import at.mimetor.logging.remote.SystemErrorReporter;
import at.mimetor.logging.remote.distribution.DistributionStrategyFactory;
import at.mimetor.logging.remote.redis.RedisConfiguration;
import at.mimetor.logging.remote.redis.RedisInstanceConfiguration;

import biz.paluch.logging.gelf.intern.GelfSender;
import biz.paluch.logging.gelf.intern.GelfSenderConfiguration;
import biz.paluch.logging.gelf.intern.GelfSenderProvider;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * the redis provider to the factory
 */
public class RedisGelfSenderProvider implements GelfSenderProvider {

    @Override
    public boolean supports(String host) {
        // Case-sensitive prefix match; a null host throws NullPointerException here.
        return host.startsWith("redis:");
    }

    @Override
    public GelfSender create(GelfSenderConfiguration configuration) throws IOException {

        //extract the connections, we follow the pattern redis:{password}@{host}:{port}#{key}
        //separate multiple connections with a semicolon e.g. redis:{password}@{host}:{port}#{key};redis:{password}@{host}:{port}#{key}
        List<ConsumerInstance> redisInstanceList = createRedisInstanceList(configuration.getHost(), configuration.getPort(), (String)configuration.getSpecificConfigurations().get(CONFIGURATION_CREDENTIALS));

        //distribution strategy
        DistributionStrategy distributionStrategy = DistributionStrategyFactory.createStrategy(redisInstanceList);

        //error reporting: we have to wrap it because we can only have one ErrorReporter inside GelfSenderConfiguration
        ErrorReporter errorReporter = new CompositeErrorReporter(
                new ErrorReporterWrapper(configuration.getErrorReporter()),      //gelf specific error reporter
                new LimitingErrorReporter(new SystemErrorReporter())             //syserr reporting
        );

        // GelfLogHandler stores itself under this key; a non-null value of any other type fails
        // this cast with ClassCastException.
        FailureHandler failureHandler = (FailureHandler) configuration.getSpecificConfigurations().get(CONFIGURATION_FAILURE_HANDLER);
        // Falls back so RemoteLogging never receives a null failure handler.
        if (failureHandler == null) {
            failureHandler = new NoOpFailureHandler();
        }

        // The instance count used for the retry default is taken after duplicate entries were
        // removed.
        return new GelfRemoteSender(new RemoteLogging(distributionStrategy, determineMaxConnectionRetries(redisInstanceList.size()), errorReporter, failureHandler));
    }

    /**
     * determines the max connection retries: the configured value if positive, otherwise the instance size
     *
     * @param instanceSize
     * @return the max number of retries
     */
    int determineMaxConnectionRetries(int instanceSize) {
        // A configured value of zero or less falls back to instanceSize, e.g. configured 0 with 3
        // instances gives 3 retries, configured 5 gives 5.
        return RedisConfiguration.INSTANCE.getMaxConnectionRetries() > 0 ? RedisConfiguration.INSTANCE.getMaxConnectionRetries() : instanceSize;
    }

    /**
     * Extrahiert die Redis-Instanzliste aus der Konfiguration
     *
     * @param connections unstrukturierte Redis-Verbindungsliste
     * @return listet die erfolgreich konfigurierten RedisInstancen
     */
    List<ConsumerInstance> createRedisInstanceList(final String connections, int port, String commonPassword) {
        // String.split drops trailing empty entries, so a trailing semicolon adds nothing; an
        // empty host yields one empty entry, which is rejected below for lacking a key.
        String[] singleConnectionList = connections.split(";");

        List<ConsumerInstance> redisInstanceList = new ArrayList<>();

        for (String singleConnection : singleConnectionList) {
            // A malformed entry already throws IllegalArgumentException here, before the key
            // check.
            URI configuredConnectionURI = URI.create(singleConnection);

            // One entry without a non-empty fragment aborts the whole list, not only that entry.
            if (configuredConnectionURI.getFragment() == null || configuredConnectionURI.getFragment().length() < 1) {
                //Anmerkung: man hätte auch einfach annehmen können dass der Path den Key repräsentiert (ist intuitiver), ist aber leider nicht so.
                throw new IllegalArgumentException("Fehlendes Key-Fragment bei Redis-Instance " + configuredConnectionURI);
            }

            try {
                URI cleanConnectionURI = new URI(
                        configuredConnectionURI.getScheme(),
                        configuredConnectionURI.getUserInfo() != null ? configuredConnectionURI.getUserInfo() : commonPassword,
                        configuredConnectionURI.getHost(),
                        configuredConnectionURI.getPort() > 0 ? configuredConnectionURI.getPort() : port,
                        configuredConnectionURI.getPath(),
                        null,
                        configuredConnectionURI.getFragment());

                ConsumerInstance redisInstance = ConsumerInstancePool.INSTANCE.getConsumerInstance(new RedisInstanceConfiguration(cleanConnectionURI));
                // Relies on ConsumerInstance equality, so repeated entries count only once.
                if (!redisInstanceList.contains(redisInstance)) {
                    redisInstanceList.add(redisInstance);
                }
            } catch (URISyntaxException use) {
                //stellt eigentlich nur bei Konfigurationsfehlern auf.
                throw new IllegalArgumentException("Fehlerhafte URI beim Erzeugen der Redis-Instance " + singleConnection, use);
            }
        }

        return redisInstanceList;
    }

}
