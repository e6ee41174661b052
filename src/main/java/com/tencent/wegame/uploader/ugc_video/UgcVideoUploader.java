/*
 * Implements VideoUploader for user videos as a chain of stages. On the disk executor it
 * compresses the source and reads size, rotation, duration and a cover frame from the result. On
 * the network executor it asks the sign endpoint for an upload key, then PublishClient sends the
 * video and cover, and its outcome becomes one onComplete with either a VideoUploadInfo or an
 * error code. The fields are written in the disk stage and read by later stages, so upload() is
 * the entry point, and a second upload on the same instance overwrites them. cleanCache removes
 * temporary files on success, on a non-zero publish code, on a failed sign request and on a
 * metadata error.
 */
package com.tencent.wegame.uploader.ugc_video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.util.AppExecutors;
import com.tencent.wegame.framework.common.storage.StoragePaths;
import com.tencent.wegame.service.business.upload.VideoUploadInfo;
import com.tencent.wegame.service.business.upload.VideoUploader;
import com.tencent.wegame.uploader.ugc_video.publish.PublishClient;
import com.tencent.wegame.uploader.ugc_video.publish.PublishListener;
import com.tencent.wegame.uploader.ugc_video.publish.PublishRequest;
import com.tencent.wegame.uploader.ugc_video.publish.PublishResult;
import com.tencent.wegame.uploader.video.UploadErrorCode;

import app.log2.Logger;
import app.device2.BitmapUtils;
import cache.http.CacheHttp;
import cache.http.ResultCallback;
import app.cache.strategy.CachePolicy;
import retrofit2.Call;

import java.io.File;

import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;

public class UgcVideoUploader implements VideoUploader {
    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("Uploader", "UgcVideoUploader");

    private Context context;
    private int videoHeight;
    private int videoWidth;
    private int duration; // 单位:秒
    private String sourcePath;
    /**
     * Equals sourcePath when compression was skipped or failed; cleanCache compares the two before
     * deleting anything.
     */
    private String compressedPath;
    /**
     * Temp PNG written by extractVideoInfo and sent as the cover.
     */
    private String coverPath;
    /**
     * Receives onStart and progress from the compressor and the final onComplete from this class.
     */
    private VideoUploadCallback listener;

    public UgcVideoUploader(Context context) {
        this.context = context;
    }

