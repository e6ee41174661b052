/*
 * Stand-in for the Tencent Cloud short-video recorder. There is no camera here: it keeps the
 * preview settings, measures the recording time with the clock, and on stopRecord writes the
 * (empty) video and cover files at the paths given and reports the result to its listener, as the
 * SDK does.
 */
package com.tencent.ugc;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.IOException;

public class TXUGCRecord {
    private static TXUGCRecord instance;
    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();
    private TXRecordCommon.ITXVideoRecordListener listener;
    private TXCloudVideoView previewView;
    private String videoPath;
    private String coverPath;
    private long startedAt;
    private long recordedMs;
    private boolean recording;
    private boolean frontCamera = true;
    private int zoom;

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord();
        }
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener l) {
        listener = l;
    }

    public TXUGCPartsManager getPartsManager() {
        return partsManager;
    }

    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        frontCamera = config.isFront;
        previewView = view;
        return 0;
    }

    public int startCameraCustomPreview(TXRecordCommon.TXUGCCustomConfig config, TXCloudVideoView view) {
        frontCamera = config.isFront;
        previewView = view;
        return 0;
    }

    public void stopCameraPreview() {
        previewView = null;
    }

    /** 0 when recording starts, -1 while one runs already. */
    public int startRecord(String videoFilePath, String coverFilePath) {
        if (recording) {
            return -1;
        }
        videoPath = videoFilePath;
        coverPath = coverFilePath;
        recordedMs = 0;
        resumeRecord();
        return 0;
    }

    public boolean pauseRecord() {
        if (!recording) {
            return false;
        }
        recordedMs += SystemClock.elapsedRealtime() - startedAt;
        recording = false;
        if (listener != null) {
            listener.onRecordProgress(recordedMs);
            listener.onRecordEvent(TXRecordCommon.EVT_ID_PAUSE, new Bundle());
        }
        return true;
    }

    public boolean resumeRecord() {
        startedAt = SystemClock.elapsedRealtime();
        recording = true;
        return true;
    }

    public int stopRecord() {
        if (recording) {
            recordedMs += SystemClock.elapsedRealtime() - startedAt;
            recording = false;
        }
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.videoPath = videoPath;
        result.coverPath = coverPath;
        try {
            if (videoPath == null || coverPath == null) {
                throw new IOException("no recording");
            }
            new File(videoPath).createNewFile();
            new File(coverPath).createNewFile();
            partsManager.addPart(videoPath, recordedMs);
            result.retCode = TXRecordCommon.RECORD_RESULT_OK;
            result.descMsg = "record ok";
        } catch (IOException e) {
            result.retCode = TXRecordCommon.RECORD_RESULT_FAILED;
            result.descMsg = e.getMessage();
        }
        if (listener != null) {
            listener.onRecordComplete(result);
        }
        return 0;
    }

    public void release() {
        recording = false;
        previewView = null;
    }

    public boolean switchCamera(boolean isFront) {
        frontCamera = isFront;
        return true;
    }

    public boolean toggleTorch(boolean enable) {
        // Always false in this stub, whereas the SDK switches the camera flash.
        return false;
    }

    /**
     * Fixed at 0 in this stub, where the SDK reports the camera's highest zoom level.
     */
    public int getMaxZoom() {
        return 0;
    }

    public boolean setZoom(int value) {
        zoom = value;
        return true;
    }

    /**
     * This method and the rotation, speed, aspect-ratio and music calls below have empty bodies in
     * this stub. The SDK applies them to the preview or the recording.
     */
    public void setHomeOrientation(int orientation) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRecordSpeed(int speed) {
    }

    public void setAspectRatio(int ratio) {
    }

    public void pauseBGM() {
    }

    public void stopBGM() {
    }

    /**
     * This method and the face, filter, green-screen and motion setters below do nothing in this
     * stub, while the SDK applies these effects to the camera image.
     */
    public void setBeautyDepth(int style, int beauty, int white, int ruddy) {
    }

    public void setFaceScaleLevel(int level) {
    }

    public void setEyeScaleLevel(int level) {
    }

    public void setFaceShortLevel(int level) {
    }

    public void setFaceVLevel(int level) {
    }

    public void setChinLevel(int level) {
    }

    public void setNoseSlimLevel(int level) {
    }

    public void setFilter(android.graphics.Bitmap filter) {
    }

    public void setGreenScreenFile(String path, boolean loop) {
    }

    public void setMotionTmpl(String path) {
    }
}
