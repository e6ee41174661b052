/*
 * Acts as Tinker's application delegate and as Bugly's patch listener. When the base context
 * attaches, it installs MultiDex, registers itself for patch events, installs Tinker and routes
 * Tinker's log output to TinkerHelper.logger. onCreate marks the device as a Bugly development
 * device when a flag file exists. Each download or apply callback shows a toast only in debug
 * builds, reports the outcome through TinkerHelper and logs through TinkerHelper.logger. Rollback
 * only toasts, and a received patch only toasts and logs.
 */
package com.tencent.wegame;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;
import java.util.Locale;

public class HotFixApplicationLike extends DefaultApplicationLike implements BetaPatchListener {
    public HotFixApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed in the base-context step, before the Bugly and Tinker calls below,
        // so classes in secondary dex files can load by the time they are needed.
        MultiDex.install(base);

        // The listener is registered before installTinker so patch events raised from then on
        // reach this object's callbacks.
        Beta.betaPatchListener = this;
        Beta.installTinker(this);

        // Forward tinker's log output to the configured logger, if any
        TinkerLog.setTinkerLogImp(new TinkerLog.TinkerLogImp() {
            @Override
            public void d(String tag, String msg, Object... objects) {
                // The static field is read on every call, so a logger assigned after attach still
                // receives output, and messages are dropped while it is null.
                TinkerHelper.Logger logger = TinkerHelper.logger;
                if (logger != null) {
                    logger.d(tag, msg, objects);
                }
            }

            @Override
            public void e(String tag, String msg, Object... objects) {
                TinkerHelper.Logger logger = TinkerHelper.logger;
                if (logger != null) {
                    logger.e(tag, msg, objects);
                }
            }

            @Override
            public void i(String tag, String msg, Object... objects) {
                TinkerHelper.Logger logger = TinkerHelper.logger;
                if (logger != null) {
                    logger.i(tag, msg, objects);
                }
            }

            @Override
            public void printErrStackTrace(String tag, Throwable throwable, String msg, Object... objects) {
                TinkerHelper.Logger logger = TinkerHelper.logger;
                if (logger != null) {
                    logger.printErrStackTrace(tag, throwable, msg, objects);
                }
            }

            @Override
            public void v(String tag, String msg, Object... objects) {
                TinkerHelper.Logger logger = TinkerHelper.logger;
                if (logger != null) {
                    logger.v(tag, msg, objects);
                }
            }

            @Override
            public void w(String tag, String msg, Object... objects) {
                TinkerHelper.Logger logger = TinkerHelper.logger;
                if (logger != null) {
                    logger.w(tag, msg, objects);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // bugly开发者版本
        try {
            // When external storage is not emulated, externalRoot stays null and new File(null,
            // name) becomes a relative path made of the file name alone.
            String externalRoot = null;
            if (Environment.isExternalStorageEmulated()) {
                externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            File buglyDevFlag = new File(externalRoot, "bugly_dev_flag");
            // The device is flagged as a development device only when the flag file is present.
            Bugly.setIsDevelopmentDevice(getApplication(), buglyDevFlag.exists());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadFailure(String msg) {
        if (HotFixApplication.isDebug) {
            Toast.makeText(getApplication(), "补丁下载失败", Toast.LENGTH_SHORT).show();
        }
        // The outcome is reported first and logged after, and the report does nothing unless
        // TinkerHelper.applicationLike is set.
        TinkerHelper.reportDownloadResult(getApplication(), false, msg);
        TinkerHelper.logger.e("BaseHotFixApplicationLike|Tinker", "onDownloadFailure msg:" + msg);
    }

    @Override
    public void onDownloadReceived(long savedLength, long totalLength) {
        if (HotFixApplication.isDebug) {
            // The percentage uses long arithmetic with a zero-total guard. For example, 512 of
            // 2048 bytes gives 51200 / 2048 = 25, so the toast reads the downloading text followed
            // by "25%". A total of 0 shows 0% instead of dividing by zero.
            Toast.makeText(getApplication(), String.format(Locale.getDefault(), "%s %d%%", Beta.strNotificationDownloading, (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)), Toast.LENGTH_SHORT).show();
        }
        TinkerHelper.logger.i("BaseHotFixApplicationLike|Tinker", "onDownloadReceived savedLength:" + savedLength + ", totalLength:" + totalLength);
    }

    @Override
    public void onDownloadSuccess(String msg) {
        if (HotFixApplication.isDebug) {
            Toast.makeText(getApplication(), "补丁下载成功", Toast.LENGTH_SHORT).show();
        }
        TinkerHelper.reportDownloadResult(getApplication(), true, msg);
        TinkerHelper.logger.i("BaseHotFixApplicationLike|Tinker", "onDownloadSuccess msg:" + msg);
    }

    @Override
    public void onApplySuccess(String msg) {
        if (HotFixApplication.isDebug) {
            Toast.makeText(getApplication(), "补丁应用成功", Toast.LENGTH_SHORT).show();
        }
        TinkerHelper.reportApplyResult(getApplication(), true, msg);
        TinkerHelper.logger.i("BaseHotFixApplicationLike|Tinker", "onApplySuccess msg:" + msg);
    }

    @Override
    public void onApplyFailure(String msg) {
        if (HotFixApplication.isDebug) {
            Toast.makeText(getApplication(), "补丁应用失败", Toast.LENGTH_SHORT).show();
        }
        TinkerHelper.reportApplyResult(getApplication(), false, msg);
        TinkerHelper.logger.e("BaseHotFixApplicationLike|Tinker", "onApplyFailure msg:" + msg);
    }

    @Override
    public void onPatchRollback() {
        // Rollback has no report or log, only the debug toast.
        if (HotFixApplication.isDebug) {
            Toast.makeText(getApplication(), "补丁回滚", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onPatchReceived(String patchFile) {
        if (HotFixApplication.isDebug) {
            Toast.makeText(getApplication(), "补丁下载地址" + patchFile, Toast.LENGTH_SHORT).show();
        }
        TinkerHelper.logger.i("BaseHotFixApplicationLike|Tinker", "onPatchReceived patchFile:" + patchFile);
    }

    /**
     * Activity lifecycle callbacks need API 14, so this method is marked for that level.
     */
    @TargetApi(14)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }
}