    /**
     * Runs on the network executor after metadata extraction, so compressedPath, coverPath and the
     * size fields are already set when the publish request is built.
     */
    private void requestUploadSign() {
        int appId = 1005;
        Call<UgcUploadSignResponse> apiCall = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).create(UgcUploadSignInterface.class)
                .query(new UgcUploadSignRequest(appId));
        CacheHttp.INSTANCE.request(apiCall, CachePolicy.NetworkOnly, new ResultCallback<UgcUploadSignResponse>() {
            @Override
            public void onSuccess(Call<UgcUploadSignResponse> call, final UgcUploadSignResponse response) {
                String key = response.getKey();
                // A non-empty key is masked as ***; only an empty or null key is logged as is.
                String msg = "UGC key=" + (TextUtils.isEmpty(key) ? key : "***");
                logger.info(msg);
                final PublishClient publish = new PublishClient(context);
                // An empty key means no upload can start, and it is reported with GETIP_FAILED.
                if (!TextUtils.isEmpty(key)) {
                    PublishRequest request = new PublishRequest();
                    request.key = key;
                    request.filePath = compressedPath;
                    request.coverPath = coverPath;
                    request.autoPublish = true;
                    publish.setListener(new PublishListener() {
                        @Override
                        public void onProgress(long complete, long target) {
                            // Byte counts are passed through unchanged.
                            listener.onProgress(UgcVideoUploader.this, complete, target);
                        }

                        @Override
                        public void onPublishComplete(PublishResult result) {
                            // A null result is reported as UGC_UPLOAD_RSP_BODY_FAILED.
                            if (null == result) {
                                listener.onComplete(UgcVideoUploader.this, UploadErrorCode.UGC_UPLOAD_RSP_BODY_FAILED.getCode(), UploadErrorCode.UGC_UPLOAD_RSP_BODY_FAILED.getMessage(), null);
                                return;
                            }

                            // The result is logged only after the null check above.
                            String msg = "onPublishComplete:retcode=" + result.code + "|descMsg=" + result.message + "|videoUrl=" + result.videoUrl + "|videoId=" + result.videoId + "|videoUrl=" + result.videoUrl;
                            logger.info(msg);

                            // Code 0 is success. The info combines the dimensions and duration
                            // measured locally with the size of the uploaded file and the URLs
                            // from the result.
                            if (result.code == 0) {
                                VideoUploadInfo videoUploadInfo = new VideoUploadInfo();
                                videoUploadInfo.setHeight(videoHeight);
                                videoUploadInfo.setWidth(videoWidth);
                                videoUploadInfo.setDuration(duration);
                                videoUploadInfo.setFileSize(new File(compressedPath).length());
                                videoUploadInfo.setVideoUrl(result.videoUrl);
                                videoUploadInfo.setCoverUrl(result.coverUrl);
                                listener.onComplete(UgcVideoUploader.this, 0, "", videoUploadInfo);
                            } else {
                                listener.onComplete(UgcVideoUploader.this, UploadErrorCode.UGC_UPLOAD_RSP_BODY_FAILED.getCode(), UploadErrorCode.UGC_UPLOAD_RSP_BODY_FAILED.getMessage(), null);
                            }
                            // Runs for both success and a non-zero code, after the listener has
                            // been told.
                            cleanCache();
                        }
                    });
                    publish.publish(request);
                } else {
                    listener.onComplete(UgcVideoUploader.this, UploadErrorCode.GETIP_FAILED.getCode(), UploadErrorCode.GETIP_FAILED.getMessage(), null);
                }
            }

            @Override
            public void onFailure(Call<UgcUploadSignResponse> call, int errorCode, String errorMsg, final Throwable t) {
                String msg = "UgcUploadSignInterface err :" + errorMsg + "|" + t.getMessage();
                logger.error(msg);
                // Sign failures share the generic UPLOAD_RSP_BODY_FAILED code; the detail only
                // goes to the log.
                listener.onComplete(UgcVideoUploader.this, UploadErrorCode.UPLOAD_RSP_BODY_FAILED.getCode(), UploadErrorCode.UPLOAD_RSP_BODY_FAILED.getMessage(), null);
                cleanCache();
            }
        });
    }

    /**
     * Deletes the compressed copy only when it differs from sourcePath. A skipped or failed
     * compression returns the source path itself, so the user's file is left alone. The cover PNG
     * is removed whenever a path is set, and missing files are ignored.
     */
    private void cleanCache() {
        logger.info("cleanCache");
        if (!sourcePath.equals(compressedPath) && !TextUtils.isEmpty(compressedPath)) {
            File file = new File(compressedPath);
            if (file.exists()) {
                file.delete();
            }
        }

        if (!TextUtils.isEmpty(coverPath)) {
            File file = new File(coverPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void upload(String sourcePath, VideoUploadCallback listener) {
        this.sourcePath = sourcePath;
        this.listener = listener;
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                VideoCompressor compressor = new VideoCompressor();
                compressedPath = compressor.compressVideo(context, UgcVideoUploader.this.sourcePath, UgcVideoUploader.this.listener);
                // Only RuntimeException is caught, such as setDataSource rejecting an unreadable
                // file. The caller gets UPLOAD_RSP_BODY_FAILED, and any temp files made so far are
                // removed.
                try {
                    extractVideoInfo(compressedPath);
                } catch (RuntimeException e) {
                    logger.error("extractVideoInfo err :" + e.getMessage());
                    UgcVideoUploader.this.listener.onComplete(UgcVideoUploader.this, UploadErrorCode.UPLOAD_RSP_BODY_FAILED.getCode(), UploadErrorCode.UPLOAD_RSP_BODY_FAILED.getMessage(), null);
                    cleanCache();
                    return;
                }
                AppExecutors.getInstance().networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        requestUploadSign();
                    }
                });
            }
        });
    }

    private void extractVideoInfo(String filePath) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(filePath);

        // Missing metadata parses to 0 through parseInt rather than throwing.
        videoWidth = parseInt(metaRetriever.extractMetadata(METADATA_KEY_VIDEO_WIDTH));
        videoHeight = parseInt(metaRetriever.extractMetadata(METADATA_KEY_VIDEO_HEIGHT));// 视频高度
        int rotate = parseInt(metaRetriever.extractMetadata(METADATA_KEY_VIDEO_ROTATION));
        // A rotation of 90 or 270 means the stored frame is sideways, so a 1920x1080 stream with
        // rotation 90 is reported as width 1080 and height 1920.
        if (rotate == 270 || rotate == 90) {
            int temp = videoHeight;
            videoHeight = videoWidth;
            videoWidth = temp;
        }

        // 获取封面,视频时长
        Bitmap bitmap = metaRetriever.getFrameAtTime();
        String videoName = new File(filePath).getName();
        int i = videoName.lastIndexOf(".");
        if (i != -1) {
            videoName = videoName.substring(0, i);
        }
        // The cover name follows the video: scaled_clip.mp4 becomes scaled_clip_cover.png in the
        // temp directory.
        videoName = videoName + "_cover.png";
        coverPath = StoragePaths.getTempDir() + File.separator + videoName;
        BitmapUtils.saveBitmap(bitmap, coverPath, true);

        MediaPlayer player = new MediaPlayer();
        // Failures here are only printed, and execution continues to the duration read.
        try {
            player.setDataSource(filePath);
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getDuration is in milliseconds and integer division truncates, so 12,800 ms gives 12; a
        // non-positive result is clamped to 0.
        duration = player.getDuration() / 1000;// 视频时长，秒
        if (duration <= 0) {
            duration = 0;
        }
        player.release();
        logger.info("mHeight=" + videoHeight + " |mWidth=" + videoWidth + " |mCoverPath=" + coverPath);
    }

    /**
     * extractMetadata returns null for an absent key; that, like any non-numeric text, becomes 0
     * with a warning.
     */
    private int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            logger.warn("parseInt err,value = " + value);
            return 0;
        }
    }

}
