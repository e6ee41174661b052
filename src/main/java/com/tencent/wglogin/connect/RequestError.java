/*
 * Error codes reported to ResponseListener.onError, each carrying a negative integer code.
 */
package com.tencent.wglogin.connect;

public enum RequestError {

    UNKNOWN(-1),
    RECEIVE_TIMEOUT(-10001),
    SEND_FAILED(-10002),
    CONNECT_BROKEN(-10003),
    CHANNEL_CLOSED(-10004),
    TICKET_EXPIRED(-10005),
    CHANNEL_DESTROYED(-10006),
    SEND_TIMEOUT(-10007);


    public int getCode() {
        return code;
    }

    /**
     * Shifts the raw code by 10000 before matching, so -10002 becomes -2 and maps to SEND_FAILED.
     * Anything outside -10001 to -10007 returns UNKNOWN, including -1 itself, since -1 becomes
     * 9999.
     */
    static RequestError fromCode(int code) {
        int realCode = 10000 + code;
        switch (realCode) {
            case -1:
                return RECEIVE_TIMEOUT;
            case -2:
                return SEND_FAILED;
            case -3:
                return CONNECT_BROKEN;
            case -4:
                return CHANNEL_CLOSED;
            case -5:
                return TICKET_EXPIRED;
            case -6:
                return CHANNEL_DESTROYED;
            case -7:
                return SEND_TIMEOUT;
            default: {
                return UNKNOWN;
            }
        }
    }

    private int code;
    private RequestError(int code) {
        this.code = code;
    }
}
