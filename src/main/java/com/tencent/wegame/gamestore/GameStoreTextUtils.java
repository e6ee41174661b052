/*
 * Static helpers that turn store numbers into display text: status codes into localized labels,
 * counts into units of ten thousand, ratios, prices, countdowns and dates. Labels come from
 * ResourceUtils string resources, and number formatting uses NumberFormat for the default locale.
 * truncateToMatch relies on the private countMatches and indexOfMatch, both given the same regex,
 * to cut a string before its n-th match. isMobileGameShown reads a flag from the config service
 * obtained through ServiceLocator.
 */
package com.tencent.wegame.gamestore;

import android.text.Html;
import android.text.TextUtils;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.service.business.ConfigServiceProtocol;
import app.service2.ServiceLocator;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameStoreTextUtils {

    /**
     * 获取标签文案
     */
    public static String getTagLabel(int displayMode) {
        String result = "";
        switch (displayMode) {
            case 3:// 折扣标签
                result = ResourceUtils.getString(R.string.discount_txt);
                break;
            case 9:
                result = ResourceUtils.getString(R.string.app_price);
                break;
            case 12:
                result = ResourceUtils.getString(R.string.limited_experience);
            default:
                break;
        }
        return result;
    }

    /**
     * 获取状态文案
     */
    public static String getStatusText(int status) {
        String result = "";
        switch (status) {
            case 2:
            case 3:
                result = ResourceUtils.getString(R.string.discount_txt);
                break;
            case 8:
            case 9:
                result = ResourceUtils.getString(R.string.game_item_view_controller_4);
                break;
            case 10:
                result = ResourceUtils.getString(R.string.game_item_view_controller_5);
                break;
            case 11:
                result = ResourceUtils.getString(R.string.preorder_txt);
                break;
            case 12:
                result = ResourceUtils.getString(R.string.limited_experience);
                break;
            case 7:
            case 6:
            case 5:
            case 4:
                result = ResourceUtils.getString(R.string.game_item_view_controller_3);
                break;
        }
        return result;
    }

    /**
     * 请指定返回值的精度
     */
    public static String formatWanCount(int count, int precision) {
        String result = "";
        if (count < 10000) {
            return result;
        }
        BigDecimal bigDecimal = new BigDecimal(count/10000f).setScale(precision,
                BigDecimal.ROUND_HALF_UP);
        result = bigDecimal.doubleValue() + "";
        return result;
    }

    /**
     * 保留小数点 precision 位的百分比数
     * @param value 值
     * @param precision 精度
     * @param max 最大值
     */
    public static String formatPercent(int value, int precision, int max) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(precision);
        // The value/max ratio is formatted as it is and is not multiplied by 100, so value 1, max
        // 4 and precision 2 give 0.25%.
        StringBuffer result = new StringBuffer(numberFormat.format((float)value/(float)max));
        result.append("%");
        return result.toString();
    }

    /**
     * 格式化倒计时
     * @param countdownMsec 倒计时毫秒值
     */
    public static String formatCountdown(long countdownMsec) {
        // Every result starts with this resource prefix, and the numbers are appended after it.
        StringBuilder result = new StringBuilder(ResourceUtils.getString(R.string.game_store_utils));

        // 大于 1 天

        if (countdownMsec > 24 * 60 * 60 * 1000) {
            result.append(countdownMsec/(24 * 60 * 60 * 1000));
            result.append("");
            countdownMsec = countdownMsec%(24 * 60 * 60 * 1000);

            result.append(countdownMsec/(60 * 60 * 1000));
            result.append("");

        } else {

            // Up to one day, the time is split into hours, minutes and seconds within the hour,
            // and any remainder below one second is dropped. For example, 3725000 ms is 3725 s,
            // which gives 1, 2 and 5 and the text 1:2:5 after the prefix.
            long seconds = countdownMsec / 1000;

            int day = (int) TimeUnit.SECONDS.toDays(seconds);
            long hour = TimeUnit.SECONDS.toHours(seconds) - (day*24);
            long minute = TimeUnit.SECONDS.toMinutes(seconds) -
                    (TimeUnit.SECONDS.toHours(seconds)*60);
            long second = TimeUnit.SECONDS.toSeconds(seconds) -
                    (TimeUnit.SECONDS.toMinutes(seconds)*60);

            // With no hours and no minutes, only the seconds are shown. A zero minute is written
            // as 00, but seconds and nonzero minutes are not padded, so 3605000 ms gives 1:00:5.
            if (hour == 0 && minute == 0){
                result.append(second);
            } else {
                result.append(hour);
                result.append(":");
                if (minute == 0) {
                    result.append("00");
                } else {
                    result.append(minute);
                }
                result.append(":");
                result.append(second);
            }
        }

        return result.toString();
    }

    /**
     * A price of zero shows the free label. Otherwise a space comes before the amount: type 2
     * divides by 10 and type 3 by 100, with at most two decimals and no trailing zeros, so 1990
     * with type 3 gives " 19.9". Any other type prints the integer unchanged.
     */
    public static String formatPrice(int price, int type){
        String result = "";
        String unitStr = "";
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        StringBuffer buffer = new StringBuffer();
        if(price == 0){
            unitStr = ResourceUtils.getString(R.string.free_txt);
        }else{
            buffer.append(" ");
            switch (type) {
                default:
                    unitStr = buffer.append(price).toString();
                    break;
                case 2:
                    unitStr = buffer.append(numberFormat.format(price / 10f)).toString();
                    break;
                case 3:
                    unitStr = buffer.append(numberFormat.format(price / 100f)).toString();
                    break;
            }
        }
        result = unitStr;
        return result;
    }

    /**
     * Timestamps of zero or less give an empty string. Others are read as epoch milliseconds and
     * formatted as year.month.day in the default time zone, with a new formatter created on each
     * call.
     */
    public static String formatDate(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }

        return (new SimpleDateFormat("yyyy.MM.dd").format(timestamp));
    }

    /**
     * Counts the non-overlapping matches of regex in source, compiling the pattern again on each
     * call.
     */
    private static int countMatches(String source, String regex) {
        int result = 0;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            result++;
        }
        return result;
    }

    /**
     * Returns the start index of the count-th match. The loop stops on that match, so the matcher
     * still holds it. The call needs at least count matches, because start() throws
     * IllegalStateException when the last find failed.
     */
    private static int indexOfMatch(String source, int count, String regex) {
        int result = 0;
        int matchCount = 0;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            matchCount++;
            if (matchCount == count) {
                break;
            }
        }
        result = matcher.start();
        return result;
    }

    /**
     * Uses the same zero, type 2, type 3 and default branches as formatPrice. The buffer first
     * receives the plain-text form of the Html.fromHtml output, followed by the space.
     */
    public static String formatPriceWithHtml(int price, int type){
        String result = "";
        String unitStr = "";
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        StringBuffer buffer = new StringBuffer();
        if(price == 0){
            unitStr = ResourceUtils.getString(R.string.free_txt);
        }else{
            buffer.append(Html.fromHtml("").toString());
            buffer.append(" ");
            switch (type) {
                default:
                    unitStr = buffer.append(price).toString();
                    break;
                case 2:
                    unitStr = buffer.append(numberFormat.format(price / 10f)).toString();
                    break;
                case 3:
                    unitStr = buffer.append(numberFormat.format(price / 100f)).toString();
                    break;
            }
        }
        result = unitStr;
        return result;
    }

    /**
     * True only when the newest value of the is_show_mobile_game config key equals the string 1. A
     * null value gives false, because the literal is the receiver of equals.
     */
    public static boolean isMobileGameShown(){
        ConfigServiceProtocol configService = ServiceLocator.getService(ConfigServiceProtocol.class);
        return "1".equals(configService.getNewestValue("is_show_mobile_game"));
    }

    /**
     * Returns source cut just before the count-th regex match, or returns it unchanged when it is
     * null, empty or has fewer than count matches. For source a,b,c,d with count 2 and a comma
     * regex, the second comma is at index 3, so the result is a,b.
     */
    public static String truncateToMatch(String source, int count, String regex) {
        String result = source;
        if (TextUtils.isEmpty(source)) {
            return result;
        }
        int matchCount = countMatches(source, regex);
        if (matchCount >= 0 && matchCount < count) {
            return result;
        }

        int index = indexOfMatch(source, count, regex);

        result = source.substring(0, index);
        return result;
    }
}
