/*
 * Holds screen size and drawing parameters for danmaku, shared through
 * DanmakuManager.getDisplayConfig. The constructor reads the screen's pixel size and assigns
 * defaults through the setters, most of which convert a dp argument to px, so those getters return
 * px. setReverse swaps width and height when the orientation flag flips. The auto-size switch is
 * static and shared by every instance.
 */
package danmaku.core;

import android.util.DisplayMetrics;

import com.tencent.qqlive.utils.ApplicationHolder;
import danmaku.util.DimensionUtils;

public class DisplayConfig {
    /**
     * In px; after construction the longer screen side, until setReverse swaps it with the height.
     */
    private int screenWidth;
    private int screenHeight;

    private int maxLines;
    private int textSize;

    /**
     * Stored as given, with no unit conversion.
     */
    private float alpha;
    private int scrollDuration;
    private int lineSpacing;

    private int duration;

    private boolean autoScroll = true;
    private boolean allowOverlap;
    private float maxWidth;
    private float scrollSpeed;
    private float textStroke;
    private float shadowRadius;
    private float shadowOffset;
    private boolean reverse = false;

    /**
     * Space inside each item above and below its text, in px.
     */
    private int padding = DimensionUtils.dpToPx(2f);

    /**
     * Space kept free between the danmaku area and the edge of the player, in px.
     */
    private int edgeMargin = DimensionUtils.dpToPx(8f);

    private boolean debug;

    /**
     * Static, so one switch applies to every DisplayConfig.
     */
    private static boolean sAutoSize = true;

    public static void setSAutoSize(boolean autoSize) {
        sAutoSize = autoSize;
    }

    public static boolean isSAutoSize() {
        return sAutoSize;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public float getScrollSpeed() {
        return this.scrollSpeed;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public void setMaxWidth(float maxWidth) {
        // Takes dp and stores px, so the default 16 is kept as dpToPx(16).
        this.maxWidth = DimensionUtils.dpToPx(maxWidth);
    }

    public float getMaxWidth() {
        return this.maxWidth;
    }

    public int getMaxLines() {
        return this.maxLines;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getLineSpacing() {
        return this.lineSpacing;
    }

    public boolean isAutoScroll() {
        return this.autoScroll;
    }

    public boolean isAllowOverlap() {
        return this.allowOverlap;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void setScrollSpeed(float scrollSpeed) {
        // Takes dp and stores px, like the size setters.
        this.scrollSpeed = DimensionUtils.dpToPx(scrollSpeed);
    }

    public float getTextStroke() {
        return this.textStroke;
    }

    public void setLineSpacing(int lineSpacing) {
        // Takes dp and stores px, so the default 12 becomes dpToPx(12).
        this.lineSpacing = DimensionUtils.dpToPx((float) lineSpacing);
    }

    public void setTextSize(float textSize) {
        this.textSize = DimensionUtils.dpToPx(textSize);
    }

    public void setDuration(int duration) {
        // Goes through the same dp-to-px conversion as the sizes, so the default 1 is stored as
        // dpToPx(1).
        this.duration = DimensionUtils.dpToPx((float) duration);
    }

    public void setShadowOffset(float shadowOffset) {
        this.shadowOffset = DimensionUtils.dpToPx(shadowOffset);
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = DimensionUtils.dpToPx(shadowRadius);
    }

    public float getShadowRadius() {
        return this.shadowRadius;
    }

    public float getShadowOffset() {
        return this.shadowOffset;
    }

    public void setAllowOverlap(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
    }

    public void setTextStroke(float textStroke) {
        this.textStroke = DimensionUtils.dpToPx(textStroke);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public void setReverse(boolean reverse) {
        // Swaps only when the flag really changes, so repeated calls with the same value swap
        // once; a 1920x1080 config becomes 1080x1920 after setReverse(true).
        if (this.reverse != reverse) {
            int previousWidth = this.screenWidth;
            this.screenWidth = this.screenHeight;
            this.screenHeight = previousWidth;
        }

        this.reverse = reverse;
    }

    public DisplayConfig() {
        // Relies on ApplicationHolder already holding an application to read display metrics.
        DisplayMetrics displayMetrics = ApplicationHolder.getApplication().getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // reverse is false while the constructor runs, so the width takes the longer side; metrics
        // of 1080x2340 give width 2340 and height 1080.
        if (this.reverse) {
            this.screenHeight = Math.max(widthPixels, heightPixels);
            this.screenWidth = Math.min(widthPixels, heightPixels);
        } else {
            this.screenHeight = Math.min(widthPixels, heightPixels);
            this.screenWidth = Math.max(widthPixels, heightPixels);
        }

        // Scroll duration, max lines, the two booleans and alpha are stored as given; every other
        // default here is in dp and becomes px.
        this.setScrollDuration(8000);
        this.setLineSpacing(12);
        this.setMaxLines(3);
        this.setTextSize(1.5F);
        this.setDuration(1);
        this.setScrollSpeed(5.0F);
        this.setTextStroke(5.0F);
        this.setAutoScroll(true);
        this.setAllowOverlap(true);
        this.setMaxWidth(16.0F);
        this.setAlpha(0.0F);
        this.setShadowRadius(5.0F);
        this.setShadowOffset(4.0F);
    }

    public int getPadding() {
        return this.padding;
    }

    public int getEdgeMargin() {
        return this.edgeMargin;
    }

    /**
     * Debug mode draws nothing extra here; it only records the switch for the views that read it.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public int getScrollDuration() {
        return this.scrollDuration;
    }
}
