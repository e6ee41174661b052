/*
 * Unchecked exception that WGAFuture lets propagate out of response parsing after reading its
 * code.
 */
package com.tencent.wglogin.wgaccess;

public class ErrorCodeException extends RuntimeException {
    public WGAError.ErrorCode2 getErrorCode() {

        throw null;
    }
}
