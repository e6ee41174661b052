package com.tencent.wegame.player.bullet.element;

import android.graphics.Paint;

import com.tencent.wegame.player.bullet.model.BulletNode;
import com.tencent.wegame.player.bullet.paint.PaintUtils;
import com.tencent.wegame.resources3.DrawableIds;

/**
 * Builds the overlays for a bullet from positions relative to its container.
 */
public class OverlayFactory {

    /**
     * Hot background sizes: 12, 1 and 4 converted by c_2.a, each computed once at class load.
     */
    private final static int HOT_BG_SIZE = e.t.r.a.a.f.c_2.a(12.0F);
    private final static int HOT_BG_OFFSET = e.t.r.a.a.f.c_2.a(1.0F);
    private final static int HOT_BG_PADDING = e.t.r.a.a.f.c_2.a(4.0F);
    private final static String LOGO_URL = "res:///" + DrawableIds.wg_logo_default_small;

    public static ImageOverlay createLogo(BulletNode node, float alignParentRight, float alignParentTop, float containerRight, float containerBottom, float maerginRight) {
        final ImageOverlay.ImageOverlayBuilder builder = new ImageOverlay.ImageOverlayBuilder();

        final e.t.r.a.a.e.e_2.b_2 requestBuilder = new e.t.r.a.a.e.e_2.b_2();
        requestBuilder.b(node.getHeader());
        requestBuilder.a(LOGO_URL);
        requestBuilder.a(node.getAnchor());

        builder.setImage(requestBuilder.a());
        // The logo is shifted right and down by the margin; the watermark below shifts only right.
        builder.setLeft(alignParentRight + maerginRight);
        builder.setTop(alignParentTop + maerginRight);
        builder.setRight(containerRight);
        builder.setBottom(containerBottom);
        return builder.build();
    }

    public static ImageOverlay createWatermark(BulletNode node, float alignParentRight, float alignParentTop, float containerRight, float containerBottom, float maerginRight) {
        final ImageOverlay.ImageOverlayBuilder builder = new ImageOverlay.ImageOverlayBuilder();

        final e.t.r.a.a.e.e_2.b_2 requestBuilder = new e.t.r.a.a.e.e_2.b_2();
        requestBuilder.b(node.getSecondaryText());
        requestBuilder.a(LOGO_URL);
        requestBuilder.a(node.getLineCount());

        builder.setImage(requestBuilder.a());
        builder.setLeft(alignParentRight + maerginRight);
        builder.setTop(alignParentTop);
        builder.setRight(containerRight);
        builder.setBottom(containerBottom);
        return builder.build();
    }

    public static ShapeOverlay createHotBg(BulletNode node, float alignParentRight, float alignParentTop, float containerRight, float containerBottom) {
        final ShapeOverlay.ShapeOverlayBuilder builder = new ShapeOverlay.ShapeOverlayBuilder();
        final Paint hotBgPaint = PaintUtils.obtainPaint(node.getWidth(), node, PaintUtils.PaintStyle.HotBg);
        builder.setPaint(hotBgPaint);
        // Extends 4 units left of the text and is drawn HOT_BG_SIZE tall, so its top is 12 - 1 =
        // 11 units above containerBottom, past alignParentTop.
        builder.setLeft(alignParentRight - HOT_BG_PADDING);
        builder.setTop(alignParentTop + containerBottom + HOT_BG_OFFSET - HOT_BG_SIZE);
        builder.setRight(containerRight);
        // Bottom is used as height here, not a coordinate.
        builder.setBottom(HOT_BG_SIZE);
        return builder.build();
    }

    public static TextElement createImage(BulletNode node, float alignParentRight, float alignParentTop, float containerRight, float containerBottom) {
        final TextElement.TextElementBuilder builder = new TextElement.TextElementBuilder();
        builder.setDrawStroke(true);
        builder.setText(node.getMessage());
        builder.setVerticalOffset(node.getContentWidth());
        builder.setTextSize(node.getWidth());
        builder.setLeft(alignParentRight);
        builder.setTop(alignParentTop);
        builder.setRight(containerRight);
        builder.setBottom(containerBottom);

        return builder.build();
    }

