/*
 * Connects a native p2p download library to Java. Most operations are native methods. The Java
 * side keeps the listeners, sends video-info and key requests, and turns native events into
 * listener calls. Events enter through pushCallerMessage, are posted to the Handler that
 * initHandler builds, and are decoded in dispatchCallerMessage by message code into calls on the
 * download, advert, file-download or per-play listener. Request parameters arrive as JSON bytes in
 * getVInfo, getVInfoEx, getVbkey and getVkey, which build parameter objects and send them. The
 * static initializer loads the library and creates the single instance, and initHandler must run
 * before the first event is posted.
 */
package com.tencent.qqlive.downloadproxy.tvkp2pproxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.ck.CKeyFacade;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.ITVKDownloadFacade;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKProxyConfig;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKUserDataManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKFileDownloadListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKAdvDownloadListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPrepareListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKPlayDataInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.middleproxy.ITVKDownloadListenerProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.model.TVKDownloadRecord;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.model.TVKRecordDownload;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.model.TVKVinfoResultJson;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKDownloadFile;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKUtils;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGICheckTime;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGIManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGIParser;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGIReport;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGIVInfoRequest;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGIVkeyRequest;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKVideoServiceUtil;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKVinfoCacheManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKVinfoRequestJCE;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKVinfoRequestParams;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKVkeyRequestParams;
import com.tencent.qqlive.moduleupdate.UpdateLibFacade;
import com.tencent.qqlive.multimedia.TVKSDKMgr;

import jce.struct.PackageData;
import jce.struct.TaskRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * A process-wide singleton: the constructor is private and instance() hands out the one object.
 * Setters replace listener fields under the instance monitor, and dispatchCallerMessage reads
 * those fields on the handler's thread.
 */
public class TVKDownloadFacade implements ITVKDownloadFacade {
    private static final String FILE_NAME = "TVKDownloadFacade.java";
    /**
     * Message codes passed into pushCallerMessage and matched exactly in dispatchCallerMessage. A
     * code with no matching case falls to the default branch and is dropped without a log line, so
     * these values must equal the codes the native side sends.
     */
    private static final int MSG_ADV_HLS_URL_ERROR = 211;
    private static final int MSG_AllAdvDownloadFinish = 600;
    private static final int MSG_CurrentPlayCDNURL = 700;
    private static final int MSG_DownloadFacade_NetWorkChange = 800;
    /**
     * File-download codes 900 to 906 are not passed on as they are. Dispatch turns each into a
     * state number for mFileDownloadListener, and every case except progress reports by url rather
     * than by id.
     */
    private static final int MSG_FileDownloadError = 906;
    private static final int MSG_FileDownloadFinish = 905;
    private static final int MSG_FileDownloadProgress = 904;
    private static final int MSG_FileDownloadRemoved = 903;
    private static final int MSG_FileDownloadStarted = 902;
    private static final int MSG_FileDownloadStateChanged = 901;
    private static final int MSG_FileDownloadstoped = 900;
    private static final int MSG_LOAD_RECORDS = 5;
    private static final int MSG_LOOP_PLAY_ADV_START_PLAY = 210;
    private static final int MSG_LOOP_PLAY_ALL_VIDEO_DOWNLOAD_FINISHED = 208;
    private static final int MSG_LOOP_PLAY_VIDEO_START_PLAY = 209;
    /**
     * Offline codes handled in dispatch go to mDownloadListener with the record id decoded from
     * param1. Where the error code and extra text sit among the parameters depends on whether the
     * code reports success or failure.
     */
    private static final int MSG_OFFLINE_ADDED = 300;
    private static final int MSG_OFFLINE_BATCHED_REMOVE = 311;
    private static final int MSG_OFFLINE_BATCHED_START = 312;
    private static final int MSG_OFFLINE_BATCHED_STOP = 313;
    private static final int MSG_OFFLINE_DB_UPDATE = 403;
    private static final int MSG_OFFLINE_ERROR = 301;
    private static final int MSG_OFFLINE_FAILEDTOADD = 304;
    private static final int MSG_OFFLINE_FAILED_TO_REMOVE = 306;
    private static final int MSG_OFFLINE_FAILED_TO_START = 310;
    private static final int MSG_OFFLINE_FAILED_TO_STOP = 308;
    private static final int MSG_OFFLINE_FINISH = 302;
    private static final int MSG_OFFLINE_PROGRESS = 303;
    private static final int MSG_OFFLINE_REMOVED = 305;
    private static final int MSG_OFFLINE_SPEED = 318;
    private static final int MSG_OFFLINE_STARTED = 309;
    private static final int MSG_OFFLINE_STATE_CHANGED = 399;
    private static final int MSG_OFFLINE_STOPED = 307;
    private static final int MSG_OFFLINE_VERIFY_FAILED = 402;
    /**
     * Every play-side code that dispatch handles finds its listener through the play id boxed in
     * param1. When no listener is registered for that id, the global mPlayListener is used
     * instead.
     */
    private static final int MSG_PLAY_ERROR = 200;
    private static final int MSG_PLAY_INFO_DATA = 204;
    private static final int MSG_PLAY_INFO_ERROR = 203;
    private static final int MSG_PLAY_PLAY_DATA_CONNECCTED = 206;
    private static final int MSG_PLAY_PLAY_DATA_DOWNLOAD_FINISHED = 205;
    private static final int MSG_PLAY_PLAY_URL_REQUEST_FAILED = 207;
    private static final int MSG_PLAY_REQUEST_ERROR = 212;
    private static final int MSG_PLAY_VIDEO_NOT_FOUND = 213;
    private static final int MSG_PLAY_VIDEO_SWITCH_URL = 214;
    private static final int MSG_PREPARE_ERROR = 401;
    private static final int MSG_PREPARE_OK = 400;
    private static final int MSG_RECORD_DIRECTORY_SWITCHED = 314;
    private static final int MSG_SWITCH_VIDEO_DIRECTORY_FAILED = 3;
    private static final int MSG_SWITCH_VIDEO_DIRECTORY_SUCC = 4;
    private static final String TAG = "p2pDownloadFacade";
    private static boolean hasInstance;
    private static TVKDownloadFacade mInstance;
    /**
     * Threshold for the version check in the static initializer. Only the last dot-separated part
     * of the native version string is compared against it.
     */
    private static int p2pVerMin = 255;
    /**
     * Static map from CGI request id to error code, written by setErrcode and read by getErrcode.
     * A concurrent map lets those two run on different threads without extra locking. Entries are
     * only added or overwritten here, never removed.
     */
    private static ConcurrentHashMap<String, Integer> mCgiErrors = new ConcurrentHashMap<>();
    /**
     * Written only by the static initializer and returned by isLoadSuccess. It is true when the
     * module loader reports success or when the native version reaches p2pVerMin.
     */
    private static boolean isLoadP2PSucess;

    private ITVKPrepareListener mPrepareListener;
    private ITVKDownloadListenerProxy mDownloadListener;
    private ITVKFileDownloadListener mFileDownloadListener;

    /**
     * Built once by initHandler. pushMessage posts every native event here without a null check,
     * so this must exist before the first event arrives.
     */
    private Handler mMsgHandler;
    /**
     * Guarded by loadDataLock. The MSG_LOAD_RECORDS case sets it to true, and this class never
     * sets it back to false.
     */
    private boolean isLoadDatabase = false;
    private Object loadDataLock = new Object();
    /**
     * Holds the outcome of the most recent init call, and stays false until init has run.
     */
    private boolean mIsNativeInitSuccess = false;

    /**
     * Receives only MSG_AllAdvDownloadFinish.
     */
    private ITVKAdvDownloadListener mAdvDownloadListener = null;
    /**
     * Global fallback listener, set by either setPlayListener overload. It answers the no-argument
     * state getters and takes play events whose id has no entry in mPlayListenerMap.
     */
    private ITVKPlayListener mPlayListener;
    /**
     * Per-play listeners keyed by play id. The map is a plain HashMap, so every access goes
     * through methods synchronized on this instance.
     */
    private Map<Integer, ITVKPlayListener> mPlayListenerMap = new HashMap();

    // Loads the p2p library; a native version at or above p2pVerMin counts as loaded.
    static {
        try {
            UpdateLibFacade.getInstance().init(TVKTencentDownloadProxy.getApplicationContext());
            // The module loader gives the first verdict. A high enough native version below can
            // turn false into true, but a low version never turns true into false.
            isLoadP2PSucess = UpdateLibFacade.getInstance().loadModule("p2p");
            // Calling instance() here creates the singleton during class initialization and asks
            // the native library for its version string.
            String version = instance().getVersion();
            if (getVerNum(version) >= p2pVerMin) {
                isLoadP2PSucess = true;
            }
            // The same version string is recorded with the update facade under the module name
            // "p2p".
            UpdateLibFacade.getInstance().setLibVersion("p2p", version);
            TVKUtils.printTag(FILE_NAME, 916, Log.INFO, TAG, "alex_test: p2pproxy load");
        } catch (Throwable e) {
            Log.d("alex_test", "p2pproxyEx load so failed");
            isLoadP2PSucess = false;
        }
    }

    private TVKDownloadFacade() {
    }

