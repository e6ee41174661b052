/*
 * Channel-side error codes, all negative, handed on through getCode.
 */
package com.tencent.motegame.channel;

public enum ChannelError {
    UNKNOWN(-1),
    TIMEOUT(-2),
    CHANNEL_CLOSED(-3),
    BUSINESS(-4),
    FORMAT(-5),
    PARSE_FAIL(-6),
    /**
     * Negative values are internal codes.
     */
    ; // 错误码定义，负数为内部定义

    private int code;

    ChannelError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
