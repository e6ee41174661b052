/*
 * Receives a reply wrapped with its request. Any IOException it throws is turned into a call to
 * that request's error handler.
 */
package com.tencent.motegame.channel.request;

import java.io.IOException;

public interface ResponseSink {

    void onResponse(ChannelResponse response) throws IOException;
}
