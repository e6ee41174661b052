/*
 * Relays download-engine callbacks to the player's outer ITVKDownloadListener. Building the
 * singleton through getInstance calls setDownloadLister, which installs an anonymous
 * ITVKDownloadListenerProxy on TVKDownloadFacade. Most callbacks split the engine key into vid and
 * format with TVKUtils.getVidAndFormat, log and drop keys that do not give exactly two parts, and
 * forward the event with a numeric operation code. The proxy reads the outer listener once, when
 * it is built, so TVKDownloadProxy needs its listener before setDownloadLister runs.
 * downloadStateChange and loadSuccess instead look the listener up on every call. Finish and error
 * callbacks also stop the pending CGI request for that record.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.middleproxy;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadRecord;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKUtils;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGIManager;
import com.tencent.qqlive.downloadproxy.tvkp2pproxy.TVKDownloadFacade;

import org.json.JSONObject;

public class TVKDownloadTask {

    private static final String TAG = "downloadProxy";
    private static final String FILE_NAME = "TVKDownloadTask.java";
    /**
     * Lazily created singleton; creating it is what registers the proxy with the download facade,
     * so no engine callbacks are relayed before the first getInstance call.
     */
    private static TVKDownloadTask mDownloadTask;

    /**
     * Registration happens in the constructor, so it runs once per created instance rather than
     * once per getInstance call.
     */
    private TVKDownloadTask() {
        setDownloadLister();
    }

    //回调下载状态给播放器
    private static void downloadStateChange(String key, int status, String info){
        // Fetched fresh on every call, unlike the field captured inside the proxy, so this path
        // follows a listener set after registration; with none set the event is silently dropped.
        ITVKDownloadListener listener = TVKDownloadProxy.getDownloadListener();
        if (listener == null) {
            return;
        }
        // The key must split into exactly two parts, vid then format; a null result or any other
        // length is logged with the raw key, or "null" when empty, and not forwarded.
        String[] id_format = TVKUtils.getVidAndFormat(key);
        if (id_format == null || id_format.length != 2)
        {
            TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "downloadStateChange, recordId error recordId " + (TextUtils.isEmpty(key)?"null":key));
            return;
        }
        // The status passes through unchanged, with error code 0 and the engine's info as the
        // message.
        listener.onDownloadStatusChange(id_format[0], id_format[1], status, 0, info);
    }

    /**
     * The first call builds the instance and wires the listener proxy; later calls return the same
     * object.
     */
    public static TVKDownloadTask getInstance() {
        if (mDownloadTask == null) {
            mDownloadTask = new TVKDownloadTask();
        }
        return mDownloadTask;
    }

    /**
     * Reports offline loading success with an empty key, so it names no particular record; it does
     * nothing when no listener is set.
     */
    public static void loadSuccess(){
        ITVKDownloadListener listener = TVKDownloadProxy.getDownloadListener();
        if (listener == null) {
            return;
        }
        listener.onLoadOfflineSuccess("");
    }

    /**
     * Each call builds a new proxy and hands it to the facade, and that proxy keeps whatever
     * listener TVKDownloadProxy holds at that moment.
     */
    public static void setDownloadLister() {
        //设置代理的listener
        ITVKDownloadListenerProxy listenerProxy = new ITVKDownloadListenerProxy() {
            //回调外层得下载状态给播放器
            private ITVKDownloadListener downloadListenerOut = TVKDownloadProxy.getDownloadListener();

            // downloadListenerOut was read when the proxy was built; if it was null then, this and
            // every other callback that checks it drop their events even after a listener is set.
            @Override
            public void onDownloadProgress(String downloadKey, long downloadSize, int dlSpeed,
                                           long totalSize, String infos) {
                if (downloadListenerOut == null) {
                    return;
                }
                String[] id_format = TVKUtils.getVidAndFormat(downloadKey);
                if (id_format == null || id_format.length != 2)
                {
                    TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "onDownloadProgress error, recordId error recordId " + (TextUtils.isEmpty(downloadKey)?"null":downloadKey));
                    return;
                }
                // These defaults survive when the extra info is missing or unparsable, so progress
                // is still forwarded with globalId "" and accelerateSpeed 0.
                String globalId = "";
                int accelerateSpeed = 0;
                int canPlayDuration;
                // 附加信息以JSON形式放在recordCallback中
                try {
                    // infos must be a JSON object holding a "recordCallback" object; absent inner
                    // keys give 0 or "" through opt*. For example
                    // {"recordCallback":{"accelerateSpeed":120,"globalId":"g1","canPlayDuration":30}}
                    // yields 120, "g1" and 30. A null infos, bad JSON or a missing recordCallback
                    // throws instead.
                    JSONObject recordCallback = new JSONObject(infos).getJSONObject("recordCallback");
                    accelerateSpeed = recordCallback.optInt("accelerateSpeed");
                    globalId = recordCallback.optString("globalId");
                    canPlayDuration = recordCallback.optInt("canPlayDuration");
                } catch (Throwable e) {
                    e.printStackTrace();
                    canPlayDuration = 0;
                }
                // The argument order differs from this callback: accelerateSpeed is inserted after
                // dlSpeed and before totalSize.
                downloadListenerOut.onDownloadProgress(id_format[0], id_format[1], downloadSize, dlSpeed, accelerateSpeed, totalSize, globalId, canPlayDuration);
            }

            @Override
            public void onDownloadFinish(String downloadKey,String info) {
                if (downloadListenerOut == null) {
                    return;
                }
                String[] id_format = TVKUtils.getVidAndFormat(downloadKey);
                if (id_format == null || id_format.length != 2)
                {
                    TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "onDownloadFinish, recordId error recordId " + (TextUtils.isEmpty(downloadKey)?"null":downloadKey));
                    return;
                }

                // The record ID is rebuilt from vid and format to cancel any outstanding CGI
                // request for the finished task; completion is then reported as operation code 4
                // with error code 0.
                TVKCGIManager.getInstance().stopCgiRequest(TVKUtils.makeRecordID(id_format[0], id_format[1]));
                downloadListenerOut.onDownloadOperateFinish(id_format[0], id_format[1], 4, 0, info);
            }

            @Override
            public void onDownloadError(String downloadKey, int errorCode,String errMsg) {
                if (downloadListenerOut == null) {
                    return;
                }
                String[] id_format = TVKUtils.getVidAndFormat(downloadKey);
                if (id_format == null || id_format.length != 2)
                {
                    TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "onDownloadError error, recordId error recordId " + (TextUtils.isEmpty(downloadKey)?"null":downloadKey));
                    return;
                }

                // An error also cancels the CGI request, but it is reported as a status change
                // with status 4 and the engine's error code rather than as an operation result.
                TVKCGIManager.getInstance().stopCgiRequest(TVKUtils.makeRecordID(id_format[0], id_format[1]));
                downloadListenerOut.onDownloadStatusChange(id_format[0], id_format[1], 4, errorCode, errMsg);
            }

            @Override
            public void onDownloadStarted(String downloadKey,String info) {
                if (downloadListenerOut == null) {
                    return;
                }
                String[] id_format = TVKUtils.getVidAndFormat(downloadKey);
                if (id_format == null || id_format.length != 2)
                {
                    TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "onDownloadStarted error, recordId error recordId " + (TextUtils.isEmpty(downloadKey)?"null":downloadKey));
                    return;
                }
                // Operation codes used in this proxy: 1 start, 2 stop, 3 remove, 4 finish, 5 add;
                // success paths pass 0 as the error code and failure paths pass the engine's code
                // and message.
                downloadListenerOut.onDownloadOperateFinish(id_format[0], id_format[1], 1, 0, info);
            }

            @Override
            public void onDownloadStoped(String downloadKey,String info) {
                if (downloadListenerOut == null) {
                    return;
                }
                String[] id_format = TVKUtils.getVidAndFormat(downloadKey);
                if (id_format == null || id_format.length != 2)
                {
                    TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "onDownloadStoped, recordId error recordId " + (TextUtils.isEmpty(downloadKey)?"null":downloadKey));
                    return;
                }
                downloadListenerOut.onDownloadOperateFinish(id_format[0], id_format[1], 2, 0, info);
            }

            @Override
            public void onDownloadRemoved(String downloadKey,String info) {
                if (downloadListenerOut == null) {
                    return;
                }
                String[] id_format = TVKUtils.getVidAndFormat(downloadKey);
                if (id_format == null || id_format.length != 2)
                {
                    TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "onDownloadRemoved error, recordId error recordId " + (TextUtils.isEmpty(downloadKey)?"null":downloadKey));
                    return;
                }
                downloadListenerOut.onDownloadOperateFinish(id_format[0], id_format[1], 3, 0, info);
            }

            @Override
            public void onDownloadFailedToStart(String downloadKey, int errorCode, String errMsg) {
                if (downloadListenerOut == null) {
                    return;
                }
                String[] id_format = TVKUtils.getVidAndFormat(downloadKey);
                if (id_format == null || id_format.length != 2)
                {
                    TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "onDownloadFailedToStart error, recordId error recordId " + (TextUtils.isEmpty(downloadKey)?"null":downloadKey));
                    return;
                }
                // Shares code 1 with onDownloadStarted; the listener can tell them apart only by
                // the error code and message.
                downloadListenerOut.onDownloadOperateFinish(id_format[0], id_format[1], 1, errorCode, errMsg);
            }

            @Override
            public void onDownloadFailedToStop(String downloadKey, int errorCode, String errMsg) {
                if (downloadListenerOut == null) {
                    return;
                }
                String[] id_format = TVKUtils.getVidAndFormat(downloadKey);
                if (id_format == null || id_format.length != 2)
                {
                    TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "onDownloadFailedToStop error, recordId error recordId " + (TextUtils.isEmpty(downloadKey)?"null":downloadKey));
                    return;
                }
                // Reports code 4, the same code onDownloadFinish uses, not the 2 used by
                // onDownloadStoped, and it stops no CGI request.
                downloadListenerOut.onDownloadOperateFinish(id_format[0], id_format[1], 4, errorCode, errMsg);
            }

            @Override
            public void onDownloadFailedToRemove(String downloadKey, int errorCode, String errMsg) {
                if (downloadListenerOut == null) {
                    return;
                }
                String[] id_format = TVKUtils.getVidAndFormat(downloadKey);
                if (id_format == null || id_format.length != 2)
                {
                    TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "onDownloadFailedToRemove error, recordId error recordId " + (TextUtils.isEmpty(downloadKey)?"null":downloadKey));
                    return;
                }
                // Uses remove's code 3, with the engine's error code and message.
                downloadListenerOut.onDownloadOperateFinish(id_format[0], id_format[1], 3, errorCode, errMsg);
            }

            @Override
            public void onDownloadAdded(String downloadKey,String info) {
                if (downloadListenerOut == null) {
                    return;
                }
                String[] id_format = TVKUtils.getVidAndFormat(downloadKey);
                if (id_format == null || id_format.length != 2)
                {
                    TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "onDownloadAdded, recordId " + (TextUtils.isEmpty(downloadKey)?"null":downloadKey));
                    return;
                }
                // A successful add reports code 5 with error code 0.
                downloadListenerOut.onDownloadOperateFinish(id_format[0], id_format[1], 5, 0, info);
            }

            @Override
            public void onDownloadFailedToAdd(String downloadKey, int errorCode, String errMsg) {
                if (downloadListenerOut == null) {
                    return;
                }
                String[] id_format = TVKUtils.getVidAndFormat(downloadKey);
                if (id_format == null || id_format.length != 2)
                {
                    TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "onDownloadFailedToAdd error, recordId error recordId " + (TextUtils.isEmpty(downloadKey)?"null":downloadKey));
                    return;
                }
                // A failed add shares code 5 with onDownloadAdded and carries the engine's error
                // code instead of 0.
                downloadListenerOut.onDownloadOperateFinish(id_format[0], id_format[1], 5, errorCode, errMsg);
            }

            @Override
            public void onDownloadStateChanged(String downloadKey, int status, String err) {
                // No null check on downloadListenerOut here, because downloadStateChange fetches
                // the listener itself; the key is parsed here only to log a bad key under this
                // callback's name.
                String[] id_format = TVKUtils.getVidAndFormat(downloadKey);
                if (id_format == null || id_format.length != 2)
                {
                    TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "onDownloadStateChanged error, recordId error recordId " + (TextUtils.isEmpty(downloadKey)?"null":downloadKey));
                    return;
                }
                // Only statuses 0 through 4 are forwarded; any other value is ignored without
                // logging.
                switch (status)
                {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        downloadStateChange(downloadKey, status, err);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onUpdateProcessChanged(int i, int i1, int i2, String s, ITVKDownloadRecord itvkDownloadRecord) {
                if (downloadListenerOut == null) {
                    return;
                }
                // Passed through unchanged, without key parsing.
                downloadListenerOut.onUpdateProcessChanged(i, i1, i2, s, itvkDownloadRecord);
            }

            @Override
            public void onDownloadFacadeNetworkChange(int netWorkType) {
                if (downloadListenerOut == null) {
                    return;
                }
                downloadListenerOut.onDownloadFacadeNetworkChange(netWorkType);
            }

            @Override
            public void loadOfflineSuccess(String downloadKey) {
                if (downloadListenerOut == null) {
                    return;
                }
                // The key is forwarded as given, not split into vid and format.
                downloadListenerOut.onLoadOfflineSuccess(downloadKey);
            }

            @Override
            public void onVerifyOfflineFailed(String downloadKey, int errorCode, long errSubCode) {
                if (downloadListenerOut == null) {
                    return;
                }
                String[] id_format = TVKUtils.getVidAndFormat(downloadKey);
                if (id_format == null || id_format.length != 2)
                {
                    TVKUtils.printTag(FILE_NAME, 0, Log.ERROR, TAG, "onVerifyOfflineFailed error, recordId error recordId " + (TextUtils.isEmpty(downloadKey)?"null":downloadKey));
                    return;
                }
                // Forwards the engine's error code and sub-code with the split vid and format.
                downloadListenerOut.onVerifyOfflineFailed(id_format[0], id_format[1], errorCode, errSubCode);
            }

            @Override
            public void switchVideoStorageFailded(String s, int i) {
                if (downloadListenerOut == null) {
                    return;
                }
                // A storage switch failure and a success, which passes 0, both go through
                // onSwitchVideoStorage, with the engine's code carried in the second argument.
                downloadListenerOut.onSwitchVideoStorage(s, i);
            }

            @Override
            public void switchvideoStorageSuccess(String s) {
                if (downloadListenerOut == null) {
                    return;
                }
                downloadListenerOut.onSwitchVideoStorage(s, 0);
            }
        };
        // 把代理的内部接口设置给下载引擎
        TVKDownloadFacade.instance().setDownloadListener(listenerProxy);

    }
}
