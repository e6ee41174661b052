/*
 * Contract for a title bar that takes a VideoViewControl, a title and a right menu view, toggles
 * through dealTitleView, and can be released.
 */
package com.tencent.wegame.video.callback;

import android.view.View;

import com.tencent.wegame.videoplayer.core.VideoViewControl;

public interface TitleView  {

    void setViewControlListener(VideoViewControl videoViewControl);

    void setTitle(String title);

    void release();

    void dealTitleView(boolean paramBoolean);

    void setRightMenuView(View rightMenuView);
}
