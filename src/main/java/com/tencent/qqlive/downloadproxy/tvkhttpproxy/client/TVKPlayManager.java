/*
 * Forwards playback and download-proxy calls to a remote ITVKPlayManagerAIDL binder and turns the
 * binder's callbacks back into calls on local listener interfaces. Most public methods follow one
 * pattern: when there is no binder they log and return a fixed default, otherwise they call the
 * binder, print any Throwable and return the same default. The video-info path is different. When
 * the JCE switch is on and a video is neither an offline record nor already playable from
 * download, startOnlineOrOfflinePlay and setNextVid fetch video info through TVKVinfoRequestJCE,
 * store the answer in TVKVinfoCacheManager under a request key and a play id, and hand its JSON
 * form to startPlayByVinfo or setNextVidByVinfo. Play ids come from a static counter, cookie and
 * upc are kept here to build cache keys, and stopPlay drops cached data and cancels the pending
 * request for an id.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.client;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKProxyConfig;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKUserDataManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKAdvDownloadListenerAIDL;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKPlayListenerAIDL;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKPlayManagerAIDL;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKPrepareListenerAIDL;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.ITVKTimecostReportAIDL;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKAdvDownloadListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKCdnPlayListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPrepareListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKTimeCostReport;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKDownloadProxyConfig;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKPlayDataInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.model.TVKVinfoResultJson;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKUtils;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKVcSystemInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGICheckTime;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGIReport;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKVinfoCacheManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKVinfoRequestJCE;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKVinfoRequestParams;
import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;

import jce.struct.PackageData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放 CGI 请求、应答处理的实现类。
 */
public class TVKPlayManager implements ITVKPlayManager {
    private static final String TAG = "downloadProxy";
    private static final String FILE_NAME = "TVKPlayManager.java";
    /**
     * Play-id counter shared by every instance, since it is static. updateGlobalID increments it
     * before each video-info attempt, so the first id handed out is 101 and each later attempt
     * gets the next integer, even when the attempt is served from the cache.
     */
    private static int GlobalId = 100;

    /**
     * Remote binder behind every public method. When it is null, each method logs and returns its
     * fixed default, and the constructor skips sending the capacity level.
     */
    private ITVKPlayManagerAIDL mPlayManagerAIDL = null;
    /**
     * Listener that the stubs built in setPlayListener read on every callback.
     * startOnlineOrOfflinePlay also overwrites it, and startPlayByVinfo wraps whatever it holds at
     * that moment, so both paths share this one field.
     */
    private ITVKPlayListener mPlayListener = null;
    private ITVKCdnPlayListener mCdnPlayListener = null;
    private ITVKPrepareListener mPrepareListener = null;
    /**
     * Read by the stub registered in setAdvDownloadListener each time the finish event arrives,
     * not captured once.
     */
    private ITVKAdvDownloadListener mAdvDownloadListener = null;
    /**
     * Last value given to setUpc. getUpc returns it only off network class 1, and it becomes part
     * of the video-info cache key.
     */
    private String mUpc = "";
    /**
     * Last value given to setCookie, used only inside the cache key map. The request itself takes
     * its login cookie from TVKProxyConfig, so the two can differ.
     */
    private String mCookie = "";


