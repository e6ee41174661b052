/*
 * Measures and draws BulletNode danmaku as a horizontal row of overlay items. measure() moves a
 * horizontal cursor, held in the variable top, from the left indent across an optional header
 * logo, line bar, message text and secondary image; each step appends overlays and returns the
 * advanced cursor, and after the right indent the cursor becomes the measured width. Border and
 * label background span the whole row and are added last, while the round background and hot
 * background are inserted at the front so they draw underneath. draw() replays the node's stored
 * element list, so measure() must run before draw().
 */
package com.tencent.wegame.player.bullet.model;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.wegame.player.bullet.element.ImageOverlay;
import com.tencent.wegame.player.bullet.element.OverlayFactory;
import com.tencent.wegame.player.bullet.element.OverlayItem;
import com.tencent.wegame.player.bullet.paint.PaintUtils;
import danmaku.core.DanmakuManager;
import danmaku.model.Danmaku;
import danmaku.filter.DanmakuFilter;
import danmaku.util.DensityUtils;
import danmaku.util.DimensionUtils;
import danmaku.engine.library.core.base.util.LayoutSize;

import java.util.ArrayList;
import java.util.List;

public class BulletLayouter extends DanmakuFilter<BulletNode> {

    /**
     * Height example: border width 2, text height 20 and spacing 5 give elementHeight 2*2 + 20 +
     * 5*2 = 34. The paint is sized from getTextWidth(), which holds the configured text size.
     */
    @Override
    public LayoutSize measure(BulletNode data) {

        ArrayList<OverlayItem> items = new ArrayList<>();

        // 构建文字画笔
        final TextPaint textPaint = (TextPaint) PaintUtils.obtainPaint(data.getTextWidth(), data, selectPaintMode(data));

        float textHeight = DensityUtils.getTextHeight(textPaint);
        float elementHeight = data.getBorderWidth() * 2 + textHeight + data.getSpacing() * 2;
        float spacing = data.getSpacing();
        // Content starts after the left indent and the border, e.g. indent 10 and border 2 start
        // it at 12.
        float top = data.getLeftIndent() + data.getBorderWidth();

        // 布局头部
        if (!TextUtils.isEmpty(data.getHeader())) {

            top = layoutHeader(data, items, elementHeight, top);
        }

        // 布局线数
        if (data.getMaxLines() > 0) {

            // The bar height is ten thirteenths of the text height, e.g. 26 becomes 20.
            top = layoutLines(items, 10.0F * textHeight / 13.0F, spacing, top, data.getMaxLines());
        }


        CharSequence text = data.getMessage();
        if (!TextUtils.isEmpty(text)) {

            top = layoutText(data, textPaint, items, textHeight, spacing, top, text);
        }

        // 布局辅助文字
        if (!TextUtils.isEmpty(data.getSecondaryText())) {

            top = layoutSecondary(data, items, elementHeight, top);
        }

        // Background and icon come after the right indent so their width covers the full row.
        top += data.getRightIndent();
        // 布局背景边框
        if (data.getBorderWidth() > 0)
            layoutBackground(data, items, elementHeight, top);

        // 布局左图标
        if (!TextUtils.isEmpty(data.getLabel()))
            layoutIcon(data, items, elementHeight, top);

        // noinspection SuspiciousNameCombination
        data.setMeasuredWidth(top);
        // draw() reads this list back, so the list built here is exactly what gets painted.
        data.setMeasuredHeight(elementHeight);
        data.setElements(items);

        // 返回长宽
        return new LayoutSize(top, elementHeight);
    }

    /**
     * The logo sits inside padding above and below: with elementHeight 34, padding 2 and width
     * ratio 1.0, canvas height is 30, logo size 30, and the cursor advances by 30 + 4 plus
     * getSpacingAfter(). A wrapper is added only when the data has a description.
     */
    private float layoutHeader(BulletNode data, List<OverlayItem> items, float elementHeight, float top) {

        float padding = data.getPadding();
        float canvasHeight = elementHeight - 2 * padding;
        float logoHeight = data.getWidthRatio() * canvasHeight;
        ImageOverlay overlayLogo = OverlayFactory.createLogo(data, top, 0, logoHeight, canvasHeight, padding);
        items.add(overlayLogo);

        if (!TextUtils.isEmpty(data.getDescription())) {
            items.add(OverlayFactory.createWrapper(data, overlayLogo));
        }
        top += logoHeight + padding * 2 + data.getSpacingAfter();
        return top;
    }

