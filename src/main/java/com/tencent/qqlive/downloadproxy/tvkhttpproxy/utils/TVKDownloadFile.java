/*
 * Downloads one URL into a local file as an AsyncTask. downloadImage does nothing when the file
 * already exists; otherwise it makes up to three attempts, stopping at the first success: the
 * plain URL, the plain URL again with input and output enabled, then the HTTPS URL if one was
 * given. Each attempt in onDownloadImage creates the target file, streams the response into it in
 * 8 KiB chunks and deletes the file on any failure, so a later call can retry.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TVKDownloadFile extends AsyncTask<String, Void, Boolean> {
    private String strUrl;
    private String strHttpsUrl;
    private String strPath;

    public TVKDownloadFile(String url, String httpsUrl, String path) {
        strUrl = url;
        strHttpsUrl = httpsUrl;
        strPath = path;
    }

    private boolean onDownloadImage(String urlPath, boolean bNeedInputOutput) {
        URL curUrl = null;
        HttpURLConnection httpUrlConn = null;
        HttpsURLConnection httpsUrlConn = null;
        BufferedInputStream inBuf = null;
        FileOutputStream fileOutput = null;
        BufferedOutputStream outBuf = null;
        boolean bDownloadImage = true;

        if (TextUtils.isEmpty(urlPath)) { 
            return false;
        }

        try {
            boolean bCreate = false;

            File file = new File(strPath);
            // Only a true result from TVKIOUtil.createFile lets the download go ahead.
            if (true == TVKIOUtil.createFile(file)) {
                bCreate = true;
            }

            if (!bCreate) {
                // reported as done, so no further attempt is made
                return true;
            }

            curUrl = new URL(urlPath);
            // The branch is chosen by whether the text "https" appears anywhere in the URL, not by
            // parsing its scheme.
            if (urlPath.contains("https")) {
                httpsUrlConn = (HttpsURLConnection) curUrl.openConnection();
            } else {
                httpUrlConn = (HttpURLConnection) curUrl.openConnection();
            }

            if (null != httpsUrlConn) {
                // HTTPS connections check host names with the Apache browser-compatible rule
                // rather than the connection's default verifier.
                httpsUrlConn.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                // 设置连接主机超时
                httpsUrlConn.setConnectTimeout(5000);
                // 设置读取远程返回的数据时间
                httpsUrlConn.setReadTimeout(15000);
                if (bNeedInputOutput) {
                    httpsUrlConn.setDoInput(true);
                    httpsUrlConn.setDoOutput(true);
                }
                inBuf = new BufferedInputStream(httpsUrlConn.getInputStream());
            } else {
                // 设置连接主机超时
                httpUrlConn.setConnectTimeout(5000);
                // 设置读取远程返回的数据时间
                httpUrlConn.setReadTimeout(15000);
                if (bNeedInputOutput) {
                    httpUrlConn.setDoInput(true);
                    httpUrlConn.setDoOutput(true);
                }
                inBuf = new BufferedInputStream(httpUrlConn.getInputStream());
            }

            fileOutput = new FileOutputStream(file);
            outBuf = new BufferedOutputStream(fileOutput);

            int nByte = 0;
            byte[] buffer = new byte[8 * 1024];// 8K

            while (true) {
                nByte = inBuf.read(buffer);
                if (nByte == -1) {
                    break;
                }
                outBuf.write(buffer, 0, nByte);
                // Flushing after every chunk leaves outBuf empty, so closing fileOutput first in
                // the finally block loses no bytes.
                outBuf.flush();
            }

        } catch (Exception e) {
            bDownloadImage = false;
            e.printStackTrace();
        } catch (OutOfMemoryError oom) {
            bDownloadImage = false;
            oom.printStackTrace();
        } finally {
            try {
                if (null != fileOutput) {
                    fileOutput.close();
                }
                if (null != inBuf) {
                    inBuf.close();
                }
                if (null != outBuf) {
                    outBuf.close();
                }
                if (null != httpUrlConn) {
                    httpUrlConn.disconnect();
                }
                if (null != httpsUrlConn) {
                    httpsUrlConn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Any exception or OutOfMemoryError removes the partial file, so the exists() check in
        // downloadImage lets a later call start over.
        if (!bDownloadImage) {
            new File(strPath).delete();
        }
        return bDownloadImage;
    }

	/**
	 * Synchronized on this task, so two calls on the same instance never write the file at once;
	 * if the first attempt fails, its file is deleted and the second attempt creates it again.
	 */
	public synchronized boolean downloadImage(String url, String httpsUrl) {
		boolean bDownloadImg = false;
		if (!new File(strPath).exists()) {
			bDownloadImg = onDownloadImage(url, false);
			if (!bDownloadImg) {
				bDownloadImg = onDownloadImage(url, true);
			}
			if (!bDownloadImg) {
				if (null != httpsUrl) {
					bDownloadImg = onDownloadImage(httpsUrl, false);
				}
			}
		}
		return bDownloadImg;
	}

    @Override
    protected Boolean doInBackground(final String... config) {
        // The varargs passed to execute are ignored; the URLs come from the constructor.
        return downloadImage(strUrl, strHttpsUrl);
    }
}
