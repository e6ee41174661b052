/*
 * Wraps the poster shown before playback: the view comes from the builder's open-player class and
 * receives the builder and the control listener directly, so it talks to the player without going
 * through this model. The cover image URL and file size are forwarded only when the view exists.
 */
package com.tencent.wegame.videoplayer.common.ViewModel;

import android.content.Context;
import android.view.View;

import com.tencent.wegame.videoplayer.core.VideoInfoHolder;
import com.tencent.wegame.videoplayer.core.VideoControlListener;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.callback.VideoInfoView;

import java.lang.reflect.Constructor;

public class PosterViewModel extends VideoInfoHolder {


    public PosterViewModel(Context context, VideoBuilder builder, VideoControlListener videoControl) {
        super(context, builder, videoControl);
        initPosterView(context,builder,videoControl);
    }

    @Override
    public View getView() {
        return (View)posterView;
    }

    /**
     * Package-private and null when reflection fails; getView then returns null.
     */
    VideoInfoView posterView;

    /**
     * Set the video cover image
     *
     * @param url
     */
    public void setVideoImageUrl(String url) {
        if (posterView != null) {
            posterView.setVideoImageUrl(url);
        }
    }


    private void initPosterView(Context context, VideoBuilder builder, VideoControlListener videoControl) {

        if (posterView == null) {
            try {
                Constructor declaredConstructor = builder.openPlayerViewClass.getDeclaredConstructor(Context.class);
                declaredConstructor.setAccessible(true);
                posterView = (VideoInfoView) declaredConstructor.newInstance(this.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without a view, builder and listener are not attached and the setters below do nothing.
        if(posterView == null)return;
        posterView.setVideoBuilder(builder);
        posterView.setIVideoControlListener(videoControl);

    }


    public void setFileSize(long fileSize){
        if(posterView != null){
            posterView.setFileSize(fileSize);
        }
    }
}
