/*
 * Creates channels after loading the native wgconnect library, which happens once, in this class's
 * static initializer, before the first create runs.
 */
package com.tencent.wglogin.connect;

import com.tencent.wglogin.jni.WGConnectNative;

public class ChannelFactory {

    static {
        WGConnectNative.loadLibrary("wgconnect");
    }

    public static Channel create(String cttTicket) {
        Channel channel = new Channel(cttTicket);
        return channel;
    }
}
