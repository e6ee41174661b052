/*
 * Downloads a URL into a local file over HttpURLConnection, writing into a sibling ".bak" file and
 * renaming it onto the output only after the stream reaches its end. When resume is enabled, a
 * DownloadRecord kept in DownloadRecordStore holds the URL and target path. prepareDownloadRecord
 * uses that record and the ".bak" length to set a Range header before connecting, and the copy
 * loop then seeks to the existing length when the reply is 206. Whole-percent progress goes to the
 * listener and, when resuming, into the saved record. cancel sets a volatile flag that the copy
 * loop polls, and download returns true only after a successful rename.
 */
package com.tencent.priveza.downloadservice.impl;

import com.tencent.priveza.downloadservice.DownloadLogger;
import com.tencent.priveza.downloadservice.DownloadTask;
import com.tencent.priveza.downloadservice.record.DownloadRecord;
import com.tencent.priveza.downloadservice.record.DownloadRecordStore;

import retrofit.cache.log.NetworkStatus;

import app.res2.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

public class HttpDownloadTask implements DownloadTask {

    private DownloadTask.ProgressListener listener;
    private InputStream inputStream;
    private String url;
    private File output;
    private String key;
    /**
     * isCancelable reports this flag; cancel itself never reads it.
     */
    private boolean cacheable;
    /**
     * Enables resume: the existing output is kept, a DownloadRecord and Range header are used, and
     * non-socket failures discard the partial data.
     */
    private boolean continueDownload;

    /**
     * Volatile so a cancel from another thread is seen by the copy loop running on the download
     * thread.
     */
    private volatile boolean canceled;

    public HttpDownloadTask(String url, File output, String key, boolean cacheable, boolean continueDownload) {
        this.url = url;
        this.output = output;
        this.key = key;
        this.cacheable = cacheable;
        this.continueDownload = continueDownload;
    }

    @Override
    public String getTaskId() {
        return url;
    }

    @Override
    public boolean download(ProgressListener listener) {
        // Kept in a field because the copy loop calls it without a null check, so it must be
        // non-null.
        this.listener = listener;
        return downloadFromUrl(url, output);
    }

    @Override
    public boolean isCancelable() {
        return cacheable;
    }

    @Override
    public String getOutputMd5() {
        return key;
    }

    @Override
    public void cancel() {
        if (!canceled) {
            canceled = true;
            Logger.INSTANCE.info("HttpDownloadTask", "Cancel !");
        }
    }

    @Override
    public boolean isResumable() {
        return continueDownload;
    }

    @Override
    public File getOutputFile() {
        return output;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public String toString() {
        return "HttpDownloadTask" + hashCode() + " Url:" + url;
    }

    private boolean downloadFromUrl(String urlStr, File output) {

        DownloadLogger.logDebug(urlStr, continueDownload);

        Logger.INSTANCE.info("HttpDownloadTask", "downloadFromUrl urlStr:" + urlStr + " output:" + output + " continueDownload:" + continueDownload);
        File fileCache;
        RandomAccessFile out = null;
        long hasRead = 0;
        try {
            File parentFile = output.getParentFile();
            // A mkdirs failure is thrown into the catch below, so download returns false.
            if (parentFile != null && !parentFile.exists()) {
                if (!(parentFile.mkdirs())) {
                    throw new IOException("downloadFromUrl parentFile mkdirs failed ,parentFile:" + parentFile);
                }
            }
            // Without resume, any existing output is removed before the request is made.
            if (!continueDownload && output.exists()) {
                if (!output.delete()) {
                    throw new IOException("downloadFromUrl delete failed ,output:" + output);
                }
            }

            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Must run before connect(), because request properties such as Range can only be set
            // before the connection opens.
            DownloadRecord downloadRecord = prepareDownloadRecord(urlStr, urlConnection, output);

            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            Logger.INSTANCE.info("HttpDownloadTask", "downloadFromUrl getResponseCode:" + responseCode);

            // 200 carries the whole body and 206 means the server honoured Range; any other code
            // goes to the catch block.
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                throw new Exception("download fail, responseCode = " + responseCode);
            }

            long getTotalSpace = urlConnection.getContentLength();
            inputStream = urlConnection.getInputStream();

            fileCache = getBackupFile(output);
            out = new RandomAccessFile(fileCache, "rw");

            // Appends only when resuming and the server replied 206. For example, a 40000-byte
            // ".bak" with Content-Length 60000 starts writing at offset 40000, and the total
            // becomes 100000. Any other case truncates the ".bak" and rewrites it from offset 0.
            if (continueDownload && responseCode == HttpURLConnection.HTTP_PARTIAL) {
                if (fileCache.length() > 0) {
                    hasRead = fileCache.length();
                    out.seek(hasRead);

                    getTotalSpace = getTotalSpace + hasRead;
                } else {
                    out.seek(0);
                }
            } else {
                out.setLength(0);
                out.seek(0);
            }

            int len;
            int currentProgress = 0;
            int lastProgress = 0;

            byte[] buffer = new byte[5 * 1024];
            // Leaving this block early means the download was canceled.
            transfer:
            {
                while (true) {

                    // Cancel is checked before and after each blocking read. Breaking out of the
                    // labelled block skips the rename and falls through to return false with the
                    // ".bak" kept, since no exception is thrown.
                    if (isCanceled()) {
                        Logger.INSTANCE.debug("HttpDownloadTask", "downloadFromUrl Cancel1 !");
                        break transfer;
                    }

                    len = inputStream.read(buffer);
                    // read returns -1 at end of stream, so nothing is written then.
                    if (len > 0) {
                        out.write(buffer, 0, len);
                    }

                    if (isCanceled()) {
                        Logger.INSTANCE.debug("HttpDownloadTask", "downloadFromUrl Cancel2 !");
                        break transfer;
                    }

                    hasRead += len;
                    // The percentage is computed from bytes including any resumed prefix, e.g.
                    // 50000 of 100000 gives 50. The listener and record are updated only when the
                    // percentage has risen by at least one since the last update.
                    currentProgress = (int) (hasRead * 100L / getTotalSpace);
                    if (currentProgress - lastProgress >= 1) {
                        lastProgress = currentProgress;
                        listener.onDownloadProgress(currentProgress);
                        if (downloadRecord != null) {
                            downloadRecord.setProgress(currentProgress);
                            DownloadRecordStore.save(downloadRecord);
                        }
                    }
                    // End of stream is detected after the progress step, leaving the loop normally
                    // so the completion steps run.
                    if (len <= 0) {
                        break;
                    }
                    if (isCanceled()) {
                        break transfer;
                    }
                }

                // 100 is reported again even if the last step already reached it.
                listener.onDownloadProgress(100);

                // Resume state is cleared before the rename.
                if (continueDownload) {
                    DownloadRecordStore.remove(urlStr);
                }

                // Renames onto the absolute output path; a failure is thrown into the catch, which
                // then deletes the ".bak" when resuming.
                final boolean isPass = fileCache.renameTo(output.getAbsoluteFile());
                if (!isPass) {
                    throw new IOException("rename file fail.");
                }
                DownloadLogger.logWarning(urlStr, continueDownload);

                return true;
            }

        } catch (Throwable e) {
            Logger.INSTANCE.error(e);

            // A SocketException keeps the ".bak" and record so a later run can resume; any other
            // error discards both so the next attempt starts from zero.
            if (continueDownload && !isSocketError(e)) {
                File continueDownloadFile = getBackupFile(output);
                boolean deleteResult = continueDownloadFile.delete();
                DownloadRecordStore.remove(urlStr);
                Logger.INSTANCE.info("HttpDownloadTask",
                        "downloadFromUrl failed, delete fileCache:" + continueDownloadFile + " result:" + deleteResult);
            }

            DownloadLogger.logError(urlStr, continueDownload, e);

        } finally {
            // Runs on every path; the inputStream field is cleared so a later call starts with no
            // stream left over.
            NetworkStatus.closeQuietly(inputStream);
            inputStream = null;
            NetworkStatus.closeQuietly(out);
        }

        // Reached only after a cancel or a caught failure; logs the current ".bak" length.
        Logger.INSTANCE.info("HttpDownloadTask", "downloadFromUrl stop urlStr:" + urlStr + " output:" + output +
                " continueDownload:"
                + continueDownload + " count:" + hasRead + " getTotalSpace:" + getBackupFile(output).length());

        return false;
    }

