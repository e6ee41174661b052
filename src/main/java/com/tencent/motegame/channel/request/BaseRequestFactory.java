/*
 * Template for request factories. create builds a NormalPacket from the subclass's command and
 * body. It wraps that packet in a ChannelRequest with flags 0 and no retry, unless a subclass
 * overrides getFlags or isRetryable.
 */
package com.tencent.motegame.channel.request;

import com.tencent.motegame.channel.NormalPacket;

import java.io.IOException;

public abstract class BaseRequestFactory implements RequestFactory {

    @Override
    public final ChannelRequest create() throws IOException {
        // An IOException thrown by getBody passes out of create, and ChannelManager.sendRequest
        // then logs it and returns null.
        return new ChannelRequest(buildPayload(), getFlags(), isRetryable());
    }

    protected NormalPacket buildPayload() throws IOException {
        return new NormalPacket(getCmd(), getBody());
    }

    protected abstract int getCmd();

    protected abstract byte[] getBody() throws IOException;

    protected int getFlags() {
        return 0;
    }

    protected boolean isRetryable() {
        return false;
    }
}
