/*
 * Merges the caller's maps, builds TVKVinfoRequestParams with the user data manager's sdtfrom, fd
 * and upc values, and sends them through TVKVinfoRequestJCE. startRequest returns the id at once.
 * The answer later reaches OnSuccess or OnFailure with that id, unless cancelRequest came first,
 * and a success also caches the converted info under it.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKProxyConfig;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKUserDataManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKVideoInfoRequest;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKVideoInfoRequestCallback;
import com.tencent.qqlive.multimedia.TVKSDKMgr;

import java.util.HashMap;
import java.util.Map;

import jce.struct.Message2;
import jce.struct.OrderInfo;
import jce.struct.PackageData;

/**
 * A play's video info request without the download proxy (CDN play): it goes out as a JCE request
 * through the app's network layer; the answer's first clip URL is the play URL and the chosen
 * definition (the order marked 1) its format. Each request gets a new play id.
 */
public class TVKVideoInfoRequest implements ITVKVideoInfoRequest {
    /**
     * Shared by all instances; newRequestId pre-increments under the class lock, so the first id
     * is 10001 and no two requests share an id until the int wraps.
     */
    private static int nextRequestId = 10000;

    /**
     * One flag for the whole object: after cancelRequest, the answers of every request this object
     * started are dropped.
     */
    private volatile boolean cancelled;

    private static synchronized int newRequestId() {
        return ++nextRequestId;
    }

    @Override
    public int startRequest(final String videoId, final String formatId, final int dlType, final String endTime,
                            final Map<String, String> extraInfo, final Map<String, String> flags_,
                            final TVKVideoInfoRequestCallback listener_) {
        final int requestId = newRequestId();
        // A fresh map leaves the caller's maps untouched; flags_ go in after extraInfo, so on a
        // shared key the flag's value wins.
        Map<String, String> extra = new HashMap<>();
        if (extraInfo != null) {
            extra.putAll(extraInfo);
        }
        if (flags_ != null) {
            extra.putAll(flags_);
        }
        // A cookie key in the merged map wins over the configured cookie, even when its value is
        // null.
        String cookie = extra.containsKey("cookie") ? extra.get("cookie") : TVKProxyConfig.getInstance().getCookie();
        TVKVinfoRequestParams params = new TVKVinfoRequestParams.VInfoRequestParasBuilder(videoId)
                .format(formatId).dlType(dlType).requestID(String.valueOf(requestId)).isCdnPlay(true)
                .sdtFrom(TVKUserDataManager.getInstance().getOnlineSdtfrom())
                .fd(TVKUserDataManager.getInstance().getOnlineSdtfrom_2fd())
                .loginCookie(cookie).upc(TVKUserDataManager.getInstance().getUserDataUPC())
                .extraParamsMap(extra).build();
        if (TVKTencentDownloadProxy.getJceNetWorkUtilsListener() == null) {
            // This failure is reported on the calling thread, before the id is returned, with code
            // -1.
            listener_.OnFailure(requestId, "no network layer for the video info request", -1, "");
            return requestId;
        }
        new TVKVinfoRequestJCE().request(params, "", "", new HashMap<String, String>(), new TVKSDKMgr.ResponseCallBack() {
            @Override
            public void onResponse(int errorCode, Object response) {
                if (cancelled) {
                    return;
                }
                TVKCGIVideoInfo info = response instanceof PackageData ? toVideoInfo((PackageData) response) : null;
                if (info == null) {
                    // The code is the header's taskId when there is a header, else the callback's
                    // errorCode, and it is also sent as the message text: taskId 85 gives message
                    // "85" and code 85.
                    int code = response instanceof PackageData && ((PackageData) response).header != null
                            ? ((PackageData) response).header.taskId : errorCode;
                    listener_.OnFailure(requestId, String.valueOf(code), code, "");
                    return;
                }
                TVKVinfoCacheManager.getInstance().setCGIVideoInfo(String.valueOf(requestId), info);
                listener_.OnSuccess(requestId, info);
            }
        });
        return requestId;
    }

    /** Null when the answer carries an error code or no clip URL. */
    private static TVKCGIVideoInfo toVideoInfo(PackageData data) {
        // A non-zero taskId in the header counts as the answer's error; a missing header or an
        // empty task list fails too.
        if (data.header == null || data.header.taskId != 0 || data.taskList == null || data.taskList.isEmpty()) {
            return null;
        }
        Message2 clip = data.taskList.get(0);
        // Only the first reply of the first task is read, and its author field is taken as the
        // URL.
        if (clip.replies == null || clip.replies.isEmpty() || clip.replies.get(0).author.isEmpty()) {
            return null;
        }
        TVKCGIVideoInfo info = new TVKCGIVideoInfo();
        info.setUrl(clip.replies.get(0).author);
        if (data.orders != null) {
            for (OrderInfo order : data.orders) {
                // Each order with orderId 1 overwrites the format, so the last one wins; with
                // none, the format stays null.
                if (order.orderId == 1) {
                    info.setActualFormat(order.payUrl);
                }
            }
        }
        return info;
    }

    @Override
    public void cancelRequest() {
        // The network call is not stopped; only its answer is discarded.
        cancelled = true;
    }
}
