/*
 * Holds the drawing settings a bullet node reads: alpha, text size, spacing, stroke, shadow,
 * underline, border radius, right-image sizing, hot background and flags for anti-aliasing, clicks
 * and quick drawing. The static defaults are read once, when the class loads, from DanmakuSettings
 * by key, each with a fallback; ratio and rate keys are stored as percent integers and divided by
 * 100. The constructor pushes these defaults through the setters, and the setters for text size,
 * spacing, stroke width and border radius pass their input through DimensionUtils.dp, so those
 * getters return the converted value rather than the raw input. BulletNode forwards most of its
 * style getters here.
 */
package com.tencent.wegame.player.bullet.model;

import android.graphics.Color;

import danmaku.core.DanmakuCacheEntry;
import danmaku.model.DanmakuSettings;
import danmaku.util.DimensionUtils;

/**
 * 通用配置
 */

public class BulletConfig implements DanmakuCacheEntry {

    /**
     * Fallback BulletNode uses when the data gives no positive left or right indent.
     */
    public static final int DEFAULT_INDENT = DimensionUtils.dp(10);

    /**
     * DanmakuSettings.getInt returns an int, so this and the other float padding, height and width
     * defaults hold whole numbers only.
     */
    public static final float DEFAULT_LEFT_IMAGE_PADDING = DanmakuSettings.getInt("BULLET_DEFAULT_LEFT_IMAGE_PADDING", 4);

    /**
     * Percent setting turned into a fraction: the fallback 100 gives 1.0, a setting of 80 would
     * give 0.8.
     */
    public static final float DEFAULT_LEFT_IMAGE_RATIO = DanmakuSettings.getInt("BULLET_DEFAULT_LEFT_IMAGE_RATIO", 100) / 100f;

    public static final float DEFAULT_RIGHT_IMAGE_PADDING = DanmakuSettings.getInt("BULLET_DEFAULT_RIGHT_IMAGE_PADDING", 4);

    public static final float DEFAULT_RIGHT_IMAGE_RATIO = DanmakuSettings.getInt("BULLET_DEFAULT_RIGHT_IMAGE_RATIO", 100) / 100f;

    public static final float DEFAULT_PADDING_HORIZONTAL = DanmakuSettings.getInt("BULLET_DEFAULT_PADDING_HORIZONTAL", 4);

    public static final int DEFAULT_ALPHA = DanmakuSettings.getInt("BULLET_DEFAULT_ALPHA", 255);

    public static final int DEFAULT_TEXT_COLOR = DanmakuSettings.getInt("BULLET_DEFAULT_TEXT_COLOR", 0xffffffff);

    public static final int DEFAULT_BORDER_COLOR = DanmakuSettings.getInt("BULLET_DEFAULT_BORDER_COLOR", 0xffffffff);

    /**
     * Stored raw here; setBorderRadius in the constructor passes it through DimensionUtils.dp.
     */
    public static final float DEFAULT_BORDER_RADIUS = DanmakuSettings.getInt("BULLET_DEFAULT_BORDER_RADTIO", 18);

    public static final int DEFAULT_HOT_BG_COLOR = DanmakuSettings.getInt("BULLET_DEFAULT_HOT_BG_COLOR", Color.parseColor("#ffff6022"));

    /**
     * The fallback 45 percent becomes 0.45.
     */
    public static final float DEFAULT_HOT_BG_ALPHA_RATE = DanmakuSettings.getInt("BULLET_DEFAULT_HOT_BG_ALPHA_RATE", 45) / 100f;

    public static final int DEFAULT_UNDERLINE_COLOR = DanmakuSettings.getInt("BULLET_DEFAULT_UNDERLINE_COLOR", 0xffffffff);

    public static final float DEFAULT_UNDERLINE_HEIGHT = DanmakuSettings.getInt("BULLET_DEFAULT_UNDERLINE_HEIGHT", 0);

    public static final int DEFAULT_STROKE_COLOR = DanmakuSettings.getInt("BULLET_DEFAULT_STROKE_COLOR", 0xff000000);

    public static final int DEFAULT_SHADOW_COLOR = DanmakuSettings.getInt("BULLET_DEFAULT_SHADOW_COLOR", 0xff000000);

    public static final float DEFAULT_SHADOW_WIDTH = DanmakuSettings.getInt("BULLET_DEFAULT_SHADOW_WIDTH", 0);

