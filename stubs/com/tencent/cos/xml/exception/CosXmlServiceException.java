// Stand-in for the Tencent COS XML SDK's server-side (HTTP error) exception.
package com.tencent.cos.xml.exception;

/**
 * Extends Exception, not the SDK's QCloudServiceException.
 */
public class CosXmlServiceException extends Exception {
    private final int statusCode;

    public CosXmlServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
