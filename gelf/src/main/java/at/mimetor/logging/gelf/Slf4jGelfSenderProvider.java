package at.mimetor.logging.gelf;

import biz.paluch.logging.gelf.intern.GelfSender;
import biz.paluch.logging.gelf.intern.GelfSenderConfiguration;
import biz.paluch.logging.gelf.intern.GelfSenderProvider;

import java.io.IOException;

/**
 * provider for the slf4j based gelf sender
 */
public class Slf4jGelfSenderProvider implements GelfSenderProvider {

    /**
     * the prefix that determines if this provider should be used
     */
    private static final String PROVIDER_IDENTIFIER = "slf4j:";

    @Override
    public boolean supports(String host) {
        // Only hosts starting with this exact prefix reach create, which relies on it when cutting
        // out the category.
        return host.startsWith(PROVIDER_IDENTIFIER);
    }

    @Override
    public GelfSender create(GelfSenderConfiguration configuration) throws IOException {
        //the host has syntax slf4j:category for the category
        String category = configuration.getHost().substring(PROVIDER_IDENTIFIER.length());
        // Example: host slf4j:gelf.out gives category gelf.out; a bare slf4j: gives an empty
        // category.
        return new Slf4jGelfSender(category);
    }
}