    private boolean isSocketError(Throwable e) {
        return e instanceof SocketException;
    }

    private DownloadRecord prepareDownloadRecord(String urlStr, HttpURLConnection urlConnection, File output) {
        // A null return also turns off record updates in the copy loop.
        if (!continueDownload) {
            return null;
        }
        DownloadRecord downloadRecord = DownloadRecordStore.get(urlStr);
        Logger.INSTANCE.info("HttpDownloadTask", "tagContinueDownload downloadRecord:" + downloadRecord);
        // With no usable record, the output and ".bak" are deleted and a fresh record is saved, so
        // the request goes out without Range.
        if (downloadRecord == null || downloadRecord.isInvalid()) {
            if (output.exists()) {
                boolean deleteResult = output.delete();
                Logger.INSTANCE.info("HttpDownloadTask", "tagContinueDownload output:" + output + " result:" + deleteResult);
            }
            final File continueDownloadFile = getBackupFile(output);
            if (continueDownloadFile.exists()) {
                boolean deleteResult = continueDownloadFile.delete();
                Logger.INSTANCE.info("HttpDownloadTask",
                        "tagContinueDownload continueDownloadFile:" + continueDownloadFile + " result:" + deleteResult);
            }
            downloadRecord = new DownloadRecord(urlStr, output.getAbsolutePath());
            DownloadRecordStore.save(downloadRecord);
        } else {
            // The ".bak" is located from the recorded path, not from the current output.
            final File file = getBackupFile(new File(downloadRecord.getFilePath()));

            Logger.INSTANCE.info("HttpDownloadTask",
                    "tagContinueDownload file:" + file + " file.length:" + file.length() + " file.exsit:" + file.exists());

            if (file.exists()) {
                // Range is sent only when partial data exists and the record targets this same
                // output, e.g. a 40000-byte ".bak" gives "bytes=40000-". Otherwise the stale
                // ".bak" is deleted.
                if (file.length() > 0 && downloadRecord.getFilePath().equals(output.getAbsolutePath())) {
                    urlConnection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                } else {
                    boolean deleteResult = file.delete();
                    Logger.INSTANCE.info("HttpDownloadTask", "tagContinueDownload deleteResult:" + deleteResult + " tempFile:" + file);
                }
            }
        }

        return downloadRecord;
    }

    // Partial data is kept in a sibling ".bak" file until the download completes.
    private File getBackupFile(final File output) {
        // For example, "/d/a.apk" maps to "/d/a.apk.bak".
        return new File(output.getAbsoluteFile() + ".bak");
    }
}
