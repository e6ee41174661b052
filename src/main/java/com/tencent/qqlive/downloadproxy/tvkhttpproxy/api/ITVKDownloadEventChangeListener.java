/*
 * Callback contract only, with no logic; implementers hear of network type changes and of switches
 * between background and foreground.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.api;

/** The app's network and foreground changes, as the download proxy is told them. */
public interface ITVKDownloadEventChangeListener {
    /** Network types: 1 none, 2 wifi, others mobile. */
    void onNetworkChange(int oldNetworkType, int newNetworkType);

    void onSwitchBackground();

    void onSwitchFront();
}
