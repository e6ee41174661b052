/*
 * Wraps an error type from the parent package's ChannelError together with the request that
 * failed, for delivery through ErrorCallback.
 */
package com.tencent.motegame.channel.request;

public class ChannelError {
    private ChannelRequest request;

    /**
     * The constructor does not set this field, so its value is the int default unless something
     * else assigns it.
     */
    private int reason;

    /**
     * This type shares the simple name of this class, so the fully qualified name keeps the two
     * apart.
     */
    private com.tencent.motegame.channel.ChannelError type;

    public ChannelError(ChannelRequest request, com.tencent.motegame.channel.ChannelError type) {
        this.request = request;
        this.type = type;
    }

    public int getReason() {
        return reason;
    }

    public com.tencent.motegame.channel.ChannelError getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ChannelError{" +
                "request=" + request +
                ", type=" + type +
                ", reason=" + reason +
                '}';
    }
}