    /**
     * Boolean settings are stored as integers; only 1 means true, so 0, 2 or any other number
     * turns the flag off.
     */
    public static final boolean DEFAULT_HAS_ANTI_ALIAS = DanmakuSettings.getInt("BULLET_DEFAULT_HAS_ANTI_ALIAS", 1) == 1;

    public static final boolean DEFAULT_CLICK_ENABLE = DanmakuSettings.getInt("BULLET_DEFAULT_CLICK_ENABLE", 1) == 1;

    public static final boolean DEFAULT_QUICK_DRAW_ENABLE = DanmakuSettings.getInt("BULLET_DEFAULT_QUICK_DRAW_ENABLE", 1) == 1;

    public static final float DEFAULT_EMOJI_RATE = DanmakuSettings.getInt("DEFAULT_EMOJI_RATE", 100) / 100f;

    public static final float DEFAULT_EMOJI_MARGIN_HORIZONTAL = DanmakuSettings.getInt("DEFAULT_EMOJI_MARGIN_HORIZONTAL", 4);

    private int alpha;

    /**
     * Holds the value after DimensionUtils.dp, not the raw size given to setTextSize.
     */
    private float textSize;

    private float spacing;

    private float rightImagePadding;

    private float rightImageRatio;

    private float borderRadius;

    private int hotBackgroundColor;

    private float hotBackgroundAlphaRate;

    private int underlineColor;

    private float underlineHeight;

    private int strokeColor;

    private float strokeWidth;

    private int shadowColor;

    private float shadowWidth;

    /**
     * clickable becomes BulletNode's visible flag, which node clicks require; quickDrawEnabled
     * becomes the node's useStaticLayout on reset.
     */
    private boolean antiAlias, clickable, quickDrawEnabled;

    /**
     * BulletNode.applyConfig copies isHighlighted() into the node's multiline flag.
     */
    private boolean highlighted = false;

    /**
     * Every default goes through its setter, so converted values (text size 16, spacing 5, stroke
     * width 0, border radius) are stored exactly as if a caller had set them. Stroke width starts
     * at 0, which keeps the stroke pass in TextElement off until a positive width is set.
     */
    public BulletConfig() {
        DimensionUtils.dp(1);
        setQuickDrawEnabled(DEFAULT_QUICK_DRAW_ENABLE);

        setPaddingHorizontal(DEFAULT_PADDING_HORIZONTAL);
        setSpacing(5);
        setAlpha(DEFAULT_ALPHA);
        setTextSize(16);
        setBottomColor(DEFAULT_TEXT_COLOR);
        setLeftColor(DEFAULT_BORDER_COLOR);
        setLeftPadding(0);
        setBorderRadius(DEFAULT_BORDER_RADIUS);
        setUnderlineColor(DEFAULT_UNDERLINE_COLOR);
        setUnderlineHeight(DEFAULT_UNDERLINE_HEIGHT);
        setStrokeColor(DEFAULT_STROKE_COLOR);
        setStrokeWidth(0);
        setShadowColor(DEFAULT_SHADOW_COLOR);
        setShadowWidth(DEFAULT_SHADOW_WIDTH);
        setBottomPadding(DEFAULT_LEFT_IMAGE_PADDING);
        setRightPadding(DEFAULT_LEFT_IMAGE_RATIO);
        setRightImagePadding(DEFAULT_RIGHT_IMAGE_PADDING);
        setRightImageRatio(DEFAULT_RIGHT_IMAGE_RATIO);
        setAntiAlias(DEFAULT_HAS_ANTI_ALIAS);
        setClickable(DEFAULT_CLICK_ENABLE);

        setTopPadding(DEFAULT_EMOJI_RATE);
        setEmojiMarginHorizontal(DEFAULT_EMOJI_MARGIN_HORIZONTAL);

        setHotBackgroundColor(DEFAULT_HOT_BG_COLOR);
        setHotBackgroundAlphaRate(DEFAULT_HOT_BG_ALPHA_RATE);
    }

    public int getAlpha() {

        return alpha;
    }

    public void setAntiAlias(boolean antiAlias) {

        this.antiAlias = antiAlias;
    }

    public void setBottomPadding(float bottomPadding) {

    }

    public void setHotBackgroundColor(int hotBackgroundColor) {

        this.hotBackgroundColor = hotBackgroundColor;
    }

    public void setLeftPadding(float leftPadding) {

    }