    /**
     * Unlike the header, uses the full element height with no padding; advances by the scaled
     * size, the right-image padding and getExtraSpace(), which BulletNode returns as 0.
     */
    private float layoutSecondary(BulletNode data, List<OverlayItem> items, float elementHeight, float top) {

        float padding = data.getRightImagePadding();
        float canvasHeight = elementHeight;
        float rightHeight = data.getRightImageRatio() * canvasHeight;
        ImageOverlay overlayLogo = OverlayFactory.createWatermark(data, top, 0, rightHeight, elementHeight, padding);

        items.add(overlayLogo);

        top = top + rightHeight + data.getRightImagePadding() + data.getExtraSpace();
        return top;
    }

    /**
     * Matches the branch in layoutText: spannable messages or nodes using static layout get the
     * StaticLayout paint style.
     */
    private PaintUtils.PaintStyle selectPaintMode(BulletNode bullet) {
        return bullet.getMessage() instanceof SpannableString || bullet.isUseStaticLayout() ? PaintUtils.PaintStyle.StaticLayout : PaintUtils.PaintStyle.Normal;
    }

    /**
     * Advances by the bar height plus a gap of DimensionUtils.dp(5).
     */
    private float layoutLines(List<OverlayItem> items, float height, float spacing, float top, int maxLines) {

        final float barWidth = DimensionUtils.dp(5);
        final float barHeight = height;

        items.add(OverlayFactory.createResource(top, spacing, barHeight, maxLines));

        top += barHeight + barWidth;

        return top;
    }

    /**
     * Gets the text width one of two ways and stores it through setContentHeight; the cursor then
     * advances by that width. The hot background and the underline never both appear.
     */
    private float layoutText(BulletNode data, TextPaint textPaint, List<OverlayItem> items, float textHeight, float spacing, float top, CharSequence text) {
        float left;

        // 构建文字布局
        if ((text instanceof SpannableString) || data.isUseStaticLayout()) {

            StaticLayout layout = new StaticLayout(text, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            data.setLayout(layout);
            left = layout.getLineWidth(0);

            data.setContentHeight(left);
            data.setLineHeight(layout.getHeight());
            data.setContentWidth(0);
        } else {

            left = DensityUtils.getTextWidth(textPaint, text.toString());

            data.setContentHeight(left);
            data.setLineHeight(textHeight);
            // ascent() is negative above the baseline, so negating it stores a positive distance.
            data.setContentWidth(-textPaint.ascent());
        }


        // 布局文字
        items.add(OverlayFactory.createImage(data, top, spacing, left, data.getLineHeight()));

        // 布局底部热点高亮
        if (data.isSelectable() && TextUtils.isEmpty(data.getLabel())) {

            // Inserted at index 0 so it draws before every other item; a selectable node without a
            // label gets this instead of an underline.
            items.add(0, OverlayFactory.createHotBg(data, top, spacing, left, data.getLineHeight()));
        } else {

            if (data.getUnderlineHeight() > 0)
                items.add(OverlayFactory.createUnderLine(data, top, spacing, left, data.getLineHeight()));
        }

        top += left;
        return top;
    }

    private void layoutIcon(BulletNode data, List<OverlayItem> overlays, float elementHeight, float top) {

        // 加入底部背景
        overlays.add(0, OverlayFactory.createRoundOverlay(data, 0, 0, top, elementHeight));
    }

    private void layoutBackground(BulletNode data, List<OverlayItem> overlays, float elementHeight, float top) {


        // 加入顶部背景
        overlays.add(OverlayFactory.createBorder(data, 0, 0, top, elementHeight));
    }

    @Override
    public boolean accept(Danmaku danmaku) {

        // Exact class equality, so subclasses of BulletNode are not accepted.
        return danmaku.getClass().equals(BulletNode.class);
    }

    @Override
    public void draw(Canvas canvas, BulletNode data, DanmakuManager controller, float extraWidthHalf, float extraHeightHalf) {

        // Items draw in list order, so earlier entries end up underneath later ones.
        for (OverlayItem item : data.getElements()) {

            item.draw(canvas, data, controller, extraWidthHalf, extraHeightHalf);
        }
    }

}
