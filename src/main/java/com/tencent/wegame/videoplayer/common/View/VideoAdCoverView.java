/*
 * Builds in code a full-size black cover with a centred retry button and a back icon pinned to the
 * top-left. Taps on either are forwarded to one DualActionHost.ActionListener: back maps to
 * onPrimaryAction and retry maps to onSecondaryAction. The constructor runs initView once and
 * builds all views up front. The listener is attached later through setIVideoAdCoverListener.
 * Until then it is null and taps call nothing, though the back handler still runs its visibility
 * check.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.wegame.cloudplayer.DrawableResources;
import com.tencent.wegame.cloudplayer.StringResourceIds;
import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.callback.DualActionHost;

public class VideoAdCoverView extends FrameLayout implements DualActionHost {
    DualActionHost.ActionListener mIVideoAdCoverListener;
    Button mRetryBtn;
    ImageView mBack;
    private Context mContext;
    VideoBuilder mVideoBuilder;

    public VideoAdCoverView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams bufferingLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bufferingLP.gravity = Gravity.CENTER;
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);

        mRetryBtn = new Button(mContext);
        mRetryBtn.setTextColor(Color.WHITE);
        mRetryBtn.setText(mContext.getString(StringResourceIds.video_retry));


        mBack = new ImageView(mContext);
        // The spacing is 16dp converted to pixels, and the top padding is 0.65 of it. For example,
        // at density 2 the left padding is 32px and the top padding is (int)(32*0.65) = 20px.
        int space = (int)(DeviceUtils.density * 16);
        mBack.setPadding(space,(int)(space*0.65),0,0);
        mBack.setImageResource(DrawableResources.ic_back_bg_player);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.TOP | Gravity.LEFT;
        mBack.setScaleType(ImageView.ScaleType.CENTER);
        // The back icon is added before the black layout and is brought to the front afterwards.
        addView(mBack, layoutParams2);
        mBack.setOnClickListener(mBackListener);


        layout.addView(mRetryBtn, bufferingLP);
        mRetryBtn.setOnClickListener(mReOpneListener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        layout.setVisibility(View.VISIBLE);
        addView(layout, layoutParams);
        // The black layout matches the parent and is added after the icon. Moving the icon to the
        // last child position makes it draw on top and receive taps first, instead of being hidden
        // under the layout.
        mBack.bringToFront();
    }

    public void setVideoBuilder(VideoBuilder builder){

    }

    OnClickListener mBackListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is notified before any visibility change, and only when one has been
            // set.
            if (null != mIVideoAdCoverListener) {
                mIVideoAdCoverListener.onPrimaryAction();
            }
            // The cast requires the view's context to be an Activity. On a pad, the icon's
            // visibility is reset from showBackNormal, but only when mVideoBuilder is non-null.
            if(DeviceUtils.isPad((Activity) mContext)){
                if(mVideoBuilder != null){
                    if(mVideoBuilder.showBackNormal ){
                        mBack.setVisibility(View.VISIBLE);
                    }else{
                        mBack.setVisibility(View.GONE);
                    }
                }
            }

        }
    };

    /**
     * The retry button's handler only forwards to the secondary action. It does nothing while no
     * listener is set.
     */
    OnClickListener mReOpneListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mIVideoAdCoverListener) {
                mIVideoAdCoverListener.onSecondaryAction();
            }
        }
    };

    public void setIVideoAdCoverListener(DualActionHost.ActionListener listener) {
        mIVideoAdCoverListener = listener;
    }


}
