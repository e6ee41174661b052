/*
 * Turns a screenshot, given as a file path or a bitmap, into a share image: it joins the
 * screenshot with either the fragment's share-tag image or a placeholder drawable, saves the
 * result as a JPEG in the external cache and opens a photo share dialog. The two public methods
 * check the activity and the input on the calling thread, choose a file named by timestamp and
 * queue a task on the disk IO executor. Both tasks extend ScreenshotTask, which holds the
 * fragment, placeholder, target file and title, and which saves the image and then posts the
 * dialog back to the UI thread. The share tag is a local path set on the fragment, such as the one
 * WGEventDispatcher stores after a download.
 */
package com.tencent.framework_rn.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.framework_rn.DrawableIds;
import com.tencent.framework_rn.WGRNFragment;
import com.tencent.wegame.core.util.AppExecutors;
import com.tencent.wegame.framework.common.url.BitmapUtils;
import com.tencent.wegame.share.ShareTypeUtils;
import com.tencent.wegame.share.PhotoShareDialog;
import com.tencent.wegame.share.ShareManager;
import com.tencent.wegame.share.ShareType;

import app.log2.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenshotHelper {

    /**
     * A destroyed or missing activity, or an empty path, ends the call with only a debug log and
     * no task queued.
     */
    public static void handleScreenshotPath(@NonNull WGRNFragment fragment, @NonNull String srcFilePath, @DrawableRes int imageResId, @Nullable String title) {

        Activity activity = fragment.getActivity();
        if (activity == null || activity.isDestroyed()) {
            Logger.debug("ScreenshotHelper", "onDetectScreenshot activity is null");
            return;
        }

        if (TextUtils.isEmpty(srcFilePath)) {
            Logger.debug("ScreenshotHelper", "onDetectScreenshot path is empty");
            return;
        }

        // The JPEG name is the current time in milliseconds, so repeated screenshots write
        // separate files.
        final File imageFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        AppExecutors.getInstance().diskIO().execute(new ConcatFileRunnable(fragment, srcFilePath, imageResId, imageFile, title));
    }


    /**
     * Same guards as the path variant, but a null bitmap is rejected instead of an empty path.
     */
    public static void handleScreenshotBitmap(WGRNFragment fragment, Bitmap srcBmp, @DrawableRes int imageResId, @Nullable String title) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isDestroyed()) {
            Logger.debug("ScreenshotHelper", "onDetectScreenshot activity is null");
            return;
        }

        if (srcBmp == null) {
            Logger.debug("ScreenshotHelper", "onDetectScreenshot bmp is null");
            return;
        }

        final File imageFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        AppExecutors.getInstance().diskIO().execute(new ConcatBmpRunnable(fragment, srcBmp, imageResId, imageFile, title));
    }


    /**
     * Shared state for both tasks; fragment and placeholder are read again on the IO thread when
     * the task runs.
     */
    private abstract static class ScreenshotTask implements Runnable {

        protected File imageFile;

        protected int placeholderId;

        protected WGRNFragment fragment;

        protected String title;

        public ScreenshotTask(@NonNull WGRNFragment fragment, @DrawableRes int placeholderId, @NonNull File imageFile, @Nullable String title) {
            this.fragment = fragment;

            this.placeholderId = placeholderId;

            this.imageFile = imageFile;

            this.title = title;
        }

        // 保存为 JPEG 后在 UI 线程弹出分享框
        void saveAndShare(Activity activity, Bitmap bmp) {
            // Writes at JPEG quality 100; on IOException the stack trace is printed and no dialog
            // appears.
            File localFile = imageFile;
            FileOutputStream os;
            try {
                os = new FileOutputStream(localFile);
                Bitmap mergeBmp = bmp;
                mergeBmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // The activity is checked before posting and again inside the UI runnable, since it
            // can be destroyed between the two.
            if (activity != null && !activity.isDestroyed()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isDestroyed()) {
                            PhotoShareDialog photoShareDialog = new PhotoShareDialog(activity);
                            photoShareDialog.setScreenshot(Uri.parse(imageFile.getAbsolutePath()));

                            // Only the download entry gets a custom icon. The community option is
                            // added first, and only when buildPublishUri returns a non-empty id;
                            // download follows, then the defaults from ShareTypeUtils.
                            Map<ShareType, Integer> iconResources = new HashMap<>();
                            iconResources.put(ShareType.SHARE_TYPE_DOWNLOAD_IMAGE, DrawableIds.share_icon_poster_download);
                            photoShareDialog.setIconResources(iconResources);

                            List<ShareType> shareTypes = new ArrayList<>();
                            String comId = ShareManager.buildPublishUri(activity, title, imageFile.getAbsolutePath());
                            if (!TextUtils.isEmpty(comId)) {
                                shareTypes.add(ShareType.SHARE_TYPE_COMMUNITY);
                                photoShareDialog.setCommunityId(comId);
                            }
                            shareTypes.add(ShareType.SHARE_TYPE_DOWNLOAD_IMAGE);
                            ShareTypeUtils.addDefaultShareTypes(shareTypes);

                            // The single saved image is the only share item; the three text fields
                            // are empty.
                            photoShareDialog.setShareData(shareTypes, "", "", "", Collections.singletonList(imageFile.getAbsolutePath()), photoShareDialog.imageClickListener);
                            photoShareDialog.show();
                        }
                    }
                });
            }
        }
    }


    private static class ConcatFileRunnable extends ScreenshotTask {

        private String sourcePath;

        public ConcatFileRunnable(@NonNull WGRNFragment fragment, @NonNull String sourcePath, @DrawableRes int placeholderId, @NonNull File imageFile, @Nullable String title) {
            super(fragment, placeholderId, imageFile, title);
            this.sourcePath = sourcePath;
        }

        @Override
        public void run() {
            // The half-second pause runs before the fragment check, so a fragment finished during
            // the wait is still caught.
            SystemClock.sleep(500);
            if (fragment == null || fragment.isFinishedOrDestroyed() || fragment.getActivity() == null || fragment.getActivity().isDestroyed()) {
                Logger.debug("ScreenshotHelper", "ConcatFileRunnable fragment or activity is null");
                return;
            }
            try {
                Bitmap mergeBmp;
                Activity activity = fragment.getActivity();
                String shareTag = fragment.getShareTag();
                // 有分享图时拼接分享图，否则拼接占位资源图
                if (!TextUtils.isEmpty(shareTag) && new File(shareTag).exists()) {
                    mergeBmp = BitmapUtils.concatFileImages(sourcePath, shareTag);
                } else {
                    mergeBmp = BitmapUtils.concatFileAndResource(sourcePath, activity.getResources(), placeholderId);
                }

                // A null merge result ends the task with no file and no dialog; decode errors in
                // the join are caught below.
                if (mergeBmp == null) {
                    Logger.debug("ScreenshotHelper", "ConcatFileRunnable bitmap is null");
                    return;
                }
                saveAndShare(activity, mergeBmp);
            } catch (Exception e) {
                Logger.error("ScreenshotHelper", e.getMessage());
            }
        }
    }

    private static class ConcatBmpRunnable extends ScreenshotTask {

        private Bitmap sourceBitmap;

        private ConcatBmpRunnable(@NonNull WGRNFragment fragment, @NonNull Bitmap sourceBitmap, @DrawableRes int placeholderId, @NonNull File imageFile, @Nullable String title) {
            super(fragment, placeholderId, imageFile, title);
            this.sourceBitmap = sourceBitmap;
        }

        @Override
        public void run() {
            // Unlike the file variant, there is no pause and no try/catch, so an exception from
            // the bitmap join ends the task on the executor.
            if (fragment == null || fragment.isFinishedOrDestroyed() || fragment.getActivity() == null || fragment.getActivity().isDestroyed()) {
                Logger.debug("ScreenshotHelper", "ConcatBmpRunnable fragment or activity is null");
                return;
            }


            Activity activity = fragment.getActivity();
            String shareTag = fragment.getShareTag();

            Bitmap mergeBmp;
            // Same choice as the file variant: an existing share-tag file is appended, otherwise
            // the placeholder drawable is appended.
            if (!TextUtils.isEmpty(shareTag) && new File(shareTag).exists()) {
                mergeBmp = BitmapUtils.appendFileImage(sourceBitmap, shareTag);
            } else {
                mergeBmp = BitmapUtils.appendResourceImage(sourceBitmap, activity.getResources(), placeholderId);
            }

            if (mergeBmp == null) {
                Logger.debug("ScreenshotHelper", "ConcatBmpRunnable bmp is null");
                return;
            }
            saveAndShare(activity, mergeBmp);
        }
    }

}
