/*
 * Fetches splash ad info from the server, keeps it per account in MMKV, and downloads its image or
 * video into the app cache directory, named by its md5. requestSplashInfo sends the screen size,
 * version and account. A reply with code 0 is cached and its file downloaded, any other reply
 * clears the cache, and a network failure leaves the cache as it is. getCachedInfo, isSplashValid
 * and getCachedFilePath read that cache back, check the time window and file type, and map the
 * entry to a local file. setJumpUrl stores a view intent that launchJump fires once and then
 * clears.
 */
package com.tencent.wegame.splash.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.tencent.wegame.core.AppContextHolder2;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.update.download.DownloadService;
import com.tencent.wegame.core.update.download.DownloadTask;
import com.tencent.wegame.core.update.download.SimpleDownloadListener;
import com.tencent.wegame.core.util.WindowUtil;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import app.log2.Logger;
import app.device2.AppInfoUtils;
import cache.http.CallExecutor;
import cache.http.ResponseCallback;
import app.service2.ServiceLocator;
import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;

public class SplashAdsManager {

    /**
     * The holder class is loaded on first getInstance call, so the instance is built lazily and
     * only once.
     */
    private static final class SingletonHolder {

        private static final SplashAdsManager INSTANCE = new SplashAdsManager();
    }

    private Context context;

    public static SplashAdsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SplashAdsManager() {
        // Kept for the singleton's whole life and used for screen size, version name and the cache
        // directory.
        context = AppContextHolder2.onKickOff();
    }

