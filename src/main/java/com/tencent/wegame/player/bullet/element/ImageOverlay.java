package com.tencent.wegame.player.bullet.element;

import android.graphics.Canvas;

import com.tencent.wegame.player.bullet.model.BulletNode;

/**
 * Image overlay drawn at the bullet position plus left and top, sized by right and bottom.
 */
public class ImageOverlay extends OverlayItem<BulletNode> {

    public static class ImageOverlayBuilder extends OverlayItemBuilder<ImageOverlay> {

        private e.t.r.a.a.e.e_2 image;

        public ImageOverlayBuilder setImage(e.t.r.a.a.e.e_2 image) {
            this.image = image;
            return this;
        }

        @Override
        public ImageOverlay build() {
            return new ImageOverlay(this);
        }
    }

    protected e.t.r.a.a.e.e_2 image;

    protected ImageOverlay(ImageOverlayBuilder builder) {
        super(builder);
        this.setImage(builder.image);
    }

    public e.t.r.a.a.e.e_2 getImage() {
        return image;
    }

    public void setImage(e.t.r.a.a.e.e_2 image) {
        this.image = image;
    }

    @Override
    public void draw(Canvas canvas, final BulletNode node, e.t.r.a.a.c.a_2 danmakuManager, float positionX, float positionY) {
        // The drawable is looked up per draw through danmakuManager, so it can differ between
        // frames.
        e.t.r.a.a.f.d_2.a(canvas, danmakuManager.a(node, image), node.getAlpha(), positionX + this.getLeft(), positionY + this.getTop(), this.getRight(), this.getBottom());
    }
}
