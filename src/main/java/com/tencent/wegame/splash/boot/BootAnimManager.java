/*
 * Decides whether a downloaded boot video should play, and keeps its state in the default MMKV
 * store. requestBootAnimInfo asks the server for the current entry, saves it under boot_anim_info
 * and starts a download into the cache directory, with the file named by the entry's md5. A later
 * getCachedAnimPath reads the saved entry back, checks for the file and lets shouldShowAnim apply
 * the time window and filter, which updates per-id counters and timestamps. Separately,
 * getDefaultVideoFile copies the bundled launch.mp4 out of the assets once per app version, and a
 * version-scoped flag records whether that default video has been shown.
 */
package com.tencent.wegame.splash.boot;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.AppContextHolder2;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.update.download.DownloadService;
import com.tencent.wegame.core.update.download.DownloadTask;
import com.tencent.wegame.core.update.download.SimpleDownloadListener;
import com.tencent.wegame.core.util.WindowUtil;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import cache.http.CallExecutor;
import cache.http.ResponseCallback;
import app.log2.Logger;
import app.device2.AppInfoUtils;
import app.service2.ServiceLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Response;

public class BootAnimManager {

    /**
     * The key includes the version name. After an app update, isDefaultAnimShown reads a fresh key
     * and returns false until markDefaultAnimShown is called again.
     */
    private static final String SHOWN_DEFAULT_ANIM_KEY = "shown_default_anim_" + AppInfoUtils.getVersionName(AppContextHolder2.onKickOff());
    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("BootAnimManager");
    /**
     * Set once in the constructor and used for the cache directory, the assets, the screen size
     * and the download service.
     */
    private Context context;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialisation ensures this happens once even across threads.
     */
    private static class InstanceHolder {
        private final static BootAnimManager INSTANCE = new BootAnimManager();
    }

    private BootAnimManager() {
        context = AppContextHolder2.onKickOff();
    }

    public static BootAnimManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isDefaultAnimShown() {
        return MMKV.defaultMMKV().decodeBool(SHOWN_DEFAULT_ANIM_KEY);
    }

    public void markDefaultAnimShown() {
        MMKV.defaultMMKV().encode(SHOWN_DEFAULT_ANIM_KEY, true);
    }

