/*
 * Immutable snapshot: every field is final and set once in the constructor, so a changed download
 * needs a new record.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.model;

/**
 * A plain file download as the host sees it: id, format, state, sizes and error code.
 */
public class TVKFileDownloadRecord {

    private final String recordId;
    private final String format;
    private final int state;
    private final long fileSize;
    private final int errorCode;
    private final long currentSize;

    /**
     * fileSize and currentSize are both long and sit apart in the argument list, so swapping them
     * still compiles; keep the order recordId, format, state, fileSize, errorCode, currentSize.
     */
    public TVKFileDownloadRecord(String recordId, String format, int state, long fileSize, int errorCode,
                                 long currentSize) {
        this.recordId = recordId;
        this.format = format;
        this.state = state;
        this.fileSize = fileSize;
        this.errorCode = errorCode;
        this.currentSize = currentSize;
    }

    public String getRecordId() { return recordId; }

    public String getFormat() { return format; }

    public int getState() { return state; }

    public long getFileSize() { return fileSize; }

    public int getErrorCode() { return errorCode; }

    public long getCurrentSize() { return currentSize; }
}
