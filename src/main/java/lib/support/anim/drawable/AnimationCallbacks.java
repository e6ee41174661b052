/*
 * A contract only: implementers report their frame duration and whether they animate, and keep the
 * set of callbacks added and removed through it.
 */
package lib.support.anim.drawable;

import android.graphics.drawable.Drawable;

/**
 * An animated drawable that several views can show at once: each registers its Drawable.Callback
 * and is invalidated on every frame.
 */
public interface AnimationCallbacks {
    int getFrameDuration();

    boolean isAnimated();

    void addCallback(Drawable.Callback callback);

    void removeCallback(Drawable.Callback callback);
}