    /**
     * 默认启动视频已展示过时，返回缓存的Anim的ID，否则返回0
     */
    public int getShownAnimId() {
        if (isDefaultAnimShown()) {
            BootAnimInfo animInfo = MMKV.defaultMMKV().decodeParcelable("boot_anim_info", BootAnimInfo.class);
            if (animInfo != null) {
                return animInfo.id;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns the file to show, or null. Once the file exists, shouldShowAnim writes counters and
     * timestamps, so each such call counts as a showing.
     */
    public String getCachedAnimPath() {
        // The && below short-circuits, so shouldShowAnim runs only when the file exists. A
        // download that has not finished or failed leaves the counters and timestamps untouched.
        BootAnimInfo animInfo = MMKV.defaultMMKV().decodeParcelable("boot_anim_info", BootAnimInfo.class);
        if (animInfo != null) {
            String video = buildVideoPath(animInfo.md5);
            if (TextUtils.isEmpty(video)) {
                return null;
            }

            File videoCacheFile = new File(video);
            if (videoCacheFile.exists() && shouldShowAnim(animInfo)) {
                return videoCacheFile.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 获取内置的启动视频本地文件
     */
    public File getDefaultVideoFile() {

        // The video goes into a subdirectory named after the app version, so a new version copies
        // its own launch.mp4 instead of reusing the old one. mkdir creates only this last
        // directory level.
        File dir = new File(context.getCacheDir().getAbsolutePath() + File.separator + AppInfoUtils.getVersionName(context));
        if (!dir.exists()) {
            boolean ret = dir.mkdir();
            if (ret) {
                LOG.info("make dir");
            }
        }

        File videoFile = new File(dir.getAbsolutePath(), "launch.mp4");
        // An existing file is returned as is, without comparing its size or content with the
        // asset.
        if (videoFile.exists()) {

            LOG.info("video exists");
            return videoFile;
        }

        LOG.info("try to copy video");
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = context.getResources().getAssets().open("launch.mp4");
            if (is != null) {
                os = new FileOutputStream(videoFile);
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                return videoFile;
            }
        } catch (IOException e) {
            // On an IOException the method goes on to return null, after the finally block closes
            // whichever streams were opened.
            LOG.error(e.getMessage());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                LOG.error(e.getMessage());
            }
        }

        return null;
    }

    public void requestBootAnimInfo() {
        // The screen size is cast to int. Together with the version name and the user account it
        // goes into the request body, and platform is sent as 1.
        int resolutionWidth = (int) WindowUtil.getScreenWidth(context);
        int resolutionHeight = (int) WindowUtil.getScreenHeight(context);
        String version = AppInfoUtils.getVersionName(context);
        String uin = ServiceLocator.get(SessionServiceProtocol.class).userAccount();

        GetBootAnimInfoRequest request = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB)
                .create(GetBootAnimInfoRequest.class);
        // The result is handled only in the callback below. This method returns nothing, so the
        // stored entry changes only when the callback runs.
        CallExecutor.INSTANCE.execute(
                request.queryBootAnimInfo(new BootAnimRequestParams(
                        resolutionWidth, resolutionHeight, 1, version, uin)),
                new ResponseCallback<BootAnimInfoResponse>() {
                    @Override
                    public void onSuccess(Call<BootAnimInfoResponse> call, Response<BootAnimInfoResponse> res) {
                        if (res != null) {
                            BootAnimInfoResponse response = res.body();
                            // Only code 0 counts as success. If data is null, both calls below
                            // return early and the old entry stays. A missing body or a nonzero
                            // code clears the stored entry. onFailure does nothing, so a failed
                            // request leaves whatever was stored.
                            if (response != null && response.code == 0) {
                                saveBootAnimInfo(response.data);
                                downloadAnimResource(response.data);
                                return;
                            }
                        }
                        clearBootAnimInfo();
                    }

                    @Override
                    public void onFailure(Call<BootAnimInfoResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Removes the entry and that id's last-shown timestamp, but not its boot_anim_shown_times_key_
     * counter. If the server later returns the same id, filter 1 continues counting from the old
     * value.
     */
    private void clearBootAnimInfo() {
        BootAnimInfo animInfo = MMKV.defaultMMKV().decodeParcelable("boot_anim_info", BootAnimInfo.class);
        if (animInfo != null) {
            MMKV.defaultMMKV().removeValueForKey("boot_anim_info");
            MMKV.defaultMMKV().removeValueForKey("boot_anim_shown_timestamp_" + animInfo.id);
        }
    }

    private void saveBootAnimInfo(BootAnimInfo animInfo) {
        if (animInfo == null) {
            return;
        }
        // Overwrites any earlier entry. Counters and timestamps are keyed by id, so a new id
        // starts with a count of zero and no timestamp.
        MMKV.defaultMMKV().encode("boot_anim_info", animInfo);
    }

    private boolean shouldShowAnim(BootAnimInfo animInfo) {
        if (animInfo == null) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        // Both ends of the window are exclusive. With now at 2,000,500 ms the second value is
        // 2,000, so begin_time 2,000 rejects, while begin_time 1,999 with end_time 2,001 passes.
        if (animInfo.begin_time >= currentTime / 1000 || animInfo.end_time <= currentTime / 1000) {
            return false;
        }

        // Both values default to 0 for an id that was never shown. The gap from 0 is then the
        // whole epoch time, so filters 2 and 3 show on the first call.
        long lastShownStamp = MMKV.defaultMMKV().decodeLong("boot_anim_shown_timestamp_" + animInfo.id, 0L);
        int shownTime = MMKV.defaultMMKV().decodeInt("boot_anim_shown_times_key_" + animInfo.id, 0);

        boolean result = false;
        switch (animInfo.filter) {
            case 1:
                // Shows on counts 0, 10, 20 and so on. The first call (count 0) shows and stores
                // 1, the next nine do not show, and the eleventh shows again. The counter rises on
                // every call that reaches this case, whether or not the video is shown.
                if (shownTime % 10 == 0) {
                    result = true;
                }
                MMKV.defaultMMKV().encode("boot_anim_shown_times_key_" + animInfo.id, shownTime + 1);
                break;
            case 2:
                // 7 * 86400 is computed as the int 604,800 and then multiplied by 1000L as a long,
                // giving 604,800,000 ms. More than seven days must have passed since the last
                // showing.
                if (currentTime - lastShownStamp > 7 * 86400 * 1000L) {
                    result = true;
                }
                break;
            case 3:
                // One day is 86,400,000 ms, with the same strict comparison as filter 2.
                if (currentTime - lastShownStamp > 86400 * 1000L) {
                    result = true;
                }
                break;
            case 4:
                result = true;
                break;
            // Any other filter value never shows the video.
            default:
                break;
        }

        // The timestamp is written only when the video is shown, so filters 2 and 3 measure from
        // the last real showing, not from the last check.
        if (result) {
            // 标记上次展示的时间点
            MMKV.defaultMMKV().encode("boot_anim_shown_timestamp_" + animInfo.id, currentTime);
        }

        return result;
    }

    /**
     * Returns the cache directory path plus videoName plus ".mp4". It returns null when the name
     * is empty, or when the canonical path leaves the canonical cache directory, for example for a
     * name containing ../. The trailing separator on basePath also rejects a sibling folder whose
     * name merely starts with the cache directory's name.
     */
    private String buildVideoPath(String videoName) {
        if (TextUtils.isEmpty(videoName)) {
            return null;
        }
        String videoPath = context.getCacheDir().getAbsolutePath() + File.separator + videoName + ".mp4";
        try {
            String basePath = context.getCacheDir().getCanonicalPath() + File.separator;
            if (!new File(videoPath).getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException e) {
            LOG.error(e.getMessage());
            return null;
        }
        return videoPath;
    }

    /**
     * An empty URL, an unusable md5 or an existing file skips the request. The md5 file name, not
     * the URL, decides whether a download is needed, so each md5 is fetched into its file only
     * when that file is absent.
     */
    private void downloadAnimResource(BootAnimInfo animInfo) {
        if (animInfo == null || TextUtils.isEmpty(animInfo.resource_url)) {
            return;
        }
        String video = buildVideoPath(animInfo.md5);
        if (TextUtils.isEmpty(video)) {
            return;
        }

        File videoCacheFile = new File(video);
        if (videoCacheFile.exists()) {
            return;
        }

        DownloadService.ServiceFactory.create(context, null)
                .startDownload(
                        DownloadTask.DownloadTaskFactory.create(
                                animInfo.resource_url,
                                videoCacheFile,
                                false
                        ),
                        new SimpleDownloadListener() {
                            // Nothing is handled beyond the superclass. getCachedAnimPath finds
                            // the file on a later call once it exists at the path.
                            @Override
                            public void onFinish(DownloadTask task, boolean success, boolean cancel) {
                                super.onFinish(task, success, cancel);

                            }
                        }
                );
    }
}
