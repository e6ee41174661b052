/*
 * Overlay that fills a rounded rectangle with a prepared Paint; the factory uses it for hot
 * backgrounds, underlines and borders. The builder carries the paint and corner radii along with
 * the base layout values. draw turns left and top into an offset from the given position, and
 * right and bottom into width and height.
 */
package com.tencent.wegame.player.bullet.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tencent.wegame.player.bullet.model.BulletNode;

public class ShapeOverlay extends OverlayItem<BulletNode> {

    /**
     * One rectangle shared by every instance and refilled on each draw, so no rectangle is
     * allocated per draw.
     */
    private static final RectF tempRect = new RectF();

    private Paint paint;

    private float radiusX = 0f;

    private float radiusY = 0f;

    private ShapeOverlay(ShapeOverlayBuilder builder) {
        super(builder);
        this.setPaint(builder.paint);
        this.setRadiusX(builder.radiusX);
        this.setRadiusY(builder.radiusY);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setRadiusX(float radiusX) {
        this.radiusX = radiusX;
    }

    public void setRadiusY(float radiusY) {
        this.radiusY = radiusY;
    }

    @Override
    public void draw(Canvas canvas, BulletNode danmaku, danmaku.core.DanmakuManager danmakuManager, float positionX, float positionY) {
        final float left = positionX + this.getLeft();
        final float top = positionY + this.getTop();
        // Example: position (100, 50) with left 10, top 5, right 80 and bottom 20 gives the
        // rectangle (110, 55, 190, 75). Zero radii draw square corners.
        tempRect.set(left, top, left + this.getRight(), top + this.getBottom());
        canvas.drawRoundRect(tempRect, radiusX, radiusY, paint);
    }

    public static final class ShapeOverlayBuilder extends OverlayItemBuilder<ShapeOverlay> {

        private Paint paint;

        private float radiusX = 0f;

        private float radiusY = 0f;


        public ShapeOverlayBuilder() {
            super();
        }

        public ShapeOverlayBuilder setRadiusX(float radiusX) {
            this.radiusX = radiusX;
            return this;
        }

        public ShapeOverlayBuilder setRadiusY(float radiusY) {
            this.radiusY = radiusY;
            return this;
        }

        public ShapeOverlayBuilder setPaint(Paint paint) {
            this.paint = paint;
            return this;
        }

        @Override
        public ShapeOverlay build() {
            return new ShapeOverlay(this);
        }
    }
}
