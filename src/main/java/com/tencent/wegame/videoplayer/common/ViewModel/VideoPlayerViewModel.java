/*
 * Shows the player view that the builder names by class, passes that view's action clicks to the
 * holder's listener, and refreshes its audio display when the system volume changes. The
 * constructor lets the base class set up first and then builds the view by reflection. The
 * volumeReceiver field is shared by onBuilderAttached, which registers a receiver, and release,
 * which unregisters it; it is non-null exactly while one is held. If reflection fails, playerView
 * stays null, and getView then returns null.
 */
package com.tencent.wegame.videoplayer.common.ViewModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.videoplayer.core.VideoControlListener;
import com.tencent.wegame.videoplayer.core.VideoInfoHolder;
import com.tencent.wegame.video.event.ControllerAction;
import com.tencent.wegame.video.callback.MoreView;

import java.lang.reflect.Constructor;

public class VideoPlayerViewModel extends VideoInfoHolder {
    /**
     * Built once in initPlayerView and null if that failed; every use except getView checks for
     * null first.
     */
    MoreView playerView;

    private VolumeChangeReceiver volumeReceiver;

    public VideoPlayerViewModel(Context context, VideoBuilder videoBuilder,
                                VideoControlListener videoBG3View) {
        super(context, videoBuilder, videoBG3View);
        // The volume receiver is registered when the base attaches the builder, before the player
        // view is created here.
        initPlayerView(context, videoBuilder);
    }

    private void registerVolumeReceiver() {
        // The null check keeps repeated onBuilderAttached calls from registering a second
        // receiver.
        if (volumeReceiver == null) {
            volumeReceiver = new VolumeChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            try {
                // An exception here is swallowed without logging, but volumeReceiver stays set, so
                // later attaches make no further attempt.
                context.registerReceiver(volumeReceiver, intentFilter);
            } catch (Exception e) {
            }
        }
    }

    private void unregisterVolumeReceiver() {
        if (volumeReceiver != null) {
            try {
                context.unregisterReceiver(volumeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if unregistering threw, so a later onBuilderAttached can register
            // again.
            volumeReceiver = null;
        }
    }

    private class VolumeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent filter admits only this action, so each delivery refreshes the audio
            // display.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {

                refreshAudio();
            }
        }
    }

    /**
     * Public so it can also be called outside the volume broadcast; it does nothing while no
     * player view exists.
     */
    public void refreshAudio() {
        if (playerView != null) {
            playerView.updateAudio();
        }
    }

    @Override
    public View getView() {
        return (View) playerView;
    }

    @Override
    public void release() {
        // The base is released before the receiver is unregistered.
        super.release();
        unregisterVolumeReceiver();
    }

    private void initPlayerView(Context context, VideoBuilder videoBuilder) {
        if (playerView == null) {
            // 通过反射创建播放器视图
            Constructor c;
            try {
                // The class must declare a constructor that takes exactly one Context.
                // setAccessible allows a non-public one. Any failure, including a cast to MoreView
                // that fails, is printed and leaves playerView null.
                c = videoBuilder.showMoreViewClass.getDeclaredConstructor(Context.class);
                c.setAccessible(true);
                playerView = (MoreView) c.newInstance(context);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (playerView != null) {
            playerView.setVideoBuilder(videoBuilder);
            // Action clicks are forwarded only when a listener is set; time updates are ignored.
            playerView.setVideoShowMoreViewListener(new MoreView.MoreListener() {
                @Override
                public void onActionClick(ControllerAction action) {
                    if(listener!=null){
                        listener.onClickResponse(action);
                    }
                }

                @Override
                public void onTimeChanged(long position) {

                }
            });
        }
    }

    @Override
    public void onBuilderAttached(VideoBuilder videoBuilder) {
        super.onBuilderAttached(videoBuilder);
        registerVolumeReceiver();
    }
}
