/*
 * Wraps the loading or start view that can start and stop playback. The view is not built in the
 * constructor but when a builder is attached, which also subscribes to EventBus so that each
 * PLAY_START event resets the holder state; release removes that subscription.
 */
package com.tencent.wegame.videoplayer.common.ViewModel;

import android.content.Context;
import android.view.View;

import com.tencent.wegame.videoplayer.core.VideoInfoHolder;
import com.tencent.wegame.videoplayer.core.VideoControlListener;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.callback.Startable;

import java.lang.reflect.Constructor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Player on how to start
 */

public class VideoPlayViewModel extends VideoInfoHolder {

    public VideoPlayViewModel(Context context, VideoBuilder builder, VideoControlListener videoControl) {
        super(context, builder, videoControl);
    }

    @Override
    public View getView() {
        return (View)playerView;
    }

    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Start playing
     */
    public void start(){
        if(playerView != null)
            playerView.start();
    }

    /**
     * stop playing
     */
    public void stop(){
        if(playerView != null)
            playerView.stop();
    }


    /**
     * Null until onBuilderAttached builds it, so start and stop called before that do nothing.
     */
    Startable playerView;


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoStateChangeEvent(VideoControlListener.VideoStateEvent event){

        if(event.state == VideoControlListener.VideoState.PLAY_START){
            resetState();
        }

    }

    @Override
    public void onBuilderAttached(VideoBuilder builder) {
        super.onBuilderAttached(builder);
        // Registers on the first attach only; later attaches keep the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs on every attach, but builds the view only while it is still null.
        initPlayer(builder);
    }

    private void initPlayer(VideoBuilder builder){
        if (playerView == null) {
            try {
                // The loading view class must implement Startable and have a (Context)
                // constructor; otherwise the error is printed and playerView stays null.
                Constructor declaredConstructor = builder.loadingViewClass.getDeclaredConstructor(Context.class);
                declaredConstructor.setAccessible(true);
                playerView = (Startable) declaredConstructor.newInstance(this.context);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
