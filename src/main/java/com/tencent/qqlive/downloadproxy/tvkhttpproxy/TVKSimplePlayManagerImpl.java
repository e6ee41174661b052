/*
 * Resolves a playable CDN address for a video through an asynchronous video-info request and keeps
 * the outcome per player id. startOnlineOrOfflinePlay starts the request and returns the player
 * id. Its callback stores either the URL or the error text in one of two concurrent maps, then
 * notifies the caller's listener. buildPlayURLMP4 and getPlayErrorCodeStr read those maps, and
 * stopPlay clears both entries plus the cached video info for that id. Most other interface
 * methods ignore their arguments and return zero, false, null or an empty array.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy;

import android.content.Context;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKAdvDownloadListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPrepareListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKTimeCostReport;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKVideoInfoRequestCallback;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils.TVKUtils;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKVideoInfoRequest;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKVinfoCacheManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TVKSimplePlayManager实现对象
 */
public class TVKSimplePlayManagerImpl implements ITVKPlayManager {
    
    /**
     * Log tag and source name that startOnlineOrOfflinePlay passes to TVKUtils.printTag each time
     * it starts a request.
     */
    private static final String TAG = "downloadProxy";
    private static final String FILE_NAME = "SimplePlayManagerImpl.java";
    
    /**
     * CDN play URL keyed by player id. The success callback fills it, buildPlayURLMP4 reads it and
     * stopPlay empties it per id. The concurrent map lets the callback and those callers use it
     * without outside locking, and it rejects null keys and values.
     */
    private ConcurrentHashMap<Integer, String> mCdnPlayUrlMap = new ConcurrentHashMap<Integer, String>();
    /**
     * Error text keyed by player id. The failure callback fills it, getPlayErrorCodeStr reads it
     * and stopPlay removes it per id.
     */
    private ConcurrentHashMap<Integer, String> mCdnPlayErrorMap = new ConcurrentHashMap<Integer, String>();

    /**
     * Returns 0 without starting anything; in this class only startOnlineOrOfflinePlay issues a
     * request.
     */
    @Override
    public int startPlayByVinfo(Context context, int dwType, int videoWidth, String url, String vid, String format,
            ITVKPlayListener iListener, Map<String, String> request, String request_url) {
        return 0;
    }

    @Override
    public int getDlnaUrl(Context context, ITVKPlayListener itvkPlayListener, int dwType, String vid, String format,
            String request_url, boolean p2pPause, boolean p2pResume, String fileName, Map<String, String> request) {
        return 0;
    }

    @Override
    public void setPrepareListener(ITVKPrepareListener l) {

    }

    @Override
    public void setPlayCapacity(int maxDuration) {

    }

    @Override
    public void stopLivePlay(int dwType) {

    }

    @Override
    public int startLivePlay(String url, String cgi, String request, int cmd, String upc) {
        return 0;
    }

    @Override
    public int setNextVidByVinfo(Context context, int dwType, String vid, String format, boolean isLive,
            boolean isHlsEncrypt, boolean isUseP2p, long seekPos, long durtion, Map<String, String> headers,
            String vinfo) {
        return 0;
    }

    @Override
    public boolean isExistP2P() {
        return false;
    }

    @Override
    public String[] buildPlayURLMP4Back(int fileId) {
        return new String[0];
    }

    @Override
    public ITVKTimeCostReport getTimeCostReport(int playerID) {
        return null;
    }

    @Override
    public void prepareMP4(int playerId) {

    }

    @Override
    public void deinit() {

    }

    @Override
    public void setUserData(Map<String, Object> map) {

    }

    @Override
    public int setNextVid(Context context, String vid, String format, boolean isLive, boolean isHlsEncrypt,
            boolean isUseP2p, long seekPos, long durtion, Map<String, String> headers) {
        return 0;
    }

    @Override
    public void setPlayListener(ITVKPlayListener l) {

    }

    @Override
    public void stopAllPlay() {

    }

    @Override
    public void setPlayInfo(int playerId, String key, String value) {

    }

    @Override
    public void clearChargeVideoInfo() {

    }

    @Override
    public String getPlayErrorCodeStr(int playerId) {
        // The int id is boxed to an Integer key. An id with no recorded failure, including one
        // that succeeded or was already stopped, yields the empty string rather than null.
        if (mCdnPlayErrorMap.containsKey(playerId))
        {
            return mCdnPlayErrorMap.get(playerId);
        }
        return "";
    }

    @Override
    public String getCurrentVersion() {
        return null;
    }

    @Override
    public int getErrorCode(int playerId) {
        return 0;
    }

    @Override
    public int setErrorCode(int playerId, int errorCode) {
        return 0;
    }

    @Override
    public String getCurrentPlayURL() {
        return null;
    }

    @Override
    public String getCurrentPlayCDNURL(int playerId) {
        return null;
    }

    @Override
    public String getPlayInfo(int playerId, String key) {
        return null;
    }

    @Override
    public void setCookie(String cookie) {

    }

    @Override
    public int getDWType() {
        return 0;
    }

    @Override
    public String buildPlayURLMP4(int playerId, boolean preView) {
        // Returns null until the success callback has stored a URL for this id, and again after
        // stopPlay; the preView flag does not affect the result.
        if (mCdnPlayUrlMap.containsKey(playerId))
            return mCdnPlayUrlMap.get(playerId);
        return null;
    }

