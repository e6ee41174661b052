/*
 * Fixed error codes and messages for upload failures. They cover missing files, hashing, the
 * upload-address lookup, building the request and bad responses.
 */
package com.tencent.wegame.uploader.video;

/**
 * Error codes the video uploaders report to their callbacks, each with its message.
 */
public enum UploadErrorCode {
    /**
     * All codes are negative and run from -1001 to -1009 in declaration order; getCode and
     * getMessage give each pair for reporting.
     */
    FILE_NOT_EXIST(-1001, "file not exist"),
    FILE_MD5(-1002, "file md5 failed"),
    FILE_SHA1(-1003, "file sha1 failed"),
    GETIP_NODATA(-1004, "get upload ip no data"),
    GETIP_FAILED(-1005, "get upload ip failed"),
    UPLOAD_REQUEST_BODY(-1006, "build upload request body failed"),
    UPLOAD_RSP_BODY_EMPTY(-1007, "upload response body empty"),
    UPLOAD_RSP_BODY_FAILED(-1008, "upload response failed"),
    UGC_UPLOAD_RSP_BODY_FAILED(-1009, "ugc upload failed");

    private final int code;
    private final String message;

    UploadErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
