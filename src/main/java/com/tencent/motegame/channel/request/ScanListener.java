/*
 * Callbacks passed to MoteChannel.open through ChannelManager.setScanListener. They report a scan
 * response, a refusal with its codes, or a failure with its cause.
 */
package com.tencent.motegame.channel.request;

import com.tencent.motegame.proto.RailScanResponse;

public interface ScanListener {
    void onSuccess(RailScanResponse rsp);

    void onError(int refused, int reason, String clientAddress);

    void onFailure(String clientAddress, Throwable t);
}
