/*
 * Java side of a native proxy library. Each public method calls one native method and catches any
 * Throwable, such as an UnsatisfiedLinkError when the library is not loaded. It logs the Throwable
 * and returns a fallback value instead of throwing. mInitSucceed records whether native_init
 * returned 0. Once it has, init is skipped, and unInit only calls native_unInit while the flag is
 * set.
 */
package com.tencent.qqlive.multimedia.tvkplayer.proxy.proxynative;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

public class TVKProxyManagerNative {
    private final static String TAG = "MediaPlayerMgr" + "[" + "TVKProxyManagerNative.java" + "]";

    private boolean mInitSucceed = false;
    private int mNativeContext = 0;       // accessed by native methods

    public native int native_init();
    public native void native_unInit();
    public native int native_startProxyTask(TVKProxyTaskParams taskParams);
    public native String native_getProxyUrl(int taskId);
    public native void native_stopProxyTask(int taskId);
    public native int native_getProxyTaskErrorCode(int taskId);

    /**
     * Returns 0 if the native call throws, so a failure here looks the same as a reported code of
     * 0.
     */
    public int getProxyTaskErrorCode(int taskId) {
        int errCode = 0;
        try {
            errCode = native_getProxyTaskErrorCode(taskId);
        } catch (Throwable throwable) {
            TVKLog.e(TAG, "Get proxy task error code, has exception:" + throwable.toString());
        }

        return errCode;
    }

    /**
     * Returns an empty string if the native call throws.
     */
    public String getProxyUrl(int taskId) {
        String url = "";
        try {
            url = native_getProxyUrl(taskId);
        } catch (Throwable throwable) {
            TVKLog.e(TAG, "Get proxy url, has exception:" + throwable.toString());
        }
        return url;
    }

    public void init() {
        if (mInitSucceed) {
            return;
        }

        try {
            // A nonzero return counts as failure and is logged. The flag stays false, as it also
            // does on an exception, so a later init call tries again.
            int ret = native_init();
            if (ret != 0) {
                TVKLog.e(TAG, "Init proxy manager failed , ret =" + ret);
            }
            mInitSucceed = (ret == 0);
        } catch (Throwable throwable) {
            TVKLog.e(TAG, "Init proxy manager, has exception:" + throwable.toString());
        }
    }

    public boolean isInit() {
        return mInitSucceed;
    }

    /**
     * Returns -1 for null params or when the native call throws; otherwise it returns the id the
     * native side gives.
     */
    public int startProxyTask(TVKProxyTaskParams taskParams) {
        if (taskParams == null) {
            TVKLog.e(TAG, "Start proxy task failed, params is invalid");
            return -1;
        }

        int taskId = -1;
        try {
            taskId = native_startProxyTask(taskParams);
        } catch (Throwable throwable) {
            TVKLog.e(TAG, "Start proxy task, has exception: "+throwable.toString());
        }
        return taskId;
    }

    public void stopProxyTask(int taskId) {
        try {
            native_stopProxyTask(taskId);
        } catch (Throwable throwable) {
            TVKLog.e(TAG, "Stop proxy task, has exception:" + throwable.toString());
        }
    }

    public void unInit() {
        if (!mInitSucceed) {
            return;
        }
        // The flag is cleared before the native call, so the manager counts as uninitialised even
        // if native_unInit throws.
        mInitSucceed = false;

        try {
            native_unInit();
        } catch (Throwable throwable) {
            TVKLog.e(TAG, "UnInit proxy manager, has exception:" + throwable.toString());
        }
    }
}
