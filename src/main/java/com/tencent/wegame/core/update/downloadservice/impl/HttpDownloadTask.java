/*
 * Downloads one URL into a local file over HttpURLConnection, running the transfer on the caller's
 * thread and reporting whole-percent progress. The streams are kept in fields so cancel, called
 * from another thread, can set the volatile flag and close them. The read loop checks the flag
 * around each read, and the finally block closes both streams on every exit.
 */
package com.tencent.wegame.core.update.downloadservice.impl;

import android.util.Log;

import com.tencent.wegame.core.update.download.DownloadTask;

import app.device2.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloadTask implements DownloadTask {
    private String url;
    private File file;
    private boolean supportResume = false;
    private volatile boolean cancelled = false;
    private ProgressListener callback;

    private InputStream input = null;
    private OutputStream output = null;

    public HttpDownloadTask(String url, File dst, boolean supportResume) {
        this.url = url;
        this.file = dst;
        this.supportResume = supportResume;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isRunning() {
        return supportResume;
    }

    @Override
    public void cancel() {
        // Only the first call closes the streams here; later calls return at once.
        if(cancelled) return;
        cancelled = true;
        Log.e("HttpDownloadTask", "Cancel !");
        IoUtils.close(input);
        input = null;
        IoUtils.close(output);
        output = null;
        Log.e("HttpDownloadTask", "Canceled !");
    }

    @Override
    public boolean isCanceled() {
        return cancelled;
    }



    @Override
    public String toString() {
        return "HttpDownloadTask" + hashCode() + " Url:" + url;
    }

    @Override
    public boolean addProgressListener(ProgressListener callback) {
        this.callback = callback;
        return download(this.url, this.file);
    }
    private boolean download(String url, File dst) {
        if(dst == null) return false;
        try {
            File parent = dst.getParentFile();
            if(parent != null && !parent.exists()) {
                if(!parent.mkdirs()) {
                    return false;
                }
            }
            // An existing file is always deleted, so every download starts from byte zero; false
            // is returned if the parent directory cannot be created or the old file cannot be
            // removed.
            if(dst.exists()) {
                if(!dst.delete()) {
                    return false;
                }
            }

            URL uu = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) uu.openConnection();
            conn.connect();
            long total = conn.getContentLength();
            input = conn.getInputStream();
            output = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            long current = 0;
            int oldProgress = 0;
            while (true) {
                if(isCanceled()) return false;
                int read = this.input.read(buffer);
                if(read > 0) output.write(buffer, 0, read);
                if(isCanceled()) return false;

                current += read;
                // For example, with total 4096, two 1024-byte reads give current 2048 and progress
                // 50; the callback fires only when progress has risen at least one point since the
                // last report.
                int progress =(int) (current * 100 / total);
                if(progress - oldProgress >= 1) {
                    this.callback.onDownloadProgress(progress);
                    oldProgress = progress;
                }
                // A read of zero or less ends the loop after a final report of 100.
                if (read <= 0) {
                    this.callback.onDownloadProgress(100);
                    break;
                }
                if(isCanceled()) return false;
            }
            return true;
        } catch (Exception e) {
            Log.e("DownloadNotification", e.getMessage());
            return false;
        }
        finally {
            // Runs on success, failure and cancellation, and clears the fields so a later cancel
            // finds nothing to close.
            IoUtils.close(input);
            input = null;
            IoUtils.close(output);
            output = null;
        }
    }

}
