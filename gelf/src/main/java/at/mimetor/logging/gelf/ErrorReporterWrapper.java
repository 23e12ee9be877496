package at.mimetor.logging.gelf;

import at.mimetor.logging.remote.ErrorReporter;

/**
 * since Gelf defines its own error reporter, we have to map the interfaces tighter together
 */
class ErrorReporterWrapper implements ErrorReporter {

    private biz.paluch.logging.gelf.intern.ErrorReporter wrapped;

    ErrorReporterWrapper(biz.paluch.logging.gelf.intern.ErrorReporter wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void reportError(String message, Exception e) {
        // Forwards message and exception unchanged; no filtering or rate limiting is applied at
        // this point.
        wrapped.reportError(message, e);
    }
}
