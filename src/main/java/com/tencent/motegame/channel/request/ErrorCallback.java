/*
 * Receives the ChannelError of a failed request when ChannelRequest.handleError runs.
 */
package com.tencent.motegame.channel.request;

public interface ErrorCallback {
    void onError(ChannelError error);
}
