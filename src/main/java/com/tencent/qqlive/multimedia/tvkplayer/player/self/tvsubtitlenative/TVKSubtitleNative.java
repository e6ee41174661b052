/*
 * Wraps a native subtitle engine. initSubtitle creates a subtitle from a path and stores the
 * returned id. subtitleSeekTo and subtitleText pass an id to the native seek and text calls, and
 * unInitSubtitle deletes the subtitle and drops the callback. Load results come back through the
 * two private static methods, which resolve a weak reference to this wrapper and pass the stored
 * id on to the ITVKSubtitleNativeCallBack. Each public wrapper catches exceptions, logs them and
 * returns a fallback value instead.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.self.tvsubtitlenative;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

import java.lang.ref.WeakReference;

public class TVKSubtitleNative {
    /**
     * Return codes. The seek and text wrappers fall back to -199, the EV_OTHER_ERROR value, when
     * the native call throws.
     */
    public static final int EV_INVAILD_ARG = -1;
    public static final int EV_PENDING = -100;
    public static final int EV_FALSE = -101;
    public static final int ERROR_END_OF_FILE = -102;
    public static final int EV_OTHER_ERROR = -199;
    private static final String TAG = "MediaPlayerMgr[TVKSubTitleNative.java]";
    private ITVKSubtitleNativeCallBack mCallback = null;
    private long mSubtitleId = -1;
    private long mNativeContext = 0;
    private long mNativeListenerContext = 0;

    public TVKSubtitleNative(ITVKSubtitleNativeCallBack cb) {
        mCallback = cb;
    }

    /**
     * Expects the WeakReference that initSubtitle passes to subtitleCreate. If the wrapper has
     * been collected, or unInitSubtitle has cleared the callback, the event is only logged.
     */
    private static void onFailedLoaded(Object subtitlemgr_ref, String url) {
        TVKSubtitleNative subtitlemgr = (TVKSubtitleNative) ((WeakReference) subtitlemgr_ref).get();
        if (subtitlemgr == null) {
            TVKLog.error(TAG, "onFailedLoaded, subtitle is null ");
            return;
        }
        if (subtitlemgr.mCallback == null) {
            TVKLog.error(TAG, "onFailedLoaded, cb is null ");
            return;
        }

        TVKLog.info(TAG, "onFailedLoaded, subtitle url:" + url);
        // Reports mSubtitleId, which stays -1 until initSubtitle stores a native result other than
        // -1.
        subtitlemgr.mCallback.onFailedLoaded(subtitlemgr.mSubtitleId, url);
    }

    private static void onSuccLoaded(Object subtitlemgr_ref, String url) {
        TVKSubtitleNative subtitlemgr = (TVKSubtitleNative) ((WeakReference) subtitlemgr_ref).get();
        if (subtitlemgr == null) {
            TVKLog.error(TAG, "onSuccLoaded, subtitle is null ");
            return;
        }
        if (subtitlemgr.mCallback == null) {
            TVKLog.error(TAG, "onSuccLoaded, cb is null ");
            return;
        }

        TVKLog.info(TAG, "onSuccLoaded, subtitle url:" + url);
        subtitlemgr.mCallback.onSuccessLoaded(subtitlemgr.mSubtitleId, url);
    }

    /**
     * Returns -1 for a null path, when native creation returns -1, or when it throws, since
     * mSubtitleId is reset to -1 before the call; otherwise it returns the new id.
     */
    public long initSubtitle(String path) {
        long ret = -1;
        if (path == null) {
            return ret;
        }
        mSubtitleId = -1;

        try {
            // The int result widens to long. Passing a weak reference means the callback methods
            // above get null once this wrapper is collected.
            mSubtitleId = subtitleCreate(new WeakReference(this), path);
            if (mSubtitleId == -1) {
                return ret;
            }
        } catch (Exception e) {
            TVKLog.exception(TAG, e);
        }
        ret = mSubtitleId;
        return ret;
    }


    /*seek*/
    public int subtitleSeekTo(long subtitleid, int msec) {
        int ret = -199;

        try {
            ret = subSeekTo(subtitleid, msec);
        } catch (Exception e) {
            TVKLog.exception(TAG, e);
        }

        return ret;
    }

    /*getsubtitleData*/
    public int subtitleText(long subtitleid, int type, byte[] output) {
        int ret = -199;

        try {
            ret = getSubText(subtitleid, type, output);
        } catch (Exception e) {
            TVKLog.exception(TAG, e);
        }

        return ret;
    }

    /*unInitSubtitle*/
    public void unInitSubtitle() {
        try {
            subtitleDelete();
        } catch (Exception e) {
            TVKLog.exception(TAG, e);
        }
        // Clearing the callback after deletion makes any later load event stop at the
        // null-callback check.
        mCallback = null;
    }

    public native int subtitleCreate(Object subtitlemgr_this, String srtName);

    public native int getSubText(long subtitleid, int type, byte[] out);

    public native int subSeekTo(long subtitleid, int msec);

    public native void subtitleDelete();
}
