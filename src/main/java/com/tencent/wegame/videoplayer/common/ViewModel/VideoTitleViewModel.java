/*
 * Wraps the title bar: it builds the title view from the builder's class with the context and the
 * builder, then filters the view's clicks before passing them to the inherited listener. Back
 * clicks in either mode are forwarded; a More click is dropped while playback is idle and
 * otherwise hides loading first; any other action is ignored. An optional right-hand menu view is
 * attached during construction.
 */
package com.tencent.wegame.videoplayer.common.ViewModel;

import android.content.Context;
import android.view.View;

import com.tencent.wegame.videoplayer.core.VideoInfoHolder;
import com.tencent.wegame.videoplayer.core.VideoViewControl;
import com.tencent.wegame.videoplayer.core.VideoControlListener;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.callback.TitleView;
import com.tencent.wegame.video.event.ControllerAction;

import java.lang.reflect.Constructor;

public class VideoTitleViewModel extends VideoInfoHolder {


    public VideoTitleViewModel(Context context, VideoBuilder builder, VideoControlListener videoControl) {
        super(context, builder, videoControl);
        initTitleView(context, builder);
    }


    private TitleView titleView;

    private void initTitleView(Context context, VideoBuilder builder) {
        if (titleView == null) {
            try {
                // The reflective constructor must take exactly (Context, VideoBuilder); a class without it
                // throws, titleView stays null and the view model has no view.
                Class extraclass[] = new Class[]{Class.forName("android.content.Context"), Class.forName("com.tencent.wegame.videoplayer.core.VideoBuilder")};
                Constructor constructor = builder.titleViewClass.getConstructor(extraclass);
                titleView = (TitleView) constructor.newInstance(context, builder);

                // The view reports clicks through this adapter rather than to the listener
                // directly, so actions can be filtered here.
                titleView.setViewControlListener(new VideoViewControl() {

                    @Override
                    public void UIClickResponse(ControllerAction action) {
                        if (listener != null) {
                            if (action == ControllerAction.BACK_CLICK_ON_FULLSCREEN) {
                                listener.onClickResponse(action);
                            } else if (action == ControllerAction.MORE_CLICK) {
                                if (listener.getVideoState() == VideoControlListener.VideoState.PLAY_IDLE)
                                    return;
                                if (listener != null)
                                    listener.hideLoading();
                                listener.onClickResponse(action);
                            } else if (action == ControllerAction.BACK_CLICK) {
                                listener.onClickResponse(action);
                            }
                        }
                    }
                });
                // getRightMenuView is called from the constructor, so an override in a subclass
                // runs before that subclass's own fields are initialized.
                View rightMenuView = getRightMenuView();
                if (rightMenuView != null) {
                    titleView.setRightMenuView(rightMenuView);
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }


    @Override
    public View getView() {
        return (View) titleView;
    }

    /**
     * setTitle, dealTitleView and release use titleView without a null check, so they need the
     * reflective construction to have succeeded.
     */
    public void setTitle(String title) {
        titleView.setTitle(title);
    }

    public void dealTitleView(boolean showFullScreenView) {
        titleView.dealTitleView(showFullScreenView);
    }

    @Override
    public void release() {
        super.release();
        titleView.release();
    }

    /**
     * Returns null here, so no right menu is attached unless a subclass overrides this.
     */
    public View getRightMenuView() {
        return null;
    }


}
