/*
 * Wraps one ad SDK AdView and acts as its AdListener, turning each SDK callback into a
 * FrameAdListener call tagged with adType, which subclasses set. A load validates its arguments
 * and calls AdConfigUtils.configureAdForVideo. It then builds an AdRequest from the video, user
 * and global player parameters, recreates the AdView if release cleared it, and asks the view to
 * load. When onReceiveAd arrives, the view is attached to the container. closeAd stops the view
 * but keeps it, while release unregisters and drops both view and context, which the next load
 * restores.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adview;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdConfigUtils;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model.AdTickerItem;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.AdItemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameAdBase implements AdListener, FrameAd {

    private static final String TAG = "MediaPlayerMgr[TVKFrameAdBase.java]";

    /**
     * Created by the constructor, set to null by release and recreated by initAdView before each
     * load; every other method checks it for null first.
     */
    protected AdView adView2;

    /**
     * May be null; callbacks are then dropped, onCustomCommand returns null and reportPlayPosition
     * returns 0.
     */
    protected FrameAd.FrameAdListener listener2;

    /**
     * Application context; release clears it and buildAdRequest refills it from TVKCommParams.
     */
    protected Context context2;

    /**
     * Target the ad view is attached to when an ad arrives; setVideoView replaces it.
     */
    protected ViewGroup container;

    /**
     * Null here; subclass constructors set it, and it tags every listener callback.
     */
    protected ITVKAdMgr.AdType adType;

    public FrameAdBase(Context context, ViewGroup parent){
        // Only the application context is kept; the container is what supplies an activity for the
        // view.
        context2 = context.getApplicationContext();

        container = parent;

        initAdView();
    }

    /**
     * Builds the view only when none exists, so repeated loads reuse it. The view's context is the
     * activity owning the container, else context2, else the global application context.
     */
    private void initAdView() {
        if(adView2 == null){
            Context reqActivity = null;
            if (container != null) {
                reqActivity = MapUtils.getActivity(container);
            }

            if (reqActivity == null) {
                reqActivity = context2;
                if (reqActivity == null) {
                    reqActivity = TVKCommParams.getApplicationContext();
                }
            }

            adView2 = new AdView(reqActivity);
            // Registers this object so the SDK callbacks below reach it.
            adView2.setAdListener(this);
        }
    }

    @Override
    public void onFullScreenClicked() {

    }

    @Override
    public void setListener(FrameAd.FrameAdListener listener) {
        listener2 = listener;
    }

    @Override
    public void onWarnerTipClick() {

    }

    @Override
    public void onReturnClicked() {

    }

    @Override
    public void release() {
        if(adView2 != null){
            // Both view and context are dropped; a later loadFrameAd or loadPauseAd rebuilds them,
            // while the other methods simply skip the missing view.
            adView2.setAdListener(null);
            adView2.close();
            adView2 = null;
        }

        context2 = null;
    }

    @Override
    public boolean isAdMidPagePresent() {
        if (adView2 == null) {
            TVKLog.debug(TAG, "IsAdMidPagePresent adview is null");
            return false;
        }
        return adView2.hasLandingView();
    }

    @Override
    public void onVolumnChange(float v) {

    }

    @Override
    public void removeAdMidPage() {
        if (adView2 == null) {
            TVKLog.debug(TAG, "Ad RemoveAdMidPage adview is null");
            return;
        }
        // Closes the landing view only when one is shown, so calling this with none open does
        // nothing.
        if (adView2.hasLandingView()) {
            adView2.closeLandingView();
        }
    }

    @Override
    public void onGetTickerInfoList(List<AdTickerInfo> list) {

    }

    @Override
    public void onLandingViewPresented() {

    }

    @Override
    public int getDevice() {
        return com.tencent.ads.service.AdStore.getInstance().getDevice();
    }

    @Override
    public Object onCustomCommand(String command, Object param) {
        if(listener2 == null){
            TVKLog.error(TAG, "onCustomCommand, mFrameAdListener is null");
            return  null;
        }

        // Adds this instance's adType so the listener knows which ad sent the command.
        return listener2.onCustomCommand(adType, command, param);
    }

    @Override
    public void onFailed(ErrorCode errorCode) {
        TVKLog.error(TAG, "onFailed, errcode: " + errorCode.getCode() + " msg: " + errorCode.getMsg());

        if (listener2 == null) {
            TVKLog.error(TAG, "onFailed, mFrameAdListener is null");
            return;
        }

        listener2.onFailed(adType, errorCode.getCode(), errorCode.getMsg());
    }

    @Override
    public void onForceSkipAd(boolean b) {
        // The skip-all flag is only logged. The view is closed before the SDK is told it was
        // force-skipped, and then the listener is notified.
        TVKLog.info(TAG, "onForceSkipAd: skipAll: " + b);
        if (adView2 != null) {
            adView2.close();
            adView2.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
        }

        // callback to outter module
        if (listener2 != null) {
            listener2.onForceSkipAd(adType);
        }
    }

    @Override
    public void onIvbDestoryed() {
        // callback to outter module
        TVKLog.info(TAG, "onIvbDestoryed: ");
        if (listener2 != null) {
            // Reported to the listener as a force skip, but the view is not closed here.
            listener2.onForceSkipAd(adType);
        }
    }

    @Override
    public void onLandingViewClosed() {
        TVKLog.info(TAG, "onLandingViewClosed: ");
        if (listener2 != null) {
            listener2.onLandingViewClosed(adType);
        }
    }

    @Override
    public void onLandingViewWillPresent() {
        TVKLog.info(TAG, "onLandingViewWillPresent: ");
        if (listener2 != null) {
            listener2.onLandingViewWillPresent(adType);
        }
    }

    @Override
    public void onPauseApplied() {
        TVKLog.info(TAG, "onPauseApplied: ");
        if (listener2 != null) {
            listener2.onPauseApplied(adType);
        }
    }

    @Override
    public void onReceiveAd(AdVideoItem[] adVideoItems, int i) {
        // The item array is not used, and the listener is told with a null payload.
        TVKLog.info(TAG, "onReceiveAd, ivb ad: " + i);

        if (adView2 == null) {
            return;
        }

        // display
        if (container != null && container instanceof ViewGroup) {
            // Without a container the ad loads but is never attached, yet the listener is still
            // told it arrived.
            adView2.attachTo(container);
        }

        // callback to outter module
        if (listener2 == null) {
            TVKLog.error(TAG, "onReceiveAd, mFrameAdListener is null");
            return;
        }

        listener2.onReceiveAd(adType, null);
    }

    @Override
    public void onReceiveAdSelector(int i) {

    }

    @Override
    public void onResumeApplied() {
        TVKLog.info(TAG, "onResumeApplied: ");
        if (listener2 != null) {
            listener2.onResumeApplied(adType);
        }
    }

    @Override
    public void onSkipAdClicked() {
        TVKLog.info(TAG, "onSkipAdClicked, ");
        if (listener2 != null) {
            // Sends the skip click and then a force skip, so the listener sees two calls; the view
            // itself is left open here.
            listener2.onSkipAdClicked(adType);
            listener2.onForceSkipAd(adType);
        }
    }

    @Override
    public void onSeekAd(int i) {

    }

    @Override
    public int reportPlayPosition() {
        // callback to outter module
        if (listener2 != null) {
            // The long position is narrowed to int; without a listener the position is 0.
            return (int) listener2.reportPlayPosition(adType);
        }
        return 0;
    }

    @Override
    public void setVideoView(ITVKVideoViewBase videoView) {
        // Only a video view that is also a ViewGroup becomes the container; any other view, or
        // null, clears it so later ads are not attached.
        if (videoView != null && videoView instanceof ViewGroup) {
            container = (ViewGroup) videoView;
        }else{
            container = null;
        }
    }

    /**
     * Callers pass non-null item, video and user info. The cid sent is emptied when it equals the
     * vid, so vid "v1" with cid "v1" sends cid "", while the ad config is still looked up with the
     * original cid.
     */
    private AdRequest buildAdRequest(AdTickerItem item, TVKPlayerVideoInfo videoInfo, String format, TVKUserInfo userInfo) {
        if (context2 == null) {
            context2 = TVKCommParams.getApplicationContext();
        }
        String cid = videoInfo.getCid();
        if(videoInfo.getVid() != null && videoInfo.getVid().equals(cid)){
            cid = "";
        }

        TVKMediaPlayerConfig.AdConfig adConfig = ConfigUpdater.getAdConfig(videoInfo.getCid());
        // set dif params to different ivbAd
        AdRequest request = new AdRequest(videoInfo.getVid(), cid, item.type);
        // set rule
        if (item.key != null && item.key instanceof String
                && !TextUtils.isEmpty((String) item.key)) {
            // Only a non-empty String key is sent; other key types are ignored.
            request.setKey((String) item.key);
        }

        // request type 2 is used for pause ads
        if (2 != item.type) {
            // Non-pause requests carry the ticker position: a negative index is left unset, but
            // the time is always sent.
            if (item.index >= 0) {
                request.setZCIndex(item.index);
            }

            request.setZCTime(item.time);
        }

        // set adReport params
        if(item.params != null && !TextUtils.isEmpty(item.params.get("liveSpotMsg"))){
            // Sent only when the item params hold a non-empty liveSpotMsg.
            request.setLiveSpotMsg(item.params.get("liveSpotMsg"));
        }

        request.setUin(userInfo.getUin());
        request.setFmt(format);
        request.setMid(AdItemUtils.getMid(context2));
        request.setSdtfrom(PlayerBaseInfo.getSdtFrom());
        request.setPlatform(PlayerBaseInfo.getPlatform());
        request.setGuid(TVKCommParams.getStaGuid());
        // set cookie
        if(!TextUtils.isEmpty(userInfo.getAccessToken())){
            // With an access token the cookie is assembled from the token fields, for example
            // openid=a;access_token=b;oauth_consumer_key=c;pf=d, with any login cookie appended
            // after a further semicolon.
            String cookie = "openid=" + userInfo.getOpenId() + ";access_token=" + userInfo.getAccessToken()
                    + ";oauth_consumer_key=" + userInfo.getOauthConsumeKey() + ";pf=" + userInfo.getPf();

            if(!TextUtils.isEmpty(userInfo.getLoginCookie())){
                cookie += ";" + userInfo.getLoginCookie();
            }
            request.setLoginCookie(cookie);
        }else{
            // Without a token the login cookie is passed as is, even when empty.
            request.setLoginCookie(userInfo.getLoginCookie());
        }

        // set adrequestinfo
        Map<String, String> adRequestInfo = videoInfo.getAdRequestParamMap();
        // Global extra params are merged in only when the extra id is non-empty, the params exist
        // and the device enables them; a new map is made if the video info had none.
        if (!TextUtils.isEmpty(TVKCommParams.adExtraId) && TVKCommParams.adExtraParams != null
                && DeviceInfoUtils.isAdExtraParamsEnabled(context2)) {
            if (adRequestInfo == null) { // 请求参数为空，重新创建
                adRequestInfo = new HashMap<String, String>();
            }

            adRequestInfo.putAll(TVKCommParams.adExtraParams);
        }

        request.setRequestInfoMap(adRequestInfo);
        // set adparams
        Map<String, String> adParams = videoInfo.getAdParamsMap();
        request.setAppInfoMap(adParams);
        // set adreportparams
        Map<String, String> adReportInfo = videoInfo.getAdReportInfoMap();
        request.setReportInfoMap(adReportInfo);

        // set pu, use_ad
        if (!adConfig.use_ad) {
            // A disabled use_ad config sends play mode CONTROL instead of NORMAL, so the request
            // is still made.
            TVKLog.info(TAG, "load ivb Ad, config closed");
            request.setPlayMode("CONTROL");
        } else {
            request.setPlayMode("NORMAL");
        }

        // Play type 1 marks the request live. Types 3 and 4 mark it cached and, when the proxy is
        // on and a play manager exists, send the recorded duration. Any other type is cached only
        // if the proxy reports an offline record for this vid and format.
        if(1 == videoInfo.getPlayType()){
            // deal with live
            request.setLive(1);
        }else if(3 == videoInfo.getPlayType() || 4 == videoInfo.getPlayType()){
            request.setCache(true);

            if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue() &&
                    TVKFactoryManager.getPlayManager() != null) {
                int duration = TVKFactoryManager.getPlayManager().getRecordDuration(videoInfo.getVid(), format);
                request.setVideoDura(duration);
            }
        }else if(TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue() &&
                TVKFactoryManager.getPlayManager() != null && TVKFactoryManager.getPlayManager().isOfflineRecord(videoInfo.getVid(), format)){
            // set whether play from local
            request.setCache(true);

            int duration = TVKFactoryManager.getPlayManager().getRecordDuration(videoInfo.getVid(), format);
            request.setVideoDura(duration);
        }

        // Sets the pu level: 0 with neither token nor cookie, else 2 for a VIP, else 11 for a
        // supplement card, else 1. For example, a non-VIP with only a login cookie and an ordinary
        // VIP type gets 1.
        if(TextUtils.isEmpty(userInfo.getAccessToken()) && TextUtils.isEmpty(userInfo.getLoginCookie())){
            request.setPu(0);
        }else if(userInfo.isVip()){
            request.setPu(2);
        }else{
            if(userInfo.getVipType() == TVKUserInfo.VipType.SUPPLEMENT_CARD){
                request.setPu(11);
            }else{
                request.setPu(1);
            }
        }

        return request;
    }

    @Override
    public boolean onTouchEvent(View view, MotionEvent motionEvent) {
        TVKLog.info(TAG, "onTouchEvent");
        if(adView2 == null){
            TVKLog.error(TAG, "onTouchEvent, mAdView is null");
            return false;
        }

        // Returns false when the view has been released, so the event goes unconsumed.
        return adView2.onTouchEvent(view, motionEvent);
    }

    /**
     * Pause ads use a fresh ticker item whose type is 2, so no index or time is sent, and only
     * video and user info are checked for null.
     */
    @Override
    public void loadPauseAd(TVKPlayerVideoInfo videoInfo, String format, TVKUserInfo userInfo) {
        // param valid check
        if(videoInfo == null || userInfo == null){
            TVKLog.info(TAG, "load frame Ad, param invalid ");
            return;
        }

        TVKLog.info(TAG, "load pause Ad, vid: " + videoInfo.getVid() + " cid: " + videoInfo.getCid() + ", uin: " + userInfo.getUin()
            + ", isVip: " + userInfo.isVip());

        AdConfigUtils.configureAdForVideo(videoInfo);

        AdTickerItem item = new AdTickerItem();
        item.type = 2;

        // buildAdRequest reads context2, restoring the application context after release().
        AdRequest request = buildAdRequest(item, videoInfo, format, userInfo);

        // init adView
        initAdView();

        adView2.loadAd(request);
    }

    @Override
    public void onPlayerStateChange(int playerState, int playerSubState, int playerReason, String args, Object obj) {

    }

    /**
     * Returns silently if item, video or user info is null, so no request and no failure callback
     * follow.
     */
    @Override
    public void loadFrameAd(AdTickerItem item, TVKPlayerVideoInfo videoInfo, String format, TVKUserInfo userInfo) {
        // param valid check
        if(item == null || videoInfo == null || userInfo == null){
            TVKLog.info(TAG, "load frame Ad, param invalid ");
            return;
        }

        TVKLog.info(TAG, "load frame Ad, vid: " + videoInfo.getVid() + " cid: " + videoInfo.getCid()
                + ", uin: " + userInfo.getUin() + ", isVip: " + userInfo.isVip() + ", index: " + item.index + ", requestType: " + item.type);

        AdConfigUtils.configureAdForVideo(videoInfo);

        AdRequest request = buildAdRequest(item, videoInfo, format, userInfo);

        // init adView
        initAdView();

        adView2.loadAd(request);
    }

    @Override
    public void closeAd() {
        TVKLog.info(TAG, "closeAd");
        // stop ad, clean old resources
        if(adView2 != null){
            // Only stops the view; unlike release it keeps the view and listener, so the next load
            // reuses them.
            adView2.close();
        }
    }

    @Override
    public void triggerInstantUi(Map<String, Object> param){
        if(adView2 != null){
            adView2.triggerInstantUIStrategy(param);
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        TVKLog.info(TAG, "onKeyEvent");
        if(adView2 == null){
            TVKLog.error(TAG, "onKeyEvent, mAdView is null");
            return false;
        }

        return adView2.onKeyEvent(keyEvent);
    }
}
