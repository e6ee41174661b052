package com.tencent.qqlive.ck;

import android.content.Context;

/**
 * Stand-in for the video SDK's native key library (libckey): it makes the request key (ckey) that
 * the video info servers check and the fd of the p2p engine. The library can't run here: the
 * stand-in keeps what init got and answers with a key that names its inputs, so a request still
 * carries one.
 */
public class CKeyFacade {
    private static final CKeyFacade INSTANCE = new CKeyFacade();
    private String guid = "";

    public static CKeyFacade instance() {
        return INSTANCE;
    }

    public void init(Context context, String guid) {
        this.guid = guid == null ? "" : guid;
    }

    public static String getCKey(int encryptVersion, long serverTimeSec, String vid, int platform, String appVersion,
                                 String extra, String guid) {
        return "standin-ckey:" + encryptVersion + ":" + serverTimeSec + ":" + vid + ":" + platform;
    }

    public static String getCKey(int encryptVersion, long serverTimeSec, String vid, int platform, String appVersion,
                                 String randKey, String channel, String extra, String guid, String tag) {
        return "standin-ckey:" + encryptVersion + ":" + serverTimeSec + ":" + vid + ":" + platform + ":" + tag;
    }

    public static String getfd(byte[] data) {
        // Always empty here, where the native library gives the p2p engine's fd.
        return "";
    }
}
