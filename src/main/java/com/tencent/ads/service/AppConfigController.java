/*
 * Tracks ad playback in two private SharedPreferences files: one holds a per-day played count and
 * the last played time, the other maps each ad guid, as a decimal string, to the time it was
 * played. getInstance builds the single instance and calls init, which opens both files through
 * Utils.CONTEXT, so that context must be set before the first call. init also drops guid entries
 * older than a day, and this pruning runs only there.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ads.utility.Utils;

import java.util.Map;

public class AppConfigController {
    // 保存Ads返回的配置信息
    private static final String AppConfiguration = "ads.service.AppConfiguration";
    private static final String PlayedAdList = "ads.service.PlayedAdList";
    // 已播放广告列表更新之间2个时间点间隔大于的该值（毫秒），则删除列表中某一项
    private static final long MAX_UPDATE_PERIOD = 86400000; // 24 * 60 * 60 * 1000
    // Ads服务不可用时间
    private static final long ADSELECTOR_DISABLE_PERIOD = 604800000; // 24 * 60 * 60 * 1000 * 7
    // 已播放广告数量
    private static final String PARAM_AD_PLAYED_AMOUNT = "ad_played_amount";
    // 上一次播放广告时间
    private static final String PARAM_AD_PLAYED_LAST_TIME = "ad_played_last_time";
    // 获取配置信息相关的SharedPreferences
    private SharedPreferences mAppPreferences;
    // 获取保存的已播放广告时间的SharedPreferences
    private SharedPreferences mPlayedAdPreferences;
    private static AppConfigController mAppConfigController;

    public synchronized static AppConfigController getInstance() {
        if (mAppConfigController == null) {
            mAppConfigController = new AppConfigController();
            mAppConfigController.init();
        }
        return mAppConfigController;
    }

    private AppConfigController() {

    }

    private void init() {
        mAppPreferences = Utils.CONTEXT.getSharedPreferences(AppConfiguration, Context.MODE_PRIVATE);
        mPlayedAdPreferences = Utils.CONTEXT.getSharedPreferences(PlayedAdList, Context.MODE_PRIVATE);
        // An exception while pruning is swallowed, so the instance is still returned with both
        // preferences open.
        try {
            updatePlayedAd();
        } catch (Exception e) {
        }
    }

    private void setAdPlayedAmount(int amount) {
        SharedPreferences.Editor editor = mAppPreferences.edit();
        editor.putInt(PARAM_AD_PLAYED_AMOUNT, amount);
        editor.commit();
    }

    private void updatePlayedAd() {
        Map<String, ?> map = mPlayedAdPreferences.getAll();
        SharedPreferences.Editor editor = mPlayedAdPreferences.edit();
        long currentTime = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String key = entry.getKey();
            // Example: a timestamp 25 hours old gives 90,000,000 ms, above 86,400,000, so it is
            // removed; one exactly 24 hours old is kept because the test is strict.
            long playedTime = (Long) entry.getValue();
            if (currentTime - playedTime > MAX_UPDATE_PERIOD) {
                editor.remove(key);
            }
        }
        // All removals go through one editor and are written in a single commit after the loop, so
        // the map being iterated is not changed underneath it.
        editor.commit();
    }

    /**
     * Skipped when AdStore reports the OS flag. Example: a stored count of 3 on the same day
     * becomes 4; after a day change, getAdPlayedAmount first resets it to 0, so this stores 1.
     */
    public synchronized void addAdPlayedAmount() {
        if (!AdStore.getInstance().isOS()) {
            int count = getAdPlayedAmount();
            setAdPlayedAmount(++count);
        }
    }

    /**
     * Has a side effect: when Utils.isSameDay rejects the stored last played time against now, it
     * writes 0 before returning it.
     */
    public int getAdPlayedAmount() {
        if (!Utils.isSameDay(getAdPlayedLastTime(), System.currentTimeMillis())) {
            setAdPlayedAmount(0);
            return 0;
        }
        return mAppPreferences.getInt(PARAM_AD_PLAYED_AMOUNT, 0);
    }

    public long getAdPlayedLastTime() {
        return mAppPreferences.getLong(PARAM_AD_PLAYED_LAST_TIME, 0);
    }

    /**
     * Returns 0 when the guid has no entry, including after init pruned it.
     */
    public long getAdPlayedTime(long guid) {
        if (mPlayedAdPreferences.contains(String.valueOf(guid))) {
            return mPlayedAdPreferences.getLong(String.valueOf(guid), 0);
        }
        return 0;
    }

    public synchronized void setAdPlayedLastTime() {
        SharedPreferences.Editor editor = mAppPreferences.edit();
        editor.putLong(PARAM_AD_PLAYED_LAST_TIME, System.currentTimeMillis());
        editor.commit();
    }

    public synchronized void setAdPlayedTime(long guid) {
        SharedPreferences.Editor editor = mPlayedAdPreferences.edit();
        editor.putLong(String.valueOf(guid), System.currentTimeMillis());
        editor.commit();
    }

}
