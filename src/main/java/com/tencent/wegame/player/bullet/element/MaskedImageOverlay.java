/*
 * Image overlay that draws its own image fitted inside the box of another overlay. Its position
 * and size come from the wrapped overlay, not from its own left, top, right and bottom. The fitted
 * rectangle is computed from the first bitmap loaded and cached for later draws.
 */
package com.tencent.wegame.player.bullet.element;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.wegame.player.bullet.model.BulletNode;

public class MaskedImageOverlay extends ImageOverlay {

    public static final class MaskedImageOverlayBuilder extends ImageOverlayBuilder {

        /**
         * The overlay whose left, top, right and bottom define the area this image is fitted into.
         * It must be set before the first draw, because draw dereferences it.
         */
        private OverlayItem overlay;


        public MaskedImageOverlayBuilder() {
            super();
        }

        public MaskedImageOverlayBuilder setOverlay(OverlayItem overlay) {
            this.overlay = overlay;
            return this;
        }

        @Override
        public ImageOverlay build() {
            return new MaskedImageOverlay(this);
        }
    }

    private OverlayItem overlay;

    /**
     * Fitted rectangle relative to the wrapped overlay. It stays null, and the fit is retried on
     * each draw, while the fit comes out empty.
     */
    private RectF bounds;

    private MaskedImageOverlay(MaskedImageOverlayBuilder builder) {
        super(builder);
        this.setOverlay(builder.overlay);
    }

    private void setOverlay(OverlayItem overlay) {
        this.overlay = overlay;
    }

    @Override
    public void draw(Canvas canvas, final BulletNode node, danmaku.core.DanmakuManager danmakuManager, float positionX, float positionY) {
        final Drawable drawable = danmakuManager.loadDrawable(node, this.getImage());

        // Only bitmap drawables are drawn, so a null or other drawable draws nothing this frame.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            final BitmapDrawable bitmap = (BitmapDrawable) drawable;
            if (bounds == null) {
                bounds = this.computeBounds(bitmap);
            }
            if (bounds == null) {
                return;
            }

            final float height = bounds.height();
            final float width = bounds.width();
            final float left = overlay.getLeft() + bounds.left;
            final float top = overlay.getTop() + bounds.top;

            danmaku.util.DrawUtils.drawDrawable(canvas, drawable, node.getAlpha(), positionX + left, positionY + top, width, height);
        }
    }

    // bounds of the bitmap within the overlay's size, or null when they are empty
    private RectF computeBounds(BitmapDrawable bitmap) {
        final RectF rect = danmaku.util.DrawUtils.fitCenter(bitmap.getBitmap(), this.overlay.getRight(), this.overlay.getBottom());
        return rect.width() <= 0 || rect.height() <= 0 ? null : rect;
    }
}
