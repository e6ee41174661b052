/*
 * Carries an outgoing packet together with response and error handlers that the caller sets.
 * ChannelManager's task calls handleResponse or handleError once the channel answers or fails.
 */
package com.tencent.motegame.channel.request;

import com.tencent.motegame.channel.ChannelPacket;

import java.io.IOException;

public final class ChannelRequest {

    public ChannelPacket packet;

    private boolean cancelled;


    private ErrorCallback errorHandler;


    private ResponseSink responseHandler;

    public ChannelRequest(ChannelPacket packet, int flags, boolean retryable) {
        this.packet = packet;
    }

    /**
     * Returns this, so the two setters can be chained on the result of sendRequest.
     */
    public ChannelRequest setResponseHandler(ResponseSink responseHandler) {
        this.responseHandler = responseHandler;
        return this;
    }

    public ChannelRequest setErrorHandler(ErrorCallback errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    void handleResponse(ChannelPacket response) throws IOException {
        ResponseSink h = responseHandler;
        // When no handler is set or the request is cancelled, the reply is dropped. Any
        // IOException the sink throws goes back to the caller, ChannelManager's task.
        if (h == null || cancelled) {
            return;
        }
        h.onResponse(new ChannelResponse(this, response));
    }

    void handleError(ChannelError error) {
        ErrorCallback h = errorHandler;
        // The same guard applies to errors: without an error handler, failures pass unnoticed.
        if (h == null || cancelled) {
            return;
        }
        h.onError(error);
    }
}
