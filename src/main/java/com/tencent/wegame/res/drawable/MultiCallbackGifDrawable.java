/*
 * Lets several Drawable.Callback listeners follow one animated GIF drawable loaded from a file
 * path. Listeners are reference-counted in a weak-keyed map. The first addCallback installs an
 * inner dispatcher as the drawable's own callback, so each invalidation the drawable raises is
 * fanned out to every registered listener. Scheduling calls are accepted and ignored.
 */
package com.tencent.wegame.res.drawable;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.WeakHashMap;

import lib.support.anim.drawable.AnimationCallbacks;
import pl.droidsonroids.gif.GifDrawable;

public class MultiCallbackGifDrawable extends GifDrawable implements AnimationCallbacks, Drawable.Callback {
    /**
     * Maps each listener to its registration count and stays null until the first addCallback.
     * Keys are held weakly, so a listener that is otherwise unreachable drops out without a
     * removeCallback call.
     */
    private WeakHashMap<Callback, Integer> callbacks;
    private CallbackDispatcher dispatcher = new CallbackDispatcher();

    public MultiCallbackGifDrawable(@NonNull String filePath) throws IOException {
        super(filePath);
    }

    /**
     * Set as this drawable's callback, so invalidateSelf reaches invalidateDrawable here, which
     * forwards the same who argument to each key in the map.
     */
    class CallbackDispatcher implements Callback {

        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            if (callbacks != null) {
                for (Callback callback : callbacks.keySet()) {
                    callback.invalidateDrawable(who);
                }
            }
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

        }
    }

    private boolean hasCallback(Callback callback) {
        return callbacks != null && callbacks.containsKey(callback);
    }

    @Override
    public int getFrameDuration() {
        // Average per-frame duration, total duration divided by the frame count; a count of zero
        // throws ArithmeticException.
        return getDuration() / getNumberOfFrames();
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        if (callbacks != null) {
            for (Callback callback : callbacks.keySet()) {
                callback.invalidateDrawable(who);
            }
        }
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {

    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        Callback callback = getCallback();
    }

    /**
     * Adding the same listener twice stores a count of 2; it then takes two removeCallback calls
     * to drop it.
     */
    @Override
    public void addCallback(Callback callback) {
        if (callbacks == null) {
            callbacks = new WeakHashMap<>();
            setCallback(dispatcher);
        }
        if (!hasCallback(callback)) {
            callbacks.put(callback, 1);
        } else {
            int count = callbacks.get(callback);
            callbacks.put(callback, count + 1);
        }
    }

    /**
     * A listener not in the map is ignored. Removing the last listener leaves the dispatcher
     * installed, and it then iterates an empty map.
     */
    @Override
    public void removeCallback(Callback callback) {
        if (callbacks == null) {
            return;
        }
        if (hasCallback(callback)) {
            int count = callbacks.get(callback);
            if (count <= 1) {
                callbacks.remove(callback);
            } else {
                callbacks.put(callback, count - 1);
            }
        }
    }
}
