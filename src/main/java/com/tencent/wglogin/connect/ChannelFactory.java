package com.tencent.wglogin.connect;

public class ChannelFactory {

    static {
        System.loadLibrary("wgconnect");
    }

    public static Channel create(String cttTicket) {
        Channel channel = new Channel(cttTicket);
        return channel;
    }
}
