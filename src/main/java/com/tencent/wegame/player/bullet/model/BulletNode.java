/*
 * Per-bullet state wrapping a GeneralDanmakuData payload and a BulletConfig: most getters forward
 * to one of the two, while the node keeps its own alpha, text size (held in width), visibility,
 * static-layout flag and the results of measuring, such as the StaticLayout, line height, content
 * sizes and overlay list. applyConfig copies config values in; setTextWidth, setAlpha and
 * setMultiline compare first and, only on a change, clear cacheKey and cached strings and mark the
 * node dirty. BulletLayouter.measure writes the layout, sizes and elements back here, and
 * TextElement reads them while drawing. reset() clears the measured state and reapplies the
 * quick-draw flag.
 */
package com.tencent.wegame.player.bullet.model;

import android.text.StaticLayout;

import com.tencent.wegame.player.bullet.element.OverlayItem;
import danmaku.engine.library.core.base.cache.CacheRequest;
import danmaku.engine.library.core.base.cache.CacheResult;
import danmaku.core.DanmakuManager;
import danmaku.engine.library.core.base.model.DanmakuData;
import danmaku.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class BulletNode extends DanmakuData<GeneralDanmakuData, BulletConfig> {

    /**
     * Cleared whenever alpha, text size or the multiline flag changes, and on reset.
     */
    protected String cacheKey;

    protected int alpha;

    private boolean multiline;

    protected boolean useStaticLayout;

    protected StaticLayout layout;

    protected float lineHeight;
    /**
     * Holds the configured text size, not a measured width; BulletLayouter passes it to PaintUtils
     * to build the text paint.
     */
    protected float width;

    protected String title;

    /**
     * Filled from config.isClickable() in applyConfig.
     */
    private boolean visible;

    protected String prefix;

    protected String displayText;

    protected float contentWidth;
    protected float contentHeight;
    /**
     * Starts as an empty list; BulletLayouter.measure replaces it with the list it built.
     */
    protected List<OverlayItem> elements = new ArrayList<>();
    protected String suffix;

    public BulletNode(DanmakuManager bulletController) {

        super(bulletController);
    }

    @Override
    public int getPriority() {

        return 100;
    }

    @Override
    public boolean isClickable() {

        // Clickable only when the base data says so and the config's clickable flag was copied in
        // as visible.
        return super.isClickable() && this.visible;
    }

    /**
     * A changed size drops the cache key and display text and marks both measure and draw dirty,
     * since the size feeds the laid-out width; an equal size changes nothing.
     */
    private void setTextWidth(float width) {

        if (!DimensionUtils.isEqual(this.width, width)) {
            this.width = width;

            this.cacheKey = null;
            this.displayText = null;

            setMeasureDirty(true);
            setDrawDirty(true);
        }
    }

    @Override
    public CacheResult buildCache(CacheRequest request) {

        setNeedsRedraw(true);

        return new CacheResult(1, false);
    }

    @Override
    protected void applyConfig() {

        // The first three setters mark the node dirty only when their values differ, so
        // re-applying an unchanged config leaves the cached state alone.
        setAlpha(config.getAlpha());
        setTextWidth(config.getTextSize());
        // The config's highlighted flag becomes the multiline flag.
        setMultiline(config.isHighlighted());
        setVisible(config.isClickable());
    }

    public float getTextWidth() {

        return this.width;
    }

    public float getContentWidth() {

        return this.contentWidth;
    }

    public float getSpacing() {

        return config.getSpacing();
    }

    public float getUnderlineHeight() {

        return config.getUnderlineHeight();
    }

    public int getUnderlineColor() {

        return config.getUnderlineColor();
    }

    public boolean isAntiAlias() {

        return config.isAntiAlias();
    }

    public boolean isMultiline() {

        return this.multiline;
    }

    public boolean isSelectable() {

        return getData().isSelectable();
    }

    public boolean isUseStaticLayout() {

        return useStaticLayout;
    }

    @Override
    public void reset() {
        // The base reset runs first, then the measured layout and cached strings are dropped.
        super.reset();

        this.layout = null;
        this.cacheKey = null;
        this.displayText = null;

        prefix = null;
        title = null;
        suffix = null;

        contentWidth = 0;
        // Guarded because setElements stores whatever list it is given, null included.
        if (elements != null) {
            elements.clear();
        }

        // Reapplies the config's quick-draw flag, so any earlier setUseStaticLayout call is
        // overwritten.
        setUseStaticLayout(config.isQuickDrawEnabled());
    }

    public int getAlpha() {

        return alpha;
    }

    public String getLabel() {

        return getData().getLabel();
    }

    public int getIconColor() {

        return getData().getIconColor();
    }

    public String getPrefix() {

        return prefix;
    }

    public void setPrefix(String prefix) {

        this.prefix = prefix;
    }

    public float getBorderRadius() {

        return config.getBorderRadius();
    }

    public float getBorderWidth() {

        return getData().getBorderWidth();
    }

    public BulletBase getBaseStyle() {

        return getData().getBaseStyle();
    }

    public List<OverlayItem> getElements() {

        return elements;
    }

    public float getHotBackgroundAlphaRate() {

        return config.getHotBackgroundAlphaRate();
    }

    public int getHotBackgroundColor() {

        return config.getHotBackgroundColor();
    }

    public void setElements(List<OverlayItem> elements) {

        this.elements = elements;
    }

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public String getDescription() {

        return getData().getDescription();
    }

    public String getDisplayText() {

        return displayText;
    }

    public void setDisplayText(String displayText) {

        this.displayText = displayText;
    }

    public int getMaxLines() {

        return getData().getMaxLines();
    }

    public void setCacheKey(String cacheKey) {

        this.cacheKey = cacheKey;
    }

    public float getPadding() {

        return getData().getPadding();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {

        return suffix;
    }

    public float getSpacingAfter() {

        return getData().getSpacingAfter();
    }

    public void setVisible(boolean visible) {

        this.visible = visible;
    }

    /**
     * A changed alpha clears all cached strings and marks only drawing dirty; measured sizes are
     * kept.
     */
    public void setAlpha(int alpha) {

        if (this.alpha != alpha) {

            this.alpha = alpha;

            this.cacheKey = null;

            this.displayText = null;
            this.prefix = null;
            this.title = null;
            this.suffix = null;
            setDrawDirty(true);
        }
    }

    public float getWidthRatio() {

        return getData().getWidthRatio();
    }

    public void setNeedsRedraw(boolean needsRedraw) {

    }

    /**
     * When true, even String messages go through StaticLayout in both measuring and drawing.
     */
    public void setUseStaticLayout(boolean useStaticLayout) {
        this.useStaticLayout = useStaticLayout;
    }

    public String getHeader() {

        return getData().getHeader();
    }

    public int getStyleType() {

        return getData().getStyleType();
    }

    /**
     * Clears only cacheKey, keeping display text, prefix, title and suffix, and marks drawing
     * dirty.
     */
    private void setMultiline(boolean multiline) {

        if (this.multiline == multiline) {
            return;
        }

        this.multiline = multiline;
        this.cacheKey = null;

        setDrawDirty(true);
    }

    /**
     * BulletLayouter stores the layout height for StaticLayout text and the paint text height
     * otherwise.
     */
    public void setLineHeight(float lineHeight) {

        this.lineHeight = lineHeight;
    }

    /**
     * A zero or negative data indent falls back to BulletConfig.DEFAULT_INDENT, e.g. 0 gives
     * DimensionUtils.dp(10).
     */
    public float getLeftIndent() {

        return getData().getLeftIndent() > 0 ? getData().getLeftIndent() : BulletConfig.DEFAULT_INDENT;
    }

    /**
     * BulletLayouter stores the negated paint ascent here for plain text and 0 for layout text.
     */
    public void setContentWidth(float contentWidth) {

        this.contentWidth = contentWidth;
    }

    public float getRightIndent() {

        return getData().getRightIndent() > 0 ? getData().getRightIndent() : BulletConfig.DEFAULT_INDENT;
    }

    /**
     * BulletLayouter stores the measured text width here.
     */
    public void setContentHeight(float contentHeight) {

        this.contentHeight = contentHeight;
    }

    public float getRightImagePadding() {

        return config.getRightImagePadding();
    }

    public float getRightImageRatio() {

        return config.getRightImageRatio();
    }

    /**
     * Always 0, so layoutSecondary adds nothing beyond the image padding.
     */
    public float getExtraSpace() {

        return 0;
    }

    public int getLineCount() {

        return getData().getLineCount();
    }

    public String getSecondaryText() {

        return getData().getSecondaryText();
    }

    public int getShadowColor() {

        return config.getShadowColor();
    }

    public float getShadowWidth() {

        return config.getShadowWidth();
    }

    public int getStrokeColor() {

        return config.getStrokeColor();
    }

    public float getStrokeWidth() {

        return config.getStrokeWidth();
    }

    /**
     * Text color from the payload, used for the fill pass in TextElement.drawLayout.
     */
    public int getTextColor3() {

        return getData().getTextColor();
    }

    public float getLineHeight() {

        return this.lineHeight;
    }

    /**
     * Null until BulletLayouter builds a layout for spannable or static-layout text, and again
     * after reset; TextElement.drawLayout skips drawing while it is null.
     */
    public StaticLayout getLayout() {

        return layout;
    }

    public String getCacheKey() {

        return cacheKey;
    }

    public void setLayout(StaticLayout layout) {

        this.layout = layout;
    }

    /**
     * Shape of the background image (see GeneralDanmakuData.anchor).
     */
    public int getAnchor() {
        return getData().getAnchor();
    }

    public String getImageUrl() {
        return getData().getImageUrl();
    }

    /**
     * May be a plain String or a SpannableString; BulletLayouter and TextElement choose their path
     * by its type.
     */
    public CharSequence getMessage() {

        return getData().getMsgContext();
    }

}
