/*
 * Formats strings for display: it tells whether the default locale is simplified or traditional
 * Chinese, shortens large counts, and strips HTML down to plain text. The two count formatters
 * follow the same steps but use different thresholds: format to one decimal, drop a trailing ".0",
 * then append a unit string from resources. stripHtml applies its regular expressions in a fixed
 * order, so whole w, script and style blocks are removed before bare tags are.
 */
package com.tencent.wegame.core.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.tencent.wegame.core.StringResources;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类。
 */
@SuppressLint("DefaultLocale")
public class StringUtils {
    /**
     * 判断当前系统语言是否是中文。
     *
     * @return
     */
    public static boolean isChineseLocale() {
        // Only the default locale is read. The country is lowercased first, and the result is true
        // only for language zh with country cn or tw, so plain zh or zh-HK returns false.
        final Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        if (TextUtils.equals("zh", language)) {
            if (TextUtils.equals("cn", country)) {
                language = "zh-CN";
            } else if (TextUtils.equals("tw", country)) {
                language = "zh-TW";
            }
        } else if (TextUtils.equals("pt", language)) {
            if (TextUtils.equals("br", country)) {
                language = "pt-BR";
            } else if (TextUtils.equals("pt", country)) {
                language = "pt-PT";
            }
        }
        if (TextUtils.equals(language.trim(), "zh-CN")
                || TextUtils.equals(language.trim(), "zh-TW")) {
            return true;
        }
        return false;
    }

    /**
     * Scales by thousand and million. 1234 gives "1.2" plus the string_utils_3 suffix, 1000 gives
     * "1" once ".0" is dropped, and 2500000 gives "2.5" plus string_utils_2. Anything below 1000,
     * negatives included, is printed as is.
     */
    public static String formatShortCount(long count) {
        if(count >= 1000000){
            // The division count/1000000d is done in floating point, so the fraction is kept.
            String countStr = String.format("%.1f", count/1000000d);
            StringBuilder builder = new StringBuilder();
            if (countStr.endsWith(".0")) {
                builder.append(countStr.substring(0, countStr.length()-2));
            } else {
                builder.append(countStr);
            }
            builder.append(ResourceUtils.getString(StringResources.string_utils_2));
            return builder.toString();
        }
        if(count >= 1000){
            String countStr = String.format("%.1f", count/1000d);
            StringBuffer buff = new StringBuffer();
            if (countStr.endsWith(".0")) {
                buff.append(countStr.substring(0, countStr.length()-2));
            } else {
                buff.append(countStr);
            }
            buff.append(ResourceUtils.getString(StringResources.string_utils_3));
            return buff.toString();
        }else{
            return String.valueOf(count);
        }
    }

    /**
     * 数值超过一定范围格式化成1.1万形式。
     *
     * @param count 一个非负整数。
     * @return
     */
    public static String formatWanCount(long count) {
        // Scales by ten thousand and one hundred million instead: 12345 gives "1.2" plus
        // string_utils_3, 150000000 gives "1.5" plus string_utils_2, and 9999 stays "9999". These
        // scales reuse the suffix resources of formatShortCount.
        if (count >= 100000000) {
            String countStr = String.format("%.1f", count/100000000d);
            StringBuffer buff = new StringBuffer();
            if (countStr.endsWith(".0")) {
                buff.append(countStr.substring(0, countStr.length()-2));
            } else {
                buff.append(countStr);
            }
            buff.append(ResourceUtils.getString(StringResources.string_utils_2));
            return buff.toString();
        } else if (count >= 10000) {
            String countStr = String.format("%.1f", count/10000d);
            StringBuffer buff = new StringBuffer();
            if (countStr.endsWith(".0")) {
                buff.append(countStr.substring(0, countStr.length()-2));
            } else {
                buff.append(countStr);
            }
            buff.append(ResourceUtils.getString(StringResources.string_utils_3));
            return buff.toString();
        } else {
            return String.valueOf(count);
        }
    }

    /***
     * 用于去除w,script,style标签及其之间的内容，再去除其余html标签和所有空白
     *
     * @param htmlStr
     * @return 返回文本字符串
     */
    public static String stripHtml(String htmlStr) {
        // htmlStr must not be null. Order matters here: stripping bare tags first would delete
        // only the opening and closing tags and keep a script or style body as text.
        String textStr = "";
        Pattern p_w = null;
        Pattern p_script = null;
        Pattern p_style = null;
        Pattern p_br = null;
        Pattern p_special = null;
        Matcher m_w = null;
        Matcher m_script = null;
        Matcher m_special = null;
        Matcher m_style = null;
        Matcher m_br = null;
        String regEx_special = "\\s*|\t|\r";
        // The lazy [\s\S]*? stops at the first closing tag, so <w:x>a</w:x> is removed with its
        // content while text between two separate blocks is kept.
        String regEx_w = "<w[^>]*?>[\\s\\S]*?<\\/w[^>]*?>";
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
        // Matches any tag that is still left, from one < through the next >, closing tags
        // included.
        String regEx_br = "<[^>]+>"; // 定义HTML标签的正则表达式
        p_w = Pattern.compile(regEx_w, Pattern.CASE_INSENSITIVE);
        m_w = p_w.matcher(htmlStr);
        htmlStr = m_w.replaceAll(""); // 过滤w标签
        p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); // 过滤script标签
        p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); // 过滤style标签
        p_br = Pattern.compile(regEx_br, Pattern.CASE_INSENSITIVE);
        m_br = p_br.matcher(htmlStr);
        htmlStr = m_br.replaceAll(""); // 过滤html标签
        p_special = Pattern.compile(regEx_special, Pattern.CASE_INSENSITIVE);
        m_special = p_special.matcher(htmlStr);
        // Whitespace is removed before "&nbsp;" is converted to a space, so those spaces are the
        // only spaces that survive.
        htmlStr = m_special.replaceAll("");
        htmlStr = htmlStr.replaceAll(" ", "");
        // For example "<p>a b</p>&nbsp;c" becomes "a b&nbsp;c" after tag removal, "ab&nbsp;c"
        // after whitespace removal, and "ab c" here.
        htmlStr = htmlStr.replaceAll("&nbsp;", " "); // 将&nbsp;转成空格
        htmlStr = htmlStr.replaceAll("\r\n", "，"); // 将换行转成逗号
        textStr = htmlStr;
        // trim then drops spaces that came from a leading or trailing &nbsp;.
        textStr = textStr.trim();
        return textStr;
    }
}
