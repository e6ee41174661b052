/*
 * Title bar for the player, inflated from a layout. It has back and more buttons, a title, an
 * optional battery-and-clock area, and a slot for a caller-supplied right-side view. Button taps
 * are forwarded as ControllerAction values to the VideoViewControl given through
 * setViewControlListener, and back sends a different action depending on whether the activity is
 * full screen. dealTitleView re-applies the small-screen or full-screen layout from the
 * VideoBuilder flags, then slides the bar in or out by 110 px. The context must be an Activity,
 * because every full-screen check casts it.
 */
package com.tencent.wegame.videoplayer.common.View;

import static com.tencent.wegame.videoplayer.core.DeviceUtils.ResourceGroup.CONTROLLERBASE;
import static com.tencent.wegame.videoplayer.core.DeviceUtils.density;
import static com.tencent.wegame.videoplayer.core.VideoBuilder.imageScale;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wegame.cloudplayer.CloudPlayerIds;
import com.tencent.wegame.cloudplayer.LayoutIds;
import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.videoplayer.core.VideoViewControl;
import com.tencent.wegame.video.callback.TitleView;
import com.tencent.wegame.video.event.ControllerAction;
import com.tencent.wegame.videoplayer.common.ViewModel.BatteryViewModel;

public class VideoTitleView extends LinearLayout implements TitleView {

    protected TextView mTitle;
    protected VideoViewControl viewControlListener;
    protected VideoBuilder videoBuilder;
    protected ImageView mBack;
    protected ImageView mMore;
    protected FrameLayout mActionView;
    /**
     * Container from the inflated layout. It is filled only when initPowerView runs and otherwise
     * stays empty.
     */
    private LinearLayout mPowerLayout;
    /**
     * Null unless initPowerView ran, which is why release checks it.
     */
    BatteryViewModel mPower;
    private Context mContext;

    private Animation mFadeInAnim = null;
    private Animation mFadeOutAnim = null;

    public VideoTitleView(Context context, VideoBuilder vbuilder) {
        super(context);
        this.mContext = context;
        videoBuilder = vbuilder;
        initView();
    }

    /**
     * Fills mPowerLayout with the battery view and a ClockTextView, each with weight 0.5, so they
     * split the spare width evenly. It is called only from initView, when both showPower and
     * enablePowerView are true.
     */
    private void initPowerView() {
        mPower = new BatteryViewModel(this.mContext, videoBuilder);
        mPower.setVideoBuilder(videoBuilder);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);

        mPowerLayout.setGravity(Gravity.CENTER);
        mPowerLayout.addView(mPower.getView(), lp1);

        lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);

        // The clock refreshes itself each second while attached, so the title bar never has to
        // update it.
        TextView tx = new ClockTextView(this.mContext);
        tx.setGravity(Gravity.CENTER);
        tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tx.setTextColor(Color.rgb(255, 255, 255));

        mPowerLayout.addView(tx, lp1);
    }

    private void initView() {
        inflate(getContext(), LayoutIds.controller_title_view_layout, this);

        mTitle = (TextView) findViewById(CloudPlayerIds.tv_title);
        mBack = (ImageView) findViewById(CloudPlayerIds.iv_back);
        mMore = (ImageView) findViewById(CloudPlayerIds.iv_more);
        mPowerLayout = (LinearLayout) findViewById(CloudPlayerIds.power_view);
        mActionView = (FrameLayout) findViewById(CloudPlayerIds.right_menu_view);
        mBack.setImageDrawable(
                DeviceUtils.loadDrawable("ic_back_bg_player.png"
                        , CONTROLLERBASE, mContext, density / imageScale));
        this.mMore.setImageDrawable(
                DeviceUtils.loadDrawable("icon_more_white.png"
                        , CONTROLLERBASE, mContext, density / imageScale));
        // The mode is checked at tap time, not at construction, so the action follows the current
        // screen state. Nothing is sent while no listener is set.
        mBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!DeviceUtils.isFullScreen((Activity) VideoTitleView.this.mContext)) {
                    if (null != VideoTitleView.this.viewControlListener) {
                        VideoTitleView.this.viewControlListener.UIClickResponse(
                                ControllerAction.BACK_CLICK);
                    }
                } else {
                    if (null != VideoTitleView.this.viewControlListener) {
                        VideoTitleView.this.viewControlListener.UIClickResponse(
                                ControllerAction.BACK_CLICK_ON_FULLSCREEN);
                    }
                }

            }
        });

        mMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null != VideoTitleView.this.viewControlListener) {
                    VideoTitleView.this.viewControlListener.UIClickResponse(
                            ControllerAction.MORE_CLICK);
                }
            }
        });

        // Both flags must be true for the battery and clock to be built. showPower alone later
        // decides whether mPowerLayout is shown, even when it is empty.
        if (this.videoBuilder.showPower &&
                this.videoBuilder.enablePowerView) {
            initPowerView();
        }

        // Sets the first back-button visibility for the current screen mode; dealTitleView repeats
        // the same rule on each call.
        if (!DeviceUtils.isFullScreen((Activity) this.mContext)) {
            if (false == videoBuilder.showBackOnSmallScreen)
                mBack.setVisibility(View.GONE);
            else
                mBack.setVisibility(View.VISIBLE);
        } else {
            if (false == videoBuilder.showBackOnFullScreen)
                mBack.setVisibility(View.GONE);
            else
                mBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The battery view model is the only part that needs releasing, and it exists only when
     * initPowerView ran.
     */
    @Override
    public void release() {
        if (null != mPower)
            mPower.release();
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setViewControlListener(VideoViewControl listener) {
        viewControlListener = listener;
    }

    /**
     * Small screen: the title is centred, and the more button and power area are hidden. Full
     * screen: the title is left-aligned with 8 dp of left padding, and more and power follow
     * showMore and showPower. In both modes, back follows the matching showBackOn flag.
     */
    @Override
    public void dealTitleView(boolean bMore) {
        if (!DeviceUtils.isFullScreen((Activity) this.mContext)) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);

            mMore.setVisibility(View.GONE);

            if (null != mPowerLayout)
                mPowerLayout.setVisibility(View.GONE);

            // Right padding equals the back button's last measured width, which is 0 before the
            // button has been measured.
            mTitle.setPadding(0, 0, mBack.getMeasuredWidth(), 0);
            mTitle.setGravity(Gravity.CENTER);

            if (false == videoBuilder.showBackOnSmallScreen)
                mBack.setVisibility(View.GONE);
            else
                mBack.setVisibility(View.VISIBLE);
        } else {
            mTitle.setPadding(DeviceUtils.dpToPx(mContext, 8), 0, 0, 0);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);

            if (false == videoBuilder.showMore)
                mMore.setVisibility(View.GONE);
            else
                mMore.setVisibility(View.VISIBLE);

            if (null != mPowerLayout)
                if (false == videoBuilder.showPower)
                    mPowerLayout.setVisibility(View.GONE);
                else
                    mPowerLayout.setVisibility(View.VISIBLE);

            mTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            if (false == videoBuilder.showBackOnFullScreen)
                mBack.setVisibility(View.GONE);
            else
                mBack.setVisibility(View.VISIBLE);
        }

        // Slide-in is skipped when the bar is already visible, so repeated calls do not restart
        // it. Slide-out has no such check and runs on every call.
        if (bMore) {
            if (View.VISIBLE == getVisibility())
                return;

            // Slides from 110 px above (absolute pixels, not dp) to the resting position in 100
            // ms; the view is made visible before the animation starts.
            mFadeInAnim = new TranslateAnimation(
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, -110.0f,
                    Animation.ABSOLUTE, 0.0f);

            mFadeInAnim.reset();
            mFadeInAnim.setDuration(100);
            setVisibility(View.VISIBLE);
            setAnimation(mFadeInAnim);
            mFadeInAnim.startNow();
        } else {
            // The mirror of the slide-in: from the resting position to 110 px above, in 100 ms.
            mFadeOutAnim = new TranslateAnimation(
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, -110.0f);

            mFadeOutAnim.reset();
            mFadeOutAnim.setDuration(100);
            mFadeOutAnim.setAnimationListener(
                    new TranslateAnimation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Visibility becomes GONE when the slide-out starts, not when it ends.
                            setVisibility(View.GONE);
                        }
                    });
            setAnimation(mFadeOutAnim);
            mFadeOutAnim.startNow();
        }
    }

    /**
     * Holds one child at a time: any previous right-side view is removed before the new one is
     * added.
     */
    @Override
    public void setRightMenuView(View view) {
        mActionView.removeAllViews();
        mActionView.addView(view);
    }
}
