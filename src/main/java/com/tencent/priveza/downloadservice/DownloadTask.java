/*
 * Describes one download job that DownloadService runs: download blocks until done and reports
 * percent progress through ProgressListener. The id, output file, expected MD5 and flags let the
 * service cancel, resume and verify it.
 */
package com.tencent.priveza.downloadservice;

import java.io.File;

import com.tencent.priveza.downloadservice.impl.HttpDownloadTask;

public interface DownloadTask {

    boolean download(ProgressListener listener);

    void cancel();

    boolean isCancelable();

    boolean isCanceled();

    File getOutputFile();

    String getTaskId();

    /**
     * An empty value makes LocalDownloadService skip the MD5 check; otherwise the finished output
     * is compared with it, ignoring case.
     */
    String getOutputMd5();

    boolean isResumable();

    interface ProgressListener {
        void onDownloadProgress(int progress);
    }

    class DownloadTaskFactory {

        public static DownloadTask create(String downloadUrl, File outpuFile, String outputFileMd5,
                                          boolean disableHashVerification, boolean canResume) {
            return new HttpDownloadTask(downloadUrl, outpuFile, outputFileMd5,
                    disableHashVerification, canResume);
        }
    }
}