    @Override
    public int startOnlineOrOfflinePlay(Context context, int isOnline, String url, String vid, String format,
            boolean isLocalPlay, boolean p2pPause, int coreType, ITVKPlayListener iListener,
            Map<String, String> request, Map<String, String> request_url) {
        // A fresh request object is built for every call, and the id it hands back becomes the key
        // under which the callbacks record their results.
        TVKVideoInfoRequest vinfoReq = new TVKVideoInfoRequest();
        // The configured cookie is written into the caller's request_url map, which is then passed
        // to startRequest. That map must therefore be non-null and mutable, and any cookie entry
        // already in it is overwritten.
        request_url.put("cookie", TVKProxyConfig.getInstance().getCookie());
        // a download type of 0 falls back to type 3
        int playerID = vinfoReq.startRequest(vid, format, isOnline == 0 ? 3 : isOnline, "", null, request_url, new TVKVideoInfoRequestCallback(){

            // The anonymous callback's instance initializer copies the listener into this field,
            // so the callback keeps its own reference after this method returns.
            private ITVKPlayListener listener;
            {
                this.listener = iListener;
            }
            @Override
            public void OnSuccess(int playerID, TVKCGIVideoInfo info) {
                // The URL is stored before the listener is notified, so the listener can call
                // buildPlayURLMP4 inside onPlayInfoSuccess and already see the address. A null URL
                // would make the put throw, and the listener would then not be told.
                mCdnPlayUrlMap.put(playerID, info.getUrl());
                listener.onPlayInfoSuccess(playerID, info);
            }

            @Override
            public void OnFailure(int playerID, String error, int errId, String params) {
                // Failures follow the same order: the error text is recorded first, so
                // getPlayErrorCodeStr returns it during onPlayInfoError. The numeric errId is not
                // kept.
                mCdnPlayErrorMap.put(playerID, error);
                listener.onPlayInfoError(playerID, error, params);
            }
        });
        // Logs the original isOnline value, so a call with 0 shows "dltype:0" here even though
        // type 3 was requested.
        TVKUtils.printTag(FILE_NAME, 0, 4, TAG, "startPlay by cdn url!!! playID:" + playerID + " vid:" + vid + " format:" + format + " dltype:" + isOnline );
        return playerID;
    }

    @Override
    public void stopPlay(int playerId) {
        // Clears both per-id maps, so afterwards buildPlayURLMP4 returns null and
        // getPlayErrorCodeStr returns the empty string for this id. The removals simply do nothing
        // for an unknown id.
        if (mCdnPlayUrlMap.containsKey(playerId))
            mCdnPlayUrlMap.remove(playerId);
        if (mCdnPlayErrorMap.containsKey(playerId))
            mCdnPlayErrorMap.remove(playerId);
        // The video-info cache is keyed by the decimal text of the id; for example, player 12 uses
        // the key "12".
        TVKVinfoCacheManager.getInstance()
                .removeCGIVideoInfo(String.valueOf(playerId));
    }

    @Override
    public void setOpenApi(String openId, String accessToken, String openQQ, String appId) {

    }

    @Override
    public int StartPlayByUrl(int pType, int isOnline, int connectTimeout, String url, String playUrl,
            int videoWidth, boolean p2pPause, String videoPath, int coreType, int formatId, String reason) {
        return 0;
    }

    @Override
    public int setNextVidByUrl(int pType, int isOnline, String url, String playUrl, int videoWidth,
            boolean p2pPause, String videoPath, String reason) {

        return 0;
    }

    @Override
    public String buildCaptureImageURLMP4(int playerId, boolean preview) {
        return null;
    }

    @Override
    public int getPlayPropertyInfo(int playerId, int key) {
        return 0;
    }

    @Override
    public void setPlayingState(int playerId, int state) {

    }

    @Override
    public long getCurrentOffset(int playerId) {
        return 0;
    }

    @Override
    public long getTotalOffset(int playerId) {
        return 0;
    }

    @Override
    public long getCurrentDuration(int playerId) {
        return 0;
    }

    @Override
    public int GetDownloadSpeed(int playerId, int videoWidth) {
        return 0;
    }

    @Override
    public int getRecordDuration(String filePath, String reserve) {
        return 0;
    }

    @Override
    public boolean isCanDownloadAndPlay(String vid, String path) {
        return false;
    }

    @Override
    public void appToBack() {

    }

    @Override
    public void appToFront() {

    }

    @Override
    public int getAppCurrentSpeed() {
        return 0;
    }

    @Override
    public boolean isLocalVideo(int playerId) {
        return false;
    }

    @Override
    public void setUpc(String upc) {
        
    }

    @Override
    public void pauseDownloadOn3G() {
        
    }

    @Override
    public void resumeDownloadOn3G() {
        
    }

    @Override
    public boolean isOfflineRecord(String vid, String format) {
        return false;
    }

    @Override
    public String getSubTitlePath(int playerId, String Language) {
        return null;
    }

    @Override
    public String startAdvPlay(String vid) {
        return null;
    }

    @Override
    public void setUpdateModuleServerConfig(String updateServerUrl) {
        
    }

    @Override
    public void setMaxUseMemory(int maxMemorySize) {
        
    }

    @Override
    public void setModuleUpdateP2PVersion(String p2pVersion) {
        
    }

    @Override
    public void setAdvDownloadListener(ITVKAdvDownloadListener l) {
        
    }

    @Override
    public int getCkeyVer() {
        return 0;
    }

    @Override
    public void setServerConfig(String configStr) {
        
    }

    @Override
    public int setLiveLibraryPath(String livePath) {
        return 0;
    }

    @Override
    public void setRemainTime(int second, int playerId) {
        
    }

    @Override
    public void setIsVip(boolean isVip) {
        
    }

    @Override
    public boolean isPermitForceOnline(int playerId) {
        return false;
    }

    /**
     * Like most notifications in this class, the event id is ignored.
     */
    @Override
    public void pushEvent(int eventId) {
        
    }
}
