/*
 * A FrameLayout that hosts the player's overlay views. It builds a bottom controller at
 * construction. It can then swap in full-size views for the complete screen, the mobile poster
 * prompt, the error or title screen, the more panel and the file-size prompt, plus a toast and a
 * danmaku layer. clearControlView, showTitleView and showMobileVideo stop the controller timer and
 * call removeAllViews before adding a freshly built view model, so each replaces what was shown.
 * restoreControlView puts the controller back. Flags on the shared VideoBuilder (showControlView,
 * showDanmu, showMobileView) decide what may appear. Toast and danmaku config updates run through
 * the main handler with delays.
 */
package com.tencent.wegame.framework.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.wegame.cloudplayer.DrawableResources;
import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.videoplayer.core.VideoControlListener;
import com.tencent.wegame.videoplayer.core.VideoInfoHolder;
import com.tencent.wegame.video.callback.PlayerControl;
import com.tencent.wegame.video.event.VideoStyle;
import com.tencent.wegame.videoplayer.common.ViewModel.CompleteViewModel;
import com.tencent.wegame.videoplayer.common.ViewModel.ControllerViewModel;
import com.tencent.wegame.videoplayer.common.ViewModel.ErrorViewModel;
import com.tencent.wegame.videoplayer.common.ViewModel.MobileNetworkViewModel;
import com.tencent.wegame.videoplayer.common.ViewModel.PosterViewModel;
import com.tencent.wegame.videoplayer.common.ViewModel.VideoPlayViewModel;
import com.tencent.wegame.videoplayer.common.danmaku.BaseDanmakuData;
import com.tencent.wegame.videoplayer.common.danmaku.IDanmakuInterface;

import app.log3.AppLog;

/**
 * 视频播放容器
 */
@SuppressWarnings("deprecation")
public class PlayerContainer extends FrameLayout {

    /**
     * Context given to the constructor; used for every view model and dp conversion. startDanmu
     * casts it to Activity, so it must be one when danmaku is enabled.
     */
    private Context appContext;
    /**
     * Last listener given to setScheduleUpdateProgressListener; initControlView forwards it to a
     * newly built controller when it is already set.
     */
    PlayerControl.ScheduleProgressListener scheduleListener;

    public void onViewShown() {
    }

    public void onViewHidden() {
    }

    /**
     * Player callbacks handed to every view model built here. restoreControlView and
     * resetControlView also read it to tell live videos from other types.
     */
    private VideoControlListener videoControl;
    /**
     * Built at construction, or by setControlVisible if still null; the target of the timer, lock
     * and back-press calls below.
     */
    private ControllerViewModel controlView;
    private VideoPlayViewModel moreView;
    private MobileNetworkViewModel errorView;
    private PosterViewModel mobileView;
    private String videoTitle;
    private ErrorViewModel completeView;
    private CompleteViewModel toolbarView;

    /**
     * Set only by setmActivityContext and passed to the controller's startInit in
     * restoreControlView; null until that setter is called.
     */
    private Context activityContext;
    /**
     * Created once by showToast and reused for every later message.
     */
    private TextView toastView;
    /**
     * Paired with danmuView: both are set in startDanmu and cleared together in stopDanmu.
     */
    private IDanmakuInterface danmuController;
    private Boolean isTagControll = false;

    private View danmuView;

    /**
     * Shared settings; showControlView gates the controller and danmaku, showDanmu gates danmaku
     * calls, and showMobileView gates the poster prompt.
     */
    private VideoBuilder videoBuilder;

