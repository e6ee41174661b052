/*
 * Overlay element that draws one image for a bullet node. A builder carries the DrawableRequest
 * and the layout values into the constructor. On each draw the drawable is fetched through the
 * DanmakuManager and painted with the node's alpha at the given position, shifted by left and top.
 */
package com.tencent.wegame.player.bullet.element;

import android.graphics.Canvas;

import com.tencent.wegame.player.bullet.model.BulletNode;

public class ImageOverlay extends OverlayItem<BulletNode> {

    public static class ImageOverlayBuilder extends OverlayItemBuilder<ImageOverlay> {

        private danmaku.image.DrawableRequest image;

        public ImageOverlayBuilder setImage(danmaku.image.DrawableRequest image) {
            this.image = image;
            return this;
        }

        @Override
        public ImageOverlay build() {
            return new ImageOverlay(this);
        }
    }

    protected danmaku.image.DrawableRequest image;

    protected ImageOverlay(ImageOverlayBuilder builder) {
        super(builder);
        this.setImage(builder.image);
    }

    public danmaku.image.DrawableRequest getImage() {
        return image;
    }

    public void setImage(danmaku.image.DrawableRequest image) {
        this.image = image;
    }

    @Override
    public void draw(Canvas canvas, final BulletNode node, danmaku.core.DanmakuManager danmakuManager, float positionX, float positionY) {
        // right and bottom go in the same slots where MaskedImageOverlay passes width and height.
        danmaku.util.DrawUtils.drawDrawable(canvas, danmakuManager.loadDrawable(node, image), node.getAlpha(), positionX + this.getLeft(), positionY + this.getTop(), this.getRight(), this.getBottom());
    }
}
