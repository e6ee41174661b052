/*
 * A process-wide singleton that reads RAM figures through ActivityManager, runs a RAM clean
 * through RamCleaner and opens the usage-access settings screen. Total RAM is cached after the
 * first successful read, but available RAM is read fresh on each call. cleanRam records available
 * RAM before cleaning. When the cleaner reports no freed amount, it measures the gain itself from
 * a second reading.
 */
package com.tencent.bootuphelper.logic;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.wegame.core.AppContextHolder;

import com.common.clean.RamCleaner;
import app.log3.AppLog;
import com.common.util.usage.UsageAccessHelper;

import java.util.List;

public class MemoryCleaner {
    /**
     * A value of 0 means not read yet; getTotalRam keeps retrying while it stays 0.
     */
    private long cachedTotalMem = 0;
    /**
     * The application context is fetched once, when the holder first creates the singleton.
     */
    private Context context = AppContextHolder.getContext();

    public void openUsageAccessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // An Activity host gets the for-result variant with request code 38724, so it can receive
        // the outcome. Any other context just opens the screen.
        if (context instanceof Activity) {
            UsageAccessHelper.openSettingsForResult((Activity) context, 38724);
        } else {
            UsageAccessHelper.openSettings(context);
        }

    }

    /**
     * 返回可用内存
     */
    public long getAvailableRam() {
        // This stays 0 when the activity service is unavailable, so callers see no free memory
        // rather than an error.
        long remainedMem = 0;
        ActivityManager ams = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (ams != null) {
            ams.getMemoryInfo(memoryInfo);
            remainedMem = memoryInfo.availMem;
        }

        AppLog.logInfo("PELMELIX_Clean_Ram","getRemainedRam: " + remainedMem);

        return remainedMem;
    }

    /**
     * 获取已经使用的内存
     */

    public long getUsedRam() {
        // Total and available are separate reads, so the difference is clamped at 0. Example: 4 GB
        // total and 1.5 GB available gives 2.5 GB used.
        long usedRam = getTotalRam() - getAvailableRam();
        if (usedRam < 0) {
            return 0;
        }
        AppLog.logInfo("PELMELIX_Clean_Ram","getUsedRam: " + usedRam);

        return usedRam;
    }

    public Boolean checkUsageAccess() {
        return UsageAccessHelper.isGranted(context);
    }

    public static MemoryCleaner getInstance() {
        return InstanceHolder.instance;
    }

    private MemoryCleaner() {
    }


    /**
     * 返回总物理内存
     */
    public long getTotalRam() {
        // The cache only fills when the service returns; with no service the field stays 0 and the
        // next call tries again.
        if (cachedTotalMem == 0) {
            ActivityManager ams = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (ams != null) {
                ams.getMemoryInfo(memoryInfo);
                this.cachedTotalMem = memoryInfo.totalMem;
            }
        }
        return this.cachedTotalMem;
    }

    public void cleanRam(final RamCleaner.Callback callback, final List<String> whiteList) {


        AppLog.logInfo("PELMELIX_Clean_Ram", "doRamCleaning");

        // Whitelist entries are added to RamCleaner's list before cleaning and are not removed
        // here. A null or empty list adds nothing.
        if(whiteList != null && whiteList.size() > 0){
            for(String pkg : whiteList){
                RamCleaner.addToWhiteList(pkg);
            }
        }

        // This is the baseline for measuring the freed amount when the cleaner reports zero.
        final long remainedRam0 = getAvailableRam();

        try{
            RamCleaner.clean(new RamCleaner.Callback() {
                @Override
                public void onCleaned(long ramSize, long finalRamSize) {
                    // A nonzero ramSize with zero freed triggers a wait of 1.25 s on the
                    // callback's thread, then a fresh read. For example, 1,000 MB available before
                    // and 1,300 MB after gives 300 MB freed; a drop gives 0.
                    if(ramSize != 0 && finalRamSize == 0){
                        try {
                            // 稍等后再重新读取可用内存
                            Thread.sleep(1250);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        long remainedRam = getAvailableRam();
                        AppLog.logInfo("PELMELIX_Clean_Ram","remainedRam before clean:" + remainedRam0 + "  | remainedRam after clean:" + remainedRam);
                        finalRamSize = remainedRam - remainedRam0;
                        if(finalRamSize < 0){
                            finalRamSize = 0;
                        }
                    }
                    // ramSize is always forwarded unchanged; only finalRamSize may be replaced.
                    callback.onCleaned(ramSize,finalRamSize);
                }

                @Override
                public void onError(int errorCode, String errMsg) {
                    callback.onError(errorCode,errMsg);
                }
            });
        }catch (Exception e){
            // Exceptions thrown while starting the clean are reported through the same callback
            // with code -1.
            callback.onError(-1,e.toString());
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, guarded by class
     * initialization.
     */
    private static class InstanceHolder {
        static MemoryCleaner instance = new MemoryCleaner();
    }
}
