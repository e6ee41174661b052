/*
 * Wraps a native connection channel reached through WGConnectNative, passing itself as the owner
 * on every call. Callers create it, register push and state listeners, open it with a
 * LicenseProvider, send requests, and finally destroy it; once it is destroyed, most public
 * methods throw IllegalStateException. Each listener is wrapped in a small adapter that is handed
 * to native code. The adapter posts its callback onto the main looper and swallows listener
 * exceptions, so listeners run on the main thread. Two maps keep the pairing of listener to
 * adapter, so the same adapter can be handed back when unregistering.
 */
package com.tencent.wglogin.connect;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.wglogin.jni.WGConnectNative;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.log2.Logger;

public class Channel {


    private static final String TAG = "Channel";
    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger(TAG, "WGAuthManager");

    /**
     * Adapter for one request. It is static, so it takes the handler explicitly, and it remembers
     * the request so that both callbacks can report it back to the listener.
     */
    static class JNIResponseListener {
        private ResponseListener innerListener;
        private RequestPackage requestPackage;

        private Handler mainThreadHandler;

        public JNIResponseListener(RequestPackage requestPackage, ResponseListener listener, Handler mainThreadHandler) {
            this.requestPackage = requestPackage;
            this.innerListener = listener;
            this.mainThreadHandler = mainThreadHandler;
        }

        public void onError(final int error) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The native side passes a raw int; fromCode turns it into a RequestError,
                        // and codes it doesn't know become UNKNOWN.
                        innerListener.onError(requestPackage, RequestError.fromCode(error));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        public void onResponse(final ResponseCallback responseCallback) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        innerListener.onResponse(requestPackage, responseCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Inner class, so it posts through the enclosing Channel's main-thread handler.
     */
    class JNIPushMessageReceiver {
        private PushListener innerReceiver;
        private long nativePtr;

        public JNIPushMessageReceiver(PushListener listener) {
            this.innerReceiver = listener;
        }

        public void onPushMessage(final PushMessage pushMessage) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        innerReceiver.onMessage(pushMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }



    }

    /**
     * nativePtr holds the handle returned by native_registerState, which is needed later to
     * unregister.
     */
    class JNIStateMessageReceiver {
        private ChannelStateListener innerReceiver;
        long nativePtr;

        public JNIStateMessageReceiver(ChannelStateListener listener) {
            this.innerReceiver = listener;
        }

        public void onStateMessage(final int state) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Unknown state codes arrive as ChannelState_Close because of the default
                        // case in fromCode.
                        innerReceiver.onStateChanged(ChannelStateListener.ChannelState.fromCode(state));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }



    }

    /**
     * Keyed by the caller's listener; registering the same listener again replaces the stored
     * adapter.
     */
    private Map<PushListener, JNIPushMessageReceiver>          receiverMap = new HashMap<PushListener, JNIPushMessageReceiver>();

    private Map<ChannelStateListener, JNIStateMessageReceiver> stateMap    = new HashMap<ChannelStateListener, JNIStateMessageReceiver>();

    private long                                               mNativePtr;
    private boolean                                            isDestroyed;
    private Handler                                            mainThreadHandler;

