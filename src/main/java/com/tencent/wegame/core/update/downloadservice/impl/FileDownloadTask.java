/*
 * Implements a DownloadTask that decodes a Base64 data URI and writes the bytes to a target file
 * instead of fetching anything. The whole write runs synchronously inside addProgressListener. It
 * reports progress 100 once on success and returns whether the file was written. cancel only stops
 * the write if it happens before the canceled check just ahead of opening the file.
 */
package com.tencent.wegame.core.update.downloadservice.impl;

import android.util.Base64;
import android.util.Log;

import app.device2.IoUtils;
import app.log2.Logger;

import com.tencent.wegame.core.update.download.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;

public class FileDownloadTask implements DownloadTask {

    private String dataUri;
    private File targetFile;
    private ProgressListener progressCallback;
    private volatile boolean canceled;
    private boolean cancelable;
    private static String TAG = "a";

    public FileDownloadTask(String dataUri, File targetFile, boolean cancelable) {
        this.dataUri = dataUri;
        this.targetFile = targetFile;
        this.cancelable = cancelable;
    }

    /**
     * Identifies the task by the target file's absolute path; LocalDownloadService matches cancel
     * requests against this value.
     */
    @Override
    public String getUrl() {
        return targetFile.getAbsolutePath();
    }

    /**
     * Returns the cancelable flag passed to the constructor.
     */
    @Override
    public boolean isRunning() {
        return cancelable;
    }

    @Override
    public void cancel() {
        if (!canceled) {
            canceled = true;
            Log.e(TAG, "Cancel !");
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public boolean addProgressListener(final ProgressListener progressListener) {
        progressCallback = progressListener;
        return writeDataToFile();
    }

    /**
     * Returns false without writing when targetFile is null, when the parent directory cannot be
     * created, or when an existing file cannot be deleted. Everything after the first comma of
     * dataUri is decoded; with no comma, indexOf gives -1, so the whole string is decoded.
     * Malformed Base64 throws, is logged, and yields false.
     */
    private boolean writeDataToFile() {
        if (targetFile == null) {
            return false;
        }

        FileOutputStream fos = null;

        try {
            File parentFile = targetFile.getParentFile();
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    if (!parentFile.mkdirs()) {
                        return false;
                    }
                }
            }

            if (targetFile.exists()) {
                if (!targetFile.delete()) {
                    return false;
                }
            }

            // 去掉 data URI 的前缀，解码逗号之后的 Base64 内容
            byte[] data = Base64.decode(dataUri.substring(dataUri.indexOf(",") + 1, dataUri.length()), Base64.DEFAULT);
            for (int i = 0; i < data.length; ++i) {
                if (data[i] < 0) {
                    data[i] += 256;
                }
            }

            // A cancel arriving after this check no longer prevents the write.
            if (isCanceled()) {
                return false;
            }

            fos = new FileOutputStream(targetFile);
            fos.write(data);
            fos.flush();

            progressCallback.onDownloadProgress(100);

            return true;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        } finally {
            IoUtils.close(fos);
        }
        return false;
    }
}
