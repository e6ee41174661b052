/*
 * Copies per-channel ad settings into the ad SDK's shared AppAdConfig singleton before an ad
 * request, and caches a device id for ad use. configureAdForVideo reads the cid and play type from
 * a TVKPlayerVideoInfo and passes them to configureAdConfig. That method looks up the AdConfig for
 * the cid through ConfigUpdater and pushes its fields onto AppAdConfig. Because the singleton is
 * shared, each call overwrites what the previous video set.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.utility.AdSetting;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.PlayerBaseInfo;
import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigUpdater;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;

import analytics.stat.Config;

public class AdConfigUtils {

    /**
     * Filled by getAdId on lookup; while it is null or empty, every call asks for the device id
     * again.
     */
    private static String cachedAdId;

    /**
     * 请求广告的时候，配置广告信息
     */
    public static void configureAdConfig(String cid, int playType) {
        AppAdConfig appAdConfig = AppAdConfig.getInstance();
        // Ad SDK logging is only ever switched on here; with debug off, the SDK's current log
        // setting is left alone.
        boolean isUseAdLog = TVKSDKMgr.isDebugEnable();
        if (isUseAdLog) {
            TVKLog.info("MediaPlayerMgr[TVKVideoAdUtils.java]", "setAdConfig, debug ad");
            AdSetting.enableAdLog(true);
        }
        // A null cid becomes an empty string, so getAdConfig never receives null from this method.
        cid = (cid == null) ? "" : cid;
        TVKMediaPlayerConfig.AdConfig config = ConfigUpdater.getAdConfig(cid);
        // Any negative limit becomes -99; for example -1 and -5 both arrive as -99, while 0 and
        // above pass unchanged.
        if (config.ad_times_one_day >= 0) {
            appAdConfig.setMaxAdFrequencyPerDay(config.ad_times_one_day);
        } else {
            appAdConfig.setMaxAdFrequencyPerDay(-99);
        }
        if (config.num_of_ad_for_one_video >= 0) {
            appAdConfig.setMaxAdAmount(config.num_of_ad_for_one_video);
        } else {
            appAdConfig.setMaxAdAmount(-99);
        }
        appAdConfig.setChid(PlayerBaseInfo.getChid());
        appAdConfig.setSkipAdText(config.skip_ad_text);
        appAdConfig.setEnableAdForCacheVideo(config.offline_video_use_ad);
        // Play type 3 uses offline_get_ad_timeout; every other play type uses get_ad_timeout.
        if (playType == 3) {
            appAdConfig.setAdRequestTimeout(config.offline_get_ad_timeout);
        } else {
            appAdConfig.setAdRequestTimeout(config.get_ad_timeout);
        }
        appAdConfig.setMinAdInterval(config.min_interval_ad);
        appAdConfig.setMaxSameAdInterval(config.min_interval_thesame_ad);
        appAdConfig.setSkipAdThreshold(config.min_videosize_for_show_skip_button);
        appAdConfig.setIsShowAdDetailButton(config.is_show_ad_detail);
        appAdConfig.setAdDetailShowTime(config.show_ad_detail_time);
        appAdConfig.setOpenLandingPageWay(config.show_ad_mode);
        appAdConfig.setMinVideoDurationForAd(config.min_videosize_for_play_ad);
        appAdConfig.setSupportFullscreenClick(config.full_screen_can_click);
        appAdConfig.setUseMma(config.is_use_mma);
        // The list-mode flag is true only when url_list_type is 0.
        appAdConfig.setInterceptList(config.url_list, config.url_list_type == 0);
        appAdConfig.setEnableWarnerHaveAd(config.isSpecielDealForSkipWarner);
        appAdConfig.setAppUI(config.show_return, config.show_countdown, config.show_skip, config.show_outputmute, config.show_detail, config.show_fullscreen);
        appAdConfig.setUseFullScreenClick(config.use_fullscreen_click_detail);
    }

    public static void configureAdForVideo(TVKPlayerVideoInfo videoInfo) {
        String cid = videoInfo.getCid();
        int playType = videoInfo.getPlayType();
        configureAdConfig(cid, playType);
    }

    /**
     * A cached non-empty id is returned directly; if getDeviceId throws, the exception is logged
     * and the old cached value, possibly null, is returned.
     */
    public static String getAdId(Context context) {
        if (!TextUtils.isEmpty(cachedAdId)) {
            return cachedAdId;
        }
        try {
            cachedAdId = Config.getDeviceId(context);
        } catch (Throwable t) {
            TVKLog.printException("MediaPlayerMgr[TVKVideoAdUtils.java]", t);
        }
        return cachedAdId;
    }
}
