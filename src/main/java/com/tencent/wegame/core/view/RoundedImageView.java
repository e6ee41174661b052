/*
 * Keeps every image it shows, and its background when mutateBackground is set, wrapped in an
 * AccessibilityAdapter drawable, and pushes its rounding settings onto that wrapper: scale type,
 * corner radius, border width and colors, oval, and top-only or bottom-only rounding. Each setter
 * stores its value, then calls refreshDrawable and updateBackground, which reach nested
 * LayerDrawable layers recursively through applyRoundingToDrawable. The requested scale type is
 * kept in a field and given to the wrapper, while the base ImageView gets FIT_XY for every type
 * except MATRIX. The attribute constructors read settings from XML; the single-argument one uses
 * defaults.
 */
package com.tencent.wegame.core.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.tencent.wegame.core.StyleableRes;

import app.device2.DensityUtils;

public class RoundedImageView extends ImageView {
    /**
     * Indexed by the integer read from android:scaleType, so the order must match that attribute's
     * values; index 0 is MATRIX and 7 is CENTER_INSIDE, and a larger value falls outside the
     * array.
     */
    private static final ImageView.ScaleType[] SCALE_TYPES = new ImageView.ScaleType[]{ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE};

    /**
     * Pixels; every constructor overwrites this through applyCornerRadius, which turns a negative
     * value into 5 dp.
     */
    private float cornerRadius = 5.0F;
    private float borderWidth = 0.0F;
    private ColorStateList borderColors;
    /**
     * When true the background is wrapped and rounded like the image; when false it is left as
     * given.
     */
    private boolean mutateBackground;
    /**
     * Id from the last setImageResource call, or 0 after a bitmap, drawable, URI or failed lookup;
     * it lets a repeated id skip reloading.
     */
    private int imageResourceId;
    private Drawable backgroundDrawable;
    private Drawable drawable;
    /**
     * The scale type callers asked for, which can differ from the FIT_XY set on the base view.
     */
    private ScaleType scaleType;
    private boolean oval;

    private boolean onlyRoundTop;
    private boolean onlyRoundBottom;

    public RoundedImageView(Context context) {
        super(context);
        // -16777216 is 0xFF000000, opaque black, used as the default border color.
        borderColors = ColorStateList.valueOf(-16777216);
        mutateBackground = false;

        oval = false;

        applyCornerRadius(-1);
    }

    /**
     * A negative radius means none was given and falls back to 5 dp, converted through
     * DensityUtils.
     */
    private void applyCornerRadius(int radius) {
        cornerRadius = radius;
        if (radius < 0) {
            cornerRadius = DensityUtils.dpToPxWithContext(getContext(), 5.0F);
        }
    }