    /**
     * Despite its name, this shows the toast. It detaches and re-adds the same TextView, so
     * addView does not fail on a child that already has a parent, and the toast lands on top of
     * the other children. The toast is centered with 8dp side padding and margins and 5dp vertical
     * padding. Removal is scheduled 2000 ms later.
     */
    private final Runnable toastHideTask = new Runnable() {
        @Override
        public void run() {
            if (toastView != null) {
                removeView(toastView);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                int pMargin = DeviceUtils.dpToPx(appContext, 8);
                int vpadding = DeviceUtils.dpToPx(appContext, 5);
                toastView.setPadding(pMargin, vpadding, pMargin, vpadding);
                params.leftMargin = pMargin;
                params.rightMargin = pMargin;
                addView(toastView, params);
                // The removal runnable is a new anonymous object, so
                // removeCallbacks(toastHideTask) in showToast does not cancel it.
                MainHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeToastView();
                    }
                }, 2000);
            }
        }
    };

    // 隐藏底部控制条方法
    public void hideControlView() {
        // With showControlView off, no method here adds the controller view, so there is nothing
        // to hide.
        if (!videoBuilder.showControlView) {
            return;
        }
        if (null != controlView) {
            controlView.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Returns true, consuming the back press, only when the controller reports isFixController,
     * after calling dealview; otherwise returns false for the caller to handle.
     */
    public boolean handleBackPressed() {
        if (controlView != null
                && controlView.isFixController()) {
            controlView.dealview();
            return true;
        }
        return false;
    }


    /**
     * Returns the controller's isLocked result, or false when no controller exists.
     */
    public boolean isControlShowing() {
        if (controlView != null) {
            return controlView.isLocked();
        }
        return false;
    }

    public void pauseControlView() {
        if (null != controlView) {
            controlView.pausePlaying();
        }
    }

    /**
     * Stops the timer, then removes every child, including the controller and any danmaku view.
     * The container is filled with a new CompleteViewModel kept in toolbarView; restoreControlView
     * brings the controller back.
     */
    public void clearControlView() {
        if (controlView != null)
            controlView.stopTimer();
        removeAllViews();
        toolbarView = new CompleteViewModel(appContext, videoBuilder,
                videoControl);
        toolbarView.setVideoBuilder(videoBuilder);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(toolbarView.getView(), params);
    }

    /**
     * Destroys each view model that exists, then stops danmaku; the views are not detached from
     * the container here.
     */
    public void releaseAllViews() {
        releaseVideoInfo(controlView);
        releaseVideoInfo(completeView);
        releaseVideoInfo(toolbarView);
        releaseVideoInfo(mobileView);
        releaseVideoInfo(errorView);
        releaseVideoInfo(moreView);
        stopDanmu();
    }

    public void removeToolbarView() {
        if (toolbarView != null)
            removeView(toolbarView.getView());
    }

    public void removeCompleteView() {
        if (completeView != null)
            removeView(completeView.getView());
    }

    public void removeErrorView() {
        if (errorView != null)
            removeView(errorView.getView());
    }

    public void removeMobileView() {
        if (mobileView != null)
            removeView(mobileView.getView());
    }

    public void removeToastView() {
        if (toastView != null)
            removeView(toastView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Forwards to the controller's showMore; has no effect without a controller.
     */
    public void refreshControlView() {
        if (null != controlView) {
            controlView.showMore();
        }
    }

    /**
     * Acts only when showControlView is set. It clears all children and re-adds the controller
     * view alone, which drops any overlay such as the complete, poster, title or toast view.
     */
    public void restoreControlView() {
        if (videoBuilder.showControlView) {
            removeAllViews();
            if (null != controlView) {
                if (videoBuilder.showControlView) {
                    addView(controlView.getView());
                }
                // The timer restarts unless DeviceUtils.isLiveType says the current video is live;
                // with no control or no video info, it restarts as well.
                if (videoControl == null
                        || videoControl.getVideoInfoUI() == null
                        || !DeviceUtils.isLiveType(videoControl.getVideoInfoUI().getType())) {
                    controlView.playTimer();
                }
                controlView.startInit(activityContext);

            }
        }
    }

    public void startDanmu() {
        final VideoBuilder builder = videoBuilder;
        final ControllerViewModel controllerView = controlView;
        AppLog.logInfo("TxDanmakuController", "startPlayDanmu");

        // Danmaku needs both builder flags, the controller's danmu switch on and a live Activity.
        if (builder.showControlView && builder.showDanmu) {

            if (controllerView.isDanmuOpen()
                    && DeviceUtils.isActivityAlive((Activity) appContext)) {
                // Detaches and releases the previous layer first; stopDanmu nulls danmuView here,
                // since showControlView is set, so a fresh view is built below.
                if (danmuController != null) {
                    stopDanmu();
                }
                // The builder supplies the controller; if it returns null, nothing is attached.
                danmuController = videoBuilder.getDanmuInterface();

                if (danmuController != null) {
                    danmuController.initDanmakuContext(appContext, videoBuilder.danmuConfig);

                    if (danmuView == null) {
                        danmuView = danmuController.buildDanmakuView();
                    }

                    if (danmuView != null) {
                        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        // Index 0 puts the danmaku layer beneath every other child, so the
                        // controller and overlays draw over it.
                        addView(danmuView, 0, params);
                        danmuController.setDanmakuView(danmuView);
                        danmuView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Applies the listener to the current controller and also stores it, where initControlView
     * reads it.
     */
    public void setScheduleUpdateProgressListener(PlayerControl.ScheduleProgressListener progressListener) {
        if (controlView != null) {
            controlView.setScheduleUpdateProgressListener(progressListener);
        }
        scheduleListener = progressListener;
    }

    public void setmActivityContext(Context mActivityContext) {
        activityContext = mActivityContext;
    }

    public void stopDanmu() {

        AppLog.logInfo("TxDanmakuController", "stopPlayDanmu");

        if (!videoBuilder.showControlView) {
            return;
        }

        // The controller is released only when a view exists; with showControlView off, nothing is
        // torn down.
        if (danmuView != null) {
            removeView(danmuView);
            danmuView = null;

            if (danmuController != null) {
                danmuController.release();
                danmuController = null;
            }
        }
    }


    /**
     * Acts only with a controller and showControlView set. It stops the timer unless the video is
     * live, then empties the container; restoreControlView refills it.
     */
    public void resetControlView() {
        if (controlView != null && videoBuilder.showControlView) {
            if (videoControl == null
                    || videoControl.getVideoInfoUI() == null
                    || !DeviceUtils.isLiveType(videoControl.getVideoInfoUI().getType())) {

                if (controlView != null) {
                    controlView.stopTimer();
                }
            }
            removeAllViews();
        }
    }


    /**
     * The controller is built immediately, so controlView is non-null after construction; it
     * becomes a child only when showControlView is set.
     */
    @SuppressWarnings("static-access")
    public PlayerContainer(Context context, VideoControlListener control,
                           VideoBuilder builder) {
        super(context);

        appContext = context;
        videoBuilder = builder;

        VideoStyle style = videoBuilder.style;

        videoControl = control;
        initControlView(control);

    }

    /**
     * init control view
     *
     * @param control
     */
    private void initControlView(VideoControlListener control) {

        controlView = new ControllerViewModel(appContext, videoBuilder,
                control);

        controlView.setVideoBuilder(videoBuilder);
        if (controlView != null) {
            if (videoBuilder.showControlView && controlView.getView() != null) {
                this.addView(controlView.getView());
            }
            if (scheduleListener != null) {
                controlView.setScheduleUpdateProgressListener(scheduleListener);
            }
        }
    }

    /**
     * Both branches stop the controller timer, so true and false have the same effect.
     */
    public void updateControlVisibility(boolean visible) {
        if (visible) {
            if (controlView != null) {
                controlView.stopTimer();
            }
        } else {
            if (controlView != null) {
                controlView.stopTimer();
            }
        }
    }


    /**
     * Builds the more view once and reuses it. A reused view is detached first so addView does not
     * fail and the view ends up on top. Unlike the replacing show methods, other children stay in
     * place.
     */
    public void showMoreView() {
         VideoPlayViewModel moreView = this.moreView;
        if (moreView == null) {
            this.moreView = new VideoPlayViewModel(appContext, videoBuilder,
                    videoControl);
            this.moreView.setVideoBuilder(videoBuilder);
        } else {
            if (this.moreView.getView() != null) {
                removeView(this.moreView.getView());
            }
        }

        if (this.moreView != null) {
            this.moreView.start();
            addView(this.moreView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Stops and detaches the more view but keeps the instance for the next showMoreView.
     */
    public void hideMoreView() {
        if (moreView != null) {
            moreView.stop();
            removeView(moreView.getView());
        }
    }

    /**
     * Stops the timer, clears all children and shows a new ErrorViewModel, stored in completeView,
     * with the title as its error string.
     */
    public void showTitleView(String title, Object icon) {
        videoTitle = title;
        if (controlView != null) {
            controlView.stopTimer();
        }
        removeAllViews();
        completeView = new ErrorViewModel(appContext, videoBuilder, videoControl);
        completeView.setVideoBuilder(videoBuilder);
        completeView.setErrorString(videoTitle);
        addView(completeView.getView());
    }

    /**
     * Alpha comes from videoBuilder.danmuConfig, not the argument, and is 0.1 when that alpha is
     * zero or below; danmuView must be non-null when a config exists. For example, setDanmuConfig
     * with alpha 0 first sets 1.0, then this call replaces it with 0.1. After 200 ms the argument
     * goes to the controller, if both still exist.
     */
    public void applyDanmuConfig(final VideoBuilder.DanmuConfig config){
        final VideoBuilder.DanmuConfig danmuBuilder = videoBuilder.danmuConfig;
        if (danmuBuilder != null) {
            float alpha = danmuBuilder.alpha > 0 ? danmuBuilder.alpha : 0.1f;
            danmuView.setAlpha(alpha);
            MainHandler.getHandler().postDelayed(new Runnable() {
                public void run() {
                    if (danmuController != null && config != null) {
                        danmuController.setDanmuConfig(config);
                    }
                }
            }, 200L);
        }
    }

    /**
     * Stops the timer even when it then returns early, which happens when both showControlView and
     * showMobileView are off. Otherwise it replaces all children with a new PosterViewModel
     * carrying the image url and file size.
     */
    public void showMobileVideo(String url, long length) {
        if (controlView != null) {
            controlView.stopTimer();
        }
        if (!videoBuilder.showControlView && !videoBuilder.showMobileView) {
            return;
        }
        removeAllViews();
        mobileView = new PosterViewModel(appContext, videoBuilder,
                videoControl);
        mobileView.setVideoBuilder(videoBuilder);
        mobileView.setVideoImageUrl(url);
        mobileView.setFileSize(length);
        addView(mobileView.getView());
    }

    /**
     * Builds the file-size view once and reuses it. Removing it before adding avoids the
     * already-has-a-parent error and moves it to the top; it is then forced visible while other
     * children stay.
     */
    public void showFileSizeView(long fileSize) {
        if (errorView == null) {
            errorView = new MobileNetworkViewModel(appContext, videoBuilder,
                    videoControl);
            errorView.setVideoBuilder(videoBuilder);
        }
        if (errorView != null) {
            errorView.setFileSize(fileSize);
            removeView(errorView.getView());
            addView(errorView.getView());
            errorView.getView().setVisibility(VISIBLE);
        }
    }

    /**
     * Ignores null or empty text. Styles the reused TextView, then cancels any still-queued show
     * task before posting one, so rapid calls re-add the view once with the latest text.
     */
    public void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (toastView == null) {
            toastView = new TextView(getContext());
        }
        if (toastView != null) {
            toastView.setText(text);
            toastView.setTextColor(Color.WHITE);
            toastView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            toastView.setBackgroundResource(DrawableResources.video_toast_hint_bg);
            toastView.setMinHeight(DeviceUtils.dpToPx(appContext, 24));
            toastView.setGravity(Gravity.CENTER);

            MainHandler.getHandler().removeCallbacks(toastHideTask);
            MainHandler.getHandler().post(toastHideTask);
        }
    }

    /**
     * With no controller, builds one and attaches it only if showControlView is set, without
     * calling updateView. Otherwise it calls updateView(visible) and sets the controller view
     * VISIBLE for either value.
     */
    public void setControlVisible(boolean visible) {
        if (controlView == null) {
            controlView = new ControllerViewModel(appContext,
                    videoBuilder, videoControl);
            controlView.setVideoBuilder(videoBuilder);

            if (controlView != null && videoBuilder.showControlView) {
                this.addView(controlView.getView());
            }
        } else {
            controlView.updateView(visible);
            View view = controlView.getView();
            if (view != null) {
                view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Sends only while showDanmu is on, the danmaku view is visible and a controller exists; null
     * data or empty text is skipped. Line breaks are replaced with spaces in the caller's own
     * object, so two-line text is sent as one line.
     */
    public void sendDanmaku(BaseDanmakuData data) {
        if (videoBuilder.showDanmu) {
            if (danmuView != null && danmuView.getVisibility() == View.VISIBLE) {
                if (danmuController != null && danmuView != null && data != null
                        && !TextUtils.isEmpty(data.getMsgContext())) {
                    data.setMsgContext(data.getMsgContext().replace("\n", " "));
                    danmuController.addDanmaku(data);
                }

            }
        }
    }

    /**
     * Acts only while showDanmu is on and the danmaku view is visible; a null config is ignored.
     * Sets alpha from the new config (1.0 when zero or below), stores the config on videoBuilder,
     * then runs applyDanmuConfig with it.
     */
    public void setDanmuConfig(VideoBuilder.DanmuConfig danmuConfig) {
        if (videoBuilder.showDanmu) {

            if (danmuView != null && danmuView.getVisibility() == View.VISIBLE) {
                if (danmuConfig != null) {
                    if (danmuView == null) {
                        return;
                    }

                    float alpha = danmuConfig.alpha > 0 ? danmuConfig.alpha : 1.0f;
                    danmuView.setAlpha(alpha);

                    videoBuilder.danmuConfig = danmuConfig;
                    applyDanmuConfig(videoBuilder.danmuConfig);
                }
            }

        }
    }

    /**
     * Null holders, for view models never built, are skipped.
     */
    private void releaseVideoInfo(VideoInfoHolder controlViewInfoHolder) {
        if (controlViewInfoHolder != null) {
            controlViewInfoHolder.destroy();
        }
    }
}
