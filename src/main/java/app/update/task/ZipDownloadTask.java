/*
 * Downloads a named zip from a URL into that name's download directory and reports the saved path
 * or an error through a listener. download clears any existing directory for the name, builds the
 * target path and enqueues an OkHttp request; the response callback streams the body to disk. The
 * listener is called from the HTTP callbacks rather than from the caller of download. Every path
 * checks the listener for null, so setCallback must run before download for any result to be
 * delivered.
 */
package app.update.task;

import android.content.Context;
import android.util.Log;

import app.hera.log.HeraLogger;
import app.update.FrameworkLoader;
import app.util2.HttpClient;
import app.util2.NetworkUtils;

import com.tencent.web_extension.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ZipDownloadTask {

    private String zipName;
    private String url;
    private FrameworkLoader.DownloadListener callback;
    /**
     * Weak so a queued download does not keep the context alive; a collected context makes
     * download fail at once with an error.
     */
    private WeakReference<Context> contextRef;

    public ZipDownloadTask(Context context, String name, String path) {
        zipName = name;
        url = path;
        contextRef = new WeakReference<Context>(context);
    }

    public void download() {
        if (contextRef.get() == null) {
            HeraLogger.warn("DownloadZipTask", "context is null");
            if (callback != null) {
                callback.onError("context is null");
            }

            return;
        }

        Context context = contextRef.get();
        // Any earlier directory for this name is cleared before the new download starts, so old
        // contents are removed first.
        if (NetworkUtils.hasDir(context, zipName)) {
            NetworkUtils.clearDir(context, zipName);
        }

        final String targetDir = NetworkUtils.getDownloadDir(context, zipName).getAbsolutePath();
        // Example: name "framework" writes to framework.zip inside the framework download
        // directory, the same path FrameworkUnzipper.start reads.
        final String targetPath = targetDir + File.separator + zipName + ".zip";


        Request request = new Request.Builder().url(url).build();

        HttpClient.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("DownloadZipTask", "name download error: " + e.getMessage());
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                FileOutputStream fos = null;
                try {
                    // A non-success status reports the HTTP code as the error and writes no file.
                    if (!response.isSuccessful()) {
                        Log.d("DownloadZipTask", "download error, http code " + response.code());
                        response.close();
                        if (callback != null) {
                            callback.onError("http code " + response.code());
                        }
                        return;
                    }
                    // Copies the body in 2048-byte chunks; onSuccess fires only after the whole
                    // stream has been written.
                    byte[] bytes = new byte[2048];
                    inputStream = response.body().byteStream();
                    fos = new FileOutputStream(targetPath);
                    int len = 0;
                    while ((len = inputStream.read(bytes)) != -1) {
                        fos.write(bytes, 0, len);
                    }

                    if (callback != null) {
                        callback.onSuccess(targetPath);
                    }
                } catch (Exception e) {
                    // An I/O failure during the copy reports onError instead of onSuccess.
                    Log.d("DownloadZipTask", "download error" + e.getMessage());
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                } finally {
                    // Runs on every path, including the early return for a failed status.
                    IOUtils.closeQuietly(inputStream, fos);
                }
            }
        });
    }

    public void setCallback(FrameworkLoader.DownloadListener callback) {
        this.callback = callback;
    }
}
