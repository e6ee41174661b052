/*
 * Shows an end-of-playback screen: a black FrameLayout with a back icon at the top-left and a
 * centred replay row made of an icon and a text label. Tapping the back icon calls the listener's
 * onPrimaryAction, and tapping the replay text calls onSecondaryAction. The screen consumes every
 * touch that reaches it. After construction, setVideoBuilder decides whether the back icon shows,
 * using showBackNormal on phones and showBackPad on pads. It also pushes the icon down by the
 * builder's top offset. Both setVideoBuilder and the replay text sizing cast the context to
 * Activity, so the view must be created with an Activity context.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wegame.cloudplayer.StringResourceIds;
import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.callback.CompleteViewControl;

public class VideoCompleteView extends FrameLayout implements CompleteViewControl {
    CompleteListener mIVideoCompleteViewListener;

    ImageView mBack;
    private LinearLayout mRePlayLayout;
    private Context mContext;
    VideoBuilder mBuilder;


    public VideoCompleteView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }


    @Override
    public void setIVideoCompleteViewListener(CompleteListener listener) {
        mIVideoCompleteViewListener = listener;
    }

    @Override
    public void setVideoBuilder(VideoBuilder builder) {
        this.mBuilder = builder;
        // The builder must be non-null, because its flags are read without a check.
        if(!DeviceUtils.isPad((Activity) mContext)){
            if(mBuilder.showBackNormal ){
                mBack.setVisibility(View.VISIBLE);
            }else{
                mBack.setVisibility(View.GONE);
            }
        }else{
            if(mBuilder.showBackPad ){
                mBack.setVisibility(View.VISIBLE);
            }else{
                mBack.setVisibility(View.GONE);
            }
        }
        int space = (int) (DeviceUtils.density * 16);
        // The padding is rebuilt from the base spacing on every call, so repeated calls do not add
        // the offset twice. For example, at density 3 the spacing is 48px, and the top padding is
        // 31px plus getTopOffset.
        mBack.setPadding(space,(int)(space*0.65) + mBuilder.getTopOffset(mContext),0,0);
    }

    private void initView() {
        setBackgroundColor(Color.BLACK);

        mBack = new ImageView(mContext);
        int space = (int) (DeviceUtils.density * 16);
        mBack.setPadding(space,(int)(space*0.65),0,0);
        // The drawable is scaled by density over VideoBuilder.DESIGN_SCALE, matching the replay
        // icon's scaling.
        mBack.setImageDrawable((DeviceUtils.loadDrawable("ic_back_bg_player.png", DeviceUtils.ResourceGroup.CONTROLLERBASE, mContext, DeviceUtils.density / VideoBuilder.DESIGN_SCALE)));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mBack.setScaleType(ImageView.ScaleType.CENTER);
        addView(mBack, layoutParams);
        mBack.setOnClickListener(mBackListener);

        CreateRePlayUI();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still get the event, but the method always reports it as handled. As a result,
        // touches never fall through to views behind this screen, even on empty areas.
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void CreateRePlayUI() {

        mRePlayLayout = new LinearLayout(mContext);
        mRePlayLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView replayIcon = new ImageView(mContext);
        replayIcon.setImageDrawable(DeviceUtils.loadDrawable("icon_replay.png", DeviceUtils.ResourceGroup.RECOMMOND, mContext, DeviceUtils.density / VideoBuilder.DESIGN_SCALE));
        replayIcon.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lpIcon.gravity = Gravity.CENTER;
        mRePlayLayout.addView(replayIcon, lpIcon);

        TextView textView = new TextView(mContext);
        textView.setText(mContext.getString(StringResourceIds.video_retry_play));
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // Phones use 15dp text and pads use 16dp.
        if(!DeviceUtils.isPad((Activity) mContext)){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }else{
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        // The alpha call only runs on API level 14 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textView.setAlpha(1.0f);
        }
        textView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRePlayLayout.addView(textView, lpText);
        // Only the text label is clickable. Tapping the replay icon next to it does nothing.
        textView.setOnClickListener(mReOpneListener);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(mRePlayLayout, lp);
    }

    OnClickListener mBackListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mIVideoCompleteViewListener) {
                mIVideoCompleteViewListener.onPrimaryAction();
            }
        }
    };
    OnClickListener mReOpneListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mIVideoCompleteViewListener) {
                mIVideoCompleteViewListener.onSecondaryAction();
            }
        }
    };
}
