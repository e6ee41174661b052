/*
 * Wraps the end-of-playback view: it creates the view from the builder's class, hands it the
 * builder, and turns its two buttons into player commands through the inherited listener. The
 * primary button backs out of the page or leaves full screen; the secondary one replays from the
 * start when the network is up.
 */
package com.tencent.wegame.videoplayer.common.ViewModel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.videoplayer.core.VideoInfoHolder;
import com.tencent.wegame.videoplayer.core.VideoControlListener;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.callback.CompleteViewControl;
import com.tencent.wegame.video.event.ControllerAction;

import java.lang.reflect.Constructor;

public class CompleteViewModel extends VideoInfoHolder {


    public CompleteViewModel(Context context, VideoBuilder builder, VideoControlListener videoControl) {
        super(context, builder,videoControl);
        initCompleteView(context,builder);

    }

    @Override
    public View getView(){
        return (View) completeView;
    }

    /**
     * Null when the builder's class has no (Context) constructor; getView then returns null.
     */
    private CompleteViewControl completeView;

    /**
     * 初始化播放完成视图
     * @param context
     * @param builder
     */
    private void initCompleteView(Context context, VideoBuilder builder) {
        if (completeView == null) {
            try {
                Constructor declaredConstructor = builder.completeViewClass.getDeclaredConstructor(Context.class);
                declaredConstructor.setAccessible(true);
                completeView = (CompleteViewControl) declaredConstructor.newInstance(this.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If reflection failed there is no view to wire, so the model simply has no view.
        if(completeView == null) return;
        completeView.setVideoBuilder(builder);
        completeView.setIVideoCompleteViewListener(new CompleteViewControl.CompleteListener() {

            @Override
            public void onPrimaryAction() {
                // The context must be an Activity here, or the cast throws when the button is
                // tapped.
                boolean isFullScreen = DeviceUtils.isFullScreen((Activity) CompleteViewModel.this.context);
                if(!isFullScreen){
                    if(listener != null)
                        listener.onClickResponse(ControllerAction.BACK_CLICK);
                }else{
                    if(listener != null)
                        listener.exitFullScreen();
                }
            }

            @Override
            public void onSecondaryAction() {
                if(listener == null)return;
                // With no network the tap does nothing; otherwise playback reopens at position 0.
                if(DeviceUtils.isNetworkAvailable(CompleteViewModel.this.context))
                    listener.reOpen(0,null,null);
            }
        });

    }


}
