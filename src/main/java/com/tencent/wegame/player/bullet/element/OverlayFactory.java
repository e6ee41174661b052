/*
 * Static builders for the pieces of a bullet's decoration: logo, watermark and resource images, a
 * round image, a text element, hot background, underline and border shapes, and a masked wrapper.
 * Most methods read fields of the BulletNode, fill a DrawableRequest or obtain a Paint from
 * PaintUtils, and set left and top from the alignParent values and right and bottom from the
 * container values. The shape and masked overlays use right and bottom as width and height.
 */
package com.tencent.wegame.player.bullet.element;

import danmaku.image.DrawableRequest;
import danmaku.util.DimensionUtils;

import android.graphics.Paint;

import com.tencent.wegame.player.bullet.model.BulletNode;
import com.tencent.wegame.player.bullet.paint.PaintUtils;
import com.tencent.wegame.resources3.DrawableIds;

public class OverlayFactory {

    /**
     * Hot background sizes: 12, 1 and 4 dp in pixels, each computed once at class load.
     */
    private final static int HOT_BG_SIZE = DimensionUtils.dpToPx(12.0F);
    private final static int HOT_BG_OFFSET = DimensionUtils.dpToPx(1.0F);
    private final static int HOT_BG_PADDING = DimensionUtils.dpToPx(4.0F);
    private final static String LOGO_URL = "res:///" + DrawableIds.wg_logo_default_small;

    /**
     * Image from node.getHeader(), shaped by node.getAnchor(). Unlike in the watermark,
     * maerginRight shifts both left and top here.
     */
    public static ImageOverlay createLogo(BulletNode node, float alignParentRight, float alignParentTop, float containerRight, float containerBottom, float maerginRight) {
        final ImageOverlay.ImageOverlayBuilder builder = new ImageOverlay.ImageOverlayBuilder();

        final DrawableRequest.Builder requestBuilder = new DrawableRequest.Builder();
        requestBuilder.setUrl(node.getHeader());
        requestBuilder.setFallbackUrl(LOGO_URL);
        requestBuilder.setShape(node.getAnchor());

        builder.setImage(requestBuilder.build());
        builder.setLeft(alignParentRight + maerginRight);
        builder.setTop(alignParentTop + maerginRight);
        builder.setRight(containerRight);
        builder.setBottom(containerBottom);
        return builder.build();
    }

    /**
     * Image from node.getSecondaryText() with its shape from getLineCount(); maerginRight shifts
     * only left.
     */
    public static ImageOverlay createWatermark(BulletNode node, float alignParentRight, float alignParentTop, float containerRight, float containerBottom, float maerginRight) {
        final ImageOverlay.ImageOverlayBuilder builder = new ImageOverlay.ImageOverlayBuilder();

        final DrawableRequest.Builder requestBuilder = new DrawableRequest.Builder();
        requestBuilder.setUrl(node.getSecondaryText());
        requestBuilder.setFallbackUrl(LOGO_URL);
        requestBuilder.setShape(node.getLineCount());

        builder.setImage(requestBuilder.build());
        builder.setLeft(alignParentRight + maerginRight);
        builder.setTop(alignParentTop);
        builder.setRight(containerRight);
        builder.setBottom(containerBottom);
        return builder.build();
    }

    /**
     * Strip HOT_BG_SIZE tall whose bottom sits HOT_BG_OFFSET below the container's bottom and
     * which starts HOT_BG_PADDING left of alignParentRight. At density 1 (12, 1 and 4 px), with
     * alignParentTop 10 and containerBottom 40, top is 10 + 40 + 1 - 12 = 39 and the strip reaches
     * 51.
     */
    public static ShapeOverlay createHotBg(BulletNode node, float alignParentRight, float alignParentTop, float containerRight, float containerBottom) {
        final ShapeOverlay.ShapeOverlayBuilder builder = new ShapeOverlay.ShapeOverlayBuilder();
        // The paint is obtained with node.getTextWidth() and the HotBg style. The underline and
        // border use the same call with their own styles.
        final Paint hotBgPaint = PaintUtils.obtainPaint(node.getTextWidth(), node, PaintUtils.PaintStyle.HotBg);
        builder.setPaint(hotBgPaint);
        builder.setLeft(alignParentRight - HOT_BG_PADDING);
        builder.setTop(alignParentTop + containerBottom + HOT_BG_OFFSET - HOT_BG_SIZE);
        builder.setRight(containerRight);
        builder.setBottom(HOT_BG_SIZE);
        return builder.build();
    }