    private void refreshDrawable() {
        applyRoundingToDrawable(drawable);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    public int getBorderColor() {
        // Only the list's default color; state-specific colors are reached through
        // getBorderColors.
        return borderColors.getDefaultColor();
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // Stored first so updateBackground can wrap it when mutateBackground is on; the base view
        // then gets the wrapped or original drawable.
        backgroundDrawable = background;
        updateBackground(true);
        super.setBackgroundDrawable(backgroundDrawable);
    }

    public void setBorderColor(int color) {
        setBorderColor(ColorStateList.valueOf(color));
    }

    /**
     * Takes a dimension resource id, not pixels: an int argument resolves to this overload and is
     * looked up, so pass a float for a pixel width.
     */
    public void setBorderWidth(int resId) {
        setBorderWidth(getResources().getDimension(resId));
    }

    /**
     * Also takes a dimension resource id; the float overload takes pixels.
     */
    public void setCornerRadius(int resId) {
        setCornerRadius(getResources().getDimension(resId));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Cleared so a later setImageResource with any id, even the previous one, loads again.
        imageResourceId = 0;
        drawable = AccessibilityAdapter.fromBitmap(bitmap);
        refreshDrawable();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        imageResourceId = 0;
        this.drawable = AccessibilityAdapter.fromDrawable(drawable);
        refreshDrawable();
        super.setImageDrawable(this.drawable);
    }

    @Override
    public void setImageResource(int resId) {
        // A repeated id skips both the load and the reapplication of settings; the stored drawable
        // is still passed to the base view.
        if (imageResourceId != resId) {
            imageResourceId = resId;
            drawable = this.loadResourceDrawable();
            refreshDrawable();
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // The base class resolves the URI; its drawable is then wrapped and rounded by this
        // class's setImageDrawable.
        setImageDrawable(getDrawable());
    }

    public void setMutateBackground(boolean mutate) {
        if (mutateBackground == mutate) {
            return;
        }
        mutateBackground = mutate;
        // force is true, so the stored background is wrapped again before it is handed back to the
        // base view.
        updateBackground(true);
        super.setBackgroundDrawable(backgroundDrawable);
        invalidate();
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        refreshDrawable();
        // false reapplies settings to the already wrapped background without wrapping it again.
        updateBackground(false);
        invalidate();
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (this.scaleType == scaleType)
            return;

        this.scaleType = scaleType;
        // Every type but MATRIX reaches the base view as FIT_XY, while the field keeps the
        // requested type for the wrapper; setting the same type twice returns early above.
        switch (scaleType) {
            case CENTER:
            case CENTER_CROP:
            case CENTER_INSIDE:
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                super.setScaleType(ScaleType.FIT_XY);
                break;
            default:
                super.setScaleType(scaleType);
                break;
        }
        refreshDrawable();
        updateBackground(false);
        invalidate();
    }

    public void setBorderColor(ColorStateList colors) {
        // A null list never equals the current one and is replaced with opaque black.
        if (borderColors.equals(colors)) {
            return;
        }
        borderColors = colors != null ? colors : ColorStateList.valueOf(-16777216);
        refreshDrawable();
        updateBackground(false);
        // A redraw only matters when a border is actually drawn.
        if (borderWidth > 0.0F) {
            invalidate();
        }
    }

    public void setBorderWidth(float width) {
        if (borderWidth == width) {
            return;
        }
        borderWidth = width;
        refreshDrawable();
        updateBackground(false);
        invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        if (this.cornerRadius == cornerRadius) {
            return;
        }
        this.cornerRadius = cornerRadius;
        refreshDrawable();
        updateBackground(false);
    }

    /**
     * Returns the wrapped drawable for imageResourceId, or null when resources are missing, the id
     * is 0 or anything throws.
     */
    private Drawable loadResourceDrawable() {
        try {
            Resources resources = getResources();
            if (resources == null) return null;

            Drawable d = null;

            if (imageResourceId != 0) {
                try {
                    d = resources.getDrawable(imageResourceId);
                } catch (Exception e) {
                    Log.w("RoundedImageView", "Unable to find resource: " + imageResourceId, e);

                    // Reset so that asking for the same id again retries the lookup instead of
                    // being skipped.
                    imageResourceId = 0;
                }
            }
            return AccessibilityAdapter.fromDrawable(d);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        borderColors = ColorStateList.valueOf(-16777216);
        mutateBackground = false;
        oval = false;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.RoundedImageView, defStyle, 0);
        // -1 when the attribute is absent, which selects FIT_CENTER.
        int index = a.getInt(StyleableRes.RoundedImageView_android_scaleType, -1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }

        // -1 marks a missing attribute and is clamped to 0 below, meaning no border.
        borderWidth = (float) a.getDimensionPixelSize(
                StyleableRes.RoundedImageView_border_width, -1);

        if (borderWidth < 0) {
            borderWidth = 0;
        }

        borderColors = a.getColorStateList(
                StyleableRes.RoundedImageView_border_color);

        if (borderColors == null) {
            borderColors = ColorStateList.valueOf(-16777216);
        }

        mutateBackground = a.getBoolean(
                StyleableRes.RoundedImageView_mutate_background, false);
        oval = a.getBoolean(StyleableRes.RoundedImageView_oval, false);
        // -1 when absent; applyCornerRadius then uses the 5 dp default.
        int _cornerRadius = a.getDimensionPixelSize(
                StyleableRes.RoundedImageView_corner_radius, -1);

        onlyRoundTop=a.getBoolean(StyleableRes.RoundedImageView_only_round_top, false);
        onlyRoundBottom=a.getBoolean(StyleableRes.RoundedImageView_only_round_bottom, false);

        // Recycled once every attribute has been read; nothing below reads from it.
        a.recycle();
        applyCornerRadius(_cornerRadius);

        // Applies the settings read above to any image and background already on the view; the
        // base view only gets the background back when it was wrapped.
        refreshDrawable();
        updateBackground(true);
        if (mutateBackground) {
            super.setBackgroundDrawable(backgroundDrawable);
        }
    }

    private void updateBackground(boolean force) {
        // With force the background is wrapped again; without it the existing drawable just gets
        // the current settings. Nothing happens while mutateBackground is false.
        if (mutateBackground) {
            if (force) {
                backgroundDrawable = AccessibilityAdapter.fromDrawable(backgroundDrawable);
            }
            applyRoundingToDrawable(backgroundDrawable);
        }
    }

    private void applyRoundingToDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        // Only an AccessibilityAdapter takes the settings; a LayerDrawable is walked layer by
        // layer, recursing into nested layers, and any other drawable is left as is.
        if ((drawable instanceof AccessibilityAdapter)) {
            AccessibilityAdapter ib = (AccessibilityAdapter) drawable;
            ib.setScaleType(scaleType);
            ib.setCornerRadius(cornerRadius);
            ib.setBorderWidth(borderWidth);
            ib.setBorderColor(borderColors);
            ib.setOval(oval);
            ib.setOnlyRoundTop(onlyRoundTop);
            ib.setOnlyRoundBottom(onlyRoundBottom);
        } else if ((drawable instanceof LayerDrawable)) {
            LayerDrawable ld = (LayerDrawable) drawable;
            int layers = ld.getNumberOfLayers();
            for (int i = 0; i < layers; i++)
                applyRoundingToDrawable(ld.getDrawable(i));
        }
    }

}
