/*
 * Builds and caches android Paint objects for drawing bullet nodes, one kind per drawing style.
 * obtainPaint derives a string key from the node's alpha, antialias flag and the chosen style's
 * own attributes, and stores that key back on the node so later calls skip rebuilding it. It then
 * looks the key up in a per-thread map of at most 48 paints. On a miss it creates a Paint or
 * TextPaint, configures it from the node and adds it to the map; on a hit it returns the stored
 * instance. The key builder and the map both live in ThreadLocals, so each thread keeps its own.
 */
package com.tencent.wegame.player.bullet.paint;

import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Log;

import com.tencent.wegame.player.bullet.model.BulletBase;
import com.tencent.wegame.player.bullet.model.BulletNode;

import danmaku.util.DanmakuLogger;

import java.util.LinkedHashMap;
import java.util.Map;

public class PaintUtils {
    /**
     * Selects which node attributes configure the paint and which node field memoises its key;
     * StaticLayout and Normal share the cacheKey field but still get different keys, because the
     * default key branch appends the enum ordinal.
     */
    public enum PaintStyle{
        Normal,Stroke,UnderLine,Border,StaticLayout,HotBg
    }

    /**
     * Per-thread scratch builder for buildPaintKey, cleared before each key, so the key must be
     * copied out with toString before the next call on the same thread.
     */
    private static final ThreadLocal<StringBuilder> builderCache = new ThreadLocal<>();
    /**
     * Each thread gets its own paint map, created lazily by getPaintCache, so the map itself needs
     * no locking.
     */
    private static final ThreadLocal<LinkedHashMap<String, Paint>> paintCache = new ThreadLocal<>();

    /**
     * The returned instance is shared with every later call on this thread that yields the same
     * key, so any setting a caller changes on it is seen by the next caller.
     */
    public static Paint obtainPaint(float textSize, BulletNode node, PaintStyle paintStyle) {
        String paintKey = null;
        switch (paintStyle) {
            case Stroke:
                // The key is memoised on the node in a style-specific field (displayText here,
                // then title, suffix, prefix or cacheKey), so it is built at most once per node
                // and style while that field stays non-null.
                paintKey = node.getDisplayText();
                if(paintKey==null){
                    paintKey = buildPaintKey(textSize, node, paintStyle);
                    node.setDisplayText(paintKey);
                }
                break;
            case HotBg:
                paintKey = node.getTitle();
                if(paintKey==null){
                    paintKey = buildPaintKey(textSize, node, paintStyle);
                    node.setTitle(paintKey);
                }
                break;
            case UnderLine:
                paintKey = node.getSuffix();
                if(paintKey==null){
                    paintKey = buildPaintKey(textSize, node, paintStyle);
                    node.setSuffix(paintKey);
                }
                break;
            case Border:
                paintKey = node.getPrefix();
                if(paintKey==null){
                    paintKey = buildPaintKey(textSize, node, paintStyle);
                    node.setPrefix(paintKey);
                }
                break;
            case StaticLayout:
            case Normal:
                paintKey = node.getCacheKey();
                if(paintKey==null){
                    paintKey = buildPaintKey(textSize, node, paintStyle);
                    node.setCacheKey(paintKey);
                }
                break;
        }
        // The map keeps insertion order, so a hit does not move the entry, and eviction drops the
        // oldest inserted paint rather than the least recently used one.
        Paint paint = getPaintCache().get(paintKey);
        if (null != paint) {
            // A reused HotBg paint keeps the scaled alpha it was given at creation, because
            // reapplying the raw node alpha here would drop the hot background rate.
            if(paintStyle!=PaintStyle.HotBg) {
                // 复用缓存的paint时同步当前透明度
                paint.setAlpha(node.getAlpha());
            }
            return paint;
        }

        // Line and background styles get a plain Paint; Stroke, Normal and StaticLayout get a
        // TextPaint.
        if (paintStyle == PaintStyle.UnderLine || paintStyle == PaintStyle.Border || paintStyle == PaintStyle.HotBg) {
            paint = new Paint();
        } else {
            paint = new TextPaint();
        }
        paint.setTextSize(textSize);
        paint.setAntiAlias(node.isAntiAlias());
        switch (paintStyle) {
            case Stroke:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(node.getStrokeWidth());
                paint.setColor(node.getStrokeColor());
                break;
            case UnderLine:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(node.getUnderlineHeight());
                paint.setColor(node.getUnderlineColor());
                break;
            case Border:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(node.getBorderWidth());
                paint.setColor(node.getIconColor());
                break;
            case HotBg:
                // The hot background is a solid fill in its own colour; its alpha is set after the
                // switch.
                paint.setStyle(Paint.Style.FILL);paint.setColor(node.getHotBackgroundColor());
                break;
            default:
                // Normal and StaticLayout fill with the node's text colour plus an optional
                // shadow.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(node.getTextColor3());
                BulletBase item = node.getBaseStyle();
                if(item!=null){
                    // 带基础样式的节点会直接抛出异常
                    item.getColors();
                    throw null;
                }
                // A positive shadow width becomes the blur radius with zero x and y offset;
                // otherwise any shadow layer is cleared.
                if(node.getShadowWidth() > 0){
                    paint.setShadowLayer(node.getShadowWidth(), 0, 0, node.getShadowColor());
                }else{
                    paint.clearShadowLayer();
                }
        }
        if(paintStyle == PaintStyle.HotBg){
            // Example: a rate of 0.5 with node alpha 200 gives (int)100.0 = 100; the cast
            // truncates, so 0.5 with 255 gives 127.
            paint.setAlpha((int)(node.getHotBackgroundAlphaRate()*node.getAlpha()));
        }else{
            paint.setAlpha(node.getAlpha());
        }
        // Adding a new entry may evict the oldest one once the map holds more than 48.
        getPaintCache().put(paintKey, paint);
        return paint;
    }

