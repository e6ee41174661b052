/*
 * Holds one download record whose identifiers arrive as byte arrays and are turned into strings
 * once, in the constructor, through TVKUtils.byteArrayToString, while every other value is stored
 * as given. The interface getters return these fields directly, with getCurrentSize reading the
 * current size and getFileSize the total size. Only the extended error code can change after
 * construction, through its setter, and the accelerate speed is not stored at all and reads as 0.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.model;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadRecord;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKUtils;

public class TVKDownloadRecord implements ITVKDownloadRecord
{
    private String recordId    = "";
    private String vid         = "";
    private String format      = "";
    private int    state       = 0;
    private long   totalFileSize    = 0L;
    private int    errorCode   = 0;
    private int    duration    = 0;
    private long   currentFileSize    = 0L;
    private boolean isCharge   = false;
    private boolean isDrm      = false;
    private long    playDuration    = 0L;
    private int     downloadType    = 0;
    private int     extendErrorCode = 0;


    /**
     * The three byte arrays are converted here so no getter has to convert them again. The
     * extended error code is not a parameter, so it starts at 0 until setExtendErrorCode is
     * called.
     */
    public TVKDownloadRecord(byte[] pbRecordId, byte[] pbVid, byte[] pbFormat,
                             int state, long totalFileSize, int errorCode,
                             int duration, long currentFileSize, boolean isCharge, boolean isDrm, long playDuration, int downloadType)
    {
        this.recordId = TVKUtils.byteArrayToString(pbRecordId);
        this.vid = TVKUtils.byteArrayToString(pbVid);
        this.format  = TVKUtils.byteArrayToString(pbFormat);
        this.state = state;
        this.totalFileSize = totalFileSize;
        this.errorCode  = errorCode;
        this.duration   = duration;
        this.currentFileSize = currentFileSize;
        this.isCharge = isCharge;
        this.isDrm = isDrm;
        this.playDuration = playDuration;
        this.downloadType = downloadType;
        this.extendErrorCode = 0;
    }

    @Override
    public long getCurrentSize() {
        return currentFileSize;
    }

    @Override
    public int getDownloadType() { return downloadType; }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public int getExtendErrorCode() {
        return extendErrorCode;
    }

    @Override
    public long getFileSize() {
        return totalFileSize;
    }

    @Override
    public String getFormat() {
        return format;
    }

    @Override
    public long getPlayDuration() {
        return playDuration;
    }

    @Override
    public String getRecordId() {
        return recordId;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public String getVid() {
        return vid;
    }

    @Override
    public boolean isCharge() { return isCharge; }

    @Override
    public boolean isDrm() { return isDrm; }

    /**
     * This record has no speed field, so the interface value is fixed at 0.
     */
    @Override
    public int getAccelerateSpeed() {
        return 0;
    }

    /**
     * This is the only mutator, and it lets an extended error code be attached after the record
     * has been built.
     */
    public void setExtendErrorCode(int extendErrorCode) {
        this.extendErrorCode = extendErrorCode;
    }
}
