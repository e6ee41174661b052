/*
 * Callbacks telling whether preparing the given player id succeeded or failed.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

/**
 * prepare的回调接口
 *
 */
public interface ITVKPrepareListener {
    void onPrepareOK(int playerId);
    void onPrepareError(int playerId);
}