    /**
     * The key starts with alpha, antialias and static-layout flags, followed by a style tag and
     * that style's attributes. Example: Normal, alpha 255, antialias true, static layout false,
     * size 20.0, colour -1, no shadow, single line gives n255truefalse020.0-1colorSwitchfalse.
     */
    private static String buildPaintKey(float textSize, BulletNode node, PaintStyle paintStyle) {
        StringBuilder builder = getKeyBuilder();
        // Clears the text left by the previous key built on this thread.
        builder.delete(0, builder.length());
        builder.append('n');
        builder.append(node.getAlpha());
        builder.append(node.isAntiAlias());
        builder.append(node.isUseStaticLayout());
        switch (paintStyle) {
            case Stroke:
                builder.append('s');
                builder.append(textSize);
                builder.append(node.getStrokeWidth());
                builder.append(node.getStrokeColor());
                break;
            case UnderLine:
                builder.append("u");
                builder.append(node.getUnderlineHeight());
                builder.append(node.getUnderlineColor());
                break;
            case Border:
                builder.append("b");
                builder.append(node.getBorderWidth());
                builder.append(node.getIconColor());
                break;
            case HotBg:
                builder.append("hot");
                builder.append(node.getHotBackgroundColor());
                break;
            default:
                builder.append(paintStyle.ordinal());
                builder.append(textSize);
                builder.append(node.getTextColor3());
                // Shadow fields join the key only when the width is positive, matching
                // obtainPaint, which ignores them otherwise.
                if(node.getShadowWidth() > 0){
                    builder.append('w');
                    builder.append(node.getShadowWidth());
                    builder.append(node.getShadowColor());
                }
                BulletBase item = node.getBaseStyle();
                if(item!=null){
                    // 带基础样式的节点会直接抛出异常
                    item.getColors();
                    throw null;
                }
                builder.append("colorSwitch");
                builder.append(node.isMultiline());
        }
        return builder.toString();
    }

    /**
     * Lazily creates this thread's builder on first use and reuses it afterwards.
     */
    private static StringBuilder getKeyBuilder() {
        StringBuilder builder = builderCache.get();
        if (null == builder) {
            builder = new StringBuilder();
            builderCache.set(builder);
        }
        return builder;
    }

    private static LinkedHashMap<String, Paint> getPaintCache() {
        LinkedHashMap<String, Paint> cache = paintCache.get();
        if (null == cache) {
            // Anonymous subclass whose removeEldestEntry hook caps the map size.
            cache = new LinkedHashMap<String, Paint>() {
                static final int MAX_CACHE_SIZE = 48;

                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Paint> eldest) {
                    // LinkedHashMap calls this hook after every insertion of a new key, so the log
                    // fires on each miss, not only on eviction.
                    if (DanmakuLogger.level >= Log.WARN) {
                        DanmakuLogger.d("PaintUtils", "removeEldestEntry: size:", size(), ",max:", MAX_CACHE_SIZE, ",eldest:", eldest);
                    }
                    // With the cap at 48, inserting a 49th paint makes size 49 and drops the
                    // eldest entry, leaving 48.
                    return size() > MAX_CACHE_SIZE;
                }
            };
            paintCache.set(cache);
        }
        return cache;
    }
}
