/*
 * Extracts the framework archive into the base directory on a background thread and reports the
 * result on the main thread. start builds the task with the path of framework.zip in the framework
 * download directory, attaches the callback and runs it on the shared thread pool. doInBackground
 * picks the bundled asset or the downloaded file. onPostExecute then clears the framework download
 * directory, resets the update flag and calls back, in that order.
 */
package app.update.task;

import android.content.Context;
import android.os.AsyncTask;

import app.hera.HeraManager;
import app.hera.log.HeraLogger;
import app.update.FrameworkLoader;
import app.update.UpdateManager;
import app.util2.NetworkUtils;
import app.device2.ZipUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class FrameworkUnzipper extends AsyncTask<String, Void, Boolean> {
    private String zipPath;
    private String targetDir;
    private FrameworkLoader.BoolCallback callback;
    private WeakReference<Context> contextRef;

    private FrameworkUnzipper(Context context, String zipPath) {
        // Extraction always targets the base directory, whichever archive is chosen.
        this.targetDir = NetworkUtils.getBaseDir(context).getAbsolutePath();
        this.zipPath = zipPath;
        // Held weakly so a pending task does not keep the context alive.
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        boolean ret = false;

        try {
            // In develop mode the archive comes from the app assets and zipPath is ignored.
            if (HeraManager.getConfig().isDevelopMode()) {
                HeraLogger.info("develop mode, executing unzip framework");
                ret = ZipUtils.unzip(contextRef.get().getAssets().open("framework.zip"), targetDir);
            } else {
                ret = ZipUtils.unzip(zipPath, targetDir);
            }
        } catch (Exception e) {
            // Any failure, including a missing archive, leaves ret false so the callback still
            // receives a result.
            HeraLogger.error("FrameworkUnzipTask doInBackground error: " + e.getMessage());
        }

        return ret;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        File dir = new File(targetDir);
        // Download files are cleared only when the unzip succeeded and the target directory holds
        // at least one entry, so a failed extraction keeps the downloaded archive.
        boolean validDir =
                dir.exists() && dir.listFiles() != null && dir.listFiles().length > 0;
        if (aBoolean && validDir && contextRef.get() != null) {
            NetworkUtils.clearDir(contextRef.get(), "framework");
        }

        if (aBoolean) {
            // The framework hasupdate flag is reset only on success; on failure it stays as it
            // was.
            UpdateManager.getInstance().updateStatus("framework", "hasupdate", false);
        }

        // callback may be null when start is given none.
        if (callback != null) {
            callback.onResult(aBoolean);
        }

        HeraLogger.info("unzip task is done: " + aBoolean);
    }

    public void setCallback(FrameworkLoader.BoolCallback callback) {
        this.callback = callback;
    }

    public static void start(Context context, FrameworkLoader.BoolCallback callback) {
        FrameworkUnzipper task = new FrameworkUnzipper(context,
                NetworkUtils.getDownloadDir(context, "framework").getAbsolutePath()
                        + File.separator + "framework.zip");

        task.setCallback(callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
