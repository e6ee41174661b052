/*
 * Loads a logo bitmap off the main thread and puts it into a LogoImageView. The background step
 * first asks the shared BitmapCache by logo id. On a miss it makes sure a local logo file exists,
 * copying an offline copy or trying downloads in turn, then decodes that file and caches the
 * result. The main-thread step sets the bitmap on the view and tells the callback, passing
 * errorCode, which the copy and download steps set on failure.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.multimedia.tvkcommon.thirdparties.ThirdPartyFiles;
import com.tencent.qqlive.multimedia.tvkcommon.utils.BitmapCache;
import com.tencent.qqlive.multimedia.tvkcommon.utils.FileUtils;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class LogoLoadTask extends AsyncTask<String, Void, Bitmap> {
    private Context context;
    private LoadCallback callback;
    private String logoId;
    private String fallbackUrl;
    private LogoImageView imageView;
    /**
     * Code handed to onLoadError: 0 while no step has failed, 10001 after a copy or download
     * failure, and cleared again by applyBitmap after each delivery.
     */
    private int errorCode = 0;

    /**
     * Expects params in the order url, fallback url, logo id; fewer than three elements throws
     * ArrayIndexOutOfBoundsException. With a null logo id nothing is looked up and null comes
     * back, so the callback gets onLoadError(0).
     */
    protected Bitmap loadBitmap(String... sparams) {
        String url = sparams[0];
        // Kept in fields because decodeLocalLogo, copyOfflineLogo and downloadLogo read them later
        // on this same worker thread.
        fallbackUrl = sparams[1];
        logoId = sparams[2];
        Bitmap bitmap = null;

        if (logoId != null) {
            bitmap = BitmapCache.getInstance().get(logoId);
            // A cache hit skips all file and network work; only a miss reaches decodeLocalLogo,
            // which caches whatever it decodes.
            if (bitmap == null) {
                bitmap = decodeLocalLogo(url);
            }
        }

        return bitmap;
    }

    public LogoLoadTask(Context context, LoadCallback callback, LogoImageView imageView) {
        this.callback = callback;
        this.context = context;
        this.imageView = imageView;
    }

    /**
     * Runs on AsyncTask's worker thread, so the file and network I/O in loadBitmap stays off the
     * UI thread.
     */
    @Override
    protected Bitmap doInBackground(String... sparams) {
        Bitmap bm = null;
        bm = loadBitmap(sparams);
        return bm;
    }

    /**
     * Runs on the UI thread once doInBackground returns, which is where the view may be touched.
     */
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        applyBitmap(bitmap);
    }

    /**
     * Sets both the shown image and the view's stored copy, so getBitmap returns what is
     * displayed. A null bitmap reports errorCode, which stays 0 if no copy or download failed, for
     * example when the file exists but does not decode.
     */
    protected void applyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setBitmap(bitmap);
            if (callback != null) {
                callback.onLoadSuccess(bitmap);
            }
        } else {
            if (callback != null) {
                callback.onLoadError(errorCode);
            }
        }
        errorCode = 0;
    }

    /**
     * Fetches the file only when it does not exist yet; an existing file is decoded without any
     * copy or network access.
     */
    private Bitmap decodeLocalLogo(String url) {
        Bitmap bm = null;

        File logoFile = ThirdPartyFiles.getFile(context, "logo", logoId);
        if (logoFile != null && !logoFile.exists()) {
            // Attempts run in order and stop at the first that returns true: offline copy, url,
            // url again with doInput and doOutput set, then fallbackUrl, whose result is not
            // checked because decoding follows anyway.
            boolean ret = copyOfflineLogo();
            if (!ret) {
                ret = downloadLogo(url, false);
            }
            if (!ret) {
                ret = downloadLogo(url, true);
            }
            if (!ret) {
                downloadLogo(fallbackUrl, false);
            }
        }

        // Decoding is tried even when every attempt failed; a missing file then ends in a logged
        // FileNotFoundException and a null result. A decoded bitmap is cached under logoId so
        // later tasks for the same id skip the file.
        if (logoId != null && logoFile != null) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(logoFile.getAbsolutePath()));
                bm = BitmapFactory.decodeStream(bis);
                if (bm != null) {
                    BitmapCache.getInstance().put(logoId, bm);
                }
            } catch (OutOfMemoryError e) {
                TVKLog.printException("MediaplayerMgr", e);
            } catch (FileNotFoundException e) {
                TVKLog.printException("MediaplayerMgr", e);
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        return bm;
    }

    /**
     * Copies the file at the download proxy's offline logo path into the logo's local file in
     * 8192-byte chunks. Returns true only when the copy loop reaches end of stream; a null or
     * empty path, or an exception while copying, returns false so decodeLocalLogo moves on to
     * downloading.
     */
    private boolean copyOfflineLogo() {
        if (!TextUtils.isEmpty(TVKTencentDownloadProxy.getOfflineLogoPath(logoId))) {
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            BufferedOutputStream bos = null;
            try {
                File localLogoFile = ThirdPartyFiles.getFile(context, "logo", logoId);
                inputStream = new FileInputStream(TVKTencentDownloadProxy.getOfflineLogoPath(logoId));
                outputStream = new FileOutputStream(localLogoFile);
                bos = new BufferedOutputStream(outputStream);
                int len;
                byte[] buffer = new byte[8192];

                while ((len = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                    bos.flush();
                }
                return true;
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e) {
                    TVKLog.printException("MediaPlayerMgr[TVKLogoDownload.java]", e);
                    errorCode = 10001;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Streams url into the logo's local file. The url picks the connection: one containing "https"
     * anywhere gets an HttpsURLConnection, any other an HttpURLConnection; the ssl flag only sets
     * doInput and doOutput on whichever was opened.
     */
    private boolean downloadLogo(String url, boolean ssl) {
        BufferedInputStream inputStream = null;
        BufferedOutputStream bos = null;
        HttpURLConnection con = null;
        HttpsURLConnection sslcon = null;
        File logoFile = null;
        try {
            logoFile = ThirdPartyFiles.getFile(context, "logo", logoId);
            if (true != FileUtils.isValid(logoFile)) {
                return true;
            } else {
                URL httpUrl = new URL(url);
                if (url.contains("https")) {
                    sslcon = (HttpsURLConnection) httpUrl.openConnection();
                } else {
                    con = (HttpURLConnection) httpUrl.openConnection();
                }
                if (sslcon != null) {
                    // Connects within 5 seconds and reads within 15, checking the host with
                    // Apache's browser-compatible hostname verifier.
                    sslcon.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                    sslcon.setConnectTimeout(5000);
                    sslcon.setReadTimeout(15000);
                } else {
                    con.setConnectTimeout(5000);
                    con.setReadTimeout(15000);
                }

                if (ssl) {
                    if (sslcon != null) {
                        sslcon.setDoInput(true);
                        sslcon.setDoOutput(true);
                    } else {
                        con.setDoInput(true);
                        con.setDoOutput(true);
                    }
                }
                if (sslcon != null) {
                    inputStream = new BufferedInputStream(sslcon.getInputStream());
                } else {
                    inputStream = new BufferedInputStream(con.getInputStream());
                }

                FileOutputStream outputStream = new FileOutputStream(logoFile);
                bos = new BufferedOutputStream(outputStream);
                int len;
                byte[] buffer = new byte[8192];

                // Each chunk is flushed to the file as it is read; true is returned only after the
                // stream reports end (-1).
                while ((len = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                    bos.flush();
                }
                return true;
            }
        } catch (Exception e) {
            // The partly written file is deleted on failure; left in place, decodeLocalLogo of
            // this and later tasks would find it existing, decode it and never download again.
            if (logoFile != null) {
                try {
                    logoFile.delete();
                } catch (Exception ex) {
                }
            }
            TVKLog.printException("MediaPlayerMgr[TVKLogoDownload.java]", e);
            errorCode = 10001;
        } catch (OutOfMemoryError e) {
            if (logoFile != null) {
                try {
                    logoFile.delete();
                } catch (Exception ex) {
                }
            }
            e.printStackTrace();
            errorCode = 10001;
        } finally {
            // Closes the streams and disconnects whichever connection was opened; a close failure
            // also records 10001.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (con != null) {
                    con.disconnect();
                }
                if (sslcon != null) {
                    sslcon.disconnect();
                }
            } catch (IOException e) {
                TVKLog.printException("MediaPlayerMgr[TVKLogoDownload.java]", e);
                errorCode = 10001;
            }
        }
        return false;
    }

    /**
     * Called by applyBitmap on the UI thread, one method once per finished task; on success the
     * view already shows the bitmap.
     */
    public interface LoadCallback {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadError(int errorcode);
    }

    /** A callback that names the error case onLoadFailed (the dynamic logo manager's form). */
    public interface LoadListener extends LoadCallback {
        void onLoadFailed(int errorcode);

        /**
         * Lets implementers write only onLoadFailed: applyBitmap calls onLoadError, and this
         * default forwards the code unchanged.
         */
        @Override
        default void onLoadError(int errorcode) {
            onLoadFailed(errorcode);
        }
    }
}
