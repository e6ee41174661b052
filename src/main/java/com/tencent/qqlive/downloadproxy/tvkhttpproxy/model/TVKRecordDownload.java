package com.tencent.qqlive.downloadproxy.tvkhttpproxy.model;

import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadRecord;

import org.json.JSONObject;

/**
 * Wraps a JSON object describing a download record and answers each interface getter by reading
 * one key from it at call time. The object is either passed in or parsed from a string, and an
 * empty or unparsable string leaves it null. Each read is synchronized on the instance and wrapped
 * in a catch-all, so with a null object a getter returns its starting value (-1 for numbers, null
 * for strings, false for flags) instead of throwing. Download type, play duration and extended
 * error code are not read from the JSON and are always 0.
 */
public class TVKRecordDownload implements ITVKDownloadRecord {

    public static final int DOWNLOAD_TASK_STEP_START = 1;
    public static final int DOWNLOAD_TASK_STEP_RESUME = 2;

    private JSONObject mRecordJsonObj = null;

    public TVKRecordDownload(JSONObject obj) {
        mRecordJsonObj = obj;
    }

    /**
     * For null or empty input the parse is skipped and the object stays null. A parse failure is
     * logged and also leaves it null, so this constructor does not throw on bad input.
     */
    public TVKRecordDownload(String recordJsonStr) {
        if (!TextUtils.isEmpty(recordJsonStr)) {
            try {
                mRecordJsonObj = new JSONObject(recordJsonStr);
            } catch (Throwable e) {
                e.printStackTrace();
                mRecordJsonObj = null;
            }
        }
    }

    @Override
    public synchronized int getAccelerateSpeed() {
        int speed = 0;
        try {
            // optInt yields 0 when the key is absent, so 0 covers both a missing value and a null
            // object, because the exception is caught and the 0 is kept.
            speed = mRecordJsonObj.optInt("accelerateSpeed");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return speed;
    }

    @Override
    public synchronized long getCurrentSize() {
        // The current size comes from the "progress" key. The -1 survives only when the object is
        // null, because a present object without that key makes optLong return 0.
        long size = -1;
        try {
            size = (long) mRecordJsonObj.optLong("progress");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public synchronized int getDuration() {
        int duration = -1;
        try {
            duration = mRecordJsonObj.optInt("duration");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return duration;
    }

    @Override
    public int getDownloadType() {
        return 0;
    }

    @Override
    public synchronized int getErrorCode() {
        int code = -1;
        try {
            code = mRecordJsonObj.optInt("errorCode");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public synchronized long getFileSize() {
        long size = -1L;
        try {
            size = mRecordJsonObj.optLong("fileSize");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public synchronized String getFormat() {
        // optString returns an empty string for a missing key, so null here means only that no
        // JSON object is held.
        String format = null;
        try {
            format = mRecordJsonObj.optString("format");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return format;
    }

    @Override
    public synchronized String getRecordId() {
        String recordId = null;
        try {
            recordId = mRecordJsonObj.optString("recordId");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return recordId;
    }

    @Override
    public synchronized int getState() {
        int state = -1;
        try {
            state = mRecordJsonObj.optInt("state");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * This getter is not part of the interface and reads the value stored under "storageId".
     */
    public synchronized String getStorageKey() {
        String key = null;
        try {
            key = mRecordJsonObj.optString("storageId");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return key;
    }

    @Override
    public synchronized String getVid() {
        String vid = null;
        try {
            vid = mRecordJsonObj.optString("vid");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return vid;
    }

    @Override
    public long getPlayDuration() {
        return 0L;
    }

    @Override
    public synchronized boolean isCharge() {
        // The flag is true only for the integer 1. Any other value, a missing key (read as 0) or a
        // null object gives false.
        boolean result = false;
        int val = 0;
        try {
            val = mRecordJsonObj.optInt("isCharge");

        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (1 == val) {
            result = true;
        }
        return result;
    }

    @Override
    public synchronized boolean isDrm() {
        boolean result = false;
        int val = 0;
        try {
            val = mRecordJsonObj.optInt("isDrm");

        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (1 == val) {
            result = true;
        }
        return result;
    }

    @Override
    public int getExtendErrorCode() {
        return 0;
    }
}
