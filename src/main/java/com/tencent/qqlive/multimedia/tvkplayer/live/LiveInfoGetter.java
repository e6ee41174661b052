/*
 * Fetches live stream info over HTTP on the shared thread pool and reports it to the listener on
 * that pool thread. openLive builds the request URL, records the id as pending and hands the
 * request to the pool. The worker removes the id from the pending set before calling back, so
 * stopPlay, which removes the id first, suppresses the callback. Network and parse failures become
 * TVKLiveVideoInfo.failure values and are reported through onLiveStop, never thrown.
 */
package com.tencent.qqlive.multimedia.tvkplayer.live;

import android.net.Uri;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadPool;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Asks the live info server for a live video's stream ({@code <server>?cnlid=<vid>&defn=..&fmt=..
 * &dolby=0|1&uin=..}). An answer with ret 0 and a play url starts the stream; any other answer
 * stops it with the server's code (module 10000); a request that gets no answer stops it as a
 * network failure (module 10001, ret 1 for no connection, else the HTTP status).
 */
class LiveInfoGetter implements LiveController {

    private static final String TAG = "MediaPlayerMgr[LiveInfoGetter.java]";
    /**
     * Static, so ids are unique across all instances in the process, starting at 1.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String server;
    /**
     * Written by the caller's thread, the pool thread and stopPlay, hence the synchronized set.
     */
    private final Set<Integer> pending = Collections.synchronizedSet(new HashSet<Integer>());
    /**
     * Read on the pool thread when each answer arrives, hence volatile.
     */
    private volatile LiveListener listener;

    LiveInfoGetter(String server) {
        this.server = server;
    }

    @Override
    public void setListener(LiveListener listener) {
        this.listener = listener;
    }

    @Override
    public int openLive(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition, int format,
                        boolean dolby) {
        final int id = NEXT_ID.getAndIncrement();
        // Missing vid, definition or uin values are sent as empty parameters; appendQueryParameter
        // encodes each value.
        final String url = Uri.parse(server).buildUpon()
                .appendQueryParameter("cnlid", videoInfo == null || videoInfo.getVid() == null ? "" : videoInfo.getVid())
                .appendQueryParameter("defn", definition == null ? "" : definition)
                .appendQueryParameter("fmt", String.valueOf(format))
                .appendQueryParameter("dolby", dolby ? "1" : "0")
                .appendQueryParameter("uin", userInfo == null || userInfo.getUin() == null ? "" : userInfo.getUin())
                .build().toString();
        // Added before the task is queued, so the worker's remove always finds the id unless
        // stopPlay took it first.
        pending.add(id);
        TVKThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TVKLiveVideoInfo info = request(url);
                // Read once into a local, so a concurrent setListener cannot change the listener
                // between the null check and the call.
                LiveListener l = listener;
                // remove returns false when stopPlay already dropped the id; with no listener the
                // id is still removed, so the result is discarded.
                if (!pending.remove(id) || l == null) {
                    return;
                }
                // The ret check runs first: every failure value has a nonzero ret and a null
                // playback url, so length() is reached only for parsed answers. For example,
                // {"ret":0,"playurl":"u"} starts the stream.
                if (info.getRetCode() == 0 && info.getModule() == 10000 && info.getPlaybackUrl().length() > 0) {
                    l.onLiveStart(id, info);
                } else {
                    l.onLiveStop(id, info);
                }
            }
        });
        return id;
    }

    @Override
    public void stopPlay(int playId) {
        // Removing an unknown or finished id has no effect; a running request still completes, but
        // its result is dropped.
        pending.remove(playId);
    }

    private static TVKLiveVideoInfo request(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait up to 10 seconds before an exception ends the
            // request as a network failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int status = conn.getResponseCode();
            if (status != 200) {
                // A non-200 answer such as 404 becomes module 10001 with ret 404, and its body is
                // not read.
                return TVKLiveVideoInfo.failure(10001, status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns -1, collecting the whole body before decoding it as UTF-8.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return TVKLiveVideoInfo.fromJson(new JSONObject(out.toString("UTF-8")));
        } catch (org.json.JSONException e) {
            TVKLog.e(TAG, "live info not JSON: " + e);
            return TVKLiveVideoInfo.failure(10000, -1);
        } catch (Exception e) {
            TVKLog.e(TAG, "live info request failed: " + e);
            return TVKLiveVideoInfo.failure(10001, 1);
        } finally {
            if (conn != null) {
                // Runs after success and failure alike, closing the connection for every request.
                conn.disconnect();
            }
        }
    }
}
