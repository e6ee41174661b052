/*
 * Wraps one ad SDK AdView, created in the constructor with the caller's listener. loadAd builds an
 * AdRequest from the video info, the user info and global player settings, then starts loading it.
 * The other methods forward playback events, UI settings and queries to that same view.
 * getPosition, getDuration, setSkipCause and setExtras are aliases of other methods. release
 * closes the view and drops the context, after which isLandscape returns false.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdView;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.DeviceInfoUtils;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.HashMap;
import java.util.Map;

public class AdViewWrapper
{
    /**
     * Used to build the view, to read the device id and to read the orientation; release sets it
     * to null.
     */
    private Context context;
    private AdView adView;
    /**
     * Id of the request most recently sent by loadAd; each call overwrites it.
     */
    private String requestId;

    /**
     * A null overrideContext falls back to the application context held by TVKCommParams.
     */
    public AdViewWrapper(Context overrideContext, AdListener adListener)
    {
        this.context = overrideContext;
        if (this.context == null) {
            this.context = TVKCommParams.getApplicationContext();
        }
        this.adView = new AdView(this.context);
        this.adView.setAdListener(adListener);
    }

    /**
     * Builds and sends one AdRequest. The cid is sent empty when it equals the vid. The common
     * extra parameters are merged into the request map only when commExtraString is non-empty,
     * commExtraMap is non-null and the network is connected. A new HashMap is used when the video
     * info supplies no map.
     */
    public void loadAd(int zcIndex, TVKPlayerVideoInfo playerVideoInfo, String fmt, TVKUserInfo userInfo)
    {
        String vid = playerVideoInfo.getVid();
        String cid = playerVideoInfo.getCid();
        if ((vid != null) && (vid.equals(cid))) {
            cid = "";
        }
        AdRequest adRequest = new AdRequest(vid, cid, 4);
        adRequest.setZCIndex(zcIndex);
        adRequest.setUin(userInfo.getUin());
        if (!TextUtils.isEmpty(userInfo.getAccessToken()))
        {
            // For openid o, token t, key k and pf p this gives
            // "openid=o;access_token=t;oauth_consumer_key=k;pf=p". The user's own login cookie,
            // when present, is appended after a further ';'. Without an access token, the user's
            // cookie is sent alone.
            String loginCookie = "openid=" + userInfo.getOpenId() + ";access_token=" + userInfo.getAccessToken() + ";oauth_consumer_key=" + userInfo.getOauthConsumeKey() + ";pf=" + userInfo.getPf();
            if (!TextUtils.isEmpty(userInfo.getLoginCookie()))
            {
                loginCookie = loginCookie + ';' + userInfo.getLoginCookie();
                adRequest.setLoginCookie(loginCookie);
            }
            else
            {
                adRequest.setLoginCookie(loginCookie);
            }
        }
        else
        {
            adRequest.setLoginCookie(userInfo.getLoginCookie());
        }
        adRequest.setFmt(fmt);
        adRequest.setMid(AdItemUtils.getMid(this.context));
        adRequest.setSdtfrom(PlayerBaseInfo.getSdtFrom());
        adRequest.setPlatform(PlayerBaseInfo.getPlatform());
        adRequest.setGuid(TVKCommParams.getStaGuid());
        Map<String, String> adRequestParamMap = playerVideoInfo.getAdRequestParamMap();
        if ((!TextUtils.isEmpty(TVKCommParams.commExtraString)) &&
                (null != TVKCommParams.commExtraMap))
        {
            if (DeviceInfoUtils.isNetworkConnected(this.context))
            {
                if (null == adRequestParamMap) {
                    adRequestParamMap = new HashMap<String, String>();
                }
                adRequestParamMap.putAll(TVKCommParams.commExtraMap);
            }
        }
        adRequest.setRequestInfoMap(adRequestParamMap);
        adRequest.setAppInfoMap(playerVideoInfo.getAdParamsMap());
        adRequest.setReportInfoMap(playerVideoInfo.getAdReportInfoMap());
        // Looks up the config with the original cid from the video info, not the cid that may have
        // been cleared above.
        TVKMediaPlayerConfig.AdConfig adConfig = ConfigUpdater.getAdConfig(playerVideoInfo.getCid());
        // Both use_ad and mid_ad_on must be set for NORMAL mode. Play type 1 marks the request
        // live. Types 3 and 4 mark it cache and, when the proxy is on and a play manager exists,
        // add the recorded duration. Any other type is marked cache only when the play manager
        // reports an offline record for this vid and fmt. Otherwise the mode is CONTROL and none
        // of these fields are set.
        if ((adConfig.use_ad) && (adConfig.mid_ad_on))
        {
            adRequest.setPlayMode("NORMAL");
            if (1 == playerVideoInfo.getPlayType()) {
                adRequest.setLive(1);
            } else if ((3 == playerVideoInfo.getPlayType()) || (4 == playerVideoInfo.getPlayType()))
            {
                adRequest.setCache(true);
                if ((TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue()) && (null != TVKFactoryManager.getPlayManager())) {
                    adRequest.setVideoDura(TVKFactoryManager.getPlayManager().getRecordDuration(vid, fmt));
                }
            }
            else if ((TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue().booleanValue()) && (null != TVKFactoryManager.getPlayManager()) && (TVKFactoryManager.getPlayManager().isOfflineRecord(playerVideoInfo.getVid(), fmt)))
            {
                adRequest.setCache(true);
                adRequest.setVideoDura(TVKFactoryManager.getPlayManager().getRecordDuration(vid, fmt));
            }
        }
        else
        {
            adRequest.setPlayMode("CONTROL");
        }
        // The checks run in order: neither token nor cookie gives 0, VIP gives 2, supplement card
        // gives 11, and anything else gives 1. A VIP with neither token nor cookie therefore still
        // gets 0.
        if ((TextUtils.isEmpty(userInfo.getAccessToken())) && (TextUtils.isEmpty(userInfo.getLoginCookie()))) {
            adRequest.setPu(0);
        } else if (userInfo.isVip()) {
            adRequest.setPu(2);
        } else if (userInfo.getVipType() == TVKUserInfo.VipType.SUPPLEMENT_CARD) {
            adRequest.setPu(11);
        } else {
            adRequest.setPu(1);
        }
        this.adView.loadAd(adRequest);

        // Read after loadAd so that it holds the id of the request just sent.
        this.requestId = adRequest.getRequestId();
    }

    public int getAdPlayedDuration()
    {
        return this.adView.getAdPlayedDuration();
    }

    public void notifyAdPrepared()
    {
        this.adView.informAdPrepared();
    }

    public int getVideoDuration()
    {
        return this.adView.getVideoDuration();
    }

    public boolean isWarnerVideo()
    {
        return this.adView.isWarnerVideo();
    }

    public void notifyAdFinished()
    {
        this.adView.informAdFinished();
    }

    public void notifyAdSkipped(AdView.SkipCause skipCause)
    {
        if (this.adView != null) {
            this.adView.informAdSkipped(skipCause);
        }
    }

    /**
     * Closes the view and clears the context; adView itself stays assigned. isLandscape returns
     * false from then on.
     */
    public void release()
    {
        this.adView.close();
        this.context = null;
    }

    public void setClickEnabled(boolean clickEnabled)
    {
        this.adView.setEnableClick(clickEnabled);
    }

    public void triggerUiStrategy(Map<String, Object> uiStrategy)
    {
        this.adView.triggerInstantUIStrategy(uiStrategy);
    }

    public void attachTo(ViewGroup adViewRoot)
    {
        this.adView.attachTo(adViewRoot);
    }

    public boolean handleKeyEvent(KeyEvent keyEvent)
    {
        return this.adView.onKeyEvent(keyEvent);
    }

    /** Milliseconds of the ad played so far. */
    public int getPosition()
    {
        return getAdPlayedDuration();
    }

    public int getDuration()
    {
        return getVideoDuration();
    }

    /**
     * False when the context is null, which is the case after release, or when the orientation is
     * not landscape.
     */
    public boolean isLandscape()
    {
        return this.context != null && this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setSkipCause(AdView.SkipCause skipCause)
    {
        notifyAdSkipped(skipCause);
    }

    public void close()
    {
        this.adView.close();
    }

    public void show()
    {
        this.adView.setVisibility(View.VISIBLE);
    }

    /**
     * informAppStatus receives 1 for full screen and 0 otherwise.
     */
    public void setFullScreen(boolean fullScreen)
    {
        this.adView.informAppStatus(fullScreen ? 1 : 0);
    }

    /**
     * Passes extras unchanged to triggerUiStrategy.
     */
    public void setExtras(Map<String, Object> extras)
    {
        triggerUiStrategy(extras);
    }
}
