/*
 * Immutable code-and-message pair describing a failed ad request.
 */
package com.tencent.ads.view;

/**
 * Why an ad request gave no ad: 101 and 200 mean no ad is available for this play, 200 by the
 * ad strategy.
 */
public class ErrorCode {

    public static final int EC101 = 101;

    public static final int EC200 = 200;

    private final int code;

    private final String msg;

    public ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * True only for 200, so an EC101 result gives false.
     */
    public boolean isNoAdForStrategy() {
        return code == EC200;
    }

    @Override
    public String toString() {
        // For example new ErrorCode(101, "no ad for this play") prints as "ErrorCode[101] no ad
        // for this play".
        return "ErrorCode[" + code + "] " + msg;
    }
}
