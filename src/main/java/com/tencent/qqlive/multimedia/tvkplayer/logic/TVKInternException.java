/*
 * An unchecked exception that carries an int code next to its message; both getters in each pair
 * return the same value.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

/**
 * A failure inside the player engine while it takes a video (bad video info, no url, a player that
 * can't be built), with the error code MediaPlayerManager reports for it.
 */
public class TVKInternException extends RuntimeException {

    private final int errCode;

    public TVKInternException(int errCode, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getErrorCode() {
        return errCode;
    }

    public String getErrMsg() {
        return getMessage();
    }

    public String getErrorMessage() {
        return getMessage();
    }

    /** The code and message in one line, for the log. */
    public String getErrorInfo() {
        // Example: code 111006 with message "no url" gives "111006: no url".
        return errCode + ": " + getMessage();
    }
}
