/*
 * A mutable bag of public fields that describes how one player is built: which parts of the UI to
 * show, its behaviour flags, danmaku settings and which view classes to create. createDefault
 * fills in the standard view classes, and callers then change fields directly before handing the
 * builder over. loadImage and getTopOffset are the only behaviour. The first sends image loads to
 * a pluggable loader, and the second turns the status-bar setting into a pixel offset. The static
 * fields apply to every builder at once.
 */
package com.tencent.wegame.videoplayer.core;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.wegame.video.event.VideoStyle;
import com.tencent.wegame.framework.video.VideoPlayer;
import com.tencent.wegame.videoplayer.common.View.MediaControllerView;
import com.tencent.wegame.videoplayer.common.View.VideoAnimaitonSeekBar;
import com.tencent.wegame.videoplayer.common.View.VideoBatteryView;
import com.tencent.wegame.videoplayer.common.View.VideoCompleteView;
import com.tencent.wegame.videoplayer.common.View.VideoLoadingView;
import com.tencent.wegame.videoplayer.common.View.VideoNetChangeHintView;
import com.tencent.wegame.videoplayer.common.View.VideoOpenPlayerView;
import com.tencent.wegame.videoplayer.common.View.VideoPlayerrorView;
import com.tencent.wegame.videoplayer.common.View.VideoShowMoreView;
import com.tencent.wegame.videoplayer.common.View.VideoTitleView;
import com.tencent.wegame.videoplayer.common.danmaku.IDanmakuInterface;

import java.util.HashMap;

public class VideoBuilder {
    public boolean autoHideControls = true;
    public boolean showTitleBar = true;
    public boolean keepScreenOn = false;
    public VideoStyle style = VideoStyle.COMMON_STYLE;
    public VideoPlayer.VideoFitMode scaleType = VideoPlayer.VideoFitMode.FIT_PARENT;
    /**
     * Static, so it is shared by every builder instead of being set per player.
     */
    public static int version = 2;
    /** Scale-type code that lists set once for all the players they build afterwards. */
    public static int defaultScaleType = 0;
    /** Screen density the player's asset images are drawn for; images scale by density / this. */
    public static final float DESIGN_SCALE = 3f;
    /**
     * An alias of DESIGN_SCALE.
     */
    public static final float imageScale = DESIGN_SCALE;
    public Class netChangeHintViewClass;
    public Class seekBarClass;

    public boolean allowSeek = true;
    public boolean showSpeed = false;
    public boolean fullScreenButton = false;


    public Class loadingViewClass;
    public Class showMoreViewClass;
    public Class errorViewClass;
    public boolean autoReplay = false;
    public boolean hasDanmu = false;

    public Class openPlayerViewClass;
    public Class completeViewClass;
    public Class mediaControllerViewClass;

    public Class batteryViewClass;

    public boolean adaptStatusBar = false;
    public boolean lockScreen = false;

    public Class titleViewClass;

    public IDanmakuInterface danmuInterface;

    public boolean showBattery = true;

    /**
     * Alpha 1.0, text size 27, position 0 and speed 3. Colour and top margin are left at 0.
     */
    public DanmuConfig danmuConfig = new DanmuConfig(1.0f, 27, 0, 3);

    public boolean showLoading = true;

    public boolean showMobileView = true;

    public boolean showComplete = true;

    public boolean showMoreButton = false;

    public boolean showControlView = true;
    public boolean enableGesture = true;

    /**
     * Returns the builder so the call can be chained.
     */
    public VideoBuilder setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public boolean showTitle = true;
    public boolean showProgress = true;
    public boolean showDanmuButton = true;
    public boolean mute = false;

    public boolean showBackButton = true;

    public ImageLoader imageLoader;

    public IDanmakuInterface getDanmuInterface() {
        return danmuInterface;
    }

    public static interface ImageLoader {

        public void loadImage(ImageView img, String url);
    }


    public boolean hasDefinition = true;
    public boolean showShare = true;

    public HashMap<String, Object> extras;

    /**
     * A null view or null URL does nothing. An empty string is still passed on.
     */
    public void loadImage(ImageView view, String url) {
        if (view == null) {
            return;
        }
        if (url == null) {
            return;
        }
        // A custom loader, when set, handles every load, and Glide is not used.
        if (imageLoader != null) {
            imageLoader.loadImage(view, url);
            return;
        }

        // Glide is the fallback when no custom loader has been set.
        if (view.getContext() != null) {
            Glide.with(view.getContext()).load(url).into(view);
        }

    }

