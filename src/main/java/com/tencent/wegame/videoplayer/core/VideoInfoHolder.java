/*
 * Base class for the player's overlay models. The constructor stores the context, builder and
 * control listener, and subclasses supply their one view through getView. The lifecycle runs
 * resetState (hide the view), then release (drop the listener), then destroy (release plus removal
 * from the parent).
 */
package com.tencent.wegame.videoplayer.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the player's view models: holds the context, the builder that configures the view and
 * the player's control listener, and owns one view (getView) that the player container adds.
 */
public abstract class VideoInfoHolder {
    protected Context context;
    protected VideoBuilder builder;
    protected VideoControlListener listener;

    public VideoInfoHolder(Context context, VideoBuilder builder, VideoControlListener listener) {
        this.context = context;
        this.listener = listener;
        this.builder = builder;
    }

    public abstract View getView();

    /** Attaches the builder the container configures this model with. */
    public void setVideoBuilder(VideoBuilder builder) {
        // Routes through onBuilderAttached so a subclass that overrides the hook sees every new
        // builder; an override that skips super leaves the builder field unchanged.
        onBuilderAttached(builder);
    }

    public void onBuilderAttached(VideoBuilder builder) {
        this.builder = builder;
    }

    /** Hides this model's view until the player shows it again. */
    public void resetState() {
        View view = getView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Stops forwarding the view's actions to the player. */
    public void release() {
        // After this call, subclass code that forwards actions must null-check the listener.
        listener = null;
    }

    /** Releases the model and takes its view out of the container. */
    public void destroy() {
        release();
        View view = getView();
        // Removes the view only when its parent is a ViewGroup; a detached view has a null parent
        // and is left alone, so destroy may run more than once.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
