package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

import android.os.SystemClock;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.model.TVKVinfoResultJson;
import com.tencent.qqlive.downloadproxy.tvkp2pproxy.TVKDownloadFacade;
import com.tencent.qqlive.multimedia.TVKSDKMgr;

import java.util.HashMap;

import jce.struct.PackageData;

/**
 * A video info request the p2p engine asked for: it goes out through the app's network layer as
 * a JCE request, and the answer goes back to the engine as its JSON form (setVInfoJson); when the
 * network layer gives no answer, its error code is kept for the engine under the request id
 * (TVKDownloadFacade.getErrcode).
 */
public class TVKCGIVInfoRequest {
    private final int requestType;
    private final TVKVinfoRequestParams params;
    private boolean useIpv6Dns;
    private volatile boolean cancelled;

    public TVKCGIVInfoRequest(int requestType, TVKVinfoRequestParams params) {
        this.requestType = requestType;
        this.params = params;
    }

    public void setIsVinfoUseIpv6Dns(boolean useIpv6Dns) {
        this.useIpv6Dns = useIpv6Dns;
    }

    public void cancel() {
        cancelled = true;
    }

    public void executeRequest() {
        if (TVKTencentDownloadProxy.getJceNetWorkUtilsListener() == null) {
            return;
        }
        new TVKVinfoRequestJCE().request(params, "", "", new HashMap<String, String>(), new TVKSDKMgr.ResponseCallBack() {
            @Override
            public void onResponse(int errorCode, Object response) {
                if (cancelled) {
                    return;
                }
                TVKCGIManager.getInstance().stopCgiRequest(params.getRequestID());
                if (response instanceof PackageData) {
                    PackageData data = (PackageData) response;
                    if (data.header != null) {
                        TVKCGICheckTime.mServerTime = data.header.timestamp;
                        TVKCGICheckTime.mRandKey = data.header.iconUrl;
                        TVKCGICheckTime.mElapsedRealTime = SystemClock.elapsedRealtime();
                    }
                    TVKDownloadFacade.setVInfoJson(params.getRequestID(), new TVKVinfoResultJson(data).toString(), requestType);
                } else {
                    TVKDownloadFacade.instance().setErrcode(params.getRequestID(), errorCode);
                }
            }
        });
    }
}
