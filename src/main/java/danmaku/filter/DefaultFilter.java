/*
 * Fallback filter that accepts every danmaku and renders the payload's toString in white. It
 * measures with the configured text size, writes the size onto the danmaku and draws at the
 * danmaku's top-left.
 */
package danmaku.filter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;

import danmaku.core.DanmakuManager;
import danmaku.core.DisplayConfig;
import danmaku.model.Danmaku;
import danmaku.util.DanmakuSize;
import danmaku.util.DensityUtils;

/**
 * Draws any danmaku as its payload's text in white with the display config's text size.
 */
public class DefaultFilter extends DanmakuFilter<Danmaku> {

    /**
     * One paint for all draws, so color and text size are set again on each draw.
     */
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    @Override
    public boolean accept(Danmaku danmaku) {
        return true;
    }

    private static String text(Danmaku danmaku) {
        Object data = danmaku.getData();
        // A null payload draws nothing and measures 0 wide.
        return data == null ? "" : data.toString();
    }

    @Override
    public DanmakuSize measure(Danmaku danmaku) {
        DisplayConfig config = DanmakuManager.getDisplayConfig();
        float width = DensityUtils.measureText(config.getTextSize(), text(danmaku));
        float height = DensityUtils.getTextHeight(config.getTextSize());
        danmaku.setWidth(width);
        danmaku.setHeight(height);
        return new DanmakuSize(width, height);
    }

    @Override
    public void draw(Canvas canvas, Danmaku danmaku, DanmakuManager manager, float x, float y) {
        paint.setColor(Color.WHITE);
        paint.setTextSize(DanmakuManager.getDisplayConfig().getTextSize());
        // The y passed is the danmaku's top, and drawText wants the baseline, so the negative
        // ascent is subtracted: with y 40 and ascent -30 the baseline is 70.
        canvas.drawText(text(danmaku), x, y - paint.ascent(), paint);
    }
}