    /**
     * Construction fails with a RuntimeException when the native create reports false. The handler
     * is bound to the main looper, so callbacks land on the UI thread whichever thread builds the
     * channel.
     */
    public Channel(String cttTickt) {
        if (!native_create(cttTickt)) {
            throw new RuntimeException("you HAVEN'T link the libprotobuf");
        }

        logger.info("You must call registerMessageReceiver after new channel created");
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Guards every operation that must not touch a destroyed native channel.
     */
    private void checkDestroy() {
        if (isDestroyed) {
            throw new IllegalStateException("can't use anymore because the Channel already destoryed");
        }
    }

    private static void checkNull(Object object) {
        if (object == null) {
            throw new NullPointerException("null obj");
        }
    }

    /**
     * Runs on the main thread, posted there by sendRequest. A native return of zero or less counts
     * as failure and is reported at once as SEND_FAILED. With no listener, the native side gets
     * null and failures go unreported.
     */
    private void doSend(RequestPackage requestPackage, ResponseListener responseListener) {
        JNIResponseListener inner = null;
        if (responseListener != null) {
            inner = new JNIResponseListener(requestPackage, responseListener,mainThreadHandler);
        }

        int ret = native_send(requestPackage, inner);
        if (ret <= 0 && responseListener != null) {
            responseListener.onError(requestPackage, RequestError.SEND_FAILED);
        }
    }

    public void close() {
        checkDestroy();

        native_close();
    }

    /**
     * Idempotent: the flag is set before the native call, so a second call, including the one from
     * finalize, returns without touching native code.
     */
    public void destroy() {
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;

        native_destroy();

    }

    @Override protected void finalize() throws Throwable {
        super.finalize();
        logger.info("destroy channl on finalize");
        destroy();
    }

    public void open(LicenseProvider provider) {
        checkDestroy();

        native_open(provider);
    }

    /**
     * Unlike the other operations, this one ignores a destroyed channel silently, and any
     * Throwable from native code is logged instead of thrown.
     */
    public void reconnect() {
        if (isDestroyed) {
            return;
        }
        try {
            native_reconnect();
        } catch (Throwable e) {
            logger.error("" + e);
            e.printStackTrace();
        }
    }

    public void registerMessageReceiver(@NonNull final int[] commands, @NonNull PushListener pushListener
    ) {
        checkDestroy();
        checkNull(pushListener);

        // Creates a new adapter on each call; the map keeps it so that unregisterMessageReceiver
        // can hand the same object back to native code.
        JNIPushMessageReceiver inner = new JNIPushMessageReceiver(pushListener);
        receiverMap.put(pushListener, inner);

        logger.info("Channel java registPush " + Arrays.toString(commands));
        native_registerPush(commands, inner);
    }

    public void unregisterMessageReceiver(@NonNull final int[] commands, @NonNull PushListener pushListener
    ) {
        checkDestroy();
        checkNull(pushListener);

        // The map entry is removed whatever commands are passed, so a later call for the same
        // listener finds nothing and does nothing.
        JNIPushMessageReceiver inner = receiverMap.remove(pushListener);
        if (inner != null) {
            logger.info("Channel java native_unregisterPush " + Arrays.toString(commands));
            native_unregisterPush(commands, inner);
        }
    }

    public boolean registerStateReceiver(@NonNull ChannelStateListener receiver) {
        checkDestroy();
        checkNull(receiver);

        JNIStateMessageReceiver inner = new JNIStateMessageReceiver(receiver);
        // Zero from native means registration failed; the listener is then not stored, and false
        // is returned.
        long jni = native_registerState(inner);
        if (jni == 0) {
            return false;
        }

        inner.nativePtr = jni;
        stateMap.put(receiver, inner);

        return true;
    }

    public void unregisterStateReceiver(@NonNull ChannelStateListener receiver) {
        // No null check is needed here: null can never be a key, because registerStateReceiver
        // rejects it, so get returns null and the method returns.
        checkDestroy();

        JNIStateMessageReceiver inner = stateMap.get(receiver);
        if (inner == null) {
            return;
        }

        native_unregisterState(inner.nativePtr);
        stateMap.remove(receiver);
    }

    /**
     * Validation happens now, but the send itself is posted to the main thread. It therefore runs
     * later even when called from the main thread, and exceptions from it are only printed.
     */
    public void sendRequest(@NonNull final RequestPackage requestPackage, @Nullable final ResponseListener responseListener) {
        checkDestroy();
        checkNull(requestPackage);

        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    doSend(requestPackage, responseListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This variant passes a null command array to the native unregisterPush.
     */
    public void unregisterMessageReceiver(@NonNull PushListener pushListener) {
        checkDestroy();
        checkNull(pushListener);

        JNIPushMessageReceiver inner = receiverMap.remove(pushListener);
        if (inner != null) {
            native_unregisterPush(inner);
        }
    }


    /**
     * Each native_ method only forwards to the matching WGConnectNative static method, adding this
     * as the owner.
     */
    private boolean native_create(String cttTicket) { return WGConnectNative.create(this, cttTicket); }

    private void native_open(LicenseProvider cttProvider) { WGConnectNative.open(this, cttProvider); }

    private void native_close() { WGConnectNative.close(this); }

    private void native_destroy() { WGConnectNative.destroy(this); }

    private void native_reconnect() { WGConnectNative.reconnect(this); }

    private void native_registerPush(int[] cmd, JNIPushMessageReceiver receiver) { WGConnectNative.registerPush(this, cmd, receiver); }

    private void native_unregisterPush(JNIPushMessageReceiver receiver) { WGConnectNative.unregisterPush(this, null, receiver); }

    private void native_unregisterPush(int[] cmd, JNIPushMessageReceiver receiver) { WGConnectNative.unregisterPush(this, cmd, receiver); }

    private long native_registerState(JNIStateMessageReceiver receiver) { return WGConnectNative.registerState(this, receiver); }

    private void native_unregisterState(long nativePtr) { WGConnectNative.unregisterState(this, nativePtr); }

    private int native_send(RequestPackage requestPackage, JNIResponseListener listener) { return WGConnectNative.send(this, requestPackage, listener); }
}