    /**
     * Blocks for at most about 3000 ms until MSG_LOAD_RECORDS sets isLoadDatabase, and returns at
     * once if it is already set. It returns the same way after a timeout, a notify or an
     * interrupt, so callers that need the records must check isLoadDatabase afterwards.
     */
    @Override
    public void waitForDatabase() {
        synchronized (loadDataLock) {
            // The check and the wait happen inside the same monitor that the dispatch side holds
            // for its set-and-notify, so a notify cannot slip in between the check and the wait.
            if (!isLoadDatabase) {
                try {
                    loadDataLock.wait(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, e.toString());
                }
                TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "waitForDatabase");
                return;
            }
            return;
        }
    }

    /**
     * Reads the flag under loadDataLock so a write made on the handler thread is seen by the
     * calling thread.
     */
    @Override
    public boolean isLoadDatabase() {
        boolean z;
        synchronized (loadDataLock) {
            z = isLoadDatabase;
        }
        return z;
    }

    /**
     * False until init runs. After that it is true only when initNative returned 0.
     */
    @Override
    public boolean isNativeInitSuccess() {
        return mIsNativeInitSuccess;
    }

    /**
     * Only the first call builds the handler. Later calls, even with a different looper, are
     * ignored, so every dispatch runs on the first looper's thread.
     */
    @Override
    public void initHandler(Looper looper) {
        if (mMsgHandler == null) {
            mMsgHandler = new Handler(looper);
        }
    }

    /**
     * Passes a video-info result string back to the native side, tagged with the request id.
     * getVInfoEx calls this from its response callback on success.
     */
    public static native void setVInfoJson(String requestID, String jsonString, int videoDuration);

    public static native void setVInfoXml(String requestID, String reportJson, int videoDuration);

    public static native void setVKeyXml(String requestID, String reportJson, int videoDuration, int partTime);

    public native boolean addFakeVideoInfo(String vid, String format, long videosize);

    @Override
    public native void clearCache();

    @Override
    public native void clearChargeVideoInfo();

    public native void clearUserData();

    public native boolean convertVideoCacheMP4v1(String srcPath, String dstpath, String vid);

    @Override
    public native void deinit();

    @Override
    public native TVKDownloadRecord[] getAllUnFinishRecords();

    @Override
    public native TVKDownloadRecord[] getAllUnFinishRecordsEx(int versionKey, int assistKey);

    @Override
    public native int getAppCurrentSpeed();

    @Override
    public native long getCacheSize();

    @Override
    public native byte[] getCurrentPlayCDNURL();

    @Override
    public native byte[] getCurrentPlayCDNURLEx(int playId);

    @Override
    public native byte[] getCurrentVideoStorage();

    @Override
    public native int getErrorCode(int playId);

    @Override
    public native byte[] getPlayErrorCodeStr(int errCode);

    @Override
    public native byte[] getPlayInfo(int playId, String param);

    @Override
    public native int getPlayPropertyInfo(int flag, int playId);

    @Override
    public native TVKDownloadRecord getRecord(String recordId);

    @Override
    public native byte[] getReportID(int playId);

    @Override
    public native void SetPlayTime(int playId, int startSecond, int endSecond);

    public native byte[][] getVideoStorageNames();

    public native int getVideoStorageState(String key);

    public native boolean hasPlayId(int playId);

    /**
     * Always returns false and sets nothing up.
     */
    @Override
    public boolean initLogClient(int i, long j) {
        return false;
    }

    @Override
    public native boolean isLocalVideo(int playId);

    public native void loadOfflineDownloads(boolean isOnLine);

    @Override
    public native byte[] buildCaptureImageURLMP4(int playId, boolean isDownload);

    @Override
    public native byte[] buildPlayURLHLS(int playId);

    @Override
    public native byte[] buildPlayURLMP4(int playId, boolean isDownload);

    @Override
    public native void prepareClipMP4(int playId, int startSecond);

    @Override
    public native void prepareHLS(int playId);

    @Override
    public native void prepareMP4(int playId);

    @Override
    public native void pushEvent(int i);

    @Override
    public native boolean removeDownloadRecord(String recordId);

    public native boolean removeDownloadRecords(String[] recordIds);

    @Override
    public native void removeVideoStorage(String key);

    @Override
    public native boolean resumeDownload(String str, String str2);

    public native void setAdvRemainTime(int i);

    @Override
    public native int setLiveLibraryPath(String path);

    @Override
    public native void setMemoryStatus(boolean status, long size);

    @Override
    public native void setPlayCapacity(int capacity);

    public native void setPlayDataError(int i, int i2);

    @Override
    public native void setPlayInfo(int playId, String jsString, String jsStringvid);

    @Override
    public native void setPlayingState(int playId, int playState);

    @Override
    public native void setRemainTime(int playId, int remainTime);

    public native void setUserDataInt(String p_key, int p_value);

    public native void setUserDataString(String p_key, String p_value);

    @Override
    public native void setVideoStorage(String key, String storageName);

    @Override
    public native void setVideoStorageState(String state, int storageType);

    @Override
    public native void switchVideoStorage(String key);

    @Override
    public native boolean updateDownloadPosition(String recordId, int position);

    /**
     * Always reports type 0.
     */
    @Override
    public int getDWType() {
        return 0;
    }

    /**
     * Static accessors that read player state through the singleton. The no-argument forms ask the
     * global listener. The forms that take an id ask the listener registered for that play id.
     */
    private static long getCurrentPlayPosition() {
        return instance().getPlayPosition();
    }

    private static long getPlayerBufferLength() {
        return instance().getBufferLength();
    }

    private static long getCurrentAdvRemainTime() {
        return instance().getAdvRemainTime();
    }

    private static int getCurrentPlayClipNo() {
        return instance().getPlayClipNo();
    }

    /**
     * Delegates to getPlayInfo(playId, key), which yields 0 when no listener can answer.
     */
    private static long getCurrentPlayInfo(int which, int type) {
        return instance().getPlayInfo(which, type);
    }

    private static long getCurrentPlayPosition(int vid) {
        return instance().getPlayPosition(vid);
    }

    private static long getPlayerBufferLength(int vid) {
        return instance().getBufferLength(vid);
    }

    private static long GetCurrentAdvRemainTime(int vid) {
        return instance().getAdvRemainTime(vid);
    }

    private static int GetCurrentPlayClipNo(int vid) {
        return instance().getPlayClipNo(vid);
    }

    /**
     * Synchronized with setPlayListener and removePlayListener, because the map is a plain
     * HashMap. Returns null for an id that has no entry, and callers then fall back to
     * mPlayListener.
     */
    private synchronized ITVKPlayListener getPlaylistener(int playId) {
        ITVKPlayListener playListener;
        playListener = mPlayListenerMap.get(playId);
        return playListener;
    }

    public native byte[] getVideoStorageDirectory(String key);

    /**
     * Decodes both byte arrays and hands them to a TVKDownloadFile with an empty second argument.
     * Unlike logoImageDownload, a failure here is not caught.
     */
    public static void DownloadFile(byte[] uuid, byte[] url) {
        String _uuid = TVKUtils.byteArrayToString(uuid);
        String _url = TVKUtils.byteArrayToString(url);
        new TVKDownloadFile(_uuid, "", _url).execute(new String[0]);
    }

    /**
     * The download target is the offline logo path derived from url. Any failure while decoding or
     * starting is printed and swallowed, so the caller never sees an exception.
     */
    public static void logoImageDownload(byte[] mark, byte[] uuid, byte[] url) {
        try {
            String _mark = TVKUtils.byteArrayToString(mark);
            String _uuid = TVKUtils.byteArrayToString(uuid);
            String _url = TVKUtils.byteArrayToString(url);
            new TVKDownloadFile(_mark, _uuid, TVKTencentDownloadProxy.getOfflineLogoPath(_url)).execute(new String[0]);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isLoadSuccess() {
        return isLoadP2PSucess;
    }

    /**
     * Looks up a recorded CGI error for a request id. It returns -1 when nothing is recorded, when
     * the id decodes to an empty string, or when the id is unknown. On a hit it first cancels
     * every queued request tagged with that id and then returns the code. The entry stays in the
     * map, so later calls return the same code and cancel again.
     */
    public static int getErrcode(byte[] requestIdBytes) {
        // This early return skips decoding the byte array when no error has been recorded at all.
        if (mCgiErrors.isEmpty()) {
            return -1;
        }
        String requestId = TVKUtils.byteArrayToString(requestIdBytes);
        if (!TextUtils.isEmpty(requestId) && mCgiErrors.get(requestId) != null) {
            TVKVideoServiceUtil.getInstance().getRequestQueue().cancelAll(requestId);
            return mCgiErrors.get(requestId).intValue();
        }
        return -1;
    }

    /**
     * Overwrites any earlier code for the same id. ConcurrentHashMap rejects a null key, so
     * requestId must not be null.
     */
    public void setErrcode(String requestId, int errorCode) {
        mCgiErrors.put(requestId, errorCode);
    }

    /**
     * Delegates straight to CKeyFacade.getfd.
     */
    public static String getFd(byte[] data) {
        return CKeyFacade.getfd(data);
    }

    /**
     * Replaces the offline download listener under the instance monitor. Only messages dispatched
     * after this call see the new listener, and null makes offline events drop silently.
     */
    @Override
    public void setDownloadListener(ITVKDownloadListenerProxy downloadListener) {
        synchronized (this) {
            mDownloadListener = downloadListener;
        }
    }

    @Override
    public void setAdvDownloadListener(ITVKAdvDownloadListener downloadListener) {
        synchronized (this) {
            mAdvDownloadListener = downloadListener;
        }
    }

    /**
     * No-argument getters backed by the global listener. With no global listener, adv remain time,
     * position and clip number come back as -1, and buffer length as 0.
     */
    private long getAdvRemainTime() {
        if (mPlayListener != null) {
            return mPlayListener.getAdvRemainTime();
        }
        return -1;
    }

    private long getBufferLength() {
        if (mPlayListener != null) {
            return mPlayListener.getPlayerBufferLength();
        }
        return 0;
    }

    private long getPlayPosition() {
        if (mPlayListener != null) {
            return mPlayListener.getCurrentPosition();
        }
        return -1;
    }

    private int getPlayClipNo() {
        if (mPlayListener != null) {
            return mPlayListener.getCurrentPlayClipNo();
        }
        return -1;
    }

    /**
     * Per-play getters: the listener registered for playId answers. With no such listener the
     * result is 0, or -1 for the clip number.
     */
    private long getAdvRemainTime(int playId) {
        ITVKPlayListener perPlusListener = getPlaylistener(playId);
        if (perPlusListener != null) {
            return perPlusListener.getAdvRemainTime();
        }
        if (this.mPlayListener != null) {
            this.mPlayListener.getAdvRemainTime();
        }
        return 0;
    }

    private long getBufferLength(int playId) {
        ITVKPlayListener perPlusListener = getPlaylistener(playId);
        if (perPlusListener != null) {
            return perPlusListener.getPlayerBufferLength();
        }
        if (this.mPlayListener != null) {
            this.mPlayListener.getPlayerBufferLength();
        }
        return 0;
    }

    private long getPlayPosition(int playId) {
        ITVKPlayListener perPlusListener = getPlaylistener(playId);
        if (perPlusListener != null) {
            return perPlusListener.getCurrentPosition();
        }
        if (this.mPlayListener != null) {
            this.mPlayListener.getCurrentPosition();
        }
        return 0;
    }

    private int getPlayClipNo(int playId) {
        ITVKPlayListener perPlusListener = getPlaylistener(playId);
        if (perPlusListener != null) {
            return perPlusListener.getCurrentPlayClipNo();
        }
        if (this.mPlayListener != null) {
            this.mPlayListener.getCurrentPlayClipNo();
        }
        return -1;
    }

    /**
     * Unlike the other per-play getters, this one falls back to the global listener's value.
     * Either value goes through TVKUtils.optLong with fallback 0, and with no listener at all the
     * result is 0.
     */
    private long getPlayInfo(int playId, int key) {
        ITVKPlayListener perPlusListener = getPlaylistener(playId);
        if (perPlusListener != null) {
            return TVKUtils.optLong(perPlusListener.getPlayInfo(key), 0);
        }
        if (this.mPlayListener != null) {
            return TVKUtils.optLong(this.mPlayListener.getPlayInfo(key), 0);
        }
        return 0;
    }

    @Override
    public native byte[] startPlayMutliPlay(String vids);

    @Override
    public native void startUpdateRecordByIndex(int assitKey);

    /**
     * Static entry point for native events. It hands everything to the singleton so the work is
     * queued on the handler thread and does not run on the calling thread. For MSG_PLAY_INFO_DATA,
     * param1 must be an Integer, or the cast in the log line throws before anything is posted.
     */
    private static void pushCallerMessage(int message, Object param1, Object param2, Object param3, Object param4, Object param5) {
        if (message == MSG_PLAY_INFO_DATA) {
            TVKUtils.printTag(FILE_NAME, 563, Log.INFO, TAG, String.format("pushCallerMessage:OnPlayInfoData, id:%d.", new Object[]{(Integer) param1}));
        }
        instance().pushMessage(message, param1, param2, param3, param4, param5);
    }

    /**
     * Captures the parameters by reference in a Runnable and posts it. A byte array the sender
     * changes before dispatch runs is read in its changed state. If initHandler has not run,
     * mMsgHandler is null and this throws a NullPointerException.
     */
    private synchronized void pushMessage(final int message, final Object param1, final Object param2, final Object param3, final Object param4, final Object param5) {
        mMsgHandler.post(new Runnable() {
            @Override
            public void run() {
                TVKDownloadFacade.this.dispatchCallerMessage(message, param1, param2, param3, param4, param5);
            }
        });
    }

    /**
     * Runs on the handler's looper. Each case decodes byte-array parameters with
     * TVKUtils.byteArrayToString and unboxes numbers by cast, so each message code fixes the type
     * of every parameter slot. A wrong type throws ClassCastException, which the outer catch logs,
     * and that message is dropped. A listener that throws is caught the same way, so one bad
     * callback does not stop later messages.
     */
    private void dispatchCallerMessage(int message, Object param1, Object param2, Object param3, Object param4, Object param5) {
        try {
            switch (message) {
                // param1 carries the storage id as bytes and param2 a boxed Integer error code,
                // which is passed to the listener unchanged.
                case MSG_SWITCH_VIDEO_DIRECTORY_FAILED: {
                    String storageId = TVKUtils.byteArrayToString((byte[]) param1);
                    TVKUtils.printTag(FILE_NAME, 916, Log.INFO, TAG,
                            String.format("Dispatch callback: offline switch video directory failed, storageId:%s, errorCode:%s",
                                    storageId, Integer.toString(((Integer) param2).intValue())));
                    if (mDownloadListener != null) {
                        mDownloadListener.switchVideoStorageFailded(storageId, (Integer) param2);
                    }
                    return;
                }
                case MSG_SWITCH_VIDEO_DIRECTORY_SUCC: {
                    String storageId = TVKUtils.byteArrayToString((byte[]) param1);
                    TVKUtils.printTag(FILE_NAME, 916, Log.INFO, TAG,
                            String.format("Dispatch callback: offline  switch video directory success, storageId:%s", storageId));
                    if (mDownloadListener != null) {
                        mDownloadListener.switchvideoStorageSuccess(storageId);
                    }
                    return;
                }
                // The flag is set and the waiter notified before the listener is called, so a
                // thread blocked in waitForDatabase is released even if loadOfflineSuccess throws.
                case MSG_LOAD_RECORDS: {
                    synchronized (loadDataLock) {
                        isLoadDatabase = true;
                        loadDataLock.notify();
                    }
                    String storageId = TVKUtils.byteArrayToString((byte[]) param1);
                    TVKUtils.printTag(FILE_NAME, 916, Log.INFO, TAG,
                            String.format("Dispatch callback: offline load records success, storageId:%s", storageId));
                    if (mDownloadListener != null) {
                        mDownloadListener.loadOfflineSuccess(storageId);
                    }
                    return;
                }
                // The listener always receives the fixed code 10011, with param2 decoded as the
                // info text. No native error number travels with this message.
                case MSG_PLAY_ERROR: {
                    TVKUtils.printTag(FILE_NAME, 572, Log.INFO, TAG,
                            String.format("Dispatch callback: play error, playid:%d.", (Integer) param1));
                    // Every play-side case repeats this lookup: the per-play listener for param1,
                    // else the global one with an error log line. With neither set, the event is
                    // dropped.
                    ITVKPlayListener playListener = getPlaylistener((Integer) param1);
                    if (playListener == null) {
                        playListener = mPlayListener;
                        TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG,
                                "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        String info = TVKUtils.byteArrayToString((byte[]) param2);
                        playListener.onPlayError((Integer) param1, 10011, info);
                    }
                    return;
                }
                // param2 is a boxed Integer error code that is turned into a String for the
                // listener, and param3 holds the detail bytes.
                case MSG_PLAY_INFO_ERROR: {
                    TVKUtils.printTag(FILE_NAME, 580, Log.INFO, TAG,
                            String.format("Dispatch callback: play info error, id:%d", (Integer) param1));
                    ITVKPlayListener playListener = getPlaylistener((Integer) param1);
                    if (playListener == null) {
                        playListener = mPlayListener;
                        TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG,
                                "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        String info = TVKUtils.byteArrayToString((byte[]) param3);
                        playListener.onPlayInfoError((Integer) param1,
                                Integer.toString(((Integer) param2).intValue()), info);
                    }
                    return;
                }
                // The raw xml and play data are always forwarded first. After that the case tries
                // at most one way of delivering parsed video info.
                case MSG_PLAY_INFO_DATA: {
                    TVKUtils.printTag(FILE_NAME, 563, Log.INFO, TAG,
                            String.format("Dispatch callback:OnPlayInfoData, id:%d.", (Integer) param1));
                    ITVKPlayListener playListener = getPlaylistener((Integer) param1);
                    if (playListener == null) {
                        playListener = mPlayListener;
                        TVKUtils.printTag(FILE_NAME, 740, Log.ERROR, TAG,
                                "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        String xml = TVKUtils.byteArrayToString((byte[]) param2);
                        String playData = TVKUtils.byteArrayToString((byte[]) param3);
                        playListener.onPlayInfoData((Integer) param1, xml, new TVKPlayDataInfo(playData));
                        // Cached CGI info for this play id, keyed by the id's decimal string,
                        // takes priority. Before delivery its actual format and local-video flag
                        // are overwritten from the native play data, and the xml is then not
                        // parsed.
                        if (TVKVinfoCacheManager.getInstance().getCGIVideoInfo(String.valueOf(param1)) != null) {
                            TVKCGIVideoInfo cgiVideoInfo = TVKVinfoCacheManager.getInstance()
                                    .getCGIVideoInfo(String.valueOf(param1));
                            // A second TVKPlayDataInfo is parsed from the same playData string to
                            // read the format and the local flag.
                            TVKPlayDataInfo info = new TVKPlayDataInfo(playData);
                            cgiVideoInfo.setActualFormat(info.getFormat());
                            cgiVideoInfo.setIsLocalVideo(info.isLocalVideo());
                            playListener.onPlayInfoSuccess((Integer) param1, cgiVideoInfo);
                            return;
                        }
                        // The parser is the fallback and runs only when the xml is non-empty and
                        // the config enables it. If init() fails no success callback follows,
                        // although onPlayInfoData above has already run.
                        if (!TextUtils.isEmpty(xml) && TVKProxyConfig.getInstance().isEnableXmlParser()) {
                            TVKCGIParser parser = new TVKCGIParser(xml);
                            if (parser.init()) {
                                playListener.onPlayInfoSuccess((Integer) param1, parser.parseVideoInfo());
                            }
                            return;
                        }
                    }
                    return;
                }
                // param1 only selects the listener. The two Integers in param2 and param3 go to
                // the clip-finished callback.
                case MSG_PLAY_PLAY_DATA_DOWNLOAD_FINISHED: {
                    TVKUtils.printTag(FILE_NAME, 563, Log.INFO, TAG,
                            String.format("Dispatch callback: play download finish, clip, id:%d.", (Integer) param1));
                    ITVKPlayListener playListener = getPlaylistener((Integer) param1);
                    if (playListener == null) {
                        playListener = mPlayListener;
                        TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG,
                                "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        playListener.onCurrentPlayClipDownLoadFinish((Integer) param2, (Integer) param3);
                    }
                    return;
                }
                // Only the Integer in param2 is forwarded. param1 serves just to find the
                // listener.
                case MSG_PLAY_PLAY_DATA_CONNECCTED: {
                    TVKUtils.printTag(FILE_NAME, 563, Log.INFO, TAG,
                            String.format("Dispatch callback: play data connected, clip, id:%d.", (Integer) param1));
                    ITVKPlayListener playListener = getPlaylistener((Integer) param1);
                    if (playListener == null) {
                        playListener = mPlayListener;
                        TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG,
                                "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        playListener.onCurrentPlayClipConnectSuccess((Integer) param2);
                    }
                    return;
                }
                // Same layout as the connected case: the Integer in param2 is forwarded as the
                // failed clip.
                case MSG_PLAY_PLAY_URL_REQUEST_FAILED: {
                    TVKUtils.printTag(FILE_NAME, 563, Log.INFO, TAG,
                            String.format("Dispatch callback: play data failed, clip, id:%d.", (Integer) param1));
                    ITVKPlayListener playListener = getPlaylistener((Integer) param1);
                    if (playListener == null) {
                        playListener = mPlayListener;
                        TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG,
                                "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        playListener.onCurrentPlayClipConnectFailed((Integer) param2);
                    }
                    return;
                }
                // Here the play id itself is the argument passed to the listener.
                case MSG_LOOP_PLAY_ALL_VIDEO_DOWNLOAD_FINISHED: {
                    TVKUtils.printTag(FILE_NAME, 563, Log.INFO, TAG,
                            String.format("Dispatch callback: all video download finish, id:%d.", (Integer) param1));
                    ITVKPlayListener playListener = getPlaylistener((Integer) param1);
                    if (playListener == null) {
                        playListener = mPlayListener;
                        TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG,
                                "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        playListener.onCurrentVideoAllDownloadFinish((Integer) param1);
                    }
                    return;
                }
                // param2 carries bytes that are decoded to a String before the callback.
                case MSG_LOOP_PLAY_VIDEO_START_PLAY: {
                    TVKUtils.printTag(FILE_NAME, 563, Log.INFO, TAG,
                            String.format("Dispatch callback: loop play video start play, id:%d.", (Integer) param1));
                    ITVKPlayListener playListener = getPlaylistener((Integer) param1);
                    if (playListener == null) {
                        playListener = mPlayListener;
                        TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG,
                                "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        playListener.onLoopVideoStartPlay(TVKUtils.byteArrayToString((byte[]) param2));
                    }
                    return;
                }
                // Same layout as the loop video case, but routed to the advert callback.
                case MSG_LOOP_PLAY_ADV_START_PLAY: {
                    TVKUtils.printTag(FILE_NAME, 563, Log.INFO, TAG,
                            String.format("Dispatch callback: loop play adv start play, id:%d", (Integer) param1));
                    ITVKPlayListener playListener = getPlaylistener((Integer) param1);
                    if (playListener == null) {
                        playListener = mPlayListener;
                        TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG,
                                "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        playListener.onLoopAdvStartPlay(TVKUtils.byteArrayToString((byte[]) param2));
                    }
                    return;
                }
                // The decoded param2 goes to onPlayByUrlError with an empty second argument.
                case MSG_ADV_HLS_URL_ERROR: {
                    TVKUtils.printTag(FILE_NAME, 563, Log.INFO, TAG,
                            String.format("Dispatch callback:  adv hls url error, id:%d.", (Integer) param1));
                    ITVKPlayListener playListener = getPlaylistener((Integer) param1);
                    if (playListener == null) {
                        playListener = mPlayListener;
                        TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG,
                                "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        playListener.onPlayByUrlError(TVKUtils.byteArrayToString((byte[]) param2), "");
                    }
                    return;
                }
                case MSG_PLAY_REQUEST_ERROR:
                    return;
                // onPlayCallback receives type 1 and the boxed play id, and its two other
                // arguments are null.
                case MSG_PLAY_VIDEO_NOT_FOUND: {
                    TVKUtils.printTag(FILE_NAME, 563, Log.INFO, TAG,
                            String.format("Dispatch callback: play video not found, id:%d,", (Integer) param1));
                    ITVKPlayListener playListener = getPlaylistener((Integer) param1);
                    if (playListener == null) {
                        playListener = mPlayListener;
                        TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG,
                                "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        playListener.onPlayCallback(1, param1, null, null);
                    }
                    return;
                }
                // onPlayCallback receives type 2 and the String decoded from param2.
                case MSG_PLAY_VIDEO_SWITCH_URL: {
                    TVKUtils.printTag(FILE_NAME, 563, Log.INFO, TAG,
                            String.format("Dispatch callback: play video not found, id:%d,", (Integer) param1));
                    ITVKPlayListener playListener = getPlaylistener((Integer) param1);
                    if (playListener == null) {
                        playListener = mPlayListener;
                        TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG,
                                "not found playListener for playId, use global playListener");
                    }
                    if (playListener != null) {
                        playListener.onPlayCallback(2, TVKUtils.byteArrayToString((byte[]) param2), null, null);
                    }
                    return;
                }
                // Offline cases that report success (added, finish, removed, stopped, started)
                // carry the extra text in param2. Cases that report failure carry a boxed Integer
                // code in param2 and the extra text in param3.
                case MSG_OFFLINE_ADDED: {
                    String recordId = TVKUtils.byteArrayToString((byte[]) param1);
                    String extra = TVKUtils.byteArrayToString((byte[]) param2);
                    TVKUtils.printTag(FILE_NAME, 916, Log.INFO, TAG,
                            String.format("Dispatch callback: offline add record success, recordId:%s", recordId));
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadAdded(recordId, extra);
                    }
                    return;
                }
                // Failure layout: error code in param2, extra text in param3.
                case MSG_OFFLINE_ERROR: {
                    String recordId = TVKUtils.byteArrayToString((byte[]) param1);
                    String extra = TVKUtils.byteArrayToString((byte[]) param3);
                    TVKUtils.printTag(FILE_NAME, 588, Log.INFO, TAG,
                            String.format("Dispatch callback: offline error, id:%s", recordId));
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadError(recordId, (Integer) param2, extra);
                    }
                    return;
                }
                case MSG_OFFLINE_FINISH: {
                    String recordId = TVKUtils.byteArrayToString((byte[]) param1);
                    String extra = TVKUtils.byteArrayToString((byte[]) param2);
                    TVKUtils.printTag(FILE_NAME, 597, Log.INFO, TAG,
                            String.format("Dispatch callback: offline finish, id:%s", recordId));
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFinish(recordId, extra);
                    }
                    return;
                }
                // Progress passes a Long in param2, an Integer in param3, a Long in param4 and
                // extra text in param5. Unlike the other offline cases it writes no log line.
                case MSG_OFFLINE_PROGRESS: {
                    String recordId = TVKUtils.byteArrayToString((byte[]) param1);
                    String extra = TVKUtils.byteArrayToString((byte[]) param5);
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadProgress(recordId, (Long) param2, (Integer) param3, (Long) param4, extra);
                    }
                    return;
                }
                // Failure layout. The code is logged as text and passed to the listener unboxed.
                case MSG_OFFLINE_FAILEDTOADD: {
                    String recordId = TVKUtils.byteArrayToString((byte[]) param1);
                    String extra = TVKUtils.byteArrayToString((byte[]) param3);
                    TVKUtils.printTag(FILE_NAME, 916, Log.INFO, TAG,
                            String.format("Dispatch callback: offline add record failed, recordId:%s\uff0c errorCode:%s",
                                    recordId, Integer.toString(((Integer) param2).intValue())));
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFailedToAdd(recordId, (Integer) param2, extra);
                    }
                    return;
                }
                case MSG_OFFLINE_REMOVED: {
                    String recordId = TVKUtils.byteArrayToString((byte[]) param1);
                    String extra = TVKUtils.byteArrayToString((byte[]) param2);
                    TVKUtils.printTag(FILE_NAME, 627, Log.INFO, TAG,
                            String.format("Dispatch callback: offline removed, id:%s", recordId));
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadRemoved(recordId, extra);
                    }
                    return;
                }
                // Failure layout, matching the other failed-to cases.
                case MSG_OFFLINE_FAILED_TO_REMOVE: {
                    String recordId = TVKUtils.byteArrayToString((byte[]) param1);
                    String extra = TVKUtils.byteArrayToString((byte[]) param3);
                    TVKUtils.printTag(FILE_NAME, 660, Log.INFO, TAG,
                            String.format("Dispatch callback: offline failed to remove, id:%s", recordId));
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFailedToRemove(recordId, (Integer) param2, extra);
                    }
                    return;
                }
                case MSG_OFFLINE_STOPED: {
                    String recordId = TVKUtils.byteArrayToString((byte[]) param1);
                    String extra = TVKUtils.byteArrayToString((byte[]) param2);
                    TVKUtils.printTag(FILE_NAME, 668, Log.INFO, TAG,
                            String.format("Dispatch callback: offline stoped, id:%s", recordId));
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadStoped(recordId, extra);
                    }
                    return;
                }
                // Failure layout: error code in param2, extra text in param3.
                case MSG_OFFLINE_FAILED_TO_STOP: {
                    String recordId = TVKUtils.byteArrayToString((byte[]) param1);
                    String extra = TVKUtils.byteArrayToString((byte[]) param3);
                    TVKUtils.printTag(FILE_NAME, 676, Log.INFO, TAG,
                            String.format("Dispatch callback: offline failed to stop, id:%s", recordId));
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFailedToStop(recordId, (Integer) param2, extra);
                    }
                    return;
                }
                case MSG_OFFLINE_STARTED: {
                    String recordId = TVKUtils.byteArrayToString((byte[]) param1);
                    String extra = TVKUtils.byteArrayToString((byte[]) param2);
                    TVKUtils.printTag(FILE_NAME, 684, Log.INFO, TAG,
                            String.format("Dispatch callback: offline started, id:%s", recordId));
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadStarted(recordId, extra);
                    }
                    return;
                }
                // Failure layout: error code in param2, extra text in param3.
                case MSG_OFFLINE_FAILED_TO_START: {
                    String recordId = TVKUtils.byteArrayToString((byte[]) param1);
                    String extra = TVKUtils.byteArrayToString((byte[]) param3);
                    TVKUtils.printTag(FILE_NAME, 692, Log.INFO, TAG,
                            String.format("Dispatch callback: offline failed to start, id:%s", recordId));
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFailedToStart(recordId, (Integer) param2, extra);
                    }
                    return;
                }
                // The new state is an Integer in param2 and the extra text sits in param3, as in
                // the failure layout.
                case MSG_OFFLINE_STATE_CHANGED: {
                    String recordId = TVKUtils.byteArrayToString((byte[]) param1);
                    String extra = TVKUtils.byteArrayToString((byte[]) param3);
                    TVKUtils.printTag(FILE_NAME, 692, Log.INFO, TAG,
                            String.format("Dispatch callback: offline state changed, id:%s, state:%s", recordId,
                                    Integer.toString(((Integer) param2).intValue())));
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadStateChanged(recordId, (Integer) param2, extra);
                    }
                    return;
                }
                // No extra text here. param2 is an Integer state and param3 a Long size, both
                // passed unchanged.
                case MSG_OFFLINE_VERIFY_FAILED: {
                    String recordId = TVKUtils.byteArrayToString((byte[]) param1);
                    TVKUtils.printTag(FILE_NAME, 977, Log.INFO, TAG,
                            String.format("Dispatch callback: offline verify record failed, recordId:%s\uff0cstate:%s, currentSize:%s",
                                    recordId, Integer.toString(((Integer) param2).intValue()),
                                    Long.toString(((Long) param3).longValue())));
                    if (mDownloadListener != null) {
                        mDownloadListener.onVerifyOfflineFailed(recordId, (Integer) param2, (Long) param3);
                    }
                    return;
                }
                // param1 to param3 are Integers logged as finished, process and total. param4
                // holds the storage id and param5 record JSON, which becomes a TVKRecordDownload
                // only when a listener is set.
                case MSG_OFFLINE_DB_UPDATE: {
                    String storageId = TVKUtils.byteArrayToString((byte[]) param4);
                    String recordJson = TVKUtils.byteArrayToString((byte[]) param5);
                    TVKUtils.printTag(FILE_NAME, 0, Log.INFO, TAG,
                            String.format("Dispatch callback: update process, finished:%s, process:%s, total:%s",
                                    Integer.toString(((Integer) param1).intValue()),
                                    Integer.toString(((Integer) param2).intValue()),
                                    Integer.toString(((Integer) param3).intValue())));
                    if (mDownloadListener != null) {
                        TVKRecordDownload download = new TVKRecordDownload(recordJson);
                        mDownloadListener.onUpdateProcessChanged((Integer) param1, (Integer) param2, (Integer) param3,
                                storageId, download);
                    }
                    return;
                }
                // The parameters are ignored and only the advert listener is called.
                case MSG_AllAdvDownloadFinish: {
                    TVKUtils.printTag(FILE_NAME, 563, Log.INFO, TAG, "Dispatch callback:AllAdvDownloadFinish");
                    if (mAdvDownloadListener != null) {
                        mAdvDownloadListener.onAllAdvDownloadFinish();
                    }
                    return;
                }
                // The fallback log line includes the play id. The listener gets the id and the url
                // decoded from param2.
                case MSG_CurrentPlayCDNURL: {
                    ITVKPlayListener playListener = getPlaylistener((Integer) param1);
                    if (playListener == null) {
                        playListener = mPlayListener;
                        TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG,
                                "not found playListener for playId, use global playListener, playId:" + (Integer) param1);
                    }
                    if (playListener != null) {
                        String url = TVKUtils.byteArrayToString((byte[]) param2);
                        playListener.onCurrentPlayCDNURLCallBack((Integer) param1, url);
                    }
                    return;
                }
                // param1 is a boxed Integer that is passed unchanged to the download listener.
                case MSG_DownloadFacade_NetWorkChange: {
                    int isWifiOn = (Integer) param1;
                    TVKUtils.printTag(FILE_NAME, 0, Log.INFO, TAG,
                            String.format("Dispatch callback: MSG_DownloadFacade_NetWorkChange isWifiOn:%d",
                                    Integer.valueOf(isWifiOn)));
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFacadeNetworkChange(isWifiOn);
                    }
                    return;
                }
                // File-download cases report to mFileDownloadListener by url, with fixed states:
                // stopped 2, started 11, removed 10, finished 3, error 4. The code and info slots
                // stay 0 and empty except in the error case.
                case MSG_FileDownloadstoped: {
                    String id = TVKUtils.byteArrayToString((byte[]) param1);
                    String url = TVKUtils.byteArrayToString((byte[]) param2);
                    TVKUtils.printTag(FILE_NAME, 668, Log.INFO, TAG,
                            String.format("Dispatch callback: file download stoped, id:%s, url:%s", id, url));
                    if (mFileDownloadListener != null) {
                        mFileDownloadListener.onFileDownloadStateChanged(url, 2, 0, "");
                    }
                    return;
                }
                case MSG_FileDownloadStateChanged: {
                    String id = TVKUtils.byteArrayToString((byte[]) param1);
                    // In this case the url sits in param3, because param2 carries the state.
                    String url = TVKUtils.byteArrayToString((byte[]) param3);
                    TVKUtils.printTag(FILE_NAME, 692, Log.INFO, TAG,
                            String.format("Dispatch callback: file download state changed, id:%s, url:%s, state:%s",
                                    id, url, Integer.toString(((Integer) param2).intValue())));
                    if (mFileDownloadListener != null) {
                        int state = (Integer) param2;
                        // Only native states 0 and 1 are forwarded, others are ignored.
                        int listenerState;
                        if (state == 0) {
                            listenerState = 0;
                        } else if (state == 1) {
                            listenerState = 1;
                        } else {
                            listenerState = -1;
                        }
                        if (listenerState != -1) {
                            mFileDownloadListener.onFileDownloadStateChanged(url, listenerState, 0, "");
                        }
                    }
                    return;
                }
                case MSG_FileDownloadStarted: {
                    String id = TVKUtils.byteArrayToString((byte[]) param1);
                    String url = TVKUtils.byteArrayToString((byte[]) param2);
                    TVKUtils.printTag(FILE_NAME, 684, Log.INFO, TAG,
                            String.format("Dispatch callback: file download started, id:%s url:%s", id, url));
                    if (mFileDownloadListener != null) {
                        mFileDownloadListener.onFileDownloadStateChanged(url, 11, 0, "");
                    }
                    return;
                }
                case MSG_FileDownloadRemoved: {
                    String id = TVKUtils.byteArrayToString((byte[]) param1);
                    String url = TVKUtils.byteArrayToString((byte[]) param2);
                    TVKUtils.printTag(FILE_NAME, 684, Log.INFO, TAG,
                            String.format("Dispatch callback: file download removed, id:%s url:%s", id, url));
                    if (mFileDownloadListener != null) {
                        mFileDownloadListener.onFileDownloadStateChanged(url, 10, 0, "");
                    }
                    return;
                }
                // Progress is the one file-download case keyed by the decoded id rather than the
                // url. It passes the Longs in param2 and param3.
                case MSG_FileDownloadProgress: {
                    String id = TVKUtils.byteArrayToString((byte[]) param1);
                    if (mFileDownloadListener != null) {
                        mFileDownloadListener.OnFileDownloadProgress(id, (Long) param2, (Long) param3);
                    }
                    return;
                }
                case MSG_FileDownloadFinish: {
                    TVKUtils.byteArrayToString((byte[]) param1);
                    String url = TVKUtils.byteArrayToString((byte[]) param2);
                    if (mFileDownloadListener != null) {
                        mFileDownloadListener.onFileDownloadStateChanged(url, 3, 0, "");
                    }
                    return;
                }
                // The error case passes the Integer code from param3 and the info decoded from
                // param4 with state 4.
                case MSG_FileDownloadError: {
                    TVKUtils.byteArrayToString((byte[]) param1);
                    String url = TVKUtils.byteArrayToString((byte[]) param2);
                    String errorInfo = TVKUtils.byteArrayToString((byte[]) param4);
                    if (mFileDownloadListener != null) {
                        mFileDownloadListener.onFileDownloadStateChanged(url, 4, (Integer) param3, errorInfo);
                    }
                    return;
                }
                default:
                    return;
            }
        } catch (Throwable e) {
            TVKUtils.printTag(FILE_NAME, 813, Log.ERROR, TAG, e.toString());
        }
    }

    /**
     * Both the static synchronized modifier and the inner block lock the class monitor. Java
     * monitors are reentrant, so the nesting does no harm. The object is created on the first
     * call, which happens during the static initializer.
     */
    public static synchronized TVKDownloadFacade instance() {
        TVKDownloadFacade tVKDownloadFacade;
        synchronized (TVKDownloadFacade.class) {
            if (mInstance == null) {
                mInstance = new TVKDownloadFacade();
            }
            tVKDownloadFacade = mInstance;
        }
        return tVKDownloadFacade;
    }

    /**
     * Also makes this listener the global fallback. A null listener clears the global one but
     * leaves any map entry for playId in place, and only removePlayListener removes that entry.
     */
    @Override
    public synchronized void setPlayListener(int playId, ITVKPlayListener playListener) {
        this.mPlayListener = playListener;
        if (playListener != null) {
            this.mPlayListenerMap.put(Integer.valueOf(playId), playListener);
        } else {
            TVKUtils.printTag(FILE_NAME, 0, Log.INFO, TAG, "setPlayListener is null");
        }
    }

    @Override
    public synchronized void setFileDownloadListener(ITVKFileDownloadListener listener) {
        this.mFileDownloadListener = listener;
    }

    /**
     * Changes only the global fallback. Per-play entries in the map are left untouched.
     */
    @Override
    public synchronized void setPlayListener(ITVKPlayListener playListener) {
        this.mPlayListener = playListener;
    }

    @Override
    public synchronized void setPrepareListener(ITVKPrepareListener prepareListener) {
        this.mPrepareListener = prepareListener;
    }

    /**
     * Removes only the per-play entry. Later events for this id fall back to the global listener
     * if one is set.
     */
    @Override
    public synchronized void removePlayListener(int playId) {
        this.mPlayListenerMap.remove(Integer.valueOf(playId));
    }

    private native byte[] getVersionEx();

    private native int initNative(String str, String str2, String str3);

    /**
     * Converts the version bytes from the native side into a String. The static initializer calls
     * this to decide whether the library counts as loaded.
     */
    @Override
    public String getVersion() {
        return TVKUtils.byteArrayToString(getVersionEx());
    }

    /**
     * A zero result from initNative marks native init as successful, and anything else marks it as
     * failed. The remaining steps run either way: two pushEvent calls, forwarding the user data,
     * and setting the TV flag. setIsTV is called only when TVKDownloadProxy.isTv is true, so false
     * is never pushed. The raw native code is returned.
     */
    @Override
    public int init(String appkey, String guid, String platform, Map<String, Object> userData) {
        int ret = initNative(appkey, guid, platform);
        if (ret == 0) {
            mIsNativeInitSuccess = true;
        } else {
            mIsNativeInitSuccess = false;
        }
        pushEvent(2);
        pushEvent(4);
        setUserData(userData);
        if (TVKDownloadProxy.isTv) {
            setIsTV(TVKDownloadProxy.isTv);
        }
        return ret;
    }

    /**
     * Each non-null value is first stored in TVKProxyConfig, and then only Integer, Long and
     * String values are sent to the native side. A value of -1 in an Integer or Long stays in
     * config but is not sent. A Long is narrowed with intValue, so 4294967297L arrives as 1. Other
     * types such as Boolean stay in config only. A null or empty map does nothing.
     */
    @Override
    public void setUserData(Map<String, Object> userData) {
        if (userData != null && userData.size() != 0) {
            try {
                for (Map.Entry<String, Object> iter : userData.entrySet()) {
                    if (iter != null) {
                        // The try sits around each entry, so a key that is not a String, or any
                        // other failure, skips only that entry and the loop goes on.
                        try {
                            Object value = iter.getValue();
                            if (value != null) {
                                TVKProxyConfig.getInstance().setUserData((String) iter.getKey(), iter.getValue());
                                if (value.getClass() != Integer.class) {
                                    if (value.getClass() != String.class) {
                                        if (value.getClass() == Long.class && ((Long) iter.getValue()).longValue() != -1) {
                                            setUserDataInt((String) iter.getKey(), ((Long) iter.getValue()).intValue());
                                        }
                                    } else {
                                        setUserDataString((String) iter.getKey(), (String) iter.getValue());
                                    }
                                } else if (((Integer) iter.getValue()).intValue() != -1) {
                                    setUserDataInt((String) iter.getKey(), ((Integer) iter.getValue()).intValue());
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Requests video info through TVKVinfoRequestJCE and sends the result to the native side
     * through setVInfoJson, or reports an error to a play listener. The input is JSON bytes with a
     * GetVInfo object. If that object is missing, params_json is null, the outer catch logs the
     * error and no request is sent.
     */
    public static void getVInfoEx(byte[] json_vinfoparam) {
        final Map<String, String> extraParamMap = new HashMap();
        try {
            String vinfoparam = TVKUtils.byteArrayToString(json_vinfoparam);
            JSONObject params_json = new JSONObject(vinfoparam).optJSONObject("GetVInfo");
            final String requestID = params_json.optString("requestId");
            final String vid = params_json.optString("vid");
            final String format = params_json.optString("format");
            final int finalRequestType = params_json.optInt("requestType");
            int dltype = params_json.optInt("dlType");
            final int isCharge = params_json.optInt("isCharge");
            int drmtype = params_json.optInt("drmType");
            String upc = params_json.optString("isUpc");
            String extinfo = params_json.optString("extInfo");
            try {
                // extInfo is itself a JSON string. Each of its values is stored with toString, so
                // a nested object arrives as JSON text. A malformed extInfo is logged, and the
                // request goes on without those extras.
                if (!extinfo.isEmpty()) {
                    JSONObject jsonExtInfo = new JSONObject(extinfo);
                    Iterator<String> keys = jsonExtInfo.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        if (jsonExtInfo.get(key) != null) {
                            extraParamMap.put(key, jsonExtInfo.get(key).toString());
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, e.toString());
            }
            // These are put after the extInfo values, so formatId and linkVid replace any extInfo
            // keys with the same names. optString turns an absent field into an empty string.
            extraParamMap.put("formatId", params_json.optString("formatId"));
            extraParamMap.put("linkVid", params_json.optString("linkVid"));
            TVKUtils.printTag(FILE_NAME, 0, Log.INFO, TAG, "requestType:" + finalRequestType + " playID:" + requestID + " vid:" + vid + " format:" + format + " dltype:" + Integer.toString(dltype) + " isCharge:" + isCharge);
            String loginCookie = TVKProxyConfig.getInstance().getCookie();
            String sdtfrom;
            String fd;
            // requestType 0 selects the online sdtfrom and fd pair, and any other value selects
            // the offline pair.
            if (finalRequestType == 0) {
                sdtfrom = TVKUserDataManager.getInstance().getOnlineSdtfrom();
                fd = TVKUserDataManager.getInstance().getOnlineSdtfrom_2fd();
            } else {
                sdtfrom = TVKUserDataManager.getInstance().getOfflineSdtfrom();
                fd = TVKUserDataManager.getInstance().getOfflineSdtfrom_2fd();
            }
            final TVKVinfoRequestParams paras = new TVKVinfoRequestParams.VInfoRequestParasBuilder(vid).format(format).dlType(dltype).isCharge(isCharge).requestType(finalRequestType).sdtFrom(sdtfrom).drm(drmtype).fd(fd).loginCookie(loginCookie).requestID(requestID).upc(upc).extraParamsMap(extraParamMap).build();
            final TVKVinfoRequestJCE vinfoRequestJCE = new TVKVinfoRequestJCE();
            TVKSDKMgr.ResponseCallBack responseCallBack = new TVKSDKMgr.ResponseCallBack() {
                // startRequestTime is set when the callback is built. The durations reported after
                // retries therefore cover the whole exchange and not one attempt.
                private int tryCnt = 3;
                private long startRequestTime = System.currentTimeMillis();

                public void onResponse(int errcode, Object response) {
                    // A null or non-PackageData response counts as a failure. It is reported, and
                    // the listener for requestId (parsed as an int, default 0), or else the global
                    // listener, gets an error. For errcode 5 the code is 1401005 and the info is
                    // "101;1403000.5". setVInfoJson is not called in this case.
                    if (response == null || !(response instanceof PackageData)) {
                        TVKCGIReport.getInstance().Report(TVKTencentDownloadProxy.getApplicationContext(), 1, 0, vid, format, isCharge, System.currentTimeMillis() - this.startRequestTime, 0, errcode, 0, 0, 2, TVKDownloadFacade.instance().getVersion());
                        ITVKPlayListener playListener = TVKDownloadFacade.instance().getPlaylistener(TVKUtils.optInt(requestID, 0));
                        if (playListener == null) {
                            playListener = TVKDownloadFacade.instance().mPlayListener;
                        }
                        if (playListener == null) {
                            return;
                        }
                        playListener.onPlayError(TVKUtils.optInt(requestID, 0), errcode + 1401000, String.format("%d;%d.%d", new Object[]{Integer.valueOf(101), Integer.valueOf(1403000), Integer.valueOf(errcode)}));
                        return;
                    }
                    Log.d("alex_test", "getVinfo response");
                    // tryCnt starts at 3 and drops by one on each non-null response. Responses one
                    // to three leave it at 2, 1 and 0, which still allows a retry. The fourth
                    // leaves -1, so its result is delivered whatever the header says. At most
                    // three retries happen.
                    this.tryCnt--;
                    PackageData pkgData = (PackageData) response;
                    TaskRecord header = pkgData.header;
                    // Result 85/-3 means the server time check failed: sync the time and retry.
                    if (header.taskId != 85 || header.taskType != -3 || this.tryCnt < 0) {
                        // Reports the attempt and then passes the whole package, converted to
                        // JSON, to the native side for requestID.
                        TVKCGIReport.getInstance().Report(TVKTencentDownloadProxy.getApplicationContext(), 1, 0, vid, format, isCharge, System.currentTimeMillis() - this.startRequestTime, 2, 0, pkgData.header.taskId, pkgData.header.taskType, 2, TVKDownloadFacade.instance().getVersion());
                        TVKDownloadFacade.setVInfoJson(requestID, new TVKVinfoResultJson(pkgData).toString(), finalRequestType);
                    } else {
                        // TVKCGICheckTime holds these values in static fields, so the synced time
                        // and key apply to every later request, not just this one.
                        TVKCGICheckTime.mServerTime = pkgData.header.timestamp;
                        TVKCGICheckTime.mRandKey = pkgData.header.iconUrl;
                        TVKCGICheckTime.mElapsedRealTime = SystemClock.elapsedRealtime();
                        // The retry passes this same callback again, so the tryCnt budget and
                        // start time carry over. The header map is a new empty one.
                        vinfoRequestJCE.request(paras, "", (String) extraParamMap.get("flowId"), new HashMap(), this);
                    }
                }
            };
            Map<String, String> addHeader = new HashMap();
            vinfoRequestJCE.request(paras, "", (String) extraParamMap.get("flowId"), addHeader, responseCallBack);
            // The callback is registered under requestID right after the first send.
            TVKVinfoRequestJCE.addResponseCallBack(requestID, responseCallBack);
        } catch (Throwable e2) {
            e2.printStackTrace();
            TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, e2.toString());
        }
    }

    /**
     * Builds a CGI video-info request from the GetVInfo JSON, records it in TVKCGIManager under
     * the request id and executes it. Results travel through the request object, not through this
     * method. Compared with getVInfoEx it also reads ipstack, the IPv6 flag and the ad segment
     * fields. vinfoparam2 holds the request id and vinfoparam is reused for the vid.
     */
    public static void getVInfo(byte[] json_vinfoparam) {
        Map<String, String> extraParamMap = new HashMap();
        try {
            String vinfoparam = TVKUtils.byteArrayToString(json_vinfoparam);
            JSONObject params_json = new JSONObject(vinfoparam).optJSONObject("GetVInfo");
            String vinfoparam2 = params_json.optString("requestId");
            vinfoparam = params_json.optString("vid");
            String params_string = params_json.optString("format");
            int finalRequestType = params_json.optInt("requestType");
            int dltype = params_json.optInt("dlType");
            int isCharge = params_json.optInt("isCharge");
            int drmtype = params_json.optInt("drmType");
            String upc = params_json.optString("isUpc");
            int ipstack = params_json.optInt("ipstack");
            int isVinfoUseIpv6 = params_json.optInt("isVinfoUseIpv6");
            int spadseg = params_json.optInt("spadseg");
            // Ad fields are added only when spadseg is positive, and adsid and adpinfo only when
            // both are non-empty. For example, spadseg 2 with an empty adsid adds just "spadseg"
            // -> "2".
            if (spadseg > 0) {
                extraParamMap.put("spadseg", String.valueOf(spadseg));
                String adsid = params_json.optString("adsid");
                String adpinfo = params_json.optString("adpinfo");
                if (!(TextUtils.isEmpty(adsid) || TextUtils.isEmpty(adpinfo))) {
                    extraParamMap.put("adsid", adsid);
                    extraParamMap.put("adpinfo", adpinfo);
                }
            }
            // Same extInfo handling as getVInfoEx: values stored as strings, and a malformed
            // extInfo is logged and skipped.
            String extinfo = params_json.optString("extInfo");
            try {
                if (!extinfo.isEmpty()) {
                    JSONObject jsonExtInfo = new JSONObject(extinfo);
                    Iterator<String> keys = jsonExtInfo.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        if (jsonExtInfo.get(key) != null) {
                            extraParamMap.put(key, jsonExtInfo.get(key).toString());
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, e.toString());
            }
            TVKUtils.printTag(FILE_NAME, 0, Log.INFO, TAG, "requestType:" + finalRequestType + " playID:" + vinfoparam2 + " vid:" + vinfoparam + " format:" + params_string + " dltype:" + Integer.toString(dltype) + " isCharge:" + isCharge);
            String loginCookie = TVKProxyConfig.getInstance().getCookie();
            String sdtfrom;
            String fd;
            // requestType 0 picks the online pair and any other value the offline pair.
            if (finalRequestType == 0) {
                sdtfrom = TVKUserDataManager.getInstance().getOnlineSdtfrom();
                fd = TVKUserDataManager.getInstance().getOnlineSdtfrom_2fd();
            } else {
                sdtfrom = TVKUserDataManager.getInstance().getOfflineSdtfrom();
                fd = TVKUserDataManager.getInstance().getOfflineSdtfrom_2fd();
            }
            TVKCGIVInfoRequest vinfo = new TVKCGIVInfoRequest(finalRequestType, new TVKVinfoRequestParams.VInfoRequestParasBuilder(vinfoparam).format(params_string).dlType(dltype).ipstack(ipstack).isCharge(isCharge).requestType(finalRequestType).sdtFrom(sdtfrom).drm(drmtype).fd(fd).loginCookie(loginCookie).requestID(vinfoparam2).upc(upc).extraParamsMap(extraParamMap).build());
            // IPv6 DNS is used only when the flag is exactly 1, and a missing field reads as 0.
            vinfo.setIsVinfoUseIpv6Dns(isVinfoUseIpv6 == 1);
            // The request is registered under its id before it executes.
            TVKCGIManager.getInstance().putVinfoRequest(vinfoparam2, vinfo);
            vinfo.executeRequest();
        } catch (Throwable e2) {
            e2.printStackTrace();
            TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, e2.toString());
        }
    }

    /**
     * Builds a key request with vkeyType 0 for a clip range from the GetVbkey JSON. fileName is
     * read with getString, which throws JSONException when it is absent. The outer catch logs
     * that, and no request is made. The other fields fall back to empty or 0.
     */
    public static void getVbkey(byte[] json_vbkeyparam) {
        Map<String, String> extraParamMap = new HashMap();
        try {
            String vbkeyparam = TVKUtils.byteArrayToString(json_vbkeyparam);
            JSONObject params_json = new JSONObject(vbkeyparam).optJSONObject("GetVbkey");
            String requestID = params_json.optString("requestId");
            int requestType = params_json.optInt("requestType");
            vbkeyparam = params_json.optString("vid");
            int formatid = params_json.optInt("formatId");
            String vt = params_json.optString("vt");
            String fileName = params_json.getString("fileName");
            int isCharge = params_json.optInt("isCharge");
            int startClip = params_json.optInt("startClipNo");
            int endClip = params_json.optInt("endClipNo");
            String lnk = params_json.optString("lnk");
            int taskID = params_json.optInt("taskId");
            int isVbkeyUseIpv6 = params_json.optInt("isVbkeyUseIpv6");
            String extinfo = params_json.optString("extInfo");
            try {
                if (!extinfo.isEmpty()) {
                    JSONObject jsonExtInfo = new JSONObject(extinfo);
                    Iterator<String> keys = jsonExtInfo.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        if (jsonExtInfo.get(key) != null) {
                            extraParamMap.put(key, jsonExtInfo.get(key).toString());
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, e.toString());
            }
            TVKUtils.printTag(FILE_NAME, 0, Log.INFO, TAG, "get vbkey playType:" + requestType + "playID:" + requestID + " vid:" + vbkeyparam + " format:" + formatid + " vt:" + vt + " filename:" + fileName + " isCharge:" + isCharge + " startClip:" + startClip + " endClip:" + endClip);
            String loginCookie = TVKProxyConfig.getInstance().getCookie();
            String sdtfrom;
            String fd;
            if (requestType == 0) {
                sdtfrom = TVKUserDataManager.getInstance().getOnlineSdtfrom();
                fd = TVKUserDataManager.getInstance().getOnlineSdtfrom_2fd();
            } else {
                sdtfrom = TVKUserDataManager.getInstance().getOfflineSdtfrom();
                fd = TVKUserDataManager.getInstance().getOfflineSdtfrom_2fd();
            }
            // The integer formatId becomes its decimal string. startClipNo and endClipNo default
            // to 0 when absent.
            TVKCGIVkeyRequest vkey = new TVKCGIVkeyRequest(requestType, new TVKVkeyRequestParams.VKeyRequestParasBuilder(vbkeyparam).format(String.valueOf(formatid)).vt(vt).fileName(fileName).loginCookie(loginCookie).sdtFrom(sdtfrom).fd(fd).requestType(requestType).requestID(requestID).isCharge(isCharge).startClipNo(startClip).endClipNo(endClip).vkeyType(0).lnk(lnk).taskID(taskID).extraParamsMap(extraParamMap).build());
            vkey.setIsVkeyUseIpv6Dns(isVbkeyUseIpv6 == 1);
            // Like getVInfo, the request is stored in TVKCGIManager under requestID before it
            // executes.
            TVKCGIManager.getInstance().putVkeyRequest(requestID, vkey);
            vkey.executeRequest();
        } catch (Throwable e2) {
            e2.printStackTrace();
            TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, e2.toString());
        }
    }

    // Returns the last dot-separated part of the version as a number, or 0.
    private static int getVerNum(String version) {
        try {
            if (version != null && version.trim().length() != 0) {
                // The split is on a literal dot. "260", with no dot, parses as 260. "1.0.x" throws
                // NumberFormatException, which is caught, and the result is 0.
                String[] parts = version.split("[.]");
                if (parts != null && parts.length > 0) {
                    return Integer.parseInt(parts[parts.length - 1]);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds a key request with vkeyType 1 from the GetVkey JSON. Unlike getVbkey it is not stored
     * in TVKCGIManager. fileName is also required here, and any failure is only printed as a stack
     * trace.
     */
    public static void getVkey(byte[] json_vkeyparam) {
        Map<String, String> extraParamMap = new HashMap();
        try {
            String vkeyparam = TVKUtils.byteArrayToString(json_vkeyparam);
            JSONObject params_json = new JSONObject(vkeyparam).optJSONObject("GetVkey");
            String requestID = params_json.optString("requestId");
            int requestType = params_json.optInt("requestType");
            vkeyparam = params_json.optString("vid");
            int formatid = params_json.optInt("formatId");
            String vt = params_json.optString("vt");
            String fileName = params_json.getString("fileName");
            int isCharge = params_json.optInt("isCharge");
            String upcpath = params_json.optString("upcPaths");
            String upcspip = params_json.optString("upcSPIPs");
            String upcspport = params_json.optString("upcSPPORTs");
            String upc = params_json.optString("isUpc");
            String lnk = params_json.optString("lnk");
            int taskId = params_json.optInt("taskId");
            int isVkeyUseIpv6 = params_json.optInt("isVkeyUseIpv6");
            String extinfo = params_json.optString("extInfo");
            try {
                if (!extinfo.isEmpty()) {
                    JSONObject jsonExtInfo = new JSONObject(extinfo);
                    Iterator<String> keys = jsonExtInfo.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        if (jsonExtInfo.get(key) != null) {
                            extraParamMap.put(key, jsonExtInfo.get(key).toString());
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, e.toString());
            }
            TVKUtils.printTag(FILE_NAME, 0, Log.INFO, TAG, "get vkey playType:" + requestType + " requestID:" + requestID + " vid:" + vkeyparam + " format:" + formatid + " vt:" + vt + " filename:" + fileName + " isCharge:" + isCharge);
            String loginCookie = TVKProxyConfig.getInstance().getCookie();
            String sdtfrom;
            String fd;
            if (requestType == 0) {
                sdtfrom = TVKUserDataManager.getInstance().getOnlineSdtfrom();
                fd = TVKUserDataManager.getInstance().getOnlineSdtfrom_2fd();
            } else {
                sdtfrom = TVKUserDataManager.getInstance().getOfflineSdtfrom();
                fd = TVKUserDataManager.getInstance().getOfflineSdtfrom_2fd();
            }
            TVKVkeyRequestParams paras;
            // An empty isUpc attaches the extInfo map. A non-empty isUpc attaches the upc paths,
            // IPs and ports instead, without the extInfo map.
            if (TextUtils.isEmpty(upc)) {
                paras = new TVKVkeyRequestParams.VKeyRequestParasBuilder(vkeyparam).format(String.valueOf(formatid)).vt(vt).fileName(fileName).loginCookie(loginCookie).sdtFrom(sdtfrom).fd(fd).requestType(requestType).requestID(requestID).isCharge(isCharge).vkeyType(1).lnk(lnk).taskID(taskId).extraParamsMap(extraParamMap).build();
            } else {
                paras = new TVKVkeyRequestParams.VKeyRequestParasBuilder(vkeyparam).format(String.valueOf(formatid)).vt(vt).fileName(fileName).loginCookie(loginCookie).sdtFrom(sdtfrom).fd(fd).requestType(requestType).requestID(requestID).isCharge(isCharge).vkeyType(1).lnk(lnk).taskID(taskId).upc(upc).upcPaths(upcpath).upcSPIPs(upcspip).upcSPPORTs(upcspport).build();
            }
            TVKCGIVkeyRequest vkey = new TVKCGIVkeyRequest(requestType, paras);
            vkey.setIsVkeyUseIpv6Dns(isVkeyUseIpv6 == 1);
            vkey.executeRequest();
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    public static void getLicense(byte[] license, byte[] protectLevel, byte[] fileType) {
    }

    /**
     * An empty list returns false without calling the native side. Otherwise the ids are copied in
     * order into an array for the native overload.
     */
    public boolean stopDownloads(List<String> recordids, boolean isReport) {
        if (recordids.size() <= 0) {
            return false;
        }
        String[] arr = new String[recordids.size()];
        for (int i = 0; i < recordids.size(); i++) {
            arr[i] = (String) recordids.get(i);
        }
        return stopDownloads(arr, isReport);
    }

    public native boolean stopDownloads(String[] strArr, boolean z);

    public native boolean stopDownload(String str, boolean z);

    /**
     * Passes straight through to TVKUtils.printTag.
     */
    public void printTag(String filename, int line, int pri, String tag, String msg) {
        TVKUtils.printTag(filename, line, pri, tag, msg);
    }

    /**
     * Decodes the three byte arrays as UTF-8 and maps native priorities onto android.util.Log
     * levels: 0 to ERROR (6), 1 to WARN (5), 2 to INFO (4), 3 to DEBUG (3), 4 to VERBOSE (2). Any
     * other value passes through unchanged. A decoding failure is logged under this file's tag.
     */
    public void onPrintLog(byte[] filenameBytes, int line, int pri, byte[] tagBytes, byte[] msgBytes) {
        try {
            int priNew;
            String filename = new String(filenameBytes, "UTF-8");
            String msg = new String(msgBytes, "UTF-8");
            String tag = new String(tagBytes, "UTF-8");
            if (pri == 0) {
                priNew = 6;
            } else if (1 == pri) {
                priNew = 5;
            } else if (2 == pri) {
                priNew = 4;
            } else if (3 == pri) {
                priNew = 3;
            } else if (4 == pri) {
                priNew = 2;
            } else {
                priNew = pri;
            }
            TVKUtils.printTag(filename, line, priNew, tag, msg);
        } catch (Throwable e) {
            TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, e.toString());
        }
    }

    /**
     * extraInfo stays empty unless play_request_param is present, and the force-online flag is
     * read only in that case. "1" gives 1 and any other value gives 0. String.format prints a
     * missing play_history_vid as the text null, giving for example {"play_request_param":"abc",
     * "play_history_vid":"null",  "play_force_online":1}.
     */
    @Override
    public int startPlayEx_V5(int playId, String scGuid, String vid, String videoType, boolean ispay, boolean islocalplay, int start_time, Map<String, String> extraParam) {
        String extraInfo = "";
        if (extraParam != null && extraParam.containsKey("play_request_param")) {
            int playForceOnline = 0;
            if (extraParam.containsKey("play_force_online")) {
                playForceOnline = "1".equals(extraParam.get("play_force_online")) ? 1 : 0;
            }
            extraInfo = String.format("{\"play_request_param\":\"%s\", \"play_history_vid\":\"%s\",  \"play_force_online\":%d}", new Object[]{extraParam.get("play_request_param"), extraParam.get("play_history_vid"), Integer.valueOf(playForceOnline)});
        }
        return startPlayEx(playId, vid, videoType, ispay, start_time, extraInfo);
    }

    /**
     * Builds the same JSON as startPlayEx_V5 but without the force-online field. historyVid goes
     * to startPlayByVinfo as its last argument.
     */
    @Override
    public int startPlayEx_V6(int playId, int requestType, String vid, String videoType, boolean ispay, Map<String, String> extraParam, String historyVid) {
        String extraInfo = "";
        if (extraParam != null && extraParam.containsKey("play_request_param")) {
            extraInfo = String.format("{\"play_request_param\":\"%s\", \"play_history_vid\":\"%s\"}", new Object[]{extraParam.get("play_request_param"), extraParam.get("play_history_vid")});
        }
        return startPlayByVinfo(playId, requestType, vid, videoType, ispay, extraInfo, historyVid);
    }

    @Override
    public native void setServerConfig(String str);

    @Override
    public void setOpenApi(String str, String str2, String str3, String str4) {
    }

    @Override
    public native void setCookie(String str);

    @Override
    public native void setDebug(boolean z);

    public native void setIsTV(boolean z);

    @Override
    public void setContext(Context context) {
    }

    /**
     * Converts the listener's milliseconds to whole seconds by integer division: 15500 becomes 15.
     * The -1 returned when no global listener is set becomes 0 seconds.
     */
    @Override
    public void setCurAdvRemainTime() {
        long remainTime = getCurrentAdvRemainTime();
        setAdvRemainTime((int) (remainTime / 1000L));
        TVKUtils.printTag(FILE_NAME, 0, Log.INFO, TAG, "remainTime: " + remainTime);
    }

    @Override
    public native void setTryAccelerate(boolean z);

    @Override
    public native void SetGuid(int i, String str);

    @Override
    public native void SetIsCharge(int i, boolean z);

    @Override
    public native boolean startDownload(String str, String str2, String str3, boolean z, boolean z2, int i, String str4, int i2);

    @Override
    public native boolean isPermitForceOnline(int playId);

    @Override
    public native int setNextVid(int playId, String nextVid, String nextVType, boolean isCharge, boolean isBackGroud, boolean isLocalPlay, long nextPlayerTime, long nextPlayTime, String testStringNextVid);

    @Override
    public native int setNextVidByVinfo(int playId, int vinfoType, String nextVid, String nextVType, boolean isCharge, boolean isBackGroud, boolean isLocalPlay, long nextPlayerTime, long nextPlayTime, String testStringNextVid, String json_realvinfoparam);

    @Override
    public native void setPlaySequenceId(int playId, String playSequenceId);

    @Override
    public native void stopLivePlay(int i);

    @Override
    public native long getCurrentDuration(int playId);

    @Override
    public native boolean startPlay(int playId);

    /**
     * Native start used by startPlayEx_V6, which passes in the extraInfo JSON it built and the
     * history vid.
     */
    public native int startPlayByVinfo(int playId, int vinfoType, String vid, String vt, boolean isCharge, String testStringVid, String json_realvinfoparam);

    /**
     * Native start used by startPlayEx_V5, which passes in the extraInfo JSON it built.
     */
    public native int startPlayEx(int playId, String vid, String videoType, boolean ispay, int start_time, String extraInfo);

    @Override
    public native void stopPlay(int playId);

    @Override
    public native void stopAllPlay();

    @Override
    public native long getCurrentOffset(int playId);

    @Override
    public native long getTotalOffset(int playId);

    @Override
    public native int GetDownloadSpeed(int flag, int dlType);

    public native void setCgiErrorCode(int requestType, String catalogID, int errorCode);

    @Override
    public native int startPlayTV(int playId, String guid, String vid, boolean isCharge, String jsStringvid, long start_time, long end_time, long drmType, int allPlayTimeIInt);

    public native boolean startDownload(String recordId);

    @Override
    public native boolean startFileDownload(String url, String savePath, int type, String vid);

    public native boolean startDownloads(String[] recordIds);

    @Override
    public native byte[] HlsM3u8UrlBack(int playId);

    @Override
    public native int StartPlayByUrl(int playId, int playType, int flag, String url, String vid, int startTime, String extraInfo);

    @Override
    public native boolean stopDownload(String recordId);

    @Override
    public native byte[] getSubTitlePath(int playId, String str);

    @Override
    public native void setLicense(String str, int level);

    @Override
    public native int startLivePlay(String userInfo, String vid, String ext, int idType, String cdnPid);
}
