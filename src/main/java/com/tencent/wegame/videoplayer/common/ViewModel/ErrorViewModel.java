/*
 * Wraps the playback-error view: it builds the view from the builder's class, hands it the
 * builder, and maps its callbacks onto the inherited listener. Generic UI clicks are forwarded
 * unchanged, the primary button backs out or leaves full screen, and the secondary button reopens
 * playback at the current position when the network is available. setErrorString passes text
 * straight to the view.
 */
package com.tencent.wegame.videoplayer.common.ViewModel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.videoplayer.core.VideoInfoHolder;
import com.tencent.wegame.videoplayer.core.VideoControlListener;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.callback.ErrorView;
import com.tencent.wegame.video.event.ControllerAction;

import java.lang.reflect.Constructor;

/**
 * Error view
 */

public class ErrorViewModel extends VideoInfoHolder {

    public ErrorViewModel(Context context, VideoBuilder builder, VideoControlListener videoControl) {
        super(context, builder, videoControl);
        initErrorView(context,builder);
    }

    @Override
    public View getView(){
        return (View)errorView;
    }

    private ErrorView errorView;

    /**
     * Initialize error view
     * @param context
     * @param builder
     */
    private void initErrorView(Context context, VideoBuilder builder) {
        if (errorView == null) {
            try {
                Constructor declaredConstructor = builder.errorViewClass.getDeclaredConstructor(Context.class);
                declaredConstructor.setAccessible(true);
                errorView = (ErrorView) declaredConstructor.newInstance(this.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without a view there is nothing to wire, and getView returns null.
        if(errorView == null)return;
        errorView.setVideoBuilder(builder);
        errorView.setIVideoPlayerrorListener(new ErrorView.ErrorListener() {
            @Override
            public void UIClickResponse(ControllerAction action) {
                // Every action the error view reports is forwarded unchanged.
                if(listener != null){
                    listener.onClickResponse(action);
                }
            }

            @Override
            public void onPrimaryAction() {
                // Requires the context to be an Activity; the cast throws otherwise.
                boolean isFullScreen = DeviceUtils.isFullScreen((Activity) ErrorViewModel.this.context);
                if (!isFullScreen) {
                    if (listener != null)
                        listener.onClickResponse(ControllerAction.BACK_CLICK);
                } else {
                    if (listener != null)
                        listener.exitFullScreen();
                }
            }

            @Override
            public void onSecondaryAction() {
                if (listener == null) return;
                // Reopens at the listener's current play position cast to int, so a retry resumes
                // rather than restarts; with no network the tap is ignored.
                if (DeviceUtils.isNetworkAvailable(ErrorViewModel.this.context))
                    listener.reOpen((int) listener.getPlayPostion(), null, null);
            }
        });

    }

    public void  setErrorString(String errstr){
        errorView.setErrString(errstr);
    }

}