    //request api
    public void requestSplashInfo() {
        int width = (int) WindowUtil.getScreenWidth(context);
        int height = (int) WindowUtil.getScreenHeight(context);
        String version = AppInfoUtils.getVersionName(context);
        SessionServiceProtocol sessionService = ServiceLocator.getService(SessionServiceProtocol.class);
        // With no session service the account is empty, and buildCacheKey then falls back to the
        // guest key.
        String uin = sessionService != null ? sessionService.userAccount() : "";

        SplashApi splashApi = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB).create(SplashApi.class);
        CallExecutor.instance.execute(splashApi.fetchSplash(
                new RequestParams(width, height, 1, version, uin)
        ), new ResponseCallback<SplashInfoResponse>() {
            @Override
            public void onSuccess(Call<SplashInfoResponse> call, Response<SplashInfoResponse> confirm) {
                // A null response is handled like a rejected one: the cache is cleared, so
                // getCachedInfo returns nothing afterwards.
                if (confirm == null) {
                    clearCache();
                    return;
                }
                SplashInfoResponse response = confirm.body();
                if (response != null && response.code == 0) {
                    cacheInfo(response.data);
                    downloadFile(response.data);
                } else {
                    clearCache();
                }
            }

            @Override
            public void onFailure(Call<SplashInfoResponse> call, Throwable t) {
            }
        });
    }

    private void clearCache() {
        MMKV.defaultMMKV().removeValueForKey(buildCacheKey());
    }

    private void cacheInfo(SplashInfo info) {
        if (info == null) {
            return;
        }
        MMKV.defaultMMKV().encode(buildCacheKey(), info);
    }

    /**
     * The key is looked up per call from the current account: account "12345" gives
     * "splash_ads_info_12345", and no account gives "splash_ads_info_guest". A different account
     * therefore reads a different entry.
     */
    private String buildCacheKey() {
        String uin = "";
        if (ServiceLocator.getService(SessionServiceProtocol.class) != null) {
            uin = ServiceLocator.getService(SessionServiceProtocol.class).userAccount();
        }
        if (TextUtils.isEmpty(uin)) {
            uin = "guest";
        }
        return "splash_ads_info_" + uin;
    }

    public SplashInfo getCachedInfo() {
        return MMKV.defaultMMKV().decodeParcelable(buildCacheKey(), SplashInfo.class);
    }

    /**
     * Returns 0 when nothing is cached or the cached entry is outside its time window.
     */
    public int getCurrentSplashId() {
        SplashInfo info = getCachedInfo();
        if (isSplashValid(info)) {
            return info.id;
        }
        return 0;
    }

    /**
     * Uses the same type-to-suffix mapping as downloadFile but does not check that the file exists
     * yet, so callers must check before loading it.
     */
    public String getCachedFilePath(SplashInfo splashInfo) {
        if (splashInfo == null) {
            return null;
        }
        if (isSplashValid(splashInfo)) {
            String suffix = null;
            switch (splashInfo.file_type){
                case 1:
                    suffix = ".png";
                    break;
                case 2:
                    suffix = ".mp4";
                    break;
            }
            if (TextUtils.isEmpty(suffix)) {
                return null;
            }
            String file = buildFilePath(splashInfo.file_md5, suffix);
            if (TextUtils.isEmpty(file)) {
                return null;
            }
            return file;
        } else {
            return null;
        }
    }

    public boolean isSplashValid(SplashInfo splashInfo) {
        if (splashInfo == null) {
            return false;
        }
        // The times are compared in epoch seconds with strict bounds; for begin 1000 and end 2000,
        // time 1500 is valid, but 1000 and 2000 are not.
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime > splashInfo.begin_time && currentTime < splashInfo.end_time) {
            //check file type
            switch (splashInfo.file_type) {
                // Inside the window the result is true for every file type; getCachedFilePath then
                // rejects types other than 1 and 2.
                case 1:
                case 2:
                    //check scheme
                    if (!TextUtils.isEmpty(splashInfo.scheme)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(splashInfo.scheme));
                        com.blankj.utilcode.util.IntentUtils.isIntentAvailable(intent);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    private void downloadFile(SplashInfo splashInfo) {
        if (splashInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(splashInfo.file_url)) {
            return;
        }
        String suffix = null;
        switch (splashInfo.file_type){
            case 1:
                suffix = ".png";
                break;
            case 2:
                suffix = ".mp4";
                break;
        }
        if (TextUtils.isEmpty(suffix)) {
            return;
        }
        String filePath = buildFilePath(splashInfo.file_md5, suffix);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // A new file gets a new md5 name, so an existing file at this path is taken as already
        // downloaded.
        if (file.exists()) {
            return;
        }

        DownloadService.ServiceFactory.create(context, null).startDownload(DownloadTask.DownloadTaskFactory.create(
                splashInfo.file_url, file, false), new SimpleDownloadListener() {
            @Override
            public void onFinish(DownloadTask task, boolean succeed, boolean cancel) {
                super.onFinish(task, succeed, cancel);
            }
        });
    }

    /**
     * The canonical-path check returns null for an md5 that resolves outside the cache directory,
     * such as "../x". A plain md5 "abc" with ".mp4" gives <cacheDir>/abc.mp4.
     */
    private String buildFilePath(String md5, String suffix) {
        if (TextUtils.isEmpty(md5)) {
            return null;
        }
        if (TextUtils.isEmpty(suffix)) {
            return null;
        }
        File cacheDir = context.getCacheDir();
        try {
            String basePath = cacheDir.getCanonicalPath();
            String targetPath = new File(cacheDir, md5 + suffix).getCanonicalPath();
            if (!targetPath.startsWith(basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        // The returned path is built from the absolute path, not the canonical one checked above.
        return cacheDir.getAbsolutePath() + File.separator + md5 + suffix;
    }

    /**
     * Held between setJumpUrl and launchJump, and shared by all callers of the singleton.
     */
    private Intent pendingIntent;
    public void setJumpUrl(String jumpUrl) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        pendingIntent = new Intent(Intent.ACTION_VIEW);
        pendingIntent.setData(Uri.parse(jumpUrl));
    }

    /**
     * The intent fires at most once: finally clears it even when startActivity throws, for example
     * when no app handles the URL.
     */
    public void launchJump(Context context) {
        if (context == null) {
            return;
        }
        if (pendingIntent == null) {
            return;
        }
        try{
            context.startActivity(pendingIntent);
        }catch (Exception e) {
            Logger.error("SplashAdsManager", e.getMessage());
        }finally {
            pendingIntent = null;
        }
    }
}
