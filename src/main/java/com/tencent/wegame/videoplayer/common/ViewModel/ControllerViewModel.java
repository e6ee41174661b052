/*
 * Holds the player's control bar and forwards each call to it. The control is built by reflection
 * from the builder's class with the context, the inherited listener, a false flag and the builder.
 * Every forwarding method checks for null first, so if construction failed the calls do nothing
 * and the boolean queries answer false.
 */
package com.tencent.wegame.videoplayer.common.ViewModel;

import android.content.Context;
import android.view.View;

import com.tencent.wegame.videoplayer.core.VideoInfoHolder;
import com.tencent.wegame.videoplayer.core.VideoControlListener;
import com.tencent.wegame.videoplayer.core.VideoBuilder;
import com.tencent.wegame.video.callback.PlayerControl;

import java.lang.reflect.Constructor;

/**
 * Controller control
 */

public class ControllerViewModel extends VideoInfoHolder {

    public ControllerViewModel(Context context, VideoBuilder builder, VideoControlListener videoControl) {
        super(context, builder, videoControl);
        initController(context,builder);
    }

    @Override
    public View getView(){
        return (View) controller;
    }
    /**
     * Stays null when the builder's class has no public constructor of the required shape.
     */
    private PlayerControl controller;
    @Override
    public void release() {
        super.release();
        if (controller != null){
            controller.release();
        }
    }

    public void dealview() {
        if (controller != null){
            controller.dealview();
        }
    }

    /**
     * Answers false when there is no control; isFixController and isLocked below do the same.
     */
    public boolean isDanmuOpen() {
        if (controller != null){
            return controller.isDanmuOpen();
        }else {
            return false;
        }
    }

    public boolean isFixController() {
        if (controller != null){
            return controller.isFixController();
        }else {
            return false;
        }
    }

    public boolean isLocked() {
        if (controller != null){
            return controller.isLocked();
        }else {
            return false;
        }
    }

    public void pausePlaying() {
        if (controller != null){
            controller.pausePlaying();
        }
    }

    public void playTimer() {
        if (controller != null){
            controller.playTimer();
        }
    }

    public void showMore() {
        if (controller != null){
            controller.showMore();
        }
    }

    public void stopTimer() {
        if (controller != null){
            controller.stopTimer();
        }
    }

    /**
     * Passed as the Boolean constructor argument and never changed in this class, so every control
     * is created with false.
     */
    private Boolean initialFlag = false;
    private void initController(Context context, VideoBuilder builder) {
        if (controller == null) {
            try {
                // The reflective constructor must take (Context, VideoControlListener, Boolean, VideoBuilder) in this order; a
                // mismatch throws, is printed, and leaves controller null.
                Class extraclass[] = new Class[]{Class.forName("android.content.Context"), Class.forName("com.tencent.wegame.videoplayer.core.VideoControlListener"),Class.forName("java.lang.Boolean"),Class.forName("com.tencent.wegame.videoplayer.core.VideoBuilder")};
                // getConstructor finds only public constructors, unlike the other view models
                // here, which use getDeclaredConstructor with setAccessible.
                Constructor constructor = builder.mediaControllerViewClass.getConstructor(extraclass);
                controller = (PlayerControl)constructor.newInstance(this.context,listener,initialFlag,builder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Passes the given context, which may differ from the one the control was built with.
     */
    public void startInit(Context context) {
        if (controller != null){
            controller.startInit(context);
        }
    }

    public void updateView(boolean showPlayBtn) {
        if (controller != null){
            controller.updateView(showPlayBtn);
        }
    }

    /**
     * Installs the listener only if the control exists; when the control is null the listener is
     * dropped.
     */
    public void setScheduleUpdateProgressListener(PlayerControl.ScheduleProgressListener listener) {
        if (controller != null){
            controller.setScheduleUpdateProgressListener(listener);
        }
    }
}
