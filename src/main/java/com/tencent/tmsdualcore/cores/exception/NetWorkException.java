/*
 * Checked exception that carries an integer error code alongside its message. The code is fixed at
 * construction and read back through getErrCode.
 */
package com.tencent.tmsdualcore.cores.exception;

/**
 * A download or request failure with the SDK's negative error code (e.g. -1053 bad URL, -7001 file
 * not found).
 */
public class NetWorkException extends Exception {
    private final int errCode;

    public NetWorkException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
