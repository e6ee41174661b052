/*
 * Turns integer item types and prices into display text for search results. getTipText maps a type
 * code to a localized tag string. formatPercent divides one number by another and appends a
 * percent sign. formatPrice prefixes a yen sign and scales the price by its fraction code. All
 * three methods are stateless, and the number formatters use NumberFormat.getInstance, so
 * separators follow the device locale.
 */
package com.tencent.wegame.search.render;

import android.text.Html;

import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.search.SearchResourceIds2;

import java.text.NumberFormat;

public class PriceFormatUtils {
    /**
     * Codes that share a case share one string; any unlisted code, including negatives, yields an
     * empty string.
     */
    public static String getTipText(int itemType) {
        String str = "";
        switch (itemType) {
            case 2:
            case 3:
                return ResourceUtils.getString(SearchResourceIds2.discount_txt);
            case 4:
            case 5:
            case 6:
            case 7:
                return ResourceUtils.getString(SearchResourceIds2.game_item_view_controller_3);
            case 8:
            case 9:
                return ResourceUtils.getString(SearchResourceIds2.game_item_view_controller_4);
            case 10:
                return ResourceUtils.getString(SearchResourceIds2.game_item_view_controller_5);
            case 11:
                return ResourceUtils.getString(SearchResourceIds2.preorder_txt);
            case 12:
                return ResourceUtils.getString(SearchResourceIds2.limited_experience);
            default:
                return str;
        }
    }

    public static String formatPercent(int amount, int fractionDigits, int nbase) {
        NumberFormat f = NumberFormat.getInstance();
        f.setMaximumFractionDigits(fractionDigits);
        // The quotient is not multiplied by 100: amount 755, nbase 10 and one fraction digit give
        // 75.5%. An nbase of 0 gives float infinity or NaN instead of throwing.
        return new StringBuffer(f.format(((float) amount) / ((float) nbase))).append("%").toString();
    }

    public static String formatPrice(int price, int fraction) {
        if (price == 0) {
            return ResourceUtils.getString(SearchResourceIds2.free_txt);
        }
        NumberFormat f = NumberFormat.getInstance();
        f.setMaximumFractionDigits(2);
        StringBuffer result = new StringBuffer();
        result.append(Html.fromHtml("&yen").toString()).append(" ");
        // Fraction 3 divides by 100 and fraction 2 by 10, keeping at most two decimals, so 1999
        // with fraction 3 becomes 19.99. Any other code prints the raw integer without grouping.
        switch (fraction) {
            case 2:
                result.append(f.format(((float) price) / 10.0f)).toString();
                break;
            case 3:
                result.append(f.format(((float) price) / 100.0f)).toString();
                break;
            default:
                result.append(price).toString();
                break;
        }
        return result.toString();
    }
}
