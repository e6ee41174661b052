/*
 * Downloads a bundle zip over HTTP, checks it, moves it into place and unpacks it, reporting
 * timings and the outcome through a callback. download() only picks a thread, and every transfer
 * runs on one private single-thread executor, so downloads run one at a time in submit order. The
 * zip is streamed to a timestamped file under BundlePaths.getBaseDir(), validated with ZipFile,
 * renamed over the bundle's zip path and unpacked into its bundle dir. Each failing stage ends
 * with a DownloadError, and success clears the bundle's "hasupdate" flag in UpdateStore.
 */
package app.loader.update;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import app.events.EventDispatcher;
import app.lorrebex.BundleInfo;
import app.lorrebex.BundleManager;
import app.bundle.BundleUnzipper;
import app.device2.FileUtils;
import app.device2.IoUtils;
import app.util3.ThreadUtils;
import com.tencent.wegame.framework.common.netstate.NetworkUtils;
import app.loader.bundle.BundlePaths;
import app.loader.bundle.LoaderConfig;
import app.loader.report.LoaderLog;
import app.loader.report.ReportListener;
import app.loader.report.ReportListener.ReportType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BundleDownloader {
    private static BundleDownloader instance;
    /**
     * One worker thread, so queued download tasks never overlap.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client;

    private BundleDownloader() {
        EventDispatcher.getInstance();
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS).build();
    }


    public static synchronized BundleDownloader getInstance() {
        if (instance == null)
            instance = new BundleDownloader();
        return instance;
    }

    public void download(final Context context, final BundleInfo info,
                         final DownloadCallback callback) {
        // On the main thread doDownload is called directly because it only posts to the executor;
        // other threads first go through ThreadUtils.executor. Either way the callback runs on the
        // download executor thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doDownload(context, info, callback);
        } else {
            ThreadUtils.executor.execute(new Runnable() {
                @Override
                public void run() {
                    doDownload(context, info, callback);
                }
            });
        }
    }

    /**
     * 在线程中下载
     */
    private void doDownload(final Context context, final BundleInfo info,
                            final DownloadCallback callback) {
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            public void run() {
                File file = new File(info.getZipPath());
                File bundleDir = new File(info.getBundleDir());
                File oldFile = new File(info.getCachePath());

                // No network gives NO_NET, then an empty URI gives NO_URL; neither touches any
                // file.
                if (!NetworkUtils.isNetworkAvailable(appContext)) {
                    if (callback != null)
                        callback.onError(
                                DownloadError.NO_NET, "无网络", "");
                    return;
                }

                if (TextUtils.isEmpty(info.getBundleUri())) {
                    if (callback != null)
                        callback.onError(
                                DownloadError.NO_URL, "url 为null", "");
                    return;
                }

                LoaderLog.logDebug("begin to download bundle:" + info.getBundleUri());
                Request request = new Request.Builder().url(info.getBundleUri()).build();
                try {
                    Response response = client.newCall(request).execute();
                    LoaderLog.logDebug("download " + info.getBundleUri() + " response code:" +
                            "" + response.code() + ", length:" + response.header("Content-Length"));

                    // The current millis are appended, e.g. a bundle named home becomes
                    // home_<millis>.zip in the base dir, so repeated downloads of one bundle get
                    // distinct temp names.
                    File outputFile = new File(BundlePaths.getBaseDir() + info.getBundleName() + "_" + System.currentTimeMillis() + ".zip");
                    // Taken after the response headers arrive, and end is read after isValidZip,
                    // so the DOWNLOAD cost covers copying the body plus validation.
                    long start = System.currentTimeMillis();
                    InputStream is = new BufferedInputStream(response.body().byteStream());
                    FileOutputStream os = new FileOutputStream(outputFile);
                    byte data[] = new byte[4096];
                    int count;
                    while ((count = is.read(data)) != -1) {
                        os.write(data, 0, count);
                    }
                    os.flush();
                    os.close();
                    boolean validZip = isValidZip(outputFile);
                    LoaderLog.logDebug("download ok , path:" + outputFile.getAbsolutePath() + " size :" + outputFile.length() + ", bundle dir" + ((bundleDir.exists()) ? " exist, will delete it" : " not exist"));
                    // On a corrupt zip the cache file and the zip at getZipPath are left
                    // untouched.
                    if (!validZip) {
                        LoaderLog.logVerbose("ReactNativeLoader", "download file corrupt, skip clean old cache");
                        if (callback != null) {
                            callback.onError(DownloadError.INVALID_ZIP, "无网络", "");
                        }
                        return;
                    }
                    long end = System.currentTimeMillis();
                    BundleDownloader.reportStat(ReportType.DOWNLOAD.getTag(), info.getBundleName(), end - start, outputFile.length());
                    // The old cache file is removed only after the new zip proved valid; a failed
                    // delete is only logged.
                    if (oldFile.exists() && !FileUtils.deleteFile(oldFile.getAbsolutePath()))
                        LoaderLog.logVerbose("ReactNativeLoader", "delete bundle file failed, " + oldFile);

                    // The target is removed first because File.renameTo may fail when it exists;
                    // if the rename still fails, no zip is at the target, so unzipBundle returns
                    // false and the caller gets EXCEPTION "unzip failed".
                    if (file.exists()) {
                        file.delete();
                    }
                    boolean result = outputFile.renameTo(file);
                    if (result) {
                        outputFile.delete();
                    }
                    LoaderLog.logWarn("rename tmp bundle to " + file.getName() + ((result) ? " success" : " failed"));


                    long unzipStart = System.currentTimeMillis();
                    boolean success = unzipBundle(file.getAbsolutePath(), info.getBundleDir());
                    long unzipEnd = System.currentTimeMillis();
                    if (success) {
                        // The UNZIP size is the zip's length, not the extracted size.
                        reportStat(ReportType.UNZIP.getTag(), info.getBundleName(), unzipEnd - unzipStart, new File(file.getAbsolutePath()).length());
                        UpdateStore.getInstance().setHasUpdate(info.getBundleName(), "hasupdate", false);
                    } else {
                        if (callback != null) {
                            callback.onError(DownloadError.EXCEPTION, "unzip failed", "");
                        }
                        return;
                    }

                    LoaderLog.logDebug("update bundle " + oldFile);
                    if (callback != null) {
                        // Passes cleanOld false and the cache path, not the new zip path.
                        callback.onSuccess(false, oldFile.getAbsolutePath());
                    }
                } catch (IOException e) {
                    // Only IOException is caught; it is logged with its full trace and reported as
                    // EXCEPTION with empty message and tag.
                    LoaderLog.logError("ReactNativeLoader", e);
                    if (callback != null) callback.onError(DownloadError.EXCEPTION, "", "");
                }
            }
        });
    }

    /**
     * Does nothing unless BundleManager has a current config with a listener. Reports always say
     * success with cost 0 and error code -1; the measured time and the byte count passed as
     * outputFile go into params as strings.
     */
    private static void reportStat(String key, String name, long costTime, long outputFile) {
        LoaderConfig config = BundleManager.getInstance().getCurrentBundle();
        if (config == null)
            return;
        ReportListener listener = config.getListener();
        if (listener == null)
            return;

        Map<String, String> params = new HashMap<>();
        params.put("costTime", String.valueOf(costTime));
        params.put("bundleName", name);
        params.put("bundleSize", String.valueOf(outputFile));
        listener.onReport(key, true, 0, -1, params);
    }

    /**
     * 是有效的zip包
     */
    private static boolean isValidZip(File path) {
        boolean isValid = true;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(path);
        } catch (IOException e) {
            isValid = false;
        } finally {
            IoUtils.close(zipFile);
        }
        return isValid;
    }

        /**
         * Returns false without unzipping when the zip is missing, otherwise BundleUnzipper's
         * result.
         */
        private static boolean unzipBundle (String path, String outPath){
            File file = new File(path);
            if (!file.exists())
                return false;
            boolean ret = BundleUnzipper.unzip(path, outPath);
            return ret;
        }

        public interface DownloadCallback {

            void onSuccess(boolean cleanOld, String path);

            void onError(DownloadError errCode, String errMsg, String tag);
        }

        public enum DownloadError {
            // 404
            HTTP_NOT_FOUND,
            // 无网络
            NO_NET, NO_URL, INVALID_ZIP, EXCEPTION,
        }

    }
