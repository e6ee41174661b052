/*
 * Extracts one service's archive into that service's unzip directory on a background thread and
 * reports success through a callback on the main thread. start passes the service id and the
 * download directory as the two task parameters. doInBackground reads the archive from assets in
 * develop mode and from the download directory otherwise. On success it clears the service's
 * download directory and resets its hasupdate flag before onPostExecute delivers the result.
 */
package app.update.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.hera.HeraManager;
import app.hera.log.HeraLogger;
import app.update.FrameworkLoader;
import app.update.UpdateManager;
import app.util2.NetworkUtils;
import app.device2.ZipUtils;

import java.io.File;

public class ServiceUnzipTask extends AsyncTask<String, Void, Boolean> {
    private FrameworkLoader.BoolCallback callback;
    private Context context;

    private ServiceUnzipTask(Context context, FrameworkLoader.BoolCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // With fewer than two parameters the task returns false without touching the disk.
        if (strings == null || strings.length < 2) {
            return false;
        }

        String serviceId = strings[0];
        String downloadDir = strings[1];
        boolean ret = true;
        String outputDir = NetworkUtils.getUnzipDir(context, serviceId).getAbsolutePath();
        String filePath;
        try {
            if (HeraManager.getConfig().isDevelopMode()) {
                ret = ZipUtils.unzip(context.getAssets().open(serviceId + ".zip"), outputDir);
            } else {
                if (!TextUtils.isEmpty(downloadDir)) {
                    // Example: serviceId "abc" with downloadDir "/d" reads "/d/abc.zip".
                    filePath = downloadDir + File.separator + serviceId + ".zip";
                    ret = ZipUtils.unzip(filePath, outputDir);
                } else {
                    ret = false;
                }

                // A release archive counts as valid only if service.html exists after extraction;
                // the develop-mode asset skips this check.
                ret = ret && new File(outputDir, "service.html").exists();
            }
        } catch (Exception e) {
            HeraLogger.error(e.getMessage());
            ret = false;
        }

        // Clearing and the status update run here on the worker thread, before the callback, and
        // only on success.
        if (ret) {
            NetworkUtils.clearDir(context, serviceId);
            UpdateManager.getInstance().updateStatus(serviceId, "hasupdate", false);
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        callback.onResult(aBoolean);
    }

    public static void start(Context context, String serviceId, String downloadDir,
            FrameworkLoader.BoolCallback cb) {
        ServiceUnzipTask task = new ServiceUnzipTask(context, cb);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serviceId, downloadDir);
    }
}
