/*
 * Wraps the prompt shown on a mobile data connection: it builds the prompt view from the builder's
 * class and turns its callbacks into player commands. A change of the auto-play choice resets the
 * holder state and passes the choice on; the primary button resets the state and then backs out or
 * leaves full screen. setFileSize forwards the size to the view.
 */
package com.tencent.wegame.videoplayer.common.ViewModel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.videoplayer.core.VideoInfoHolder;
import com.tencent.wegame.videoplayer.core.VideoControlListener;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.callback.MobileVideoView;
import com.tencent.wegame.video.event.ControllerAction;

import java.lang.reflect.Constructor;

/**
 * The prompt view mobile network environment
 */

public class MobileNetworkViewModel extends VideoInfoHolder {

    public MobileNetworkViewModel(Context context, VideoBuilder builder, VideoControlListener videoControl) {
        super(context, builder, videoControl);
        initMobileView(context,builder);
    }

    @Override
    public View getView(){
        return (View)mobileView;
    }

    private MobileVideoView mobileView;
    /**
     * Initialize the mobile data view
     * @param context
     * @param builder
     */
    private void initMobileView(Context context, VideoBuilder builder) {
        // Replaces the context kept by the base holder with the one passed in, before it is used
        // to build the view and to check full screen.
        this.context = context;
        if (mobileView == null) {
            try {
                Constructor declaredConstructor = builder.netChangeHintViewClass.getDeclaredConstructor(Context.class);
                declaredConstructor.setAccessible(true);
                mobileView = (MobileVideoView) declaredConstructor.newInstance(this.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(mobileView == null)return;

        mobileView.setMobileVideoListener(new MobileVideoView.MobileVideoListener() {
            @Override
            public void onStateChanged(boolean autoPlay) {
                // resetState runs before the new auto-play choice is handed to the listener.
                resetState();
                listener.setAutoPlay(autoPlay);
            }

            @Override
            public void onPrimaryAction() {
                resetState();
                // The stored context must be an Activity for this cast.
                boolean isFullScreen = DeviceUtils.isFullScreen((Activity) MobileNetworkViewModel.this.context);
                if(!isFullScreen){
                    if(listener != null)
                        listener.onClickResponse(ControllerAction.BACK_CLICK);
                }else{
                    if(listener != null)
                        listener.exitFullScreen();
                }
            }

        });

    }

    /**
     * Set the file size
     * @param fileSize
     */
    public void setFileSize(long fileSize) {
        // Ignored when the view could not be built.
        if (mobileView != null) {
            mobileView.setFileSize(fileSize);
        }
    }
}