    public void setHotBackgroundAlphaRate(float hotBackgroundAlphaRate) {

        this.hotBackgroundAlphaRate = hotBackgroundAlphaRate;
    }

    public float getRightImagePadding() {

        return rightImagePadding;
    }

    public void setUnderlineColor(int underlineColor) {

        this.underlineColor = underlineColor;
    }

    public int getShadowColor() {

        return shadowColor;
    }

    public float getTextSize() {

        return this.textSize;
    }

    public int getUnderlineColor() {

        return underlineColor;
    }

    /**
     * BulletNode.applyConfig passes the stored size to its setTextWidth, and a changed value there
     * marks the node for re-measure and redraw.
     */
    public void setTextSize(float textSize) {

        this.textSize = DimensionUtils.dp(textSize);
    }

    /**
     * Stored raw, unlike the converted sizes; BulletLayouter adds an underline overlay only when
     * this is above 0 and the node does not get a hot background.
     */
    public void setUnderlineHeight(float underlineHeight) {

        this.underlineHeight = underlineHeight;
    }

    public boolean isClickable() {

        return clickable;
    }

    public boolean isHighlighted() {

        return highlighted;
    }

    public boolean isQuickDrawEnabled() {

        return quickDrawEnabled;
    }

    /**
     * Stored as given with no range check; BulletNode.applyConfig copies it and TextElement
     * applies it to its paints.
     */
    public void setAlpha(int alpha) {

        this.alpha = alpha;
    }

    public float getHotBackgroundAlphaRate() {

        return hotBackgroundAlphaRate;
    }

    public void setShadowColor(int shadowColorValue) {

        this.shadowColor = shadowColorValue;
    }

    public void setStrokeColor(int strokeColor) {

        this.strokeColor = strokeColor;
    }

    public void setPaddingHorizontal(float paddingHorizontal) {

        DimensionUtils.dp(paddingHorizontal);
    }

    /**
     * BulletLayouter adds spacing twice to the element height, above and below the text.
     */
    public void setSpacing(float spacing) {

        this.spacing = DimensionUtils.dp(spacing);
    }

    /**
     * Added after the secondary image when BulletLayouter advances its horizontal cursor.
     */
    public void setRightImagePadding(float rightImagePadding) {

        this.rightImagePadding = rightImagePadding;
    }

    /**
     * Fraction of the element height used as the secondary image size in
     * BulletLayouter.layoutSecondary; the default 1.0 makes it the full element height.
     */
    public void setRightImageRatio(float rightImageRatio) {

        this.rightImageRatio = rightImageRatio;
    }

    public void setShadowWidth(float shadowWidth) {

        this.shadowWidth = shadowWidth;
    }

    /**
     * A positive stored width turns on the stroke pass in both TextElement drawing paths.
     */
    public void setStrokeWidth(float strokeWidth) {

        this.strokeWidth = DimensionUtils.dp(strokeWidth);
    }

    public float getUnderlineHeight() {

        return underlineHeight;
    }

    public boolean isAntiAlias() {

        return antiAlias;
    }

    public void setClickable(boolean clickable) {

        this.clickable = clickable;
    }

    public void setEmojiMarginHorizontal(float emojiMarginHorizontal) {

        DimensionUtils.dp(emojiMarginHorizontal);
    }

    public float getSpacing() {

        return spacing;
    }

    public void setLeftColor(int leftColor) {

    }

    public void setTopPadding(float topPadding) {

    }

    public void setBottomColor(int bottomColor) {

    }

    public void setBorderRadius(float borderRadius) {

        this.borderRadius = DimensionUtils.dp(borderRadius);
    }

    /**
     * BulletNode.reset copies this into useStaticLayout, which routes even String messages through
     * StaticLayout measuring and drawing.
     */
    public void setQuickDrawEnabled(boolean quickDrawEnabled) {

        this.quickDrawEnabled = quickDrawEnabled;
    }

    public int getHotBackgroundColor() {

        return hotBackgroundColor;
    }

    public float getShadowWidth() {

        return shadowWidth;
    }

    public int getStrokeColor() {

        return strokeColor;
    }

    public float getStrokeWidth() {

        return strokeWidth;
    }

    public float getBorderRadius() {

        return borderRadius;
    }

    public float getRightImageRatio() {

        return rightImageRatio;
    }

    public void setRightPadding(float rightPadding) {

    }

}
