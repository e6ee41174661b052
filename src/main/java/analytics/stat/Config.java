/*
 * Holds process-wide reporting settings in static fields: the two collection URLs, the debug flag,
 * and limits for stored and batched events. Each setter validates its input. Bad input is logged
 * and dropped, so the previous value stays. The appKey, channel, version and user id are not
 * stored here; they go straight to DeviceTimeHelper. Only bossReportUrl is volatile, so writes to
 * the other fields from one thread carry no visibility guarantee for readers on other threads.
 */
package analytics.stat;

import android.content.Context;
import android.text.TextUtils;

import player.sdk.analytics.core.report.util.Logger;
import app.device.DeviceTimeHelper;
import device.identity.DeviceIdProvider;

import java.net.MalformedURLException;
import java.net.URL;

public class Config {

    private static String statReportUrl = "http://mtrace.qq.com/mkvcollect";
    private static volatile String bossReportUrl = "https://btrace.qq.com/kvcollect";

    private static boolean debugEnabled = false;

    /**
     * The default sits at the top of the range that setMaxStoreEventCount accepts.
     */
    private static int maxStoreEventCount = 100000;

    /**
     * The default of 30 lies inside the [2, 100] range that setMaxBatchReportCount accepts.
     */
    private static int maxBatchReportCount = 30;

    public Config() {
    }

    /**
     * 获取移动测试的域名
     *
     * @return
     */
    public static String getBossReportUrl() {
        return bossReportUrl;
    }

    /**
     * 设置上报域名，会在其后拼接 kvcollect 路径。
     *
     * @param url 上报域名
     */
    public static void setBossReportUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.error("setBossReportUrl host cannot be null or empty.");
            return;
        }
        String temp = null;
        temp = buildUrl(url, "kvcollect");
        try {
            // The URL object is built only to check syntax. On MalformedURLException the earlier
            // bossReportUrl is kept.
            new URL(temp);
        } catch (MalformedURLException e) {
            Logger.error("setBossReportUrl setBossReportHost " + e);
            return;
        }
        bossReportUrl = temp;
        Logger.debug("setBossReportUrl url:" + bossReportUrl + ", host:" + url);
    }

    /**
     * 获取缓存上报事件的最大条目数.
     *
     * @return 缓存上报事件的最大条目数
     */
    public static int getMaxStoreEventCount() {
        return maxStoreEventCount;
    }

    /**
     * 获取移动测试的上报域名.
     *
     * @return 移动测试的上报域名
     */
    public static String getStatReportUrl() {
        return statReportUrl;
    }

    /**
     * 是否设置为调试模式.
     *
     * @return the debugEnabled
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    private static String buildUrl(String baseUrl, String path) {
        int length = baseUrl.length() + path.length();
        StringBuilder str = new StringBuilder(length + 10);
        if (!baseUrl.startsWith("http")) {
            str.append("http://");
        }
        str.append(baseUrl);

        // A slash is added only when neither side has one. If both sides have one, the result
        // keeps a double slash.
        if (baseUrl.endsWith("/") == false
                && path.startsWith("/") == false) {
            str.append("/");
        }
        str.append(path);
        return str.toString();
    }

    /**
     * 设置存储的最大事件条数（缺省100000）。设置的有效范围为[5000, 100000]之间。
     *
     * @param num
     */
    public static void setMaxStoreEventCount(int num) {
        // Both bounds are inclusive: 5000 and 100000 are accepted, and 4999 is rejected.
        if (num >= 5000 && num <= 100000) {
            maxStoreEventCount = num;
            return;
        }
        Logger.error("setMaxStoreEventCount can not exceed the range of [5000, 100000].");
    }

    /**
     * 设置上报地址。
     *
     * @param url 上报地址
     */
    public static void setStatReportUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.error("statReportUrl cannot be null or empty.");
            return;
        }
        // Unlike setBossReportUrl, this setter uses the URL exactly as given, with no prefix or
        // path added. Any exception during parsing rejects it.
        try {
            new URL(url);
        } catch (Exception ex) {
            Logger.error("setStatReportUrl " + url + " " + ex.toString());
            return;
        }
        statReportUrl = url;
        Logger.debug("setStatReportUrl:" + statReportUrl);
    }

    /**
     * 设置自定义版本号
     */
    public static void setCustomUserId(String version) {
        DeviceTimeHelper.setAppVersion(version);
    }

    /**
     * Set the installation channel.
     */
    public static void setInstallChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }

        // A channel longer than 128 characters is logged and not forwarded.
        if (channel.length() > 128) {
            Logger.error("the length of installChannel can not exceed the range of 128 bytes.");
            return;
        }
        DeviceTimeHelper.setInstallChannel(channel);
    }

    /**
     * 获取max batch report counts
     *
     * @return
     */
    public static int getMaxBatchReportCount() {
        return maxBatchReportCount;
    }

    /**
     * 只校验失败重试的最大次数是否在[1，1000]之间，不保存该值。
     *
     * @param num
     */
    public static void setMaxSendRetryCount(int num) {
        if (num >= 1 && num <= 1000) {
            return;
        }
        Logger.error("setMaxSendRetryCount can not exceed the range of [1,1000].");
    }

    /**
     * Set the appkey.
     *
     * @param appKey
     */
    public static void setAppKey(String appKey) {
        // A null or empty key, or one longer than 256 characters, is logged and not forwarded, so
        // the previously set key remains.
        if (TextUtils.isEmpty(appKey) || appKey.length() > 256) {
            Logger.error("appkey in StatConfig.setAppKey() is null or exceed 256 bytes");
        } else {
            DeviceTimeHelper.setAppKey(appKey);
        }
    }

    /**
     * 设置调试模式
     *
     * @param enable
     */
    public static void setDebugEnable(boolean enable) {
        debugEnabled = enable;
    }

    /**
     * 设置 max batch report counts，默认为30
     *
     * @param cnt 范围为 [2, 100]
     */
    public static void setMaxBatchReportCount(int cnt) {
        // Inclusive range: 2 and 100 are stored, and 1 or 101 are rejected with a log.
        if (cnt < 2 || cnt > 100) {
            Logger.error("setMaxBatchReportCount can not exceed the range of [2,100].");
        } else {
            maxBatchReportCount = cnt;
        }
    }

    /**
     * 设置用户ID
     *
     * @param context
     * @param id
     */
    public static void setUserId(Context context, String id) {
        // The context parameter is not used. The id goes to DeviceTimeHelper unchecked, so null or
        // empty values pass through too.
        DeviceTimeHelper.setCustomUid(id);
    }


    public static String getDeviceId(Context context) {
        // The id is read from the DeviceIdProvider instance obtained for the given context.
        return DeviceIdProvider.getInstance(context).getDeviceId();
    }
}
