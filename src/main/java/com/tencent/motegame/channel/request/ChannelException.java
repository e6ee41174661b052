/*
 * An IOException subtype that ChannelManager catches separately to route a request failure to the
 * error handler.
 */
package com.tencent.motegame.channel.request;

import java.io.IOException;

public class ChannelException extends IOException {

    public ChannelError getError() {
        throw null;
    }
}
