/*
 * Base for drawable bullet decorations. A builder collects left, top, right and bottom, the
 * constructor copies them into the item, and subclasses implement draw, offsetting by left and top
 * from the position they are given. The shape and masked overlays use right and bottom as width
 * and height.
 */
package com.tencent.wegame.player.bullet.element;

import android.graphics.Canvas;

public abstract class OverlayItem<D extends danmaku.model.Danmaku> {

    public static abstract class OverlayItemBuilder<T> {

        /**
         * All four values default to 0, so any side left unset gives the item an offset or size of
         * 0.
         */
        protected float top = 0f;
        protected float right = 0f;
        private float left = 0f;
        private float bottom = 0f;

        public OverlayItemBuilder() {

        }

        /**
         * These setters return the raw OverlayItemBuilder, so a subclass setter such as setImage
         * or setPaint cannot follow them in the same chain.
         */
        public OverlayItemBuilder setTop(float top) {
            this.top = top;
            return this;
        }

        public OverlayItemBuilder setRight(float right) {
            this.right = right;
            return this;
        }

        public OverlayItemBuilder setBottom(float bottom) {
            this.bottom = bottom;
            return this;
        }

        public OverlayItemBuilder setLeft(float left) {
            this.left = left;
            return this;
        }

        public abstract T build();
    }

    protected float top;

    protected float right;

    protected float left;

    protected float bottom;

    protected OverlayItem(OverlayItemBuilder builder) {
        this.setLeft(builder.left);
        this.setTop(builder.top);
        this.setRight(builder.right);
        this.setBottom(builder.bottom);
    }

    public float getBottom() {
        return bottom;
    }

    private void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    private void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    private void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    private void setRight(float right) {
        this.right = right;
    }

    public abstract void draw(Canvas canvas, D bullet, danmaku.core.DanmakuManager danmakuManager, float positionX, float positionY);
}