    /**
     * Stroked text from getMessage(). The vertical offset is taken from getContentWidth() and the
     * text size from getTextWidth().
     */
    public static TextElement createImage(BulletNode node, float alignParentRight, float alignParentTop, float containerRight, float containerBottom) {
        final TextElement.TextElementBuilder builder = new TextElement.TextElementBuilder();
        builder.setDrawStroke(true);
        builder.setText(node.getMessage());
        builder.setVerticalOffset(node.getContentWidth());
        builder.setTextSize(node.getTextWidth());
        builder.setLeft(alignParentRight);
        builder.setTop(alignParentTop);
        builder.setRight(containerRight);
        builder.setBottom(containerBottom);

        return builder.build();
    }

    /**
     * Shape placed directly under the container: top is alignParentTop + containerBottom, and its
     * height is node.getUnderlineHeight().
     */
    public static ShapeOverlay createUnderLine(BulletNode node, float alignParentRight, float alignParentTop, float containerRight, float containerBottom) {
        final ShapeOverlay.ShapeOverlayBuilder builder = new ShapeOverlay.ShapeOverlayBuilder();
        final Paint hotBgPaint = PaintUtils.obtainPaint(node.getTextWidth(), node, PaintUtils.PaintStyle.UnderLine);
        builder.setPaint(hotBgPaint);
        builder.setLeft(alignParentRight);
        builder.setTop(alignParentTop + containerBottom);
        builder.setRight(containerRight);
        builder.setBottom(node.getUnderlineHeight());
        return builder.build();
    }

    /**
     * The wrapper's own bounds stay at the builder defaults of 0, because MaskedImageOverlay
     * positions itself from image. Its picture comes from node.getDescription(), with no fallback
     * URL.
     */
    public static MaskedImageOverlay createWrapper(BulletNode node, ImageOverlay image) {
        MaskedImageOverlay.MaskedImageOverlayBuilder wrapperBuilder = new MaskedImageOverlay.MaskedImageOverlayBuilder();
        wrapperBuilder.setOverlay(image);

        final DrawableRequest.Builder wrapperBuilder2 = new DrawableRequest.Builder();
        wrapperBuilder2.setUrl(node.getDescription());
        wrapperBuilder.setImage(wrapperBuilder2.build());

        // build() is declared to return ImageOverlay, but this builder always constructs a
        // MaskedImageOverlay, so the cast holds.
        return (MaskedImageOverlay) wrapperBuilder.build();
    }

    public static ShapeOverlay createBorder(BulletNode node, float alignParentRight, float alignParentTop, float containerRight, float containerBottom) {
        final ShapeOverlay.ShapeOverlayBuilder builder = new ShapeOverlay.ShapeOverlayBuilder();
        final Paint borderPaint = PaintUtils.obtainPaint(node.getTextWidth(), node, PaintUtils.PaintStyle.Border);
        builder.setPaint(borderPaint);
        // Both corner radii use getBorderRadius(), so every corner is rounded evenly.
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

        final DrawableRequest.Builder requestBuilder = new DrawableRequest.Builder();
        requestBuilder.setUrl("res:///" + resId);
        builder.setImage(requestBuilder.build());
        builder.setLeft(alignParentRight);
        builder.setTop(alignParentTop);
        builder.setRight(containerRight);
        // bottom reuses containerRight, so the image area is as tall as it is wide.
        builder.setBottom(containerRight);
        return builder.build();
    }

    public static ImageOverlay createRoundOverlay(BulletNode node, float alignParentRight, float alignParentTop, float containerRight, float containerBottom) {
        final ImageOverlay.ImageOverlayBuilder builder = new ImageOverlay.ImageOverlayBuilder();

        final DrawableRequest.Builder requestBuilder = new DrawableRequest.Builder();
        requestBuilder.setUrl(node.getImageUrl());
        // The radius is half of containerBottom; for example, 40 gives 20.
        requestBuilder.setShape(3);
        requestBuilder.setRadius(containerBottom / 2f);
        builder.setImage(requestBuilder.build());
        builder.setLeft(alignParentRight);
        builder.setTop(alignParentTop);
        builder.setRight(containerRight);
        builder.setBottom(containerBottom);
        return builder.build();
    }
}
