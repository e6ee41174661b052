/*
 * Requests ad break times from the ad SDK and sorts the returned tickers by type for a listener.
 * loadPauseAd stores the video info, builds an AdRequest from video, user and config data, and
 * hands it to a LinkageAdView whose callbacks come back to this object. onGetTickerInfoList splits
 * the tickers into video, picture, super-IVB and live-IVB groups and passes each group that has
 * content to the listener, while onFailed forwards the error code. The ticker callback reads the
 * stored video info, so loadPauseAd must run first, and setListener must be called before results
 * arrive or they are only logged.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ads.view.linkage.LinkageAdListener;
import com.tencent.ads.view.linkage.LinkageAdView;
import com.tencent.ads.view.linkage.LinkageView;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdBreakTimeLoaderImpl
        implements LinkageAdListener, AdBreakTimeLoader
{
    /**
     * Created in the constructor and recreated in loadPauseAd if it has become null.
     */
    private LinkageAdView adView;
    private Context context;
    private AdBreakTimeLoader.AdBreakTimeListener listener;
    /**
     * Set by loadPauseAd and read in onGetTickerInfoList for every ticker whose ad type is not 4,
     * so it must be set before tickers arrive.
     */
    private TVKPlayerVideoInfo videoInfo;
    
    public AdBreakTimeLoaderImpl(Context context)
    {
        this.context = context;
        adView = new LinkageAdView(this.context);
        adView.setAdListener(this);
    }
    
    public int getDevice()
    {
        return 0;
    }
    
    public Object onCustomCommand(String command, Object param)
    {
        return null;
    }
    
    /**
     * A null error object is reported to the listener as code -1.
     */
    public void onFailed(ErrorCode errorCode)
    {
        int fallback = -1;
        int code = fallback;
        if (errorCode != null) {
            code = errorCode.getCode();
        }
        TVKLog.info("MediaPlayerMgr[TVKGetAdBreakTime.java]", "onFailed, code: " + code);
        if (listener != null)
        {
            listener.onFailed(code);
            return;
        }
        TVKLog.error("MediaPlayerMgr[TVKGetAdBreakTime.java]", "onFailed, mGetAdBreakTimeListener is null");
    }
    
    public void onFinishAd(int type) {}
    
    public void onForceSkipAd(boolean skip) {}
    
    public void onFullScreenClicked() {}
    
    /**
     * Classification order matters: type 4 always goes to the video list, and otherwise play type
     * 1 sends every ticker to the live-IVB path, even one of type 9. Only after that are type 9
     * tickers treated as super-IVB and all remaining tickers as picture ads. For example, with
     * play type 1 and tickers of types 4 and 9, the video list gets one item and the type 9 ticker
     * becomes the live break.
     */
    public void onGetTickerInfoList(List<AdTickerInfo> tickerInfoList)
    {
        if (tickerInfoList == null)
        {
            TVKLog.error("MediaPlayerMgr[TVKGetAdBreakTime.java]", "onGetTickerInfoList, videoList is null ");
            return;
        }
        TVKLog.info("MediaPlayerMgr[TVKGetAdBreakTime.java]", "onGetTickerInfoList, videoList size: " + tickerInfoList.size());
        // Only one live break is kept: each valid live ticker replaces the previous one, so the
        // last one wins.
        LiveIvbBreakInfo liveIvbBreakInfo = null;
        ArrayList<AdTickerItem> videoItems = new ArrayList<AdTickerItem>();
        ArrayList<AdTickerItem> picItems = new ArrayList<AdTickerItem>();
        ArrayList<AdTickerItem> superIvbItems = new ArrayList<AdTickerItem>();
        // These strings exist only for the summary log at the end; times 0 and 300 produce "0,
        // 300, ".
        String videoTimes = "";
        String picTimes = "";
        String superIvbTimes = "";
        for (AdTickerInfo tickerInfo : tickerInfoList)
        {
            AdTickerItem item = new AdTickerItem();
            item.index = tickerInfo.getIndex();
            item.playMode = tickerInfo.getPlaymode();
            item.type = tickerInfo.getAdType();
            item.time = tickerInfo.getTime();
            item.key = tickerInfo.getKey();
            if (tickerInfo.getAdType() == 4)
            {
                videoItems.add(item);
                videoTimes = videoTimes + item.time + ", ";
            }
            else if (1 == videoInfo.getPlayType())
            {
                // Both start time and interval must be positive. Otherwise the ticker is logged
                // and dropped rather than added to any list.
                if ((tickerInfo.getStartTime() > 0) && (tickerInfo.getInterval() > 0))
                {
                    liveIvbBreakInfo = new LiveIvbBreakInfo();
                    liveIvbBreakInfo.type = tickerInfo.getAdType();
                    liveIvbBreakInfo.startBreakTime = (int) tickerInfo.getStartTime();
                    liveIvbBreakInfo.adInterval = (int) tickerInfo.getInterval();
                    TVKLog.info("MediaPlayerMgr[TVKGetAdBreakTime.java]", "onGetTickerInfoList, live ivb, startBreakTime: " + liveIvbBreakInfo.startBreakTime + ", adInterval: " + liveIvbBreakInfo.adInterval);
                }
                else
                {
                    TVKLog.error("MediaPlayerMgr[TVKGetAdBreakTime.java]", "onGetTickerInfoList, live ivb err, " + tickerInfo.getStartTime() + ", " + tickerInfo.getInterval());
                }
            }
            else if (tickerInfo.getAdType() == 9)
            {
                superIvbItems.add(item);
                superIvbTimes = superIvbTimes + item.time + ", ";
            }
            else
            {
                picItems.add(item);
                picTimes = picTimes + item.time + ", ";
            }
        }
        // Exceptions from listener callbacks are caught so the summary log still runs. Groups are
        // delivered in the order video, picture, super-IVB, live.
        try
        {
            if (listener != null)
            {
                // Empty groups are skipped, so the listener never receives an empty list.
                if (!videoItems.isEmpty()) {
                    listener.onVideoAdBreaks(videoItems);
                }
                if (!picItems.isEmpty()) {
                    listener.onPicAdBreaks(picItems);
                }
                if (!superIvbItems.isEmpty()) {
                    listener.onSuperIvbAdBreaks(superIvbItems);
                }
                if (liveIvbBreakInfo != null) {
                    listener.onLiveIvbBreak(liveIvbBreakInfo);
                }
            }
            else
            {
                TVKLog.error("MediaPlayerMgr[TVKGetAdBreakTime.java]", "onGetTickerInfoList, mVideoAdListener is null");
            }
        }
        catch (Exception exception)
        {
            TVKLog.printException("MediaPlayerMgr[TVKGetAdBreakTime.java]", exception);
        }
        TVKLog.info("MediaPlayerMgr[TVKGetAdBreakTime.java]", "onGetTickerInfoList, videoList: " + videoTimes + ", picList: " + picTimes + ", superIvbList: " + superIvbTimes);
    }
    
    public void onIvbDestoryed() {}
    
    public void onLandingViewClosed() {}
    
    public void onLandingViewPresented() {}
    
    public void onLandingViewWillPresent() {}
    
    public void onPauseApplied() {}
    
    public void onReceiveAd(AdVideoItem[] items, int type) {}
    
    public void onReceiveAdSelector(int selector) {}
    
    public void onResumeApplied() {}
    
    public void onReturnClicked() {}
    
    public void onSeekAd(int position) {}
    
    public void onSkipAdClicked() {}
    
    public void onSwitchAd(int index, AdVideoItem item, LinkageView view) {}
    
    public void onVolumnChange(float volume) {}
    
    public void onWarnerTipClick() {}
    
    public int reportPlayPosition()
    {
        return 0;
    }
    
    @Override
    public void setListener(AdBreakTimeLoader.AdBreakTimeListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public void loadPauseAd(TVKPlayerVideoInfo videoInfo, String definition, TVKUserInfo userInfo)
    {
        // Stored because onGetTickerInfoList needs the play type when the SDK responds.
        this.videoInfo = videoInfo;
        String vid = videoInfo.getVid();
        String cid = videoInfo.getCid();
        // A cid equal to the vid is sent as empty; vid "a1" with cid "a1" gives cid "". The config
        // lookup below still uses the unmodified cid.
        if ((vid != null) && (vid.equals(cid))) {
            cid = "";
        }
        TVKMediaPlayerConfig.AdConfig adConfig = ConfigUpdater.getAdConfig(videoInfo.getCid());
        TVKLog.info("MediaPlayerMgr[TVKGetAdBreakTime.java]", "load getAdBreakTime, vid: " + vid + " cid: " + cid + ", uin: " + userInfo.getUin() + ", isVip: " + userInfo.isVip() + ", def: " + definition);
        AdConfigUtils.configureAdForVideo(videoInfo);
        AdRequest adRequest = new AdRequest(vid, cid, 15);
        adRequest.setUin(userInfo.getUin());
        // With an access token, a cookie is built from the open id, token, consumer key and pf.
        // Any existing login cookie is appended after a ';'.
        if (!TextUtils.isEmpty(userInfo.getAccessToken()))
        {
            String tokenCookie = "openid=" + userInfo.getOpenId() + ";access_token=" + userInfo.getAccessToken() + ";oauth_consumer_key=" + userInfo.getOauthConsumeKey() + ";pf=" + userInfo.getPf();
            adRequest.setLoginCookie(!TextUtils.isEmpty(userInfo.getLoginCookie()) ? tokenCookie + ";" + userInfo.getLoginCookie() : tokenCookie);
        }
        else
        {
            adRequest.setLoginCookie(userInfo.getLoginCookie());
        }
        adRequest.setFmt(definition);
        adRequest.setMid(AdConfigUtils.getAdId(context));
        adRequest.setSdtfrom(PlayerBaseInfo.getSdtfrom());
        adRequest.setPlatform(PlayerBaseInfo.getPlatform());
        adRequest.setGuid(TVKCommParams.getStaGuid());
        Map<String, String> requestParams = videoInfo.getAdRequestParamMap();
        // Extra global parameters are merged only when their key is non-empty, the map exists and
        // the device allows ad params. A new map is created when the video info supplies none.
        if ((!TextUtils.isEmpty(TVKCommParams.extraAdRequestParamsKey)) && (TVKCommParams.extraAdRequestParams != null) && (DeviceInfoUtils.isAdParamsAllowed(context)))
        {
            if (requestParams == null) {
                requestParams = new HashMap<String, String>();
            }
            requestParams.putAll(TVKCommParams.extraAdRequestParams);
        }
        // The previous video id from the config map is added under "previd" only when it is
        // non-empty.
        if (!TextUtils.isEmpty(videoInfo.getConfigMapValue("vinfo_key_previd", "")))
        {
            if (requestParams == null) {
                requestParams = new HashMap<String, String>();
            }
            requestParams.put("previd", videoInfo.getConfigMapValue("vinfo_key_previd", ""));
        }
        adRequest.setRequestInfoMap(requestParams);
        adRequest.setAppInfoMap(videoInfo.getAdParamsMap());
        adRequest.setReportInfoMap(videoInfo.getAdReportInfoMap());
        // Both config flags must be on for NORMAL mode. Otherwise the request uses CONTROL mode
        // and the live and cache settings below are not applied.
        if ((adConfig.pre_ad_on) && (adConfig.use_ad))
        {
            adRequest.setPlayMode("NORMAL");
            // Play type 1 marks the request as live. Types other than 3 and 4 set the cache flag
            // only when the proxy is enabled, a play manager exists and the video is recorded
            // offline at this definition. Types 3 and 4 always set the cache flag and add a
            // duration only when the proxy and manager are available.
            if (1 == videoInfo.getPlayType())
            {
                adRequest.setLive(1);
            }
            else if ((3 != videoInfo.getPlayType()) && (4 != videoInfo.getPlayType()))
            {
                if ((TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue()) && (TVKFactoryManager.getPlayManager() != null) && (TVKFactoryManager.getPlayManager().isOfflineRecord(videoInfo.getVid(), definition)))
                {
                    adRequest.setCache(true);
                    adRequest.setVideoDura(TVKFactoryManager.getPlayManager().getRecordDuration(vid, definition));
                }
            }
            else
            {
                adRequest.setCache(true);
                if ((TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue()) && (TVKFactoryManager.getPlayManager() != null)) {
                    adRequest.setVideoDura(TVKFactoryManager.getPlayManager().getRecordDuration(vid, definition));
                }
            }
        }
        else
        {
            adRequest.setPlayMode("CONTROL");
            TVKLog.info("MediaPlayerMgr[TVKGetAdBreakTime.java]", "loadpreAd, config closed");
        }
        // Branch order decides the user level: no token and no cookie gives 0, and a VIP user
        // gives 2 even if the VIP type is supplement card. A supplement card user who is not VIP
        // gives 11, and any other logged-in user gives 1.
        if ((TextUtils.isEmpty(userInfo.getAccessToken())) && (TextUtils.isEmpty(userInfo.getLoginCookie()))) {
            adRequest.setPu(0);
        } else if (userInfo.isVip()) {
            adRequest.setPu(2);
        } else if (userInfo.getVipType() == TVKUserInfo.VipType.SUPPLEMENT_CARD) {
            adRequest.setPu(11);
        } else {
            adRequest.setPu(1);
        }
        // The listener is set again on every load so callbacks always reach this instance.
        if (adView == null)
        {
            adView = new LinkageAdView(context);
            adView.setAdListener(this);
        }
        adView.setAdListener(this);
        // Results come back asynchronously through onGetTickerInfoList or onFailed.
        adView.loadAd(adRequest);
    }
}