    /**
     * Danmaku display settings, held by the builder and read by the danmaku layer.
     */
    public static class DanmuConfig {
        public int position;
        public int textSize;
        public float alpha;
        public int color;
        public int speed;
        /**
         * Space kept free above the danmaku area, in pixels.
         */
        public int topMargin;

        /**
         * Colour and topMargin are not parameters, so they stay 0 until set directly.
         */
        public DanmuConfig(float alpha, int textSize, int position, int speed) {
            this.alpha = alpha;
            this.textSize = textSize;
            this.position = position;
            this.speed = speed;
        }

        /**
         * Lists only alpha, text size, position and speed.
         */
        @Override
        public String toString() {
            return "DanmuConfig{" +
                    "alph=" + alpha +
                    ", textSize=" + textSize +
                    ", position=" + position +
                    ", speed=" + speed +
                    '}';
        }
    }

    public boolean showErrorView = false;
    public boolean enableCache = false;
    /** the live stream is on a free-data (operator) plan */
    public boolean isFreeFlow = false;
    /** the player may turn with the device */
    public boolean rotateEnabled = false;
    /** retries of a failed play, shared by every builder */
    public static int retryCount = 3;
    public boolean hideOnPause = false;
    public boolean fullScreenLock = false;

    /**
     * Every view-class field is filled in with a standard implementation. All flags keep the
     * defaults from their field declarations.
     */
    public static VideoBuilder createDefault() {
        VideoBuilder builder = new VideoBuilder();
        builder.batteryViewClass = VideoBatteryView.class;
        builder.netChangeHintViewClass = VideoNetChangeHintView.class;
        builder.seekBarClass = VideoAnimaitonSeekBar.class;
        builder.loadingViewClass = VideoLoadingView.class;
        builder.showMoreViewClass = VideoShowMoreView.class;
        builder.errorViewClass = VideoPlayerrorView.class;
        builder.openPlayerViewClass = VideoOpenPlayerView.class;
        builder.completeViewClass = VideoCompleteView.class;
        builder.mediaControllerViewClass = MediaControllerView.class;
        builder.titleViewClass = VideoTitleView.class;
        return builder;
    }

    /**
     * Adds the status bar height, cached by StatusBarHelper, only when adaptStatusBar is set.
     * Otherwise it returns 0. getControlBarHeight adds this to its base height.
     */
    public int getTopOffset(Context context) {
        return this.adaptStatusBar ? (int) StatusBarHelper.getStatusBarHeight(context) : 0;
    }

    public boolean showSettings = false;

    public boolean showDanmu = false;
    public boolean showInputBar = false;
    public boolean bulletOnStart = false;
    public boolean hasKingCard = false;
    public boolean hasScreenShot = false;
    public boolean hasMute = false;
    public boolean hasLock = false;
    public boolean scalable = false;
    public boolean tapToggleDisabled = false;
    public boolean showBottomProgress = false;
    public boolean showBackNormal = true;
    public boolean showBackPad = true;
    public boolean showBackLandscape = true;
    public boolean showBackPortrait = true;
    public boolean showBackOnFullScreen = true;
    public boolean showBackOnSmallScreen = true;
    public boolean showAttention = false;
    public boolean showFavorite = false;
    public boolean showMore = false;
    public boolean showPower = true;
    public boolean enablePowerView = true;

    /**
     * Autoplay-related flags, each set independently by the caller.
     */
    public boolean isAutoPlay = false;
    public boolean isAutoPlayEnabled = true;
    public boolean isAutoPlayOnAttach = false;
    public boolean isShowMobileToast = true;
    public boolean isMobileToastShowing = false;
    public boolean isLive = false;
    public boolean isFixedOrientation = false;
    public boolean isOrientationEnabled = true;
    public boolean isShowCover = true;
    public boolean isShowCoverAlways = false;
    public boolean showBufferingOnPreparing = true;
    public boolean isRetryable = false;
    public boolean isDanmuAutoStart = false;
    public boolean fullscreen = false;

    public boolean showLogo = false;

}
