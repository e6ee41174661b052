/*
 * Downloads the update APK to one fixed file on external storage and starts the system installer
 * when the download succeeds. download ignores calls while the downloading flag is set, and
 * onFinish clears the flag whatever the outcome. installApk builds a FileProvider content Uri on
 * Android N and later, and a plain file Uri before that.
 */
package com.tencent.wegame.core.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.tencent.wegame.core.StringResources;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.update.download.DefaultNotificationConfig;
import com.tencent.wegame.core.update.download.DownloadService;
import com.tencent.wegame.core.update.download.DownloadTask;
import com.tencent.wegame.core.update.download.SimpleDownloadListener;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import java.io.File;

public class UpdateManager {
    /**
     * Computed once at class load, so every download writes to the same file.
     */
    private static String apkPath = Environment.getExternalStorageDirectory().getPath()
            +"/download/wegame.apk";
    private static UpdateManager instance;
    private DownloadService downloader;
    private Context context;

    private boolean downloading;


    private UpdateManager(Context context) {
        this.context = context;
        downloader = DownloadService.ServiceFactory.create(context, new DefaultNotificationConfig());
    }

    /**
     * Not synchronized; the context from the first call is kept and later ones are ignored.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    public void download(String url) {
        if (!downloading) {
            ToastUtil.showToast(ResourceUtils.getString(StringResources.update_manager));
            downloader.startDownload(DownloadTask.DownloadTaskFactory
                    .create(url, new File(apkPath), false), new SimpleDownloadListener() {
                @Override
                public void onFinish(DownloadTask task, boolean success, boolean isCancel) {
                    // Cleared on success, failure and cancel alike, before any install starts.
                    downloading = false;
                    if (success) {
                        UpdateManager.installApk(context, apkPath);
                    }
                }
            });

            // Set only after startDownload returns.
            downloading = true;
        }
    }

    /**
     * Returns silently if the file is missing.
     */
    public static void installApk(Context ctx, String strPath) {

        File apkFile = new File(strPath);
        if (!apkFile.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared in the manifest, or getUriForFile throws.
            Uri apkUri = FileProvider.getUriForFile(ctx,ctx.getPackageName()+".provider" ,apkFile);
            //兼容Android N
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);    //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(apkUri,"application/vnd.android.package-archive");
        }else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//可能需要
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        ctx.startActivity(intent);
    }
}
