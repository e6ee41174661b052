/*
 * Works out the page indicator's appearance from the BannerRecyclerView styleable attributes,
 * falling back to defaults: a 6dp icon gap, bottom-centre gravity, 16dp margins on every side, and
 * two default drawables for the focused and unfocused icon. The results are public final fields
 * that BannerIndicatorDecoration reads directly when it draws. Each drawable's bounds are set to
 * its intrinsic size here, so drawing it needs only a canvas translation.
 */
package com.tencent.wegame.widgets.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tencent.wegame.resources4.DrawableRes2;
import com.tencent.wegame.resources4.StyleableRes;

public class BannerIndicator {

    public final int iconGap;

    public final int gravity;

    public final int marginLeft;

    public final int marginTop;

    public final int marginRight;

    public final int marginBottom;

    public final Drawable focusDrawable;

    public final Drawable unfocusDrawable;

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        // Defaults are converted to pixels first, so getDimensionPixelSize can return them
        // unchanged when an attribute is absent.
        int _iconGap = dpToPx(context, 6);
        // Packed Gravity flags; the decoration later splits them into vertical and horizontal
        // parts.
        int _gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int _marginLeft = dpToPx(context, 16);
        int _marginTop = dpToPx(context, 16);
        int _marginRight = dpToPx(context, 16);
        int _marginBottom = dpToPx(context, 16);
        int _focusDrawable = DrawableRes2.icon_brv_ic_focus;
        int _unfocusDrawable = DrawableRes2.icon_brv_ic_unfocus;

        // With no attributes, for example when the view is built in code, the defaults stay in
        // place.
        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.BannerRecyclerView);
            _iconGap = typedArray.getDimensionPixelSize(StyleableRes.BannerRecyclerView_brv_ic_gap, _iconGap);
            // Read as a plain integer, so the value must use the same bit layout as
            // android.view.Gravity.
            _gravity = typedArray.getInt(StyleableRes.BannerRecyclerView_brv_ic_gravity, _gravity);
            _marginLeft = typedArray.getDimensionPixelSize(StyleableRes.BannerRecyclerView_brv_ic_margin_left, _marginLeft);
            _marginTop = typedArray.getDimensionPixelSize(StyleableRes.BannerRecyclerView_brv_ic_margin_top, _marginTop);
            _marginRight = typedArray.getDimensionPixelSize(StyleableRes.BannerRecyclerView_brv_ic_margin_right, _marginRight);
            _marginBottom = typedArray.getDimensionPixelSize(StyleableRes.BannerRecyclerView_brv_ic_margin_bottom, _marginBottom);
            // Resource ids are kept here and turned into drawables only after the TypedArray is
            // recycled.
            _focusDrawable = typedArray.getResourceId(StyleableRes.BannerRecyclerView_brv_ic_focus, _focusDrawable);
            _unfocusDrawable = typedArray.getResourceId(StyleableRes.BannerRecyclerView_brv_ic_unfocus, _unfocusDrawable);
            // Returns the TypedArray to the shared pool; it must not be read after this point.
            typedArray.recycle();
        }

        iconGap = _iconGap;
        gravity = _gravity;
        marginLeft = _marginLeft;
        marginTop = _marginTop;
        marginRight = _marginRight;
        marginBottom = _marginBottom;
        focusDrawable = context.getResources().getDrawable(_focusDrawable);
        // Bounds start at the origin with the intrinsic size, so the decoration places each icon
        // only by translating the canvas.
        focusDrawable.setBounds(0, 0, focusDrawable.getIntrinsicWidth(), focusDrawable.getIntrinsicHeight());
        unfocusDrawable = context.getResources().getDrawable(_unfocusDrawable);
        unfocusDrawable.setBounds(0, 0, unfocusDrawable.getIntrinsicWidth(), unfocusDrawable.getIntrinsicHeight());
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 6dp at density 2.75 gives 16.5 + 0.5 = 17.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
