package com.tencent.wegame.framework.resource

import android.content.Context
import android.graphics.drawable.Drawable
import app.resource.string.ColorRes as EmptyBackgroundRes
import com.makeramen.roundedimageview.b.a_2
import com.makeramen.roundedimageview.b.b_2

object EmptyDrawableFactory {
    fun createDarkEmptyDrawable(context: Context): Drawable {
        // The three factories share one builder call and differ only in background, icon and
        // corners.
        return b_2(context, EmptyBackgroundRes.drak_empty_bg, DrawableIds.dark_empty_icon)
    }

    fun createLightEmptyDrawable(context: Context): Drawable {
        return b_2(context, EmptyBackgroundRes.light_empty_bg, DrawableIds.light_empty_icon)
    }

    /**
     * Only this variant rounds the corners, on all four sides, by cornerRadius.
     */
    fun createRoundedLightEmptyDrawable(context: Context, cornerRadius: Int): Drawable {
        return b_2(
                context,
                EmptyBackgroundRes.light_empty_bg,
                DrawableIds.light_empty_icon,
                cornerRadius,
                a_2.b_2.ALL
        )
    }
}
