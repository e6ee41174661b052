/*
 * Builds in code a black error screen: a back arrow at the top left and, centred, a message with a
 * retry label beneath it. setErrString supplies the message, and taps go to the ErrorListener:
 * back calls onPrimaryAction and retry calls onSecondaryAction. Taps made before a listener is set
 * are ignored. setVideoBuilder shows or hides the back arrow from the builder's flags for the
 * current orientation. The Context must be an Activity because the orientation checks cast it.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wegame.cloudplayer.StringResourceIds;
import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.callback.ErrorView;

/**
 * 视频播放错误的提示界面
 */

public class VideoPlayerrorView extends FrameLayout implements ErrorView {

    TextView mErrorTextView;
    /**
     * 界面上的主动触发点击点
     */
    ErrorListener mIVideoPlayerrorListener;
    ImageView mBack;
    /**
     * After the listener runs, and only in portrait with a builder already set, the arrow is shown
     * or hidden again according to showBackLandscape.
     */
    View.OnClickListener mBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mIVideoPlayerrorListener != null) {
                mIVideoPlayerrorListener.onPrimaryAction();
            }

            if (DeviceUtils.isOritationPortrait((Activity) mContext)) {
                if (mVideoBuilder != null) {

                    if (mVideoBuilder.showBackLandscape) {
                        mBack.setVisibility(VISIBLE);
                    } else {
                        mBack.setVisibility(GONE);
                    }
                }
            }

        }
    };
    View.OnClickListener mReOpneListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mIVideoPlayerrorListener != null) {
                mIVideoPlayerrorListener.onSecondaryAction();
            }

        }
    };
    private Context mContext;
    VideoBuilder mVideoBuilder;

    public VideoPlayerrorView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // A vertical container that holds the message and the retry label, centred in the frame.
        LinearLayout container = new LinearLayout(mContext);
        setBackgroundColor(Color.BLACK);
        container.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        container.setOrientation(LinearLayout.VERTICAL);
        mErrorTextView = new TextView(mContext);
        mErrorTextView.setTextColor(Color.WHITE);
        // back
        mBack = new ImageView(mContext);
        //获取像素点
        int px_rate = (int) (DeviceUtils.density * 16);
        mBack.setPadding(px_rate, (int) (px_rate * 0.65), 0, 0);
        // Scaled relative to VideoBuilder.DESIGN_SCALE so the icon's size follows the device
        // density.
        mBack.setImageDrawable(DeviceUtils
                .loadDrawable("ic_back_bg_player.png",
                        DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext,
                        DeviceUtils.density / VideoBuilder.DESIGN_SCALE));
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.gravity = Gravity.LEFT | Gravity.TOP;
        mBack.setScaleType(ImageView.ScaleType.CENTER);
        // The arrow starts visible until setVideoBuilder applies the builder's flags.
        mBack.setVisibility(VISIBLE);
        addView(mBack, backParams);
        mBack.setOnClickListener(mBackListener);

        container.addView(mErrorTextView, p);

        // 重试按钮
        TextView retry = new TextView(mContext);
        retry.setTextColor(Color.rgb(0xFF, 0x70, 0));
        retry.setText(mContext.getString(StringResourceIds.video_retry_click));
        // Outside portrait, both texts use 13dip. In portrait, the message uses 14dip and the
        // retry label 15dip.
        if (!DeviceUtils.isOritationPortrait((Activity) mContext)) {
            mErrorTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            retry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            mErrorTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            retry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
        retry.setOnClickListener(mReOpneListener);
        // Example: at density 3, this gives a 15px margin above the retry label.
        p.topMargin = (int) (5 * DeviceUtils.density);
        container.addView(retry, p);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER;
        // The container fills the frame, and its CENTER gravity centres the stacked texts.
        container.setVisibility(VISIBLE);
        addView(container, containerParams);
    }

    /**
     * 设置界面上的错误提示
     *
     * @param err 错误的提示
     */
    @Override
    public void setErrString(String err) {
        // The text view is created in the constructor, so this can be called at any point after
        // construction.
        mErrorTextView.setText(err);
    }

    /**
     * 设置界面上某些主动触发点的监听
     *
     * @param playerErrorListener 错误界面上的某些监听
     */
    @Override
    public void setIVideoPlayerrorListener(ErrorListener playerErrorListener) {
        // The back and retry handlers read this field at click time.
        mIVideoPlayerrorListener = playerErrorListener;
    }

    /**
     * 设置videobuilder给错误界面，主要是返回键的设置
     *
     * @param builder VideoBuilder
     */
    @Override
    public void setVideoBuilder(VideoBuilder builder) {
        // A null builder keeps the previously stored builder and the arrow's current visibility.
        if (builder == null) {
            return;
        }
        mVideoBuilder = builder;
        // Outside portrait, showBackLandscape decides. In portrait, showBackPortrait decides. The
        // result is fixed until the next call or the next back tap.
        if (!DeviceUtils.isOritationPortrait((Activity) mContext)) {
            if (mVideoBuilder.showBackLandscape) {
                mBack.setVisibility(VISIBLE);
            } else {
                mBack.setVisibility(GONE);
            }
        } else {
            if (mVideoBuilder.showBackPortrait) {
                mBack.setVisibility(VISIBLE);
            } else {
                mBack.setVisibility(GONE);
            }
        }

    }
}
