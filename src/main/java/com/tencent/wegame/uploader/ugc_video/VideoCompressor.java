/*
 * Decides whether a video needs re-encoding and, if so, transcodes it with VideoConverter into a
 * smaller mp4 in the temp directory. It returns the path the caller should upload. The
 * VideoUploadCallback gets onStart and conversion progress, plus onCompressed with the chosen path
 * on the transcode, old-device and error paths.
 */
package com.tencent.wegame.uploader.ugc_video;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.tencent.wegame.framework.common.storage.StoragePaths;
import com.tencent.wegame.service.business.upload.VideoUploader;

import app.log2.Logger;

import media.convert.VideoConverter;
import media.convert.listener.ProgressListener;

import java.io.File;

import static android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE;
import static android.media.MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;

public class VideoCompressor {
    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("Uploader", "CompressVideoHelper");

    
    public String compressVideo(Context context, String inputPath, VideoUploader.VideoUploadCallback videoListener) {
        logger.info("start compressvideo");
        videoListener.onStart();
        // Devices at API level 21 or lower skip compression and upload the original.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            videoListener.onCompressed(inputPath);
            return inputPath;
        }
        String outputPath;
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(inputPath);
            int bitrate = parseInt(metaRetriever.extractMetadata(METADATA_KEY_BITRATE));
            int width = parseInt(metaRetriever.extractMetadata(METADATA_KEY_VIDEO_WIDTH));
            int outWidth = width;
            int height = parseInt(metaRetriever.extractMetadata(METADATA_KEY_VIDEO_HEIGHT));
            int outHeight = height;
            // Halves both sides until their sum is at most 1500, keeping the aspect ratio:
            // 1920x1080 (sum 3000) becomes 960x540 after one pass, and 1280x720 becomes 640x360.
            while (outWidth + outHeight > 1500) {
                outWidth = outWidth / 2;
                outHeight = outHeight / 2;
            }
            int rotate = parseInt(metaRetriever.extractMetadata(METADATA_KEY_VIDEO_ROTATION));
            int frameRate = parseInt(metaRetriever.extractMetadata(METADATA_KEY_CAPTURE_FRAMERATE));
            // A missing, zero or above-30 capture frame rate is treated as 30.
            if (frameRate <= 0 || frameRate > 30) {
                frameRate = 30;
            }

            // frameRate is already capped at 30, so only a larger side above 960 or a bitrate
            // above 1,200,000 triggers a transcode. For example, 960x540 at 1,000,000 is returned
            // as is, while 1280x720 at the same rate is transcoded.
            if (!needsCompression(width, height, frameRate, bitrate)) {
                logger.info("no need compress input path:" + inputPath+" rotate:"+rotate+" outHeight:"+outHeight+", outWidth:"+outWidth+" bitrate:"+bitrate+" frameRate:"+frameRate+" origin size:"+new File(inputPath).length());
                return inputPath;
            }
            long start = System.currentTimeMillis();
            outputPath = buildOutputPath(context, inputPath);
            VideoConverter.Builder builder = VideoConverter.with(context);
            builder.input(inputPath);
            builder.output(outputPath);
            builder.outWidth(outWidth);
            builder.outHeight(outHeight);
            // The bitrate is capped at 1,200,000, so a 3,000,000 source is encoded at 1,200,000
            // while an 800,000 one keeps its rate.
            builder.bitrate(clampBitrate(bitrate));
            builder.iFrameInterval(5);
            builder.frameRate(clampFrameRate(frameRate));
            builder.audioSampleRate(48000);
            builder.progressListener(new ProgressListener() {
                @Override
                public void onProgress(float v) {
                    videoListener.onProcessProgress(v);
                }
            });
            builder.process();
            logger.info("rotate:"+rotate+" outHeight:"+outHeight+", outWidth:"+outWidth+" bitrate:"+bitrate+" takes:" + (System.currentTimeMillis() - start) + " outPath:" + outputPath +" frameRate:"+frameRate+" origin size:"+new File(inputPath).length()+", compress size:"+new File(outputPath).length());
        } catch (Exception e) {
            logger.warn("exception occur " + e);
            videoListener.onCompressed(inputPath);
            return inputPath;
        } finally {
            // release is declared to throw IOException on newer API levels, so it is caught here
            // to keep the finally block from failing.
            try { metaRetriever.release(); } catch (java.io.IOException ignored) { }
        }
        videoListener.onCompressed(outputPath);
        return outputPath;
    }

    /**
     * Names the output after the input without its extension: clip.mov gives scaled_clip.mp4. If
     * that exists, it tries scaled_1.mp4, scaled_2.mp4 and so on until a free name is found. An
     * input name with no dot makes substring throw, which compressVideo catches and turns into the
     * input path.
     */
    private String buildOutputPath(Context context, String inputPath) {
        String compressVideoCache = StoragePaths.getTempDir();
        String outputCompressPath;
        File file = new File(inputPath);
        String scaledVideoName = (scaledVideoName = file.getName()).substring(0, file.getName().lastIndexOf("."));
        file = new File(compressVideoCache, "scaled_" + scaledVideoName + ".mp4");
        int i = 0;
        while (file.exists()) {
            file = new File(compressVideoCache, "scaled_" + (++i) + ".mp4");
        }
        outputCompressPath = file.getAbsolutePath();
        return outputCompressPath;
    }

    /**
     * These limits, 30 fps and 1,200,000, are the same caps applied by clampFrameRate and
     * clampBitrate.
     */
    private boolean needsCompression(int width, int height, int frameRate, int bitrate) {
        return Math.max(height, width) > 960 || frameRate > 30 || bitrate > 1200 * 1000;
    }

    /**
     * Absent metadata arrives as null and, like any unparsable text, yields 0.
     */
    private int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e){
            logger.warn("parseInt err,value = " + value);
            return 0;
        }
    }

    private int clampBitrate(int bitrate) {
        return bitrate > 1200 * 1000 ? 1200 * 1000 : bitrate;
    }

    private int clampFrameRate(int frameRate) {
        return frameRate > 30 ? 30 : frameRate;
    }

}
