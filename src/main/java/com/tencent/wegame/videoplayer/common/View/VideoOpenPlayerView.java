/*
 * Builds in code a replay screen: a cover image filling the frame, a back arrow at the top left
 * and a centred play icon. Taps go to a VideoControlListener set later. The play icon reopens at
 * the listener's current position only when DeviceUtils.verifyNetFork2 passes. Back reports
 * BACK_CLICK when not in portrait and asks to exit full screen in portrait. The cover is loaded
 * through VideoBuilder.loadImage by whichever of setVideoBuilder and setVideoImageUrl runs with
 * the builder present, so they may be called in either order. The builder also decides whether the
 * back arrow shows for the current orientation.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.resource.string.ColorRes;
import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.videoplayer.core.VideoControlListener;
import com.tencent.wegame.video.callback.VideoInfoView;
import com.tencent.wegame.video.event.ControllerAction;

/**
 * 视频二次播放的界面
 */

public class VideoOpenPlayerView extends FrameLayout implements VideoInfoView {

    /**
     * 视频封面
     */
    ImageView mIvBg;
    /**
     * 二次播放的界面上的返回键
     */
    ImageView mBack;
    View.OnClickListener mBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The orientation test casts the constructor's Context to Activity, so this view must
            // be built with an Activity context.
            if (!DeviceUtils.isOritationPortrait((Activity) mContext)) {
                if (mPlayerLis != null) {
                    mPlayerLis.onClickResponse(ControllerAction.BACK_CLICK);
                }
            } else {
                if (mPlayerLis != null) {
                    mPlayerLis.exitFullScreen();
                }
            }
        }
    };
    View.OnClickListener mReOpneListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mPlayerLis != null) {
                // If the check fails, the tap does nothing and playback is not reopened.
                if (DeviceUtils.verifyNetFork2(mContext)) {
                    // The position is narrowed to int by the cast, and null is passed for the
                    // other two arguments.
                    mPlayerLis.reOpen((int) mPlayerLis.getPlayPostion(), null, null);
                }
            }
        }
    };
    /**
     * 视频文件的封面图url
     */
    private String mVideoImageUrl;
    /**
     * 播放controller提供给界面的参数
     */
    VideoBuilder mBuilder;
    /**
     * 播放控制的监听
     */
    VideoControlListener mPlayerLis;
    /**
     * 上下文环境
     */
    private Context mContext;

    public VideoOpenPlayerView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * create 中心的播放图标，兼顾可以触发二次播放
     */
    private void CreatePlayUI() {

        // Loaded at scale 1f, unlike the back arrow, whose scale setbg derives from orientation
        // and density.
        ImageView pauseIcon = new ImageView(mContext);
        pauseIcon.setImageDrawable(DeviceUtils
                .loadDrawable("control_open_play_icon.png",
                        DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, 1f));
        pauseIcon.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams pau = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        pau.gravity = Gravity.CENTER;
        pauseIcon.setOnClickListener(mReOpneListener);
        // WRAP_CONTENT with CENTER gravity keeps the tappable area to the icon's own size, in the
        // middle of the frame.
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        center.gravity = Gravity.CENTER;
        // Added last, so it draws above the cover and the back arrow.
        addView(pauseIcon, center);

    }

    private void initView() {
        // 背景
        int colorId = ColorRes.video_player_open_view_bg;
        int bgColor = getResources().getColor(colorId);
        setBackgroundColor(bgColor);
        // mIvBg
        mIvBg = new ImageView(mContext);
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams mirroLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added first, so the cover sits beneath every later child.
        addView(mIvBg, mirroLp);

        // 返回按钮
        mBack = new ImageView(mContext);
        //获取像素点
        int px_rate = (int) (DeviceUtils.density * 16);
        mBack.setPadding(px_rate, (int) (px_rate * 0.65), 0, 0);
        // The normal and pressed images both go through setbg, which scales them by orientation at
        // construction time.
        mBack.setImageDrawable(setbg("ic_back_bg_player.png",
                "ic_back_bg_player_s.png", DeviceUtils.ResourceGroup.COMMON));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        mBack.setScaleType(ImageView.ScaleType.CENTER);
        addView(mBack, params);
        mBack.setOnClickListener(mBackListener);

        // Must run after the cover is added so that the play icon stays on top of it.
        CreatePlayUI();

    }

    /**
     * 设置播放控制的监听，用于播放的主动控制
     *
     * @param playerLis 监听
     */
    @Override
    public void setIVideoControlListener(VideoControlListener playerLis) {
        // The click handlers read this field when tapped, and the replay tap also uses it to get
        // the current position.
        mPlayerLis = playerLis;
    }

    /**
     * 设置videobuilder,主要是封面及返回键的设置
     *
     * @param builder videobuilder
     */
    @Override
    public void setVideoBuilder(VideoBuilder builder) {
        // The builder is stored even when it is null, and a null builder makes later
        // setVideoImageUrl calls skip loading.
        mBuilder = builder;
        if (mBuilder != null) {
            // This uses whatever URL is stored so far. If none is set yet, a later
            // setVideoImageUrl call performs the load.
            if (mIvBg != null) {
                mBuilder.loadImage(mIvBg,
                        mVideoImageUrl);
            }
            // Visibility is decided once, for the orientation at the moment of this call:
            // showBackLandscape applies when not in portrait and showBackPortrait applies in
            // portrait.
            if (!DeviceUtils.isOritationPortrait((Activity) mContext)) {
                if (mBuilder.showBackLandscape) {
                    mBack.setVisibility(VISIBLE);
                } else {
                    mBack.setVisibility(GONE);
                }
            } else {
                if (mBuilder.showBackPortrait) {
                    mBack.setVisibility(VISIBLE);
                } else {
                    mBack.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 设置videoimageurl
     *
     * @param url imageurl
     */
    @Override
    public void setVideoImageUrl(String url) {
        // The URL is stored first so that a setVideoBuilder call made later can still load it.
        mVideoImageUrl = url;
        if (mBuilder != null) {
            if (mIvBg != null) {
                mBuilder.loadImage(mIvBg,
                        mVideoImageUrl);
            }
        }
    }

    /**
     * 设置状态切换及构造资源
     *
     * @param b0        正常状态
     * @param b1        点击状态
     * @param mResource 资源
     * @return StateListDrawable
     */
    public StateListDrawable setbg(String b0, String b1,
                                   DeviceUtils.ResourceGroup mResource) {
        // Returns a drawable that shows b1 when pressed or focused and b0 otherwise, loaded from
        // the given resource group.
        StateListDrawable bg = new StateListDrawable();
        float densityWidth;
        float screenWidth;
        if (!DeviceUtils.isOritationPortrait((Activity) mContext)) {
            densityWidth = 2f;
            screenWidth = 5f;
        } else {
            densityWidth = 9f;
            screenWidth = 20;
        }
        // Example: at density 3, landscape gives 3*2/5 = 1.2 and portrait gives 3*9/20 = 1.35.
        float scale = DeviceUtils.density * densityWidth / screenWidth;

        Drawable rest1 = DeviceUtils.loadDrawable(b0,
                mResource, mContext, scale);
        Drawable rest2 = DeviceUtils.loadDrawable(b1,
                mResource, mContext, scale);
        Drawable rest3 = DeviceUtils.loadDrawable(b1,
                mResource, mContext, scale);

        // A StateListDrawable uses the first entry whose state set matches, so pressed is checked
        // before focused, and EMPTY_STATE_SET, added last, catches every remaining state.
        bg.addState(View.PRESSED_ENABLED_STATE_SET, rest3);// 按下
        bg.addState(View.ENABLED_FOCUSED_STATE_SET, rest2);
        bg.addState(View.ENABLED_STATE_SET, rest1);// 一般
        bg.addState(View.FOCUSED_STATE_SET, rest2);
        bg.addState(View.EMPTY_STATE_SET, rest1);
        return bg;
    }

    @Override
    public void setFileSize(long fileSize) {

    }
}
