/*
 * Stamps wall-clock milliseconds at call start, at connect end or failure, and at the start of
 * response headers. Both durations are measured from call start. The three longs are shared by all
 * callbacks, so a second call through the same instance overwrites the first call's stamps. An
 * event that never fires leaves its field at 0, which makes the matching duration negative.
 */
package com.tencent.wegame.uploader.ugc_video.videoupload.impl.timing;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

public class CallTimingListener extends EventListener {
    private long startTime;
    private long connectTime;
    private long responseHeadersTime;

    public long getConnectDuration() {
        return connectTime - startTime;
    }

    public long getResponseDelay(){
        return responseHeadersTime - startTime;
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        connectTime = System.currentTimeMillis();
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // A failed attempt also sets connectTime, so getConnectDuration covers failed connects as
        // well. When several routes are tried, the last connectEnd or connectFailed wins.
        connectTime = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        responseHeadersTime = System.currentTimeMillis();
    }
}
