/*
 * Static factory that builds the ad objects the player uses: pause, ivb and super ivb overlay ads
 * as FrameAd, the pre-roll, mid-roll and post-roll video ads, and the AdManagerImpl facade. Each
 * method checks its required arguments first and returns null instead of throwing when one is
 * missing, so callers must null-check the result. The overlay creators need both a context and a
 * layout to attach to and fail silently. The video ad and manager creators log an error on their
 * null path.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adview.FrameAd;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adview.IvbAdImpl;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adview.PauseAdImpl;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.adview.SuperIvbAdImpl;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.TVKVideoPostRollAdImpl;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.TVKVideoPreAdImpl;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdBase;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdController;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoAdFactory;
import com.tencent.qqlive.multimedia.tvkplayer.videoad.VideoMidAd;

public class AdFactory {

    /**
     * Returns null without logging when either argument is null; the same checks guard the ivb and
     * super ivb creators below.
     */
    public static FrameAd createPauseAd(Context context, ViewGroup adLayout) {
        if (context == null) {
            return null;
        }
        if (adLayout == null) {
            return null;
        }
        return new PauseAdImpl(context, adLayout);
    }

    public static FrameAd createIvbAd(Context context, ViewGroup adLayout) {
        if (context == null) {
            return null;
        }
        if (adLayout == null) {
            return null;
        }
        return new IvbAdImpl(context, adLayout);
    }

    public static FrameAd createSuperIvbAd(Context context, ViewGroup adLayout) {
        if (context == null) {
            return null;
        }
        if (adLayout == null) {
            return null;
        }
        return new SuperIvbAdImpl(context, adLayout);
    }

    /**
     * 工厂类，创建 片头广告实例
     *
     * @param context context
     * @param videoView videoView
     * @param renderPosition renderPosition
     * @return 片头广告实例
     */
    public static VideoAdController createPreAd(Context context,
                                                ITVKVideoViewBase videoView,
                                                int renderPosition) {
        // Only context is checked; a null videoView goes straight into TVKVideoPreAdImpl, and
        // renderPosition is not read.
        if (context == null) {
            TVKLog.error("TVKVideoNewAdFactory", "CreateVideoPreAdBase, context is null ");
            return null;
        }
        return new TVKVideoPreAdImpl(context, videoView);
    }

    /**
     * 工厂类，创建 片中广告实例
     *
     * @param context 上下文
     * @param videoView videoView
     * @param layerPosition layerPosition
     * @return 片中广告实例
     */
    public static VideoMidAd createMidAd(Context context, ITVKVideoViewBase videoView, boolean layerPosition, int playType) {
        // Both context and videoView must be non-null here; layerPosition is not read.
        if (context == null || videoView == null) {
            TVKLog.error("TVKVideoNewAdFactory", "CreateVideoMidAdBase, context or dispView is null ");
            return null;
        }
        // Play type 0 gets the single-player mid ad from VideoAdFactory; any other play type gets
        // the regular mid ad.
        if (playType == 0) {
            return VideoAdFactory.createSinglePlayerMidAd(context, videoView);
        } else {
            return VideoAdFactory.createMidAd(context, videoView);
        }
    }

    /**
     * 工厂类，创建 片尾广告实例
     * @param context 上下文
     * @param videoView videoView
     * @return 片尾广告实例
     */
    public static VideoAdBase createPostRollAd(Context context, ITVKVideoViewBase videoView) {
        // A null videoView is rejected as well, although the log text mentions only the context.
        if (context == null || videoView == null) {
            TVKLog.error("TVKVideoNewAdFactory", "CreateVideoPostrollAdBase, context is null ");
            return null;
        }
        return new TVKVideoPostRollAdImpl(context, videoView);
    }

    /**
     * 工厂类，创建 广告管理实例
     * @param context 上下文
     * @param videoView videoView
     * @return 广告管理实例
     */
    public static ITVKAdMgr createAdMgr(Context context, ITVKVideoViewBase videoView) {
        // As in createPreAd, only context is checked, so the manager can be built with a null
        // videoView, which it hands to its FrameAdManager.
        if (context == null) {
            TVKLog.error("TVKVideoNewAdFactory", "createAdMgr, context is null ");
            return null;
        }
        return new AdManagerImpl(context, videoView);
    }

}
