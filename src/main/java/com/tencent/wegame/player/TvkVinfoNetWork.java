/*
 * Each request runs on a cached thread pool. The request, which must be a Bundle2, is written to
 * JCE bytes and posted, and the reply is read into a PackageData. Cancellation is a set of
 * callbacks: cancelRequests adds them, and a finishing task removes its own callback and stays
 * silent if it was in the set. Any exception ends in the failure answer, including a non-200
 * status or a request of another type.
 */
package com.tencent.wegame.player;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.qqlive.multimedia.tvkcommon.config.ServerConfigDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jce.struct.Bundle2;
import jce.struct.PackageData;

/**
 * The app's network layer for the video SDK's video info requests: the JCE request is posted to the
 * video info server (ServerConfigDispatcher.vinfoServer) and its JCE answer, a PackageData, is
 * handed back on a background thread; a failed call answers its error code (-1) and no data.
 */
public class TvkVinfoNetWork implements TVKSDKMgr.NetWorkUtilsListener {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Weak keys let callbacks that nothing else holds be collected; the synchronized wrapper
     * guards the set between caller and pool threads.
     */
    private final Set<TVKSDKMgr.ResponseCallBack> cancelled = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<TVKSDKMgr.ResponseCallBack, Boolean>()));

    @Override
    public void sendVinfoRequest(final Object request, final TVKSDKMgr.ResponseCallBack callBack) {
        // Clears an earlier cancel of the same callback, so a reused callback is answered for this
        // new request.
        cancelled.remove(callBack);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PackageData answer = null;
                try {
                    JceOutputStream os = new JceOutputStream();
                    ((Bundle2) request).writeTo(os);
                    answer = new PackageData();
                    answer.readFrom(new JceInputStream(post(ServerConfigDispatcher.vinfoServer, os.toByteArray())));
                } catch (Exception e) {
                    answer = null;
                }
                // remove checks and clears the mark in one step; a cancelled callback gets no call
                // at all, not even a failure.
                if (!cancelled.remove(callBack)) {
                    callBack.onResponse(answer == null ? -1 : 0, answer);
                }
            }
        });
    }

    @Override
    public void cancelRequests(List<TVKSDKMgr.ResponseCallBack> callBacks) {
        if (callBacks != null) {
            // Only marks the callbacks; the network call still runs to the end.
            cancelled.addAll(callBacks);
        }
    }

    private static byte[] post(String address, byte[] body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // 10 seconds each for connect and read, so a stalled server ends in the failure path.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("vinfo http " + conn.getResponseCode());
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                // Copies the body in 8 KB chunks until read reports the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bos.write(buf, 0, n);
                }
            }
            return bos.toByteArray();
        } finally {
            // Releases the connection on success and failure alike.
            conn.disconnect();
        }
    }
}
