/*
 * Requests a loop ad through the ads SDK's AdView and reports the result to a VideoLoopAdCallback.
 * loadAd builds an AdRequest from the video info, the user's credentials and VIP status, the ad
 * config and player base info, sets the state to CGIING and hands the request to the AdView. The
 * SDK answers through the AdListener methods here: onReceiveAd turns the items into AdItem2 play
 * items with a summed duration, and onFailed passes on the SDK error code. Both paths end in
 * release(), which sets the state to DONE so that later results are ignored until the next loadAd.
 * The callback is read when a result arrives, so it has to be set by then.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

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
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TVKVideoLoopAdImpl implements AdListener, VideoLoopAd {
    private Context appContext;
    private TVKUserInfo userInfo;
    private ITVKVideoViewBase videoView;
    private AdView adView = null;
    /**
     * Play items from the last accepted response, built by AdItemUtils.toPlayItems.
     */
    private List<AdItem2> adItems = null;
    private VideoLoopAd.VideoLoopAdCallback callback = null;
    /**
     * Reset to false by every loadAd and read only by reportPlayPosition.
     */
    private boolean isAdPlaying = false;
    /**
     * Sum of getDuration() over the received items, in the SDK's units; reset to 0 before each
     * sum.
     */
    private long adDuration = 0;
    /**
     * loadAd sets CGIING, onReceiveAd sets RECEIVED_ADURL and release() sets DONE; this class
     * assigns no other value. onReceiveAd accepts results only when the state is neither NONE nor
     * DONE.
     */
    private AdState state = AdState.AD_STATE_NONE;

    public enum AdState {
        AD_STATE_NONE,
        AD_STATE_CGIING,
        AD_STATE_ADSELECT_RECEIVED,
        AD_STATE_ADSELECTING,
        AD_STATE_RECEIVED_ADURL,
        AD_STATE_PREPARING,
        AD_STATE_PREPARED,
        AD_STATE_PLAYING,
        AD_STATE_DONE
    }

    /**
     * The AdView is created on the video view's context when a view is given, and otherwise on the
     * application context from TVKCommParams. The view may be null, because createLoopAd passes it
     * through unchecked. The stored application context is later used to look up the mid.
     */
    public TVKVideoLoopAdImpl(Context context, ITVKVideoViewBase view) {
        Context viewContext;
        this.appContext = context.getApplicationContext();
        this.videoView = view;
        ITVKVideoViewBase iTVKVideoViewBase = this.videoView;
        if (iTVKVideoViewBase != null) {
            viewContext = com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils.getViewContext((View) iTVKVideoViewBase);
        } else {
            viewContext = null;
        }
        Context viewContext2 = viewContext == null ? TVKCommParams.getApplicationContext() : viewContext;
        this.adView = new AdView(viewContext2);
        this.adView.setAdListener(this);
    }

    @Override
    public void loadAd(TVKPlayerVideoInfo videoInfo, String definition, TVKUserInfo userInfo) {
        String vid;
        String cid;
        this.userInfo = userInfo;
        this.isAdPlaying = false;
        String vid2 = videoInfo.getVid();
        String cid2 = videoInfo.getCid();
        // When vid equals cid, the request is sent with an empty cid. For example, vid "x1" with
        // cid "x1" gives cid "". A null vid keeps both values.
        if (vid2 != null && vid2.equals(cid2)) {
            cid = "";
            vid = vid2;
        } else {
            vid = vid2;
            cid = cid2;
        }
        // The config is looked up by the cid from videoInfo, not by the blanked cid.
        TVKMediaPlayerConfig.AdConfig adConfig = ConfigUpdater.getAdConfig(videoInfo.getCid());
        TVKLog.info("MediaPlayerMgr[TVKVideoPreAdImpl.java]", "loadLoopeAd, vid: " + vid + " cid: " + cid + ", uin: " + this.userInfo.getUin() + ", isVip: " + this.userInfo.isVip() + ", def: " + definition);
        this.state = AdState.AD_STATE_CGIING;
        AdItemUtils.applyAdConfig(videoInfo);
        AdRequest adRequest = new AdRequest(vid, cid, 1);
        adRequest.setUin(this.userInfo.getUin());
        // With an access token, the cookie is built from openid, access_token, oauth_consumer_key
        // and pf, with the user's own login cookie appended after ";" when it is non-empty.
        // Without a token, the user's login cookie is sent alone.
        if (!TextUtils.isEmpty(this.userInfo.getAccessToken())) {
            adRequest.setLoginCookie("openid=" + this.userInfo.getOpenId() + ";access_token=" + this.userInfo.getAccessToken() + ";oauth_consumer_key=" + this.userInfo.getOauthConsumeKey() + ";pf=" + this.userInfo.getPf() + (TextUtils.isEmpty(this.userInfo.getLoginCookie()) ? "" : ";" + this.userInfo.getLoginCookie()));
        } else {
            adRequest.setLoginCookie(this.userInfo.getLoginCookie());
        }
        adRequest.setFmt(definition);
        adRequest.setMid(AdItemUtils.getMid(this.appContext));
        adRequest.setSdtfrom(PlayerBaseInfo.getSdtfrom());
        adRequest.setPlatform(PlayerBaseInfo.getPlatform());
        adRequest.setGuid(TVKCommParams.getStaGuid());
        Map<String, String> params = videoInfo.getAdRequestParamMap();
        // Extra params are merged only when the key is non-empty, the params map exists and the
        // device allows them. Map.putAll lets the extra values replace request params with the
        // same key.
        if (!TextUtils.isEmpty(TVKCommParams.extraAdRequestKey) && TVKCommParams.extraAdRequestParams != null && DeviceInfoUtils.isExtraAdParamsAllowed(this.appContext)) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.putAll(TVKCommParams.extraAdRequestParams);
        }
        adRequest.setRequestInfoMap(params);
        adRequest.setAppInfoMap(videoInfo.getAdParamsMap());
        adRequest.setReportInfoMap(videoInfo.getAdReportInfoMap());
        // NORMAL mode needs both loop_ad_on and use_ad, and anything else sends CONTROL. In NORMAL
        // mode, play type 1 marks the request live. Types 3 and 4 always set cache and add the
        // recorded duration when the proxy is on. Other types set cache only if the proxy reports
        // an offline record for this vid and definition.
        if (adConfig.loop_ad_on && adConfig.use_ad) {
            adRequest.setPlayMode("NORMAL");
            if (1 == videoInfo.getPlayType()) {
                adRequest.setLive(1);
            } else if (3 == videoInfo.getPlayType() || 4 == videoInfo.getPlayType()) {
                adRequest.setCache(true);
                if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue() && TVKFactoryManager.getPlayManager() != null) {
                    adRequest.setVideoDura(TVKFactoryManager.getPlayManager().getRecordDuration(vid, definition));
                }
            } else if (TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue() && TVKFactoryManager.getPlayManager() != null && TVKFactoryManager.getPlayManager().isOfflineRecord(videoInfo.getVid(), definition)) {
                adRequest.setCache(true);
                adRequest.setVideoDura(TVKFactoryManager.getPlayManager().getRecordDuration(vid, definition));
            }
        } else {
            adRequest.setPlayMode("CONTROL");
            TVKLog.info("MediaPlayerMgr[TVKVideoPreAdImpl.java]", "loadpreAd, config closed");
        }
        // The pu value follows a fixed order of checks: 0 with neither a token nor a login cookie,
        // 2 for VIP, 11 for a supplement card, and 1 otherwise. Because isVip is checked first, a
        // VIP with a supplement card still gets 2.
        if (TextUtils.isEmpty(this.userInfo.getAccessToken()) && TextUtils.isEmpty(this.userInfo.getLoginCookie())) {
            adRequest.setPu(0);
        } else if (this.userInfo.isVip()) {
            adRequest.setPu(2);
        } else if (this.userInfo.getVipType() == TVKUserInfo.VipType.SUPPLEMENT_CARD) {
            adRequest.setPu(11);
        } else {
            adRequest.setPu(1);
        }
        // Rebuilds the AdView in the same way as the constructor if it has been dropped.
        if (this.adView == null) {
            Context viewContext = null;
            ITVKVideoViewBase iTVKVideoViewBase = this.videoView;
            if (iTVKVideoViewBase != null) {
                viewContext = com.tencent.qqlive.multimedia.tvkcommon.utils.MapUtils.getViewContext((View) iTVKVideoViewBase);
            }
            Context viewContext2 = viewContext == null ? TVKCommParams.getApplicationContext() : viewContext;
            this.adView = new AdView(viewContext2);
            this.adView.setAdListener(this);
        }
        // Registers this instance again right before loading, so the results of this request reach
        // this object.
        this.adView.setAdListener(this);
        this.adView.loadAd(adRequest);
    }

    @Override
    public int getDevice() {
        return com.tencent.ads.service.AdStore.getInstance().getDevice();
    }

    /**
     * Forwards SDK custom commands to the callback; returns null when no callback is set.
     */
    @Override
    public Object onCustomCommand(String command, Object param) {
        VideoLoopAd.VideoLoopAdCallback videoLoopAdCallback = this.callback;
        if (videoLoopAdCallback != null) {
            return videoLoopAdCallback.handleCustomCommand(command, param);
        }
        return null;
    }

    @Override
    public void onFailed(ErrorCode errorCode) {
        TVKLog.error("MediaPlayerMgr[TVKVideoPreAdImpl.java]", "onFailed, errCode: " + errorCode.getCode() + " msg: " + errorCode.getMsg());
        release();
        int code = errorCode.getCode();
        VideoLoopAd.VideoLoopAdCallback videoLoopAdCallback = this.callback;
        if (videoLoopAdCallback != null) {
            videoLoopAdCallback.onAdFailed(code, code == 200);
        }
    }

    @Override
    public void onForceSkipAd(boolean force) {
    }

    @Override
    public void onFullScreenClicked() {
        TVKLog.info("MediaPlayerMgr[TVKVideoPreAdImpl.java]", "onFullScreenClicked");
    }

    @Override
    public void onGetTickerInfoList(List<AdTickerInfo> tickerInfoList) {
    }

    @Override
    public void onIvbDestoryed() {
    }

    @Override
    public void onLandingViewClosed() {
    }

    @Override
    public void onLandingViewPresented() {
    }

    @Override
    public void onLandingViewWillPresent() {
    }

    @Override
    public void onPauseApplied() {
    }

    @Override
    public void onReceiveAd(AdVideoItem[] items, int source) {
        // Synchronized on this so that two deliveries cannot interleave their state changes. A
        // result is handled only after loadAd and before release, and is otherwise only logged.
        // Any exception is logged and not rethrown to the SDK.
        synchronized (this) {
            try {
                if (this.adView != null && this.state != AdState.AD_STATE_DONE) {
                    if (this.state != AdState.AD_STATE_NONE) {
                        boolean isAd = this.adView.isWarnerVideo();
                        TVKLog.info("MediaPlayerMgr[TVKVideoPreAdImpl.java]", "onReceiveAd, type: " + source + ", itmes: " + (items == null ? 0 : items.length) + ", isWarner: " + isAd);
                        // dealReceivedAdItem reports the new values to the callback.
                        this.state = AdState.AD_STATE_RECEIVED_ADURL;
                        dealReceivedAdItem(items);
                        return;
                    }
                }
                TVKLog.info("MediaPlayerMgr[TVKVideoPreAdImpl.java]", "onReceiveAd state error, state: " + this.state);
            } catch (Exception e) {
                TVKLog.printException("MediaPlayerMgr[TVKVideoPreAdImpl.java]", e);
            }
        }
    }

    @Override
    public void onReceiveAdSelector(int reason) {
    }

    @Override
    public void onResumeApplied() {
    }

    @Override
    public void onReturnClicked() {
    }

    @Override
    public void onSeekAd(int progress) {
    }

    @Override
    public void onSkipAdClicked() {
    }

    @Override
    public void onVolumnChange(float vol) {
    }

    @Override
    public void onWarnerTipClick() {
    }

    /**
     * Returns 0 in every case. It logs an error only when the state is DONE or the ad is marked
     * playing.
     */
    @Override
    public int reportPlayPosition() {
        if (this.state != AdState.AD_STATE_DONE && !this.isAdPlaying) {
            return 0;
        }
        TVKLog.error("MediaPlayerMgr[TVKVideoPreAdImpl.java]", "reportPlayPosition, state error");
        return 0;
    }

    @Override
    public void setCallback(VideoLoopAd.VideoLoopAdCallback callback) {
        this.callback = callback;
    }

    /**
     * Behaves exactly like triggerInstantUi.
     */
    @Override
    public void updateParams(Map<String, Object> params) {
        triggerInstantUi(params);
    }

    /**
     * Clears the proxy's ad download listener, marks the request DONE and drops the video view.
     * The AdView is kept, so triggerInstantUi still reaches it and the next loadAd reuses it.
     */
    private void release() {
        if (TVKFactoryManager.getPlayManager() != null) {
            TVKFactoryManager.getPlayManager().setAdvDownloadListener(null);
        }
        this.state = AdState.AD_STATE_DONE;
        this.videoView = null;
    }

    @Override
    public void triggerInstantUi(Map<String, Object> map) {
        AdView adView = this.adView;
        if (adView != null) {
            adView.triggerInstantUIStrategy(map);
        }
    }

    /**
     * A null array closes the view, reports OTHER_REASON to the SDK, releases, and fails the
     * callback with 999 and false. An empty array gives a duration of 0 and an empty item list
     * that is still reported as received.
     */
    private void dealReceivedAdItem(AdVideoItem[] itmes) {
        boolean isAd;
        if (itmes == null) {
            TVKLog.error("MediaPlayerMgr[TVKVideoPreAdImpl.java]", "dealReceivedAdItem, array is null");
            AdView adView = this.adView;
            if (adView != null) {
                adView.close();
                this.adView.informAdSkipped(AdView.SkipCause.OTHER_REASON);
            }
            release();
            VideoLoopAd.VideoLoopAdCallback videoLoopAdCallback = this.callback;
            if (videoLoopAdCallback != null) {
                videoLoopAdCallback.onAdFailed(999, false);
                return;
            }
            return;
        }
        AdView adView2 = this.adView;
        if (adView2 != null) {
            isAd = adView2.isWarnerVideo();
        } else {
            isAd = false;
        }
        TVKLog.info("MediaPlayerMgr[TVKVideoPreAdImpl.java]", "dealReceivedAdItem, itmes: " + itmes.length + ", isWarner: " + isAd);
        // For example, items lasting 15 and 30 give an adDuration of 45.
        this.adDuration = 0L;
        for (int i = 0; i < itmes.length; i++) {
            this.adDuration += itmes[i].getDuration();
        }
        try {
            this.adItems = AdItemUtils.toPlayItems(itmes);
            // The callback gets the items and the total before the SDK is told the ad finished and
            // before release.
            if (this.callback != null) {
                this.callback.onAdReceived(this.adItems, this.adDuration);
            }
            if (this.adView != null) {
                this.adView.informAdFinished();
            }
            release();
        } catch (Exception e) {
            TVKLog.error("MediaPlayerMgr[TVKVideoPreAdImpl.java]", "dealReceivedAdItem, pack Exception");
            AdView adView3 = this.adView;
            if (adView3 != null) {
                adView3.informAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }
            VideoLoopAd.VideoLoopAdCallback videoLoopAdCallback2 = this.callback;
            if (videoLoopAdCallback2 != null) {
                videoLoopAdCallback2.onAdFailed(999, false);
            }
            release();
        }
    }
}
