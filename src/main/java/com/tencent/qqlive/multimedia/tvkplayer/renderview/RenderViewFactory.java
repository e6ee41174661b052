/*
 * Picks a render view class from the flags and the platform level.
 */
package com.tencent.qqlive.multimedia.tvkplayer.renderview;

import android.content.Context;
import android.os.Build;

public class RenderViewFactory {
    public static RenderView create(Context context, boolean surface_view, boolean LandScape, boolean glView, boolean openGl) {
        // A TextureRenderView is built only when surface_view is true on API level 14 or higher.
        // Otherwise a SurfaceRenderView is built, the only class that receives LandScape and
        // glView.
        if (surface_view && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new TextureRenderView(context, openGl);
        } else {
            return new SurfaceRenderView(context, LandScape, glView, openGl);
        }
    }
}
