/*
 * Draws one text overlay of a bullet, either as a single line through Canvas.drawText or through
 * the StaticLayout stored on the BulletNode. The builder gathers text, offset, size and stroke
 * flag, and the private constructor copies them through the public setters. Each draw() first
 * fills in the vertical offset if it still holds Integer.MIN_VALUE, then adds it to the item's
 * left and top and the extra half margins to get the drawing origin. isPlainText picks the path: a
 * String message on a node that does not use static layout goes to drawText, anything else to
 * drawLayout.
 */
package com.tencent.wegame.player.bullet.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.tencent.wegame.player.bullet.model.BulletNode;
import com.tencent.wegame.player.bullet.paint.PaintUtils;
import danmaku.core.DanmakuManager;
import danmaku.util.DensityUtils;
import danmaku.util.DimensionUtils;

/**
 * 文本对象
 */

public class TextElement extends OverlayItem<BulletNode> {

    // Integer.MIN_VALUE marks an offset that has not been computed yet
    private float verticalOffset = Integer.MIN_VALUE;
    /**
     * Size in sp; draw() passes it to PaintUtils and a plain-text element uses its sp value,
     * converted to pixels, as the vertical offset.
     */
    private float textSize;
    /**
     * When true, plain-text drawing paints a stroke pass first, but only if the node's stroke
     * width is positive; the layout path ignores this flag and goes by stroke width alone.
     */
    private boolean drawStroke = false;

    /**
     * A String can take the plain drawText path; any other CharSequence always goes through
     * drawLayout.
     */
    private CharSequence text;

    /**
     * Sets textSize, which draw() uses for paint lookup and for the plain-text offset; a change
     * after the offset was computed does not refresh it, because updateVerticalOffset returns
     * early once the offset is no longer Integer.MIN_VALUE.
     */
    public void setLeft(float textSize) {
        this.textSize = textSize;
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Returns Integer.MIN_VALUE until draw() has run updateVerticalOffset, unless the builder or
     * setBottom supplied a value.
     */
    public float getVerticalOffset() {
        return this.verticalOffset;
    }

    /**
     * The builder's default verticalOffset of Integer.MIN_VALUE keeps the offset uncomputed, so
     * draw() derives it from the text kind on first use.
     */
    private TextElement(TextElementBuilder builder) {
        super(builder);
        setText(builder.text);
        setBottom(builder.verticalOffset);
        setLeft(builder.textSize);
        setDrawStroke(builder.drawStroke);
    }

    /**
     * Runs at the start of every draw() but computes only once: any value other than
     * Integer.MIN_VALUE, including one given through the builder or setBottom, is kept.
     */
    private void updateVerticalOffset(BulletNode data) {
        if (!DimensionUtils.isEqual(verticalOffset, Integer.MIN_VALUE))
            return;

        // 计算文本的偏移量
        if (isPlainText(data)) {

            // canvas.drawText takes a baseline, so plain text is shifted down by one text size; for
            // example textSize 16 gives an offset of sp(16).
            this.verticalOffset = DimensionUtils.sp(this.textSize);
        } else {

            // Layout text is drawn from the top of its StaticLayout, so no baseline shift is
            // added.
            this.verticalOffset = 0;
        }
    }


    /**
     * Every setter returns the builder so calls can be chained; fields left unset keep the
     * defaults below.
     */
    public static final class TextElementBuilder extends OverlayItem.OverlayItemBuilder<TextElement> {

        private CharSequence text = "";
        /**
         * Left at Integer.MIN_VALUE so the built element computes its own offset on first draw.
         */
        private float verticalOffset = Integer.MIN_VALUE;
        private float textSize = 0;
        private boolean drawStroke = false;

        public TextElementBuilder setVerticalOffset(float verticalOffset) {
            this.verticalOffset = verticalOffset;
            return this;
        }

        public TextElementBuilder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public TextElementBuilder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public TextElementBuilder setDrawStroke(boolean drawStroke) {
            this.drawStroke = drawStroke;
            return this;
        }

        @Override
        public TextElement build() {
            return new TextElement(this);
        }
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    /**
     * Writes the offset directly; passing Integer.MIN_VALUE makes the next draw() recompute it.
     */
    public void setBottom(float verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    public void setDrawStroke(boolean drawStroke) {
        this.drawStroke = drawStroke;
    }


    @Override
    public void draw(Canvas canvas, BulletNode data, DanmakuManager controller, float extraWidthHalf, float extraHeightHalf) {

        // Must run before getVerticalOffset() below, otherwise the first frame would add
        // Integer.MIN_VALUE to top.
        updateVerticalOffset(data);

        final CharSequence text = getText();
        float left = extraWidthHalf + getLeft();
        // Example: extraWidthHalf 4 and getLeft() 10 give left 14; extraHeightHalf 2, getTop() 0
        // and a plain offset of sp(16) give top 2 + sp(16).
        float top = extraHeightHalf + getTop() + getVerticalOffset();

        if (isPlainText(data)) {

            // The cast holds because isPlainText has just checked that the text is a String.
            drawText(canvas, data, left, top, (String) text);
        } else {

            drawLayout(canvas, data, left, top);
        }
    }

    private boolean isPlainText(BulletNode data) {

        return (getText() instanceof String) && !data.isUseStaticLayout();
    }

    /**
     * The stroke pass is drawn first so the normal fill pass lands on top of it.
     */
    private void drawText(Canvas canvas, BulletNode data, float left, float top, String text) {

        if (drawStroke && data.getStrokeWidth() > 0) {

            TextPaint strokePaint = (TextPaint) PaintUtils.obtainPaint(this.textSize, data, PaintUtils.PaintStyle.Stroke);
            // The stroke paint gets the node's alpha, written only when it differs.
            if (strokePaint.getAlpha() != data.getAlpha())
                strokePaint.setAlpha(data.getAlpha());

            canvas.drawText(text, left, top, strokePaint);
        }

        canvas.drawText(text, left, top, (TextPaint) PaintUtils.obtainPaint(this.textSize, data, PaintUtils.PaintStyle.Normal));
    }

    /**
     * Draws nothing while the node has no layout. The canvas is translated so the layout draws
     * from its own origin, and restoreToCount undoes that for later items.
     */
    private void drawLayout(Canvas canvas, BulletNode data, float left, float top) {

        StaticLayout layout = data.getLayout();
        if (layout != null) {
            int saveCount = canvas.save();
            canvas.translate(left, top);
            // The layout's own paint is restyled in place, so after this call it keeps the fill
            // style and text color.
            TextPaint paint = layout.getPaint();

            if (data.getStrokeWidth() > 0) {

                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(data.getStrokeColor());
                paint.setAlpha(data.getAlpha());
                paint.setStrokeWidth(data.getStrokeWidth());
                layout.draw(canvas);
            }

            // Switching back to FILL is needed because the same paint object served the stroke
            // pass.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(data.getTextColor3());
            paint.setAlpha(data.getAlpha());
            layout.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}
