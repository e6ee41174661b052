// Stand-in for the access channel's native library (libwgconnect.so), whose JNI functions Channel
// declares. The access server of the long connection is not reachable here: the stand-in channel
// reports itself connected when opened, keeps the push receivers (no push arrives), and answers each
// request with SEND_FAILED, as the library does when the server cannot be reached.
package com.tencent.wglogin.jni;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class WGConnectNative {
    private static final int STATE_CLOSE = 1;
    private static final int STATE_CONNECTING = 20;
    private static final int STATE_CONNECTED = 21;
    private static final int SEND_FAILED = -10002;
    private static final Map<Object, Map<Long, Object>> STATE_RECEIVERS = new HashMap<>();
    private static long nextHandle = 1;
    private static int nextSequence = 1;

    private WGConnectNative() {
    }

    public static void loadLibrary(String name) {
        Log.i("wgconnect-native", "lib" + name + " stand-in loaded");
    }

    public static synchronized boolean create(Object channel, String config) {
        STATE_RECEIVERS.put(channel, new HashMap<Long, Object>());
        return true;
    }

    public static synchronized void open(Object channel, Object licenseProvider) {
        notifyState(channel, STATE_CONNECTING);
        notifyState(channel, STATE_CONNECTED);
    }

    public static synchronized void close(Object channel) {
        notifyState(channel, STATE_CLOSE);
    }

    public static synchronized void destroy(Object channel) {
        STATE_RECEIVERS.remove(channel);
    }

    public static synchronized void reconnect(Object channel) {
        open(channel, null);
    }

    public static void registerPush(Object channel, int[] commands, Object receiver) {
    }

    public static void unregisterPush(Object channel, int[] commands, Object receiver) {
    }

    public static synchronized long registerState(Object channel, Object receiver) {
        long handle = nextHandle++;
        Map<Long, Object> receivers = STATE_RECEIVERS.get(channel);
        if (receivers != null) {
            receivers.put(handle, receiver);
        }
        return handle;
    }

    public static synchronized void unregisterState(Object channel, long handle) {
        Map<Long, Object> receivers = STATE_RECEIVERS.get(channel);
        if (receivers != null) {
            receivers.remove(handle);
        }
    }

    public static synchronized int send(Object channel, Object requestPackage, Object listener) {
        if (listener != null) {
            WGLoginNative.callback(listener, "onError", SEND_FAILED);
        }
        return nextSequence++;
    }

    private static void notifyState(Object channel, int state) {
        Map<Long, Object> receivers = STATE_RECEIVERS.get(channel);
        if (receivers != null) {
            for (Object receiver : receivers.values()) {
                try {
                    WGLoginNative.findMethod(receiver.getClass(), "onStateMessage", 1).invoke(receiver, state);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