    /**
     * Keeps the binder and, when one is present, sends the play capacity level as user data. A
     * positive configured vod_device_level wins; otherwise the level from DeviceInfoUtils is used,
     * so config 0 with device level 3 sends play_capacity_level "3". setUserData both forwards the
     * map to the binder and copies it into TVKProxyConfig.
     */
    public TVKPlayManager(ITVKPlayManagerAIDL playManager) {
        mPlayManagerAIDL = playManager;
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "playManagerAIDL is null");
        } else {
            int playCapacity = TVKMediaPlayerConfig.PlayerConfig.vod_device_level.getValue();
            if (playCapacity <= 0) {
                playCapacity = DeviceInfoUtils.getDeviceLevel();
            }
            HashMap<String, Object> mp = new HashMap<String, Object>();
            mp.put("play_capacity_level", Integer.toString(playCapacity));

            setUserData(mp);
        }
    }

    /**
     * Both callers are synchronized methods of this object and read GlobalId right after this call
     * to get the id of their request.
     */
    private synchronized void updateGlobalID() {
        GlobalId = (GlobalId + 1);
    }

    /**
     * Returns the stored upc only when TVKVcSystemInfo reports a network class other than 1, which
     * is the branch logged as "not wifi". On class 1 it returns the empty string, and in
     * startPlay's mode 0 that empty upc is one of the conditions for using a cached result.
     */
    private String getUpc() {
        if (TVKVcSystemInfo.getNetworkClass(TVKTencentDownloadProxy.getApplicationContext()) != 1) {
            TVKUtils.printTag(FILE_NAME, 0, 4, TAG, "not wifi");
            return mUpc;
        }
        return "";
    }

    /**
     * Video-info path for queuing the next video, with dlType fixed at 0. It first tries a cached
     * successful result, one whose header taskId is 0. On a hit it files that result under a fresh
     * play id and returns setNextVidByVinfo's result straight away. On a miss it starts an
     * asynchronous JCE request and returns the new play id at once; the callback later caches the
     * answer and calls setNextVidByVinfo. preDownExParamsMap is read for previd and flowId without
     * a null check, so setNextVid replaces a null map with an empty one before calling.
     */
    private synchronized int setNextVidEx(final Context appContext,
                                          final String vid, final String definition, final boolean isCharge,
                                          final boolean isNeedSmartDefinition,
                                          final boolean isNeedQualityBypass, final long videoStartTime,
                                          final long videoEndTime,
                                          final Map<String, String> preDownExParamsMap) {
        TVKUtils.printTag(FILE_NAME, 0, 4, TAG, "[yhl_test]startPlay start"
                + ":vid:" + vid
                + ",format:" + definition);
        // The string form of this map is the cache key in TVKVinfoCacheManager. Two calls share a
        // cached result only when upc, vid, format, charge flag, dltype, cookie and any hevclv all
        // match.
        final Map<String, String> mapExtParam = new HashMap<String, String>();
        String upc = getUpc();
        mapExtParam.put("upc", upc);
        mapExtParam.put("vid", vid);
        mapExtParam.put("format", definition);
        mapExtParam.put("ischarge", Boolean.toString(isCharge));
        mapExtParam.put("dltype", Integer.toString(0));
        mapExtParam.put("cookie", mCookie);
        // Copying hevclv into the key keeps results fetched for different hevclv values apart.
        // When the caller gives none, the key has no such entry.
        if (preDownExParamsMap != null && preDownExParamsMap.containsKey("hevclv")) {
            mapExtParam.put("hevclv", preDownExParamsMap.get("hevclv"));
        }
        // The counter moves before the cache check, so a cache hit also takes a new play id.
        updateGlobalID();

        if (!TextUtils.isEmpty(vid)) {
            PackageData packageData = TVKVinfoCacheManager.getInstance().getVinfoResult(mapExtParam.toString());
            // Only a header taskId of 0 counts as a usable hit. The callback below also caches
            // answers with other task ids, and this check keeps those from being reused.
            if (packageData != null && packageData.header.taskId == 0) {
                // The hit is also stored under the new play id, so lookups by play id find it just
                // as they find results that came from the network.
                TVKVinfoCacheManager.getInstance().setVinfoResult(GlobalId, packageData);

                return setNextVidByVinfo(appContext, GlobalId, vid, definition, isCharge,
                        isNeedSmartDefinition, isNeedQualityBypass, videoStartTime,
                        videoEndTime, preDownExParamsMap, new TVKVinfoResultJson(packageData).toString());
            }
        }

        // sdtfrom and fd come from TVKUserDataManager and the login cookie from TVKProxyConfig,
        // while mCookie only feeds the cache key. upc is read again through getUpc when the
        // request is built.
        String sdtFrom = TVKUserDataManager.getInstance().getOnlineSdtfrom();
        String fd = TVKUserDataManager.getInstance().getOnlineSdtfrom_2fd();
        TVKVinfoRequestParams requestParams = new TVKVinfoRequestParams.VInfoRequestParasBuilder(vid).format(definition).
                dlType(0).isCharge(isCharge == true ? 1 : 0).requestType(1).drm(8).
                sdtFrom(sdtFrom).fd(fd).loginCookie(TVKProxyConfig.getInstance().getCookie()).
                extraParamsMap(preDownExParamsMap).upc(getUpc()).build();
        // One request object per call. The callback reuses it for resends, so every resend carries
        // the same requestParams.
        final TVKVinfoRequestJCE vinfoRequestJCE = new TVKVinfoRequestJCE();
        // Lets the anonymous callback call back into this manager.
        final TVKPlayManager thiz = this;
        final TVKSDKMgr.ResponseCallBack responseCallBack = new TVKSDKMgr.ResponseCallBack() {
            // tryCnt drops by one on every PackageData answer before the resync check, and a
            // resend happens only while it stays at 0 or more. Starting at 3, answers seen at 2, 1
            // and 0 are resent; a fourth resync answer leaves tryCnt at -1 and is cached and
            // passed on like any final answer.
            private int tryCnt = 3;
            // Captured when the callback is built, right after updateGlobalID. The answer is
            // therefore filed under this call's id even if GlobalId has moved on before it
            // arrives.
            private int playId = GlobalId;
            // Start of the duration sent to TVKCGIReport. It is not reset on resends, so the
            // reported time covers every attempt.
            private long startRequestTime = System.currentTimeMillis();

            @Override
            public void onResponse(int errcode, Object response) {
                TVKUtils.printTag(FILE_NAME, 0, 4, TAG, "[yhl_test]startPlay jce " +
                        "getvinfo response"
                        + ":errcode:" + errcode
                        + ",response:" + (response == null ? "null" : new TVKVinfoResultJson((PackageData) response).toString()));
                // Only PackageData answers are handled here. A null response or a response of any
                // other type leaves nothing cached and does not call setNextVidByVinfo.
                if (response != null && response instanceof PackageData) {
                    tryCnt = tryCnt - 1;
                    PackageData packageData = (PackageData) response;
                    // Server time out of sync: take the server's time and key, then retry
                    if (packageData.header.taskId == 85 && packageData
                            .header.taskType == -3 && tryCnt >= 0) {
                        // The server's timestamp and key, plus the local elapsed realtime at the
                        // moment they were received, go into TVKCGICheckTime's static fields
                        // before the resend.
                        TVKCGICheckTime.mServerTime = packageData.header.timestamp;
                        TVKCGICheckTime.mRandKey = packageData.header.iconUrl;
                        TVKCGICheckTime.mElapsedRealTime = SystemClock.elapsedRealtime();
                        // The resend passes this same callback, so tryCnt, playId and
                        // startRequestTime carry over to the next answer.
                        vinfoRequestJCE.request(
                                requestParams,
                                preDownExParamsMap.get("previd"),
                                preDownExParamsMap.get("flowId"),
                                preDownExParamsMap,
                                this);
                    } else {
                        // Every final answer, whether the task succeeded or not, is reported with
                        // the time since the first attempt and the header's task id and type.
                        TVKCGIReport.getInstance().Report(TVKTencentDownloadProxy.getApplicationContext(),
                                1, 0, vid, definition, isCharge == true ? 1 : 0, System.currentTimeMillis() -
                                        startRequestTime,
                                2, 0, packageData.header.taskId, packageData.header.taskType, 2,
                                getCurrentVersion());
                        // Stored under the request key for later identical requests and under the
                        // play id for lookups tied to this playback.
                        TVKVinfoCacheManager.getInstance().setVinfoResult(mapExtParam.toString(), packageData);
                        TVKVinfoCacheManager.getInstance().setVinfoResult(playId, packageData);

                        // Runs on whatever thread delivers the response. Its return value is
                        // dropped because the play id was already returned to the caller.
                        thiz.setNextVidByVinfo(appContext, playId, vid, definition, isCharge,
                                isNeedSmartDefinition, isNeedQualityBypass, videoStartTime,
                                videoEndTime, preDownExParamsMap, new TVKVinfoResultJson(packageData).toString());
                    }
                }
            }
        };

        TVKUtils.printTag(FILE_NAME, 0, 4, TAG, "[yhl_test]startPlay jce " +
                "getvinfo start"
                + ":vid:" + vid
                + ",format:" + definition
                + ",preVid:" + (preDownExParamsMap == null ? "null" : preDownExParamsMap.get("previd")));
        // The first attempt sends previd and flowId from the caller's map. Unlike startPlay, this
        // callback is not registered with addResponseCallBack, so stopPlay cannot look it up by
        // play id.
        vinfoRequestJCE.request(requestParams, preDownExParamsMap.get("previd"), preDownExParamsMap.get("flowId"),
                preDownExParamsMap, responseCallBack);

        // Returned before any answer arrives; the later binder calls use this same id.
        return GlobalId;
    }

    /**
     * Video-info path for starting playback. It builds the same kind of cache key as setNextVidEx
     * but with the caller's dlType, then uses reqMode and previd to decide whether a cached result
     * may be used. It either plays a cached successful result at once or requests video info and
     * plays from the callback. It returns startPlayByVinfo's result on a cache hit and the new
     * play id otherwise. realPlayExParamsMap and playExParamsMap are dereferenced when a request
     * is sent, so startOnlineOrOfflinePlay replaces null maps with empty ones.
     */
    private synchronized int startPlay(final Context appContext, int dlType,
                                       final String vid, final String definition, final boolean isCharge,
                                       final boolean isNeedSmartDefinition,
                                       int reqMode, final ITVKPlayListener playListener,
                                       Map<String, String> playExParamsMap,
                                       Map<String, String> realPlayExParamsMap) {
        TVKUtils.printTag(FILE_NAME, 0, 4, TAG, "[yhl_test]startPlay start"
                + ":vid:" + vid
                + ",format:" + definition);
        // Works on a copy, so the previd rule below can override the mode without touching
        // reqMode.
        int reqModeTemp = reqMode;
        final Map<String, String> mapExtParam = new HashMap<String, String>();
        String upc = getUpc();
        mapExtParam.put("upc", upc);
        mapExtParam.put("vid", vid);
        mapExtParam.put("format", definition);
        mapExtParam.put("ischarge", Boolean.toString(isCharge));
        mapExtParam.put("dltype", Integer.toString(dlType));
        mapExtParam.put("cookie", mCookie);
        // Same rule as in setNextVidEx: an hevclv value becomes part of the cache key.
        if (realPlayExParamsMap != null && realPlayExParamsMap.containsKey("hevclv")) {
            mapExtParam.put("hevclv", realPlayExParamsMap.get("hevclv"));
        }

        // A non-empty previd forces mode 2, which turns off the cache lookup. For example, reqMode
        // 0 with previd set gives isJCEflag false even for a free shd video.
        if (realPlayExParamsMap != null && realPlayExParamsMap.containsKey("previd")
                && !TextUtils.isEmpty(realPlayExParamsMap.get("previd"))) {
            reqModeTemp = 2;
        }

        // Mode 0 decides by charge, format and upc; modes 2 and 3 skip the cached JCE result
        boolean isJCEflag = (reqModeTemp == 0) ? (!isCharge &&
                !"fhd".equals(definition) && TextUtils.isEmpty(getUpc())) : (reqModeTemp == 1 || (reqModeTemp != 2 && reqModeTemp != 3));
        // Worked cases for the flag computed above. Mode 0, a free video, definition shd and
        // network class 1 (empty upc) give true. The same call with isCharge true, definition fhd
        // or a non-empty upc gives false. Mode 1, and any mode other than 2 or 3 such as 5, gives
        // true. The counter then moves, so a hit still takes a new play id.
        updateGlobalID();

        // The cache is checked only when the flag allows it and vid is non-empty. An empty vid
        // always goes to the network.
        if (isJCEflag && !TextUtils.isEmpty(vid)) {
            PackageData packageData = TVKVinfoCacheManager.getInstance().getVinfoResult(mapExtParam.toString());

            // As in setNextVidEx, only a result whose header taskId is 0 is played from the cache.
            if (packageData != null && packageData.header.taskId == 0) {
                TVKVinfoCacheManager.getInstance().setVinfoResult(GlobalId, packageData);

                // A zero dlType is passed on as 3 on this path. The playback starts synchronously,
                // and the id given to the binder is the one just taken from the counter.
                return startPlayByVinfo(appContext, GlobalId, (dlType == 0 ? 3 : dlType), "",
                        vid, definition, playListener, playExParamsMap, new TVKVinfoResultJson(packageData).toString());
            }
        }

        // Request parameters are built as in setNextVidEx, except that the caller's dlType and
        // realPlayExParamsMap are used.
        String sdtFrom = TVKUserDataManager.getInstance().getOnlineSdtfrom();
        String fd = TVKUserDataManager.getInstance().getOnlineSdtfrom_2fd();
        TVKVinfoRequestParams requestParams = new TVKVinfoRequestParams.VInfoRequestParasBuilder(vid).format(definition).
                dlType(dlType).isCharge(isCharge == true ? 1 : 0).requestType(1).drm(8).
                sdtFrom(sdtFrom).fd(fd).loginCookie(TVKProxyConfig.getInstance().getCookie()).
                extraParamsMap(realPlayExParamsMap).upc(getUpc()).build();
        final TVKVinfoRequestJCE vinfoRequestJCE = new TVKVinfoRequestJCE();
        final TVKPlayManager thiz = this;
        final TVKSDKMgr.ResponseCallBack responseCallBack = new TVKSDKMgr.ResponseCallBack() {
            // Same resend budget as setNextVidEx: three resends on time-resync answers, and the
            // fourth such answer is treated as final.
            private int tryCnt = 3;
            // Fixed when the callback is built, so a late answer still reaches the playback it was
            // requested for.
            private int playId = GlobalId;
            private long startRequestTime = System.currentTimeMillis();

            @Override
            public void onResponse(int errcode, Object response) {
                TVKUtils.printTag(FILE_NAME, 0, 4, TAG, "[yhl_test]startPlay jce " +
                        "getvinfo response"
                        + ":errcode:" + errcode
                        + ",response:" + (response == null ? "null" : new TVKVinfoResultJson((PackageData) response).toString()));

                // A PackageData answer is either resent for time resync or cached and played; any
                // other response falls through to the error branch below.
                if (response != null && response instanceof PackageData) {
                    tryCnt = tryCnt - 1;
                    PackageData packageData = (PackageData) response;
                    // Server time out of sync: take the server's time and key, then retry
                    if (packageData.header.taskId == 85 && packageData
                            .header.taskType == -3 && tryCnt >= 0) {
                        TVKCGICheckTime.mServerTime = packageData.header.timestamp;
                        TVKCGICheckTime.mRandKey = packageData.header.iconUrl;
                        TVKCGICheckTime.mElapsedRealTime = SystemClock.elapsedRealtime();
                        vinfoRequestJCE.request(
                                requestParams,
                                realPlayExParamsMap.get("previd"),
                                realPlayExParamsMap.get("flowId"),
                                realPlayExParamsMap,
                                this);
                    } else {
                        // Reported with the time since the first attempt, covering any resends.
                        TVKCGIReport.getInstance().Report(TVKTencentDownloadProxy.getApplicationContext(),
                                1, 0, vid, definition, isCharge == true ? 1 : 0, System.currentTimeMillis() -
                                        startRequestTime,
                                2, 0, packageData.header.taskId, packageData.header.taskType, 2,
                                getCurrentVersion());
                        // Cached under both keys, as in setNextVidEx. startPlayByVinfo's stub
                        // later reads the play-id entry to fill in empty info-data and info-error
                        // payloads.
                        TVKVinfoCacheManager.getInstance().setVinfoResult(mapExtParam.toString(), packageData);
                        TVKVinfoCacheManager.getInstance().setVinfoResult(playId, packageData);

                        // dlType here is the value given to startPlay and is not remapped from 0
                        // to 3 as on the cache-hit path. startOnlineOrOfflinePlay already does
                        // that mapping before calling.
                        thiz.startPlayByVinfo(appContext, playId, dlType, "", vid, definition, playListener,
                                playExParamsMap, new TVKVinfoResultJson(packageData).toString());
                    }
                } else {
                    // Null or non-PackageData response: the report carries the transport errcode
                    // and zero task id and type.
                    TVKCGIReport.getInstance().Report(TVKTencentDownloadProxy.getApplicationContext(),
                            1, 0, vid, definition, isCharge == true ? 1 : 0, System.currentTimeMillis() -
                                    startRequestTime,
                            0, errcode, 0, 0, 2, getCurrentVersion());

                    // The listener gets a composite error string in the vid position and null
                    // info. For example, errcode 7 gives "101;1403000.7".
                    if (playListener != null) {
                        playListener.onPlayInfoError(playId,
                                String.format("%d;%d.%d",
                                        101, 1403000,
                                        errcode), null);
                    }
                }
            }
        };

        TVKUtils.printTag(FILE_NAME, 0, 4, TAG, "[yhl_test]startPlay jce " +
                "getvinfo start"
                + ":vid:" + vid
                + ",format:" + definition
                + ",preVid:" + (realPlayExParamsMap == null ? "null" : realPlayExParamsMap.get("previd")));
        // On the first attempt the second id comes from play_sequence_id in playExParamsMap.
        // Resends inside the callback send flowId from realPlayExParamsMap instead.
        vinfoRequestJCE.request(requestParams, realPlayExParamsMap.get("previd"), playExParamsMap.get("play_sequence_id"),
                realPlayExParamsMap, responseCallBack);

        // Kept so that stopPlay can cancel the pending request
        TVKVinfoRequestJCE.addResponseCallBack(Integer.toString(GlobalId), responseCallBack);

        // Returned before the answer arrives; the later callbacks and stopPlay refer to the
        // playback by this same id.
        return GlobalId;
    }

    /**
     * Returns 0 when there is no binder or the remote call throws.
     */
    @Override
    public int GetDownloadSpeed(int playId, int type) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }
        int res = 0;
        try {
            res = mPlayManagerAIDL.GetDownloadSpeed(playId, type);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns 0 on every path. A failed binder call shows only as a printed stack trace.
     */
    @Override
    public int StartPlayByUrl(int dlType, int srcType, int playId, String url, String part,
                              int bitrate, boolean needPreDownload, String ckey, int length, int fileSize, String preDownExParams
    ) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }
        try {
            mPlayManagerAIDL.StartPlayByUrl(dlType, srcType, playId, url, part, bitrate, needPreDownload, ckey,
                    length, fileSize, preDownExParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Only forwards the background signal; no local state changes.
     */
    @Override
    public void appToBack() {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            mPlayManagerAIDL.appToBack();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only forwards the foreground signal; no local state changes.
     */
    @Override
    public void appToFront() {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            mPlayManagerAIDL.appToFront();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when there is no binder or the call throws.
     */
    @Override
    public String buildCaptureImageURLMP4(int clipIndex, boolean bloop) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return null;
        }
        String res = null;
        try {
            res = mPlayManagerAIDL.buildCaptureImageURLMP4(clipIndex, bloop);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Null when there is no binder or the call throws.
     */
    @Override
    public String buildPlayURLMP4(int clipIndex, boolean bloop) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return null;
        }
        String res = null;
        try {
            res = mPlayManagerAIDL.buildPlayURLMP4(clipIndex, bloop);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Null, not an empty array, when there is no binder or the call throws.
     */
    @Override
    public String[] buildPlayURLMP4Back(int currentClipIndex) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return null;
        }
        String[] strArray = null;
        try {
            strArray = mPlayManagerAIDL.buildPlayURLMP4Back(currentClipIndex);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return strArray;
    }

    /**
     * Only the remote side is torn down. Listener fields, mUpc, mCookie and the static counter
     * keep their values.
     */
    @Override
    public void deinit() {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }

        try {
            mPlayManagerAIDL.deinit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getAppCurrentSpeed() {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }
        int ret = 0;
        try {
            ret = mPlayManagerAIDL.getAppCurrentSpeed();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int getCkeyVer() {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }

        int ret = 0;
        try {
            ret = mPlayManagerAIDL.getCkeyVer();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Goes through TVKDownloadProxyAIDLHelper with the binder instead of calling it directly;
     * returns 0 on absence or failure.
     */
    @Override
    public long getCurrentOffset(int isForcePlayOnline) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }
        long ret = 0;
        try {
            ret = TVKDownloadProxyAIDLHelper.getInstance().getCurrentOffset(mPlayManagerAIDL, isForcePlayOnline);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Goes through TVKDownloadProxyAIDLHelper. That helper is also where
     * onCurrentPlayCDNURLCallBack stores URLs by play id.
     */
    @Override
    public String getCurrentPlayCDNURL(int isForcePlayOnline) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return null;
        }
        String ret = null;
        try {
            ret = TVKDownloadProxyAIDLHelper.getInstance().getCurrentPlayURL(mPlayManagerAIDL, isForcePlayOnline);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String getCurrentPlayURL() {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return null;
        }
        String ret = null;
        try {
            ret = mPlayManagerAIDL.getCurrentPlayURL();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Null on absence or failure. The video-info callbacks pass this value into every TVKCGIReport
     * call.
     */
    @Override
    public String getCurrentVersion() {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return null;
        }
        String ret = null;
        try {
            ret = mPlayManagerAIDL.getCurrentVersion();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Forwards dlType, level, vid, type, the two flags, ckey and the map to the binder; returns 0
     * on absence or failure.
     */
    @Override
    public int getDlnaUrl(Context appContext, ITVKPlayListener playListener, int dlType, String level, String vid, String type, boolean flowOnly,
                          boolean needLastResult, String ckey, Map mp) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }
        int ret = 0;
        try {
            ret = mPlayManagerAIDL.getDlnaUrl(dlType, level, vid, type, flowOnly, needLastResult, ckey, mp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The default here is -1 rather than 0, both with no binder and when the call throws.
     */
    @Override
    public int getErrorCode(int isForcePlayOnline) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return -1;
        }
        int ret = -1;
        try {
            ret = mPlayManagerAIDL.getErrorCode(isForcePlayOnline);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Empty string on absence or failure. startPlayByVinfo's stub uses a non-empty result as a
     * replacement error type.
     */
    @Override
    public String getPlayErrorCodeStr(int isForcePlayOnline) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return "";
        }
        String ret = "";
        try {
            ret = mPlayManagerAIDL.getPlayErrorCodeStr(isForcePlayOnline);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns an empty string when there is no binder, but null when the binder call throws,
     * because ret starts as null.
     */
    @Override
    public String getPlayInfo(int playId, String key) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return "";
        }
        String ret = null;
        try {
            ret = mPlayManagerAIDL.getPlayInfo(playId, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public int getPlayPropertyInfo(int subMsgId, int mainMsgId) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }
        int ret = 0;
        try {
            ret = mPlayManagerAIDL.getPlayPropertyInfo(subMsgId, mainMsgId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public int getRecordDuration(String vid, String definition) {

        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }

        int ret = 0;
        try {
            ret = mPlayManagerAIDL.getRecordDuration(vid, definition);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public String getSubTitlePath(int playId, String key) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return "";
        }
        String ret = "";
        try {
            ret = mPlayManagerAIDL.getSubTitlePath(playId, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Wraps the binder's report object in an ITVKTimeCostReport adapter. It returns null when
     * there is no binder, when the binder returns no report or when the call throws.
     */
    @Override
    public ITVKTimeCostReport getTimeCostReport(int playId) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return null;
        }
        try {
            ITVKTimecostReportAIDL timecostReport = mPlayManagerAIDL.getTimecostReport(playId);
            if (timecostReport == null) {
                TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "getTimeCostReport is null");
                return null;
            }
            // The adapter reads the weak reference once, when it is created, into timeCostTemp.
            // Every getter then returns 0 or null if that read gave null or the remote call
            // throws.
            final WeakReference<ITVKTimecostReportAIDL> wrListener = new WeakReference<ITVKTimecostReportAIDL>(timecostReport);
            return new ITVKTimeCostReport() {
                ITVKTimecostReportAIDL timeCostTemp = wrListener.get();

                @Override
                public String getCDNID() {
                    try {
                        if (timeCostTemp == null) {
                            return null;
                        }
                        return timeCostTemp.getCDNID();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                public int getConnectTime(int index) {
                    try {
                        if (timeCostTemp == null) {
                            return 0;
                        }
                        return timeCostTemp.getConnectTime(index);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return 0;
                    }
                }

                @Override
                public int getDNSTime(int index) {
                    try {
                        if (timeCostTemp == null) {
                            return 0;
                        }
                        return timeCostTemp.getDNSTime(index);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return 0;
                    }
                }

                @Override
                public int getDataRecvTime(int index) {
                    try {
                        if (timeCostTemp == null) {
                            return 0;
                        }
                        return timeCostTemp.getDataRecvTime(index);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return 0;
                    }
                }

                @Override
                public int getErrorCode(int index) {
                    try {
                        if (timeCostTemp == null) {
                            return 0;
                        }
                        return timeCostTemp.getErrorCode(index);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return 0;
                    }
                }

                @Override
                public int getM3U8() {
                    try {
                        if (timeCostTemp == null) {
                            return 0;
                        }
                        return timeCostTemp.getM3U8();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return 0;
                    }
                }

                @Override
                public String getPlayURL() {
                    try {
                        if (timeCostTemp == null) {
                            return null;
                        }
                        return timeCostTemp.getPlayURL();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                public int getTS(int index) {
                    try {
                        if (timeCostTemp == null) {
                            return 0;
                        }
                        return timeCostTemp.getTS(index);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return 0;
                    }
                }

                @Override
                public int getkey() {
                    try {
                        if (timeCostTemp == null) {
                            return 0;
                        }
                        return timeCostTemp.getkey();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return 0;
                    }
                }

                @Override
                public int getvinfo() {
                    try {
                        if (timeCostTemp == null) {
                            return 0;
                        }
                        return timeCostTemp.getvinfo();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return 0;
                    }
                }

                @Override
                public int syncTime() {
                    try {
                        if (timeCostTemp == null) {
                            return 0;
                        }
                        return timeCostTemp.syncTime();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return 0;
                    }
                }
            };
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getTotalOffset(int playId) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }
        long ret = 0;
        try {
            ret = mPlayManagerAIDL.getTotalOffset(playId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * False on absence or failure. setNextVid and startOnlineOrOfflinePlay take the JCE path when
     * this and isOfflineRecord are both false, so a failing binder also selects that path.
     */
    @Override
    public boolean isCanDownloadAndPlay(String vid, String definition) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return false;
        }
        boolean ret = false;
        try {
            ret = mPlayManagerAIDL.isCanDownloadAndPlay(vid, definition);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean isExistP2P() {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return false;
        }
        boolean ret = false;
        try {
            ret = mPlayManagerAIDL.isExistP2P();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean isLocalVideo(int playId) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return false;
        }
        boolean ret = false;
        try {
            ret = mPlayManagerAIDL.isLocalVideo(playId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * False on absence or failure, and that false feeds the same JCE-path decision as
     * isCanDownloadAndPlay.
     */
    @Override
    public boolean isOfflineRecord(String vid, String definition) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return false;
        }
        boolean ret = false;
        try {
            ret = mPlayManagerAIDL.isOfflineRecord(vid, definition);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean isPermitForceOnline(int playId) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return false;
        }
        boolean ret = false;
        try {
            ret = mPlayManagerAIDL.isPermitForceOnline(playId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Only forwards the pause request; no local state changes.
     */
    @Override
    public void pauseDownloadOn3G() {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            mPlayManagerAIDL.pauseDownloadOn3G();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareMP4(int isRevalidUrl) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }

        try {
            mPlayManagerAIDL.prepareMP4(isRevalidUrl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pushEvent(int lastClipEndTime) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            mPlayManagerAIDL.pushEvent(lastClipEndTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumeDownloadOn3G() {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            mPlayManagerAIDL.resumeDownloadOn3G();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener field is set before the binder check, so it is kept even without a binder,
     * though no stub is registered in that case.
     */
    @Override
    public void setAdvDownloadListener(ITVKAdvDownloadListener listener) {
        mAdvDownloadListener = listener;
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }

        try {
            ITVKAdvDownloadListenerAIDL advDownloadListener = new ITVKAdvDownloadListenerAIDL.Stub() {
                @Override
                public void onAllAdvDownloadFinish() {
                    // The stub reads the field when the event arrives, so a later call redirects
                    // events and a null listener drops them.
                    if (mAdvDownloadListener == null) {
                        return;
                    }

                    mAdvDownloadListener.onAllAdvDownloadFinish();
                }
            };

            mPlayManagerAIDL.setAdvDownloadListener(advDownloadListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized with startPlay and setNextVidEx, which read mCookie into the cache key.
     */
    @Override
    synchronized public void setCookie(String cookie) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            // Set before the binder call, so the local cookie changes even when the remote call
            // throws.
            mCookie = cookie;
            mPlayManagerAIDL.setCookie(cookie);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int setErrorCode(int index, int errorCode) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }
        int ret = 0;
        try {
            ret = mPlayManagerAIDL.setErrorCode(index, errorCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void setIsVip(boolean isVip) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }

        try {
            mPlayManagerAIDL.setIsVip(isVip);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int setLiveLibraryPath(String msg) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }
        int ret = 0;
        try {
            ret = mPlayManagerAIDL.setLiveLibraryPath(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void setMaxUseMemory(int maxSize) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            mPlayManagerAIDL.setMaxUseMemory(maxSize);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setModuleUpdateP2PVersion(String json) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }

        try {
            mPlayManagerAIDL.setModuleUpdateP2PVersion(json);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for queuing the next video. It chooses between the local video-info path and
     * plain forwarding to the binder.
     */
    @Override
    public int setNextVid(final Context appContext,
                          final String vid, final String definition, final boolean isCharge,
                          final boolean flag,
                          final boolean preDownExPatch, final long videoStartTime,
                          final long videoEndTime,
                          final Map<String, String> preDownExParamsMap) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }
        int ret = 0;
        try {
            // The JCE path is taken only when the config switch is on and the video is neither an
            // offline record nor already playable from download.
            if (TVKDownloadProxyConfig.getInstance().getIsJce()) {
                if (!isOfflineRecord(vid, definition) && !isCanDownloadAndPlay(vid, definition)) {
                    // A null map becomes an empty one because setNextVidEx reads previd and flowId
                    // from it without checks. flag becomes isNeedSmartDefinition and
                    // preDownExPatch becomes isNeedQualityBypass.
                    ret = setNextVidEx(appContext, vid, definition, isCharge, flag,
                            preDownExPatch, videoStartTime, videoEndTime,
                            preDownExParamsMap == null ? new HashMap<String, String>() : preDownExParamsMap);
                    return ret;
                }
            }

            // Otherwise the binder handles the video itself and gets the caller's map as it is,
            // possibly null.
            ret = mPlayManagerAIDL.setNextVid(vid, definition, isCharge, flag, preDownExPatch,
                    videoStartTime, videoEndTime, preDownExParamsMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int setNextVidByUrl(int dlType, int playId, String url, String part, int bitrate,
                               boolean needPreDownload, String ckey, String preDownExParam) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }
        int ret = 0;
        try {
            ret = mPlayManagerAIDL.setNextVidByUrl(dlType, playId, url, part, bitrate,
                    needPreDownload, ckey, preDownExParam);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * setNextVidEx passes the vid as info and the definition as upc. str is the JSON form of the
     * cached or freshly received PackageData. Returns 0 on absence or failure.
     */
    @Override
    public int setNextVidByVinfo(Context context, int index, String info, String upc, boolean isCharge, boolean
            isJceFlag, boolean isAbFlag, long videoStartTime, long videoEndTime, Map<String, String> mp, String str) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }
        int ret = 0;
        try {
            TVKUtils.printTag(null, 30, 4, "TVKPlayManager", "TVKPlayManager " +
                    "setNextVid:" + info + "," + upc);
            ret = mPlayManagerAIDL.setNextVidByVinfo(index, info, upc, isCharge, isJceFlag, isAbFlag, videoStartTime, videoEndTime, mp, str);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public void setOpenApi(String appid, String openid, String openkey, String pf) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            mPlayManagerAIDL.setOpenApi(appid, openid, openkey, pf);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPlayCapacity(int playCapacity) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            mPlayManagerAIDL.setPlayCapacity(playCapacity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPlayInfo(int playId, String key, String value) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            mPlayManagerAIDL.setPlayInfo(playId, key, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the listener and registers one stub with the binder. The stub reads mPlayListener on
     * every callback, so later changes to the field, including those made by
     * startOnlineOrOfflinePlay, take effect without registering again.
     */
    @Override
    public void setPlayListener(ITVKPlayListener listener) {
        // Set before the binder check, so the field is updated even when nothing is registered.
        mPlayListener = listener;
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL || listener " +
                    "is null");
            return;
        }
        try {
            ITVKPlayListenerAIDL playListenerAIDL = new ITVKPlayListenerAIDL.Stub() {

                @Override
                public long getAdvRemainTime() {
                    // Most stub methods return 0 or do nothing while the field is null.
                    if (mPlayListener == null) {
                        return 0;
                    }

                    return mPlayListener.getAdvRemainTime();
                }

                @Override
                public int getCurrentPlayClipNo() {
                    if (mPlayListener == null) {
                        return 0;
                    }
                    return mPlayListener.getCurrentPlayClipNo();
                }

                @Override
                public long getCurrentPosition() {
                    if (mPlayListener == null) {
                        return 0;
                    }
                    return mPlayListener.getCurrentPosition();
                }

                @Override
                public String getPlayInfo(int isForceClear) {
                    return mPlayListener.getPlayInfo(isForceClear);
                }

                @Override
                public long getPlayerBufferLength() {
                    if (mPlayListener == null) {
                        return 0;
                    }
                    return mPlayListener.getPlayerBufferLength();
                }

                @Override
                public void onCurrentPlayCDNURLCallBack(int playId, String url) {
                    // Null URLs are ignored. Others are saved in TVKDownloadProxyAIDLHelper by
                    // play id, and mPlayListener does not receive this callback.
                    if (url == null) {
                        return;
                    }

                    // 保存url
                    TVKDownloadProxyAIDLHelper.getInstance().setCurrentPlayURL(playId, url);
                }

                @Override
                public void onCurrentPlayClipConnectFailed(int clipNo) {
                    if (mPlayListener == null) {
                        return;
                    }
                    mPlayListener.onCurrentPlayClipConnectFailed(clipNo);
                }

                @Override
                public void onCurrentPlayClipConnectSuccess(int clipNo) {
                    if (mPlayListener == null) {
                        return;
                    }
                    mPlayListener.onCurrentPlayClipConnectSuccess(clipNo);
                }

                @Override
                public void onCurrentPlayClipDownLoadFinish(int clipNo, int finishType) {
                    if (mPlayListener == null) {
                        return;
                    }
                    mPlayListener.onCurrentPlayClipDownLoadFinish(clipNo, finishType);
                }

                @Override
                public void onCurrentVideoAllDownloadFinish(int result) {
                    if (mPlayListener == null) {
                        return;
                    }
                    mPlayListener.onCurrentVideoAllDownloadFinish(result);
                }

                @Override
                public void onLoopAdvStartPlay(String url) {
                    if (mPlayListener == null) {
                        return;
                    }
                    mPlayListener.onLoopAdvStartPlay(url);
                }

                @Override
                public void onLoopVideoStartPlay(String url) {
                    if (mPlayListener == null) {
                        return;
                    }
                    mPlayListener.onLoopAdvStartPlay(url);
                }

                @Override
                public void onPlayByUrlError(String url, String error) {
                    if (mPlayListener == null) {
                        return;
                    }
                    mPlayListener.onPlayByUrlError(url, error);
                }

                @Override
                public void onPlayCallback(int playId, List argList) {
                    if (mPlayListener == null) {
                        return;
                    }

                    // The argument list is spread over three parameters and padded with null: one
                    // element gives (a, null, null) and two give (a, b, null). An empty list or
                    // one with more than three elements produces no call.
                    if (!argList.isEmpty()) {
                        if (argList.size() == 1) {
                            mPlayListener.onPlayCallback(playId,
                                    argList.get(0),
                                    null,
                                    null);
                        } else if (argList.size() == 2) {
                            mPlayListener.onPlayCallback(playId,
                                    argList.get(0),
                                    argList.get(1),
                                    null);
                        } else if (argList.size() == 3) {
                            mPlayListener.onPlayCallback(playId,
                                    argList.get(0),
                                    argList.get(1),
                                    argList.get(2));
                        }
                    }
                }

                @Override
                public void onPlayError(int playId, int errorCode, String errorMsg) {
                    if (mPlayListener == null) {
                        return;
                    }
                    mPlayListener.onPlayError(playId, errorCode, errorMsg);
                }

                @Override
                public void onPlayInfoData(int playId, String userdata, String data) {
                    if (mPlayListener == null) {
                        return;
                    }
                    // The raw data string is wrapped in TVKPlayDataInfo before it reaches the
                    // listener.
                    mPlayListener.onPlayInfoData(playId, userdata, new TVKPlayDataInfo(data));
                }

                @Override
                public void onPlayInfoError(int playId, String vid, String info) {
                    if (mPlayListener == null) {
                        return;
                    }
                    mPlayListener.onPlayInfoError(playId, vid, info);
                }

                @Override
                public void onPlayInfoSuccess(int playId, TVKCGIVideoInfo data) {
                    if (mPlayListener == null) {
                        return;
                    }
                    mPlayListener.onPlayInfoSuccess(playId, data);
                }

                @Override
                public void onPlayProgress(long curr, long total) {
                    if (mPlayListener == null) {
                        return;
                    }
                    mPlayListener.onPlayProgress(curr, total);
                }

                @Override
                public void onPlayRequestError(String url, int errorCode) {
                    if (mPlayListener == null) {
                        return;
                    }
                    mPlayListener.onPlayRequestError(url, errorCode);
                }
            };

            mPlayManagerAIDL.setPlayListener(playListenerAIDL);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPlayingState(int size, int flag) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            mPlayManagerAIDL.setPlayingState(size, flag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scheme as setPlayListener: the field is set first, and the registered stub reads it on
     * each callback.
     */
    @Override
    public void setPrepareListener(ITVKPrepareListener listener) {
        mPrepareListener = listener;
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        // A null listener is only logged. The stub is still registered, and its callbacks do
        // nothing until a listener is set.
        if (mPrepareListener == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "prepareListener is null");
        }

        try {
            ITVKPrepareListenerAIDL prepareListenerAIDL = new ITVKPrepareListenerAIDL.Stub() {
                @Override
                public void onPrepareError(int result) {
                    if (mPrepareListener == null) {
                        return;
                    }
                    mPrepareListener.onPrepareError(result);
                }

                @Override
                public void onPrepareOK(int result) {
                    if (mPrepareListener == null) {
                        return;
                    }
                    mPrepareListener.onPrepareOK(result);
                }
            };
            mPlayManagerAIDL.setPrepareListener(prepareListenerAIDL);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setServerConfig(String jsonConfig) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            mPlayManagerAIDL.setServerConfig(jsonConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds getUpc, and through it the cache key and the upc sent with video-info requests.
     */
    @Override
    public void setUpc(String upc) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            // Stored before the binder call, so getUpc returns the new value off network class 1
            // even if the remote call fails.
            mUpc = upc;
            mPlayManagerAIDL.setUpc(upc);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUpdateModuleServerConfig(String json) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            mPlayManagerAIDL.setUpdateModleServerConfig(json);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the map to the binder, then mirrors its entries into TVKProxyConfig. The
     * constructor uses this to send the play capacity level.
     */
    @Override
    public void setUserData(Map<String, Object> mp) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            mPlayManagerAIDL.setUserData(mp);
            // The whole map goes to the binder even when it is null or empty; only non-empty maps
            // are copied locally.
            if (mp == null || mp.size() == 0) {
                return;
            }

            try {
                for (Map.Entry<String, Object> entry : mp.entrySet()) {
                    // Null entries and null values are skipped. Each copy has its own try, so one
                    // failing key does not stop the rest.
                    if (entry == null) {
                        continue;
                    }

                    try {
                        if (entry.getValue() == null) {
                            continue;
                        }
                        TVKProxyConfig.getInstance().setUserData(entry.getKey(), entry.getValue());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike most forwarders, this one rethrows on failure.
     */
    @Override
    public String startAdvPlay(String format) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return null;
        }

        String ret = null;
        try {
            ret = mPlayManagerAIDL.startAdvPlay(format);
        } catch (Throwable e) {
            e.printStackTrace();
            // The original Throwable is printed and a new RemoteException without details reaches
            // the caller unchecked.
            throw sneakyThrow(new RemoteException());
        }
        return ret;
    }

    @Override
    public int startLivePlay(String streamId, String liveInfoPath, String livePlayInfoPath,
                             int playMode, String playInfo) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }
        int ret = 0;
        try {
            ret = mPlayManagerAIDL.startLivePlay(streamId, liveInfoPath, livePlayInfoPath,
                    playMode, playInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Main playback entry. It records the listener, normalizes null maps, then takes the local
     * video-info path or asks the binder to play. On the binder path any failure or a non-positive
     * id reaches the caller as a RemoteException; the JCE path returns startPlay's result without
     * that check.
     */
    @Override
    synchronized public int startOnlineOrOfflinePlay(final Context appContext, int dlType, String tmpStr,
                                                     final String vid, final String format, boolean flag1, boolean flag2, int level,
                                                     final ITVKPlayListener playListener, Map<String, String> extraParam,
                                                     Map<String, String> newMp) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }

        if (playListener == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "playListener is null");
        }
        // Overwrites the shared field that setPlayListener's stub and startPlayByVinfo both read,
        // and it does so even when playListener is null.
        mPlayListener = playListener;

        // Empty maps replace null ones, because startPlay reads from both maps without null
        // checks.
        Map<String, String> newExtraParam = (extraParam == null ? new HashMap<String, String>() : extraParam);
        Map<String, String> mp = (newMp == null ? new HashMap<String, String>() : newMp);

        if (TVKDownloadProxyConfig.getInstance().getIsJce()) {
            // Besides the conditions used in setNextVid, a dlType of 100 always goes to the
            // binder.
            if (!isOfflineRecord(vid, format) && !isCanDownloadAndPlay(vid, format) && (dlType != 100)) {
                // dlType 0 is sent as 3, flag2 becomes isNeedSmartDefinition and level becomes
                // reqMode. tmpStr is not used on this path.
                return startPlay(appContext, (dlType == 0 ? 3 : dlType),
                        vid, format, flag1, flag2, level, playListener, newExtraParam, mp);
            }
        }

        int ret = 0;
        try {
            // Stays null when there is no listener, and null is what the binder then receives.
            ITVKPlayListenerAIDL playListenerAIDL = null;

            if (mPlayListener != null) {
                playListenerAIDL = new ITVKPlayListenerAIDL.Stub() {
                    // Captured when the stub is built, so later changes to mPlayListener do not
                    // redirect this playback's events. The stub is built only when the field is
                    // non-null.
                    private ITVKPlayListener listener = mPlayListener;

                    @Override
                    public long getAdvRemainTime() {
                        return listener.getAdvRemainTime();
                    }

                    @Override
                    public int getCurrentPlayClipNo() {
                        return listener.getCurrentPlayClipNo();
                    }

                    @Override
                    public long getCurrentPosition() {
                        return listener.getCurrentPosition();
                    }

                    @Override
                    public String getPlayInfo(int isForceClear) {
                        return listener.getPlayInfo(isForceClear);
                    }

                    @Override
                    public long getPlayerBufferLength() {
                        return listener.getPlayerBufferLength();
                    }

                    @Override
                    public void onCurrentPlayCDNURLCallBack(int playId, String url) {
                        if (url == null) {
                            return;
                        }

                        // 保存url
                        TVKDownloadProxyAIDLHelper.getInstance().setCurrentPlayURL(playId, url);
                    }

                    @Override
                    public void onCurrentPlayClipConnectFailed(int clipNo) {
                        listener.onCurrentPlayClipConnectFailed(clipNo);
                    }

                    @Override
                    public void onCurrentPlayClipConnectSuccess(int clipNo) {
                        listener.onCurrentPlayClipConnectSuccess(clipNo);
                    }

                    @Override
                    public void onCurrentPlayClipDownLoadFinish(int clipNo, int finishType) {
                        listener.onCurrentPlayClipDownLoadFinish(clipNo, finishType);
                    }

                    @Override
                    public void onCurrentVideoAllDownloadFinish(int result) {
                        listener.onCurrentVideoAllDownloadFinish(result);
                    }

                    @Override
                    public void onLoopAdvStartPlay(String url) {
                        listener.onLoopAdvStartPlay(url);
                    }

                    @Override
                    public void onLoopVideoStartPlay(String url) {
                        listener.onLoopAdvStartPlay(url);
                    }

                    @Override
                    public void onPlayByUrlError(String url, String error) {
                        listener.onPlayByUrlError(url, error);
                    }

                    @Override
                    public void onPlayCallback(int playId, List argList) {
                        if (!argList.isEmpty()) {
                            if (argList.size() == 1) {
                                listener.onPlayCallback(playId,
                                        argList.get(0),
                                        null,
                                        null);
                            } else if (argList.size() == 2) {
                                listener.onPlayCallback(playId,
                                        argList.get(0),
                                        argList.get(1),
                                        null);
                            } else if (argList.size() == 3) {
                                listener.onPlayCallback(playId,
                                        argList.get(0),
                                        argList.get(1),
                                        argList.get(2));
                            }
                        }
                    }

                    @Override
                    public void onPlayError(int playId, int errorCode, String errorMsg) {
                        listener.onPlayError(playId, errorCode, errorMsg);
                    }

                    @Override
                    public void onPlayInfoData(int playId, String userdata, String data) {
                        listener.onPlayInfoData(playId, userdata, new TVKPlayDataInfo(data));
                    }

                    @Override
                    public void onPlayInfoError(int playId, String vid, String info) {
                        listener.onPlayInfoError(playId, vid, info);
                    }

                    @Override
                    public void onPlayInfoSuccess(int playId, TVKCGIVideoInfo data) {
                        listener.onPlayInfoSuccess(playId, data);
                    }

                    @Override
                    public void onPlayProgress(long curr, long total) {
                        listener.onPlayProgress(curr, total);
                    }

                    @Override
                    public void onPlayRequestError(String url, int errorCode) {
                        listener.onPlayRequestError(url, errorCode);
                    }
                };
            }

            ret = mPlayManagerAIDL.startOnlineOrOfflinePlay(dlType, tmpStr, vid, format, flag1, flag2,
                    level, playListenerAIDL, newExtraParam, mp);
            // A non-positive id is turned into a RemoteException. The catch below prints it and
            // throws a fresh RemoteException through sneakyThrow, so a binder failure and a bad id
            // look the same to the caller.
            if (ret <= 0) {
                TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "startOnlineOrOfflinePlay " +
                        "return error");
                throw new RemoteException();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw sneakyThrow(new RemoteException());
        }

        return ret;
    }

    /**
     * Hands fetched video info to the binder for playback under the given id. vinfoStr is the JSON
     * form of a PackageData, and startPlay passes the vid as info and the definition as upc. The
     * stub wraps mPlayListener as it stands at this call, which startOnlineOrOfflinePlay sets
     * before requesting. It fills empty info-data and info-error payloads from the vinfo cached
     * under the play id.
     */
    @Override
    public int startPlayByVinfo(Context context, int index, int dlType, String str, String info, String upc,
                                ITVKPlayListener listener, Map<String, String> mp, String vinfoStr) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return 0;
        }

        TVKUtils.printTag(FILE_NAME, 0, 4, TAG, "startPlayByVinfo start"
                + ":vid:" + info
                + ",format:" + upc
                + ",playId" + index);

        int ret = 0;
        try {
            ITVKPlayListenerAIDL playListenerAIDL = null;

            if (mPlayListener != null) {
                playListenerAIDL = new ITVKPlayListenerAIDL.Stub() {
                    // Snapshot of the field, taken once so the stub keeps one target for the whole
                    // playback.
                    private ITVKPlayListener listener = mPlayListener;

                    @Override
                    public long getAdvRemainTime() {
                        return listener.getAdvRemainTime();
                    }

                    @Override
                    public int getCurrentPlayClipNo() {
                        return listener.getCurrentPlayClipNo();
                    }

                    @Override
                    public long getCurrentPosition() {
                        return listener.getCurrentPosition();
                    }

                    @Override
                    public String getPlayInfo(int isForceClear) {
                        return listener.getPlayInfo(isForceClear);
                    }

                    @Override
                    public long getPlayerBufferLength() {
                        return listener.getPlayerBufferLength();
                    }

                    @Override
                    public void onCurrentPlayCDNURLCallBack(int playId, String url) {
                        if (url == null) {
                            return;
                        }

                        // 保存url
                        TVKDownloadProxyAIDLHelper.getInstance().setCurrentPlayURL(playId, url);
                    }

                    @Override
                    public void onCurrentPlayClipConnectFailed(int clipNo) {
                        listener.onCurrentPlayClipConnectFailed(clipNo);
                    }

                    @Override
                    public void onCurrentPlayClipConnectSuccess(int clipNo) {
                        listener.onCurrentPlayClipConnectSuccess(clipNo);
                    }

                    @Override
                    public void onCurrentPlayClipDownLoadFinish(int clipNo, int finishType) {
                        listener.onCurrentPlayClipDownLoadFinish(clipNo, finishType);
                    }

                    @Override
                    public void onCurrentVideoAllDownloadFinish(int result) {
                        listener.onCurrentVideoAllDownloadFinish(result);
                    }

                    @Override
                    public void onLoopAdvStartPlay(String url) {
                        listener.onLoopAdvStartPlay(url);
                    }

                    @Override
                    public void onLoopVideoStartPlay(String url) {
                        listener.onLoopAdvStartPlay(url);
                    }

                    @Override
                    public void onPlayByUrlError(String url, String error) {
                        listener.onPlayByUrlError(url, error);
                    }

                    @Override
                    public void onPlayCallback(int playId, List argList) {
                        if (!argList.isEmpty()) {
                            if (argList.size() == 1) {
                                listener.onPlayCallback(playId,
                                        argList.get(0),
                                        null,
                                        null);
                            } else if (argList.size() == 2) {
                                listener.onPlayCallback(playId,
                                        argList.get(0),
                                        argList.get(1),
                                        null);
                            } else if (argList.size() == 3) {
                                listener.onPlayCallback(playId,
                                        argList.get(0),
                                        argList.get(1),
                                        argList.get(2));
                            }
                        }
                    }

                    @Override
                    public void onPlayError(int playId, int errorCode, String errorMsg) {
                        listener.onPlayError(playId, errorCode, errorMsg);
                    }

                    @Override
                    public void onPlayInfoData(int playId, String userId, String data) {
                        if (TextUtils.isEmpty(userId)) {
                            // An empty userId is replaced by the vinfo cached under this play id,
                            // which startPlay stores before calling here.
                            listener.onPlayInfoData(playId, TVKVinfoCacheManager.getInstance().getVinfoResult(playId), new TVKPlayDataInfo(data));
                        } else {
                            listener.onPlayInfoData(playId, userId, new TVKPlayDataInfo(data));
                        }
                    }

                    @Override
                    public void onPlayInfoError(int playId, String errorType, String errorData) {
                        // An empty errorData triggers a fallback. If getPlayErrorCodeStr, called
                        // with the play id, yields text, that text becomes the error type and the
                        // cached vinfo becomes the data; otherwise the arguments pass through
                        // unchanged.
                        if (TextUtils.isEmpty(errorData)) {
                            String errorStr = getPlayErrorCodeStr(playId);
                            if (!TextUtils.isEmpty(errorStr)) {
                                listener.onPlayInfoError(playId, errorStr, TVKVinfoCacheManager.getInstance().getVinfoResult(playId));
                            } else {
                                listener.onPlayInfoError(playId, errorType, errorData);
                            }
                        } else {
                            listener.onPlayInfoError(playId, errorType, errorData);
                        }
                    }

                    @Override
                    public void onPlayInfoSuccess(int playId, TVKCGIVideoInfo data) {
                    }

                    @Override
                    public void onPlayProgress(long curr, long total) {
                        listener.onPlayProgress(curr, total);
                    }

                    @Override
                    public void onPlayRequestError(String url, int errorCode) {
                        listener.onPlayRequestError(url, errorCode);
                    }
                };
            }

            // Returns the binder's result, or 0 if the call throws.
            ret = mPlayManagerAIDL.startPlayByVinfo(index, dlType, str, info, upc, playListenerAIDL, mp, vinfoStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public void stopLivePlay(int streamId) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            mPlayManagerAIDL.stopLivePlay(streamId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops playback for one id and clears the state this class keeps for it. Calling it for an id
     * with nothing cached or pending still runs every step.
     */
    @Override
    public void stopPlay(int playId) {
        if (mPlayManagerAIDL == null) {
            TVKUtils.printTag(FILE_NAME, 0, 6, TAG, "mPlayManagerAIDL is null");
            return;
        }
        try {
            // The binder stops first, then the vinfo cached under the id and the helper's play
            // data are removed, so later lookups by this id find nothing.
            mPlayManagerAIDL.stopPlay(playId);
            // 清除缓存Vinfo
            TVKVinfoCacheManager.getInstance().removeVinfoResult(playId);
            TVKDownloadProxyAIDLHelper.getInstance().removePlayDataInfo(playId);

            // 清除回调，删除异步处理
            TVKSDKMgr.ResponseCallBack response = TVKVinfoRequestJCE.getResponseCallBack(Integer.toString(playId));
            // The callback that startPlay registered under this id is cancelled through the
            // network listener when one is installed. The registration is deleted afterwards
            // whether or not a listener exists.
            if (TVKTencentDownloadProxy.getJceNetWorkUtilsListener() != null) {
                List<TVKSDKMgr.ResponseCallBack> argList = new ArrayList<TVKSDKMgr.ResponseCallBack>();
                argList.add(response);
                TVKTencentDownloadProxy.getJceNetWorkUtilsListener().cancelRequests(argList);
            }
            TVKVinfoRequestJCE.deleteResponseCallBack(Integer.toString(playId));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopAllPlay() {
    }

    @Override
    public void clearChargeVideoInfo() {
    }

    @Override
    public long getCurrentDuration(int currentPlayOrder) {
        return 0;
    }

    @Override
    public int getDWType() {
        return 0;
    }

    @Override
    public void setRemainTime(int playId, int remainTime) {
    }

    // Throws a checked exception without declaring it in the signature.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...), which the
        // compiler treats as leaving the method.
        throw (T) thrown;
    }
}
