/*
 * Produces a ChannelRequest for ChannelManager.sendRequest; if it throws an IOException,
 * sendRequest logs it and returns null.
 */
package com.tencent.motegame.channel.request;

import java.io.IOException;

public interface RequestFactory {
    ChannelRequest create() throws IOException;
}
