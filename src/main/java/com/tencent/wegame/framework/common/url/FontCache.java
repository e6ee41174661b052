package com.tencent.wegame.framework.common.url;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * @ClassName: FontCache
 */
public class FontCache {
    /**
     * Shared static map with no locking; keyed by the asset name including any style suffix.
     */
    private static HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    /**
     * Load a font from assets; caches the typeface for later use.
     */
    public static Typeface loadFontFromAssets(String name, Context context) {
        Typeface font = cache.get(name);

        // A failed load returns null and caches nothing, so the next call retries it.
        if (font == null) {
            try {
                // Names are resolved under the assets fonts folder.
                String fontName = "fonts/" + name;
                font = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                return null;
            }

            cache.put(name, font);
        }

        return font;
    }

    /**
     * Load a font by its plain name, without a style suffix.
     */
    public static Typeface loadFont(Context context, String fontName) {
        // Minus one falls to the default branch, adding no suffix.
        return loadFontWithStyle(context, fontName, -1);
    }

    /**
     * Load a font with the style suffix chosen by fontStyle
     * (0 regular, 1 bold, 2 italic, 3 bold italic, otherwise none).
     */
    public static Typeface loadFontWithStyle(Context context, String fontName, int fontStyle) {
        String fontNameSuffix;

        // For example "Roboto" with style 3 loads fonts/Roboto-BoldItalic.
        switch (fontStyle) {
            case 2:
                fontNameSuffix = "-Italic";
                break;
            case 0:
                fontNameSuffix = "-Regular";
                break;
            case 1:
                fontNameSuffix = "-Bold";
                break;
            case 3:
                fontNameSuffix = "-BoldItalic";
                break;
            default:
                fontNameSuffix = "";
                break;
        }

        return loadFontFromAssets(fontName + fontNameSuffix, context);
    }

}
