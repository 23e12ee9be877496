package at.mimetor.logging.gelf;

import at.mimetor.logging.remote.FailureHandler;

/**
 * default failure handler that does nothing
 */
class NoOpFailureHandler implements FailureHandler {

    /**
     * Fallback when no failure handler is configured; unsent and failed messages are simply
     * discarded.
     */
    @Override
    public void handleUnsent(String message) {
        //for now nothing todo here
    }

    @Override
    public void handleWriteError(String message) {
        //for now nothing todo here
    }
}
