/*
 * Android service that runs the WGAccess connection on behalf of bound client processes. Every
 * bind returns the same WGAccessServiceStub. The task classes, which take that stub, register push
 * receivers per package in receiversByPackage, register channel-state receivers in callbacks, and
 * send requests wrapped in SerializedStream. ensureOpen opens the connection on the main thread
 * only when a valid license is held. The kick-out and auth-cleared paths release the connection
 * and reset wgLicense and isOpen. The license and the debug flag outlive restarts through
 * LicenseCache and SharedPreferences, and a network receiver reconnects the channel once
 * connectivity returns.
 */
package com.tencent.wglogin.wgaccess.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.tencent.mmkv.MMKV;
import com.tencent.wglogin.connect.ChannelStateListener;
import com.tencent.wglogin.wgaccess.AccessManager;
import com.tencent.wglogin.wgaccess.ActionCallback;
import com.tencent.wglogin.wgaccess.AuthStateListener;
import com.tencent.wglogin.wgaccess.PushSubscriber;
import com.tencent.wglogin.wgaccess.WGASerializer;
import com.tencent.wglogin.wgaccess.WGAccess;
import com.tencent.wglogin.wgauth.AuthInfo;
import com.tencent.wglogin.wgauth.AuthRequest;
import com.tencent.wglogin.wgauth.LicenseCache;
import com.tencent.wglogin.wgauth.WGAuthManager;
import app.log2.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class WGAccessService extends Service {


    /**
     * Static settings passed to WGAccess.init inside ensureOpen. setServerInfo has to be called
     * before the connection opens; if it never is, init receives null for both.
     */
    private static String serverHost;
    private static String serverKey;

    /**
     * License used to open the connection. It is loaded from LicenseCache in onCreate, saved back
     * in onDestroy, and set to null on kick-out or token invalidation, after which ensureOpen
     * returns early.
     */
    AuthInfo wgLicense;
    /**
     * Passed to WGAccess.init. It comes from an "isDebug" intent extra in onBind or
     * onStartCommand, and it is persisted so that onCreate can restore it after a restart.
     */
    boolean isDebug = false;

    Handler mainHandler;

    /**
     * Created lazily by ensurePrefs. onCreate, onBind and onStartCommand call ensurePrefs before
     * touching prefs or prefsEditor.
     */
    private SharedPreferences prefs = null;
    SharedPreferences.Editor prefsEditor = null;

    /**
     * Push receivers per client package name, each held in a SparseArray keyed by the receiver's
     * key. Every access shown here holds the lock on this service.
     */
    HashMap<String, SparseArray<PushReceiver>> receiversByPackage = new HashMap<String, SparseArray<PushReceiver>>();

    /**
     * Set when a network change finds no connection. The next change that does find one clears it
     * and triggers one reconnect.
     */
    private boolean waitReconnect = false;

    final static String TAG = "WGAccessService";

    /**
     * Becomes true at the end of ensureOpen's main-thread runnable. It is reset by the
     * clear-session tasks, by kick-out and by onTokenInvalid.
     */
    Boolean isOpen = false;

    // Reconnects the access channel once the network comes back after a loss
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean netConnect;
            // The kind of broadcast does not matter; only the current connectivity does. For
            // example, a disconnect sets waitReconnect, a later Wi-Fi event with a connection
            // reconnects once, and further connected events do nothing.
            netConnect = isNetworkConnected(getApplicationContext());
            if (!netConnect) {
                waitReconnect = true;
                Logger.warn(TAG, "mNetworkChangedReceiver waitReconnect = true");
                return;
            } else if (waitReconnect) {
                waitReconnect = false;
                AccessManager sdk = WGAccess.getManager();
                if (sdk != null) {
                    Logger.warn(TAG, "mNetworkChangedReceiver AccessManager.reconnect");
                    sdk.reconnectChannel();
                }
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Creates the caller's package map from the "bind_name" extra, so later receiver lookups
        // for that package find a map. It also applies and persists an "isDebug" extra.
        Logger.info(TAG, "IWGAccessService onBind");
        if (intent != null) {
            Logger.warn(TAG, String.format("on bind,intent = %s", intent.toString()));
            String bindname = intent.getStringExtra("bind_name");
            if (bindname != null) ensureReceiverMap(bindname);
        }
        ensurePrefs();

        if (intent != null && intent.hasExtra("isDebug")) {
            isDebug = intent.getBooleanExtra("isDebug", false);
            prefsEditor.putBoolean("isDebug", isDebug);
            prefsEditor.apply();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        // Prefs must exist before prefs.getBoolean below, otherwise that call would hit a null
        // reference.
        ensurePrefs();
        LicenseCache cache = new LicenseCache(this);
        cache.load();
        wgLicense = cache.copy();
        isDebug = prefs.getBoolean("isDebug", false);
        mainHandler = new Handler(getMainLooper());
        Logger.info(TAG, "IWGAccessService onCreate");
        // A SecurityException while registering the network receiver is swallowed. The service
        // then keeps running without the automatic reconnect.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED"); //  Wi-Fi 状态
            filter.addAction("android.net.wifi.STATE_CHANGE");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkReceiver, filter);
        } catch (SecurityException e) {
        }
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "IWGAccessService onDestroy");
        // Passing null removes every stored push receiver, for all packages, from WGAccess. The
        // maps themselves stay in receiversByPackage.
        unregisterReceivers(null);
        LicenseCache cache = new LicenseCache(this);
        // Only a non-null license is written back. After kick-out or token invalidation nothing is
        // saved here, so whatever the cache last stored stays.
        if (wgLicense != null) {
            cache.copyFrom(wgLicense);
            cache.save();
        }

        try {
            unregisterReceiver(networkReceiver);
        } catch (Throwable e) { }

        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.info(TAG, "IWGAccessService onRebind");
        if (intent != null) {
            String bindname = intent.getStringExtra("bind_name");
            if (bindname != null) ensureReceiverMap(bindname);
        }
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "IWGAccessService onStartCommand");
        ensurePrefs();
        if (intent != null && intent.hasExtra("isDebug")) {
            isDebug = intent.getBooleanExtra("isDebug", false);
            prefsEditor.putBoolean("isDebug", isDebug);
            prefsEditor.apply();
        }
        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // restores the license and the debug flag from storage.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info(TAG, "IWGAccessService onUnbind");
        if (intent != null) {
            String bindname = intent.getStringExtra("bind_name");
        }
        return super.onUnbind(intent);
    }

    /**
     * Runs when the auth monitor reports AUTH_CLEARED. It sends a global broadcast (kick-out uses
     * a local one), releases WGAccess, and clears wgLicense and isOpen. ensureOpen then returns
     * early while wgLicense stays null.
     */
    private void onTokenInvalid() {
        Logger.warn(TAG, "invalidTick");
        final Intent mIntent = new Intent("WGAccessInstance_Invalid_Token");
        getApplicationContext().sendBroadcast(mIntent);
        Logger.warn(TAG, "sendBroadcast WGACCESS_INVALID_TOKEN");
        WGAccess.release();
        wgLicense = null;
        isOpen = false;
    }

    /**
     * Either field can be missing independently, so each is checked on its own. The editor is
     * always taken from the same prefs instance.
     */
    final void ensurePrefs() {
        if (prefs == null) {
            prefs = getSharedPreferences("wg_access_server_data", MODE_PRIVATE);
        }
        if (prefsEditor == null) {
            prefsEditor = prefs.edit();
        }
    }

    /**
     * The checks run on the calling thread, and the real opening is posted to the main thread.
     * isOpen only turns true when that runnable finishes, and the runnable checks wgLicense again
     * because it may have been cleared after posting.
     */
    final void ensureOpen() {
        Logger.info(TAG, "makeSureOpen isOpen:" + isOpen + ",mWGLicense:" + wgLicense);
        if (!isOpen) {

            if (wgLicense == null || !wgLicense.isValid()) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wgLicense == null) {
                        return;
                    }
                    Logger.info(TAG, "IWGAccessService initWGAccess init do isDebug:" + isDebug + "，mWGLicense:" + wgLicense.getTicket() + ",\n wgserver:"+serverHost);
                    // Initializes with the static server settings, gives the license to
                    // WGAuthManager, and then opens with a listener that handles auth state
                    // changes.
                    WGAccess.init(WGAccessService.this, isDebug,serverHost,serverKey);
                    WGAuthManager.getInstance().setExtraWGLicense(wgLicense);
                    WGAccess.open(new AuthStateListener() {
                        @Override
                        public void onAuthStateChanged(final AuthState s, final ActionCallback reason) {
                            // Kick-out broadcasts locally, releases WGAccess and clears the
                            // license and isOpen. INVALID is only logged, and any other state runs
                            // the supplied ActionCallback.
                            if (s == AuthState.KICK_OUT) {
                                Logger.info(TAG, "onKickOff");
                                Intent mIntent = new Intent("WGAccessInstance_Kick_Off");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(mIntent);
                                WGAccess.release();
                                wgLicense = null;
                                isOpen = false;
                            } else if (s == AuthState.INVALID) {
                                Logger.warn(TAG, "reason == Reason.INVALID");
                            } else {
                                reason.invoke();
                            }
                        }
                    });

                    // The monitor is created and started once per service instance; later
                    // reopenings reuse it.
                    if (authMonitor == null) {
                        Logger.warn(TAG, "new AuthMonitor()");
                        authMonitor = Objects.requireNonNull(WGAuthManager.getInstance()).new LifecycleObserver() {
                            @Override
                            protected void onEvent(AuthRequest event) {
                                Logger.warn(TAG, "woqu onAuthEvent event:" + event.getType());
                                switch (event.getType()) {
                                    case AUTH_CLEARED:
                                        onTokenInvalid();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };

                        authMonitor.start();
                    }
                    // Passes statusListener, which relays each channel state code to the
                    // registered callbacks.
                    WGAccess.sendRequest(statusListener);
                    isOpen = true;
                }
            });
        }
    }


    private WGAuthManager.LifecycleObserver authMonitor = null;

    /**
     * Creates an empty receiver map for a package if none exists, and ignores a null name. It runs
     * on bind, on rebind and inside findReceiver.
     */
    private void ensureReceiverMap(String name) {
        if (name == null) return;
        synchronized (this) {
            SparseArray<PushReceiver> map = receiversByPackage.get(name);
            if (map == null) {
                map = new SparseArray<PushReceiver>();
                receiversByPackage.put(name, map);
            }
        }
    }

    public static void setServerInfo(String host,String key) {
        serverHost = host;
        serverKey = key;
    }


    /**
     * Returns the receiver stored under subid for the package, or null. For a non-null name the
     * map always exists here; a null name leaves map null and map.get throws a
     * NullPointerException.
     */
    PushReceiver findReceiver(String name, int subid) {
        ensureReceiverMap(name);
        synchronized (this) {
            SparseArray<PushReceiver> map = receiversByPackage.get(name);
            return map.get(subid);
        }
    }


    /**
     * Removes receivers from WGAccess for all packages when name is null, or for just one package.
     * The SparseArrays are not emptied, so their entries remain.
     */
    private void unregisterReceivers(String name) {
        synchronized (this) {
            if (name == null) {
                for (Map.Entry<String, SparseArray<PushReceiver>> entry : receiversByPackage.entrySet()) {
                    SparseArray<PushReceiver> map = entry.getValue();
                    for (int i = 0; i < map.size(); i++) {
                        WGAccess.removeListener(map.valueAt(i));
                    }
                }
            } else {
                SparseArray<PushReceiver> map = receiversByPackage.get(name);
                if (map != null) {
                    for (int i = 0; i < map.size(); i++) {
                        WGAccess.removeListener(map.valueAt(i));
                    }
                }
            }
        }
    }

    /**
     * Returns true only when there is an active network that reports isConnected and is in state
     * CONNECTED. A missing manager or a missing active network gives false.
     */
    public static boolean isNetworkConnected(final Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Built with this service, so the task classes reach the service's state through stub.service.
     */
    private final WGAccessService2.Stub binder = new WGAccessServiceStub(this);


    /**
     * Push subscriber for one client package, subscribed to the codes it was given. Pushes go to
     * the remote MessageReceiver; when that binder is gone, they are sent as a broadcast addressed
     * to the package instead.
     */
    class PushReceiver extends PushSubscriber {
        private MessageReceiver receiver;
        private final String packageName;

        private void broadcastPush(int cmd, int subcmd, byte[] body) {
            // setPackage limits delivery to the owning client. cmd, subcmd and the raw body travel
            // as extras.
            final Intent intent = new Intent("com.tencent.wgaccess.awake.action");
            intent.setPackage(packageName);
            intent.putExtra("cmd", cmd);
            intent.putExtra("subcmd", subcmd);
            intent.putExtra("data", body);
            sendBroadcast(intent);
        }

        public PushReceiver(MessageReceiver receiver, int[] codes, int subid, String name) {
            super(codes);
            this.receiver = receiver;
            this.packageName = name;
        }

        @Override
        protected void onPush(int cmd, int subcmd, byte[] body) {
            try {
                Logger.info(TAG, "onReceivePushMessage cmd:" + cmd + ",subcmd:" + subcmd);
                if (receiver == null) {
                    Logger.info(TAG, "onReceivePushMessage receiver is null cmd:" + cmd + ",subcmd:" + subcmd);
                    return;
                }
                // A dead binder is detected before the call and falls back to the broadcast. A
                // DeadObjectException raised during the call takes the same fallback in the catch.
                if (!receiver.asBinder().isBinderAlive()) {
                    Logger.warn(TAG, "binder is die");
                    broadcastPush(cmd, subcmd, body);
                    return;
                }

                receiver.onMessage(cmd, subcmd, body);
            } catch (Exception e) {
                if (e instanceof DeadObjectException) {
                    broadcastPush(cmd, subcmd, body);
                    Logger.warn(TAG, "caught: binder is die, send push to client");
                }
                Logger.warn(TAG, "receiver is dead " + e);
            }
        }
    }

    /**
     * Remote channel-state receivers. RemoteCallbackList drops entries whose process dies, and
     * each beginBroadcast has to be paired with finishBroadcast.
     */
    final RemoteCallbackList<ChannelStateReceiver> callbacks = new RemoteCallbackList<ChannelStateReceiver>();
    private ChannelStateListener statusListener = new ChannelStateListener() {
        @Override
        public void onStateChanged(@NonNull ChannelStateListener.ChannelState obj) {
            // beginBroadcast returns how many receivers are in the snapshot. A RemoteException
            // from one receiver is logged and the loop moves on to the next.
            final int num = callbacks.beginBroadcast();

            for (int i = 0; i < num; ++i) {
                try {
                    callbacks.getBroadcastItem(i).onStateChanged(obj.getCode());
                } catch (RemoteException ex) {
                    Logger.warn(TAG, ex.getMessage());
                }
            }

            callbacks.finishBroadcast();
        }
    };

    /**
     * Adapter that lets WGAccess drive a request through the service-package serializer, always
     * addressing the same handle id. The body, command and subcommand are read from the
     * serializer, and data given to parseBody goes to its process method. Failures are logged and
     * become null or 0.
     */
    static class SerializedStream extends WGASerializer {
        private long handleId;
        private com.tencent.wglogin.wgaccess.service.WGASerializer serializer;

        @Override
        protected void parseBody(byte[] data) throws IOException {
            try {
                serializer.process(handleId, data);
            } catch (Exception e) {
                Logger.warn(TAG, e.getMessage());
            }
        }

        @Override
        protected byte[] getBody() {
            try {
                return serializer.read(handleId);
            } catch (Exception e) {
                Logger.warn(TAG, e.getMessage());
                return null;
            }
        }

        SerializedStream(long handle, com.tencent.wglogin.wgaccess.service.WGASerializer s) {
            handleId = handle;
            serializer = s;
        }

        @Override
        public int getSubcmd() {
            try {
                // The subcommand reported to WGAccess is whatever getStatus returns for this
                // handle, or 0 if that call throws.
                return serializer.getStatus(handleId);
            } catch (Exception e) {
                Logger.warn(TAG, e.getMessage());
                return 0;
            }
        }


        @Override
        public int getCommand() {
            try {
                // The command reported to WGAccess is whatever getLength returns for this handle,
                // or 0 if that call throws.
                return serializer.getLength(handleId);
            } catch (Exception e) {
                Logger.warn(TAG, e.getMessage());
                return 0;
            }
        }
    }


}