    public static ShapeOverlay createUnderLine(BulletNode node, float alignParentRight, float alignParentTop, float containerRight, float containerBottom) {
        final ShapeOverlay.ShapeOverlayBuilder builder = new ShapeOverlay.ShapeOverlayBuilder();
        final Paint hotBgPaint = PaintUtils.obtainPaint(node.getWidth(), node, PaintUtils.PaintStyle.UnderLine);
        builder.setPaint(hotBgPaint);
        builder.setLeft(alignParentRight);
        // Sits right under the container, with the node's underline height as its height.
        builder.setTop(alignParentTop + containerBottom);
        builder.setRight(containerRight);
        builder.setBottom(node.getUnderlineHeight());
        return builder.build();
    }

    /**
     * Wraps image so it is drawn through MaskedImageOverlay, which takes its placement and size
     * from image.
     */
    public static MaskedImageOverlay createWrapper(BulletNode node, ImageOverlay image) {
        MaskedImageOverlay.MaskedImageOverlayBuilder wrapperBuilder = new MaskedImageOverlay.MaskedImageOverlayBuilder();
        wrapperBuilder.setOverlay(image);

        final e.t.r.a.a.e.e_2.b_2 wrapperBuilder2 = new e.t.r.a.a.e.e_2.b_2();
        wrapperBuilder2.b(node.getDescription());
        wrapperBuilder.setImage(wrapperBuilder2.a());

        // Cast holds because MaskedImageOverlayBuilder.build always returns a MaskedImageOverlay.
        return (MaskedImageOverlay) wrapperBuilder.build();
    }

    public static ShapeOverlay createBorder(BulletNode node, float alignParentRight, float alignParentTop, float containerRight, float containerBottom) {
        final ShapeOverlay.ShapeOverlayBuilder builder = new ShapeOverlay.ShapeOverlayBuilder();
        final Paint borderPaint = PaintUtils.obtainPaint(node.getWidth(), node, PaintUtils.PaintStyle.Border);
        builder.setPaint(borderPaint);
        // Same radius on both axes gives evenly rounded corners.
        builder.setRadiusX(node.getBorderRadius());
        builder.setRadiusY(node.getBorderRadius());
        builder.setLeft(alignParentRight);
        builder.setTop(alignParentTop);
        builder.setRight(containerRight);
        builder.setBottom(containerBottom);
        return builder.build();
    }

    public static ImageOverlay createResource(float alignParentRight, float alignParentTop, float containerRight, int resId) {
        final ImageOverlay.ImageOverlayBuilder builder = new ImageOverlay.ImageOverlayBuilder();

        final e.t.r.a.a.e.e_2.b_2 requestBuilder = new e.t.r.a.a.e.e_2.b_2();
        requestBuilder.b("res:///" + resId);
        builder.setImage(requestBuilder.a());
        builder.setLeft(alignParentRight);
        builder.setTop(alignParentTop);
        builder.setRight(containerRight);
        // containerRight is used for both width and height, so the resource is drawn square.
        builder.setBottom(containerRight);
        return builder.build();
    }

    public static ImageOverlay createRoundOverlay(BulletNode node, float alignParentRight, float alignParentTop, float containerRight, float containerBottom) {
        final ImageOverlay.ImageOverlayBuilder builder = new ImageOverlay.ImageOverlayBuilder();

        final e.t.r.a.a.e.e_2.b_2 requestBuilder = new e.t.r.a.a.e.e_2.b_2();
        requestBuilder.b(node.getImageUrl());
        // The corner radius is half the height, so a square overlay appears as a circle; e.g.
        // height 40 gives radius 20.
        requestBuilder.a(3);
        requestBuilder.a(containerBottom / 2f);
        builder.setImage(requestBuilder.a());
        builder.setLeft(alignParentRight);
        builder.setTop(alignParentTop);
        builder.setRight(containerRight);
        builder.setBottom(containerBottom);
        return builder.build();
    }
}
