/*
 * Bridges the GELF sender interface to RemoteLogging. sendMessage turns each valid message into
 * JSON and passes it on, returning whatever RemoteLogging.log reports, and close shuts the wrapped
 * RemoteLogging down.
 */
package at.mimetor.logging.gelf;

import at.mimetor.logging.remote.RemoteLogging;

import biz.paluch.logging.gelf.intern.GelfMessage;
import biz.paluch.logging.gelf.intern.GelfSender;

import java.io.IOException;

class GelfRemoteSender implements GelfSender {

    private RemoteLogging remoteLogging;

    GelfRemoteSender(RemoteLogging remoteLogging) throws IOException {
        this.remoteLogging = remoteLogging;
    }

    @Override
    public boolean sendMessage(GelfMessage message) {
        // Invalid messages never reach remote logging and are reported to the caller as not sent.
        if (!message.isValid()) {
            return false;
        }

        //we always use the json format of the message
        return remoteLogging.log(message.toJson(""));
    }

    @Override
    public void close() {
        remoteLogging.close();
    }

    /**
     * @return the remote logging object for testing
     */
    RemoteLogging getRemoteLogging() {
        return remoteLogging;
    }
}
