/*
 * Builds placeholder drawables in dark, light and rounded light variants. Each pairs a background
 * color resource with an icon id and hands them to EmptyImageDrawable.
 */
package com.tencent.wegame.framework.resource

import android.content.Context
import android.graphics.drawable.Drawable
import app.resource.string.ColorRes as EmptyBackgroundRes
import com.makeramen.roundedimageview.b.EmptyImageDrawable
import com.makeramen.roundedimageview.b.EmptyImageOptions

object EmptyDrawableFactory {
    fun createDarkEmptyDrawable(context: Context): Drawable {
        return EmptyImageDrawable(context, EmptyBackgroundRes.drak_empty_bg, DrawableIds.dark_empty_icon)
    }

    fun createLightEmptyDrawable(context: Context): Drawable {
        return EmptyImageDrawable(context, EmptyBackgroundRes.light_empty_bg, DrawableIds.light_empty_icon)
    }

    /**
     * Rounds every corner with the given cornerRadius through Corners.ALL.
     */
    fun createRoundedLightEmptyDrawable(context: Context, cornerRadius: Int): Drawable {
        return EmptyImageDrawable(
                context,
                EmptyBackgroundRes.light_empty_bg,
                DrawableIds.light_empty_icon,
                cornerRadius,
                EmptyImageOptions.Corners.ALL
        )
    }
}
