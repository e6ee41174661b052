/*
 * A singleton that reports free storage in bytes and forwards junk scan and clean start and cancel
 * calls to RomCleaner's singleton, logging each. Free space is taken from external storage first.
 * It falls back to the internal data partition whenever the external figure is 0.
 */
package com.tencent.bootuphelper.logic;

import android.os.Environment;
import android.os.StatFs;

import com.common.clean.RomCleaner;
import app.log3.AppLog;

import java.io.File;

public class RomManager {
    private boolean isExternalStorageMounted() {
        // Only the exact MEDIA_MOUNTED state counts; a read-only mount is treated as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 计算出 sdcard 的可用存储空间
     *
     * @return byte
     */
    private long getExternalAvailableBytes() {
        long availableBytes = 0;
        try {
            if (isExternalStorageMounted()) {
                File sdFile = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdFile.getAbsolutePath());
                // Block size times available blocks, using the long variants so large volumes do
                // not overflow int.
                availableBytes = sf.getBlockSizeLong() * sf.getAvailableBlocksLong();
            }
        } catch (Throwable th) {
            AppLog.logError("PELMELIX_Clean_Rom", "" + th);
        }
        return availableBytes;
    }

    /**
     * 计算内部存储器可用空间
     *
     * @return byte
     */
    private long getInternalAvailableBytes() {
        long availableBytes = 0;

        try {
            // This measures the partition holding the data directory.
            StatFs sfInternal = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            availableBytes = sfInternal.getBlockSizeLong() * sfInternal.getAvailableBlocksLong();

        } catch (Throwable th) {
            AppLog.logError("PELMELIX_Clean_Rom", "" + th);
        }



        return availableBytes;
    }

    public static RomManager getInstance() {
        return RomManager.InstanceHolder.instance;
    }

    public void startRomScan(RomCleaner.ScanListener callback) {


        AppLog.logInfo("PELMELIX_Clean_Rom", "doRomScan");

        RomCleaner.getInstance().scan(callback);

    }

    public void cancelRomScan() {

        AppLog.logInfo("PELMELIX_Clean_Rom", "cancelRomScan");

        RomCleaner.getInstance().cancelScan();
    }




    /**
     * 返回可用大小
     * @return byte
     */
    public long getAvailableRom() {
        long remainedRom = getExternalAvailableBytes();


        // A 0 from the external read can mean unmounted, a failed read or a full card; each case
        // returns the internal figure, which is not logged.
        if(remainedRom == 0){
            return getInternalAvailableBytes();
        }

        AppLog.logInfo("PELMELIX_Clean_Rom", "getRemainedRom: " + remainedRom);

        return remainedRom;
    }

    public void startRomClean(RomCleaner.CleanListener callback) {
        AppLog.logInfo("PELMELIX_Clean_Rom", "doRomClean");

        RomCleaner.getInstance().clean(callback);

    }

    public void cancelRomClean() {

        AppLog.logInfo("PELMELIX_Clean_Rom", "cancelRomClean");

        RomCleaner.getInstance().cancelClean();
    }

    private static class InstanceHolder {
        static RomManager instance = new RomManager();
    }

}
