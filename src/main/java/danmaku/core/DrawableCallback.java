/*
 * Receives the result of an async load; DanmakuManager stores any non-null drawable it gets.
 */
package danmaku.core;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {

    void onDrawableLoaded(Drawable drawable);
}
