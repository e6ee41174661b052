/*
 * Opens, installs and checks for other apps, using a package name or APK path taken from the
 * page's parameters. execute reads both parameters up front and dispatches on the action, and an
 * unknown action gets no callback. Installing registers a one-shot listener with InstallReceiver
 * before launching the system installer, so the callback fires only once the package is added or
 * replaced. On N and later the APK is exposed through FileProvider, using the authority given at
 * construction.
 */
package com.tencent.web_extension.plugin.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tencent.web_extension.InstallReceiver;
import com.tencent.web_extension.Logger;
import com.tencent.web_extension.api.PluginCallback;
import com.tencent.web_extension.plugin.ContextPlugin;

import java.io.File;

import org.json.JSONObject;

/**
 * 打开、安装及检查独立的App
 */
public class AppPlugin extends ContextPlugin {
    /**
     * Used only on the N-and-later path in openInstaller.
     */
    private String fileProviderAuthority;
    public AppPlugin(Context context, String fileProvider) {
        super(context);
        this.fileProviderAuthority = fileProvider;
    }

    private void openApp(String packageName, PluginCallback callback) {
        if(TextUtils.isEmpty(packageName)){
            Logger.logWarn("packageName is empty");
            callback.onFailure();
            return;
        }
        boolean success = launchApp(getContext(),packageName);
        if (success) {
            callback.onSuccess(new JSONObject());
        } else {
            callback.onFailure();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String[] getActions() {
        return new String[]{"openApp", "installApp", "checkAppIsInstall"};
    }

    /**
     * Any exception from the lookup or the launch is logged and becomes false, so openApp reports
     * failure instead of crashing.
     */
    private boolean launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    @Override
    public void execute(String action, JSONObject params, PluginCallback callback) {
        // optString yields an empty string for a missing key, so absent values reach the helpers
        // as empty strings, never as null.
        String packageName = params.optString("packageName");
        String filePath = params.optString("filePath");
        if(action.equals("openApp")) {
            openApp(packageName,callback);
        }else if (action.equals("installApp")) {
            installApp(filePath,callback);
        }else if(action.equals("checkAppIsInstall")) {
            checkAppInstalled(packageName,callback);
        }
    }


    private void installApp(String apkPath, final PluginCallback callback) {
        InstallReceiver.PackageListener packageListener = new InstallReceiver.PackageListener() {
            @Override
            public void onAdded(Intent intent) {
                callback.onSuccess(new JSONObject());
                // Removing itself after the first success keeps a later install from calling this
                // callback a second time.
                InstallReceiver.unregister(this);
            }

            @Override
            public void onReplaced(Intent intent) {
                callback.onSuccess(new JSONObject());
                InstallReceiver.unregister(this);
            }

            @Override
            public void onRemoved(Intent intent) {

            }
        };

        try {
            // Added before the installer starts, so the added or replaced event cannot arrive
            // before anything is listening. If either step throws, the catch removes the listener
            // again and reports failure.
            InstallReceiver.addListener(packageListener);
            openInstaller(getContext(), new File(apkPath));
        } catch (Exception e) {
            Logger.logException(e);
            InstallReceiver.unregister(packageListener);
            callback.onFailure();
        }
    }

    private void openInstaller(Context context,File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context,fileProviderAuthority,apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }else{
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }


    /**
     * Replies with success and {"result": true or false} whether or not the app exists. Failure is
     * reserved for an empty name or an error while building the result.
     */
    private void checkAppInstalled(String packageName, PluginCallback callback) {
        try {
            if(TextUtils.isEmpty(packageName)) {
                Logger.logWarn("packageName is empty");
                callback.onFailure();
                return;
            }
            boolean isInstalled = isAppInstalled(getContext(),packageName);
            JSONObject result = new JSONObject();
            result.put("result",isInstalled);
            callback.onSuccess(result);
        } catch (Exception e) {
            Logger.logException(e);
            callback.onFailure();
        }
    }

    /**
     * Looks up package info with no extra flags. NameNotFoundException leaves packageInfo null,
     * which is taken to mean not installed.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
