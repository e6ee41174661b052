/*
 * Callback contract only, with one call for the binder connecting and one for it going away.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

/** Told when the play service's binder connects or goes away (TVKFactoryManager). */
public interface ITVKPlayManagerServiceListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
