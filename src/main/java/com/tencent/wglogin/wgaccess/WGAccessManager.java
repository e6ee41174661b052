/*
 * Keeps one process-wide link to a bound Android service and funnels push subscriptions, auth,
 * debug-mode and close/refresh requests to it. Any request made while the service handle is null
 * is queued in a serial task queue. onServiceConnected drains that queue once the binder arrives.
 * Callbacks arriving from the service over binder threads are re-posted to the main looper before
 * reaching listeners. Push subscribers are kept in a map so they can be registered again after the
 * service disconnects and reconnects.
 */
package com.tencent.wglogin.wgaccess;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.wglogin.connect.ChannelStateListener;
import com.tencent.wglogin.wgaccess.service.ChannelStateReceiver;
import com.tencent.wglogin.wgaccess.service.MessageReceiver;
import com.tencent.wglogin.wgaccess.service.WGASerializer.WGASerializerStub;
import com.tencent.wglogin.wgaccess.service.WGAccessService;
import com.tencent.wglogin.wgaccess.service.WGAccessService2;
import com.tencent.wglogin.wgauth.AuthInfo;

import app.log2.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Lazily created singleton; init must be called once with the application before any binding
 * happens, since bindAccessService reads the stored application.
 */
public class WGAccessManager {

    private static WGAccessManager instance;

    /**
     * Every listener, push subscriber and result handler is invoked through this handler, so
     * callers can touch UI state from their callbacks.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()); //主线程回调

    /**
     * Synchronized so two threads racing on first use cannot create two managers with separate
     * bindings.
     */
    public static synchronized WGAccessManager getInstance() {
        if (instance == null)
            instance = new WGAccessManager();
        return instance;
    }

    private Application application;
    /**
     * Null until onServiceConnected and again after a disconnect; callers test it to choose
     * between calling now and queueing for later.
     */
    private WGAccessService2 service;

    private WGAccessService2 getService() {
        return service;
    }

    //消息回调管理器
    public class CallbackRegistry<S extends WGASerializer> extends WGASerializerStub {

        //保存所有的数据信息
        private final Map<Long, S> serializers = new HashMap<>();
        /**
         * Keyed by the same serializer id as serializers; both maps are cleared together by
         * removeEntry so a completed id cannot fire twice.
         */
        private final Map<Long, ResultHandler<S>> handlers = new HashMap<>();

        //回调后移除
        private void removeEntry(long serializerid) {
            // Removes the pair so a second release or writeEntry for the same id finds nothing and
            // only logs.
            handlers.remove(serializerid);
            serializers.remove(serializerid);
        }

        @Override
        public byte[] read(long serializerid) throws RemoteException {
            // An unknown id yields an empty byte array rather than null, so the remote side always
            // receives a valid array.
            if (serializers.containsKey(serializerid)) {
                return serializers.get(serializerid).getBody();
            }
            return "".getBytes();
        }

        @Override
        public int getLength(long serializerid) throws RemoteException {
            // Returns the stored serializer's command value, or -1 when the id is not registered.
            if (serializers.containsKey(serializerid)) {
                return serializers.get(serializerid).getCommand();
            }
            return -1;
        }

        @Override
        public int getStatus(long serializerid) throws RemoteException {
            // Returns the stored serializer's subcommand value, or -1 when the id is not
            // registered.
            if (serializers.containsKey(serializerid)) {
                return serializers.get(serializerid).getSubcmd();
            }
            return -1;
        }

        @Override
        public void release(long serializerid) throws RemoteException {
            // Handler and serializer are read before the entry is removed, because the posted
            // runnable still needs both after the maps no longer hold them.
            final ResultHandler<S> handler = handlers.get(serializerid);
            final S serializer = serializers.get(serializerid);
            removeEntry(serializerid); //移除该数据
            if (handler != null && serializer != null) {
                Logger.info("WGAccessInstance", "InnerWGASerializer handler:" + handler + " onSuccess cmd:" + serializer.getCommand() + ",subcmd:" + serializer.getSubcmd());
                // onSuccess runs later on the main thread; the binder thread returns immediately
                // after posting.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onSuccess(serializer);
                    }
                });
            }else {
                Logger.info("WGAccessInstance", "onSuccess handler = " + handler + " serializer = " + serializer + " serializerid = " + serializerid);
            }
        }

        @Override
        public void process(long serializerid, byte[] data) throws RemoteException {
            try {
                // Parses the incoming bytes into the registered serializer in place; a parse
                // exception is logged and swallowed so the remote caller never sees it.
                if (serializers.containsKey(serializerid)) {
                    serializers.get(serializerid).parseBody(data);
                }
            } catch (Exception e) {
                Logger.error("WGAccessInstance", e.getMessage());
            }
        }

        @Override
        public void writeEntry(long serializerid, final int code, String msg) throws RemoteException {
            // Error path mirroring release: the entry is removed first, then onError is posted
            // with the numeric code mapped through ErrorCode2.fromCode.
            final ResultHandler<S> handler = handlers.get(serializerid);
            final S serializer = serializers.get(serializerid);
            removeEntry(serializerid);
            if (handler != null && serializer != null) {
                Logger.info("WGAccessInstance", "InnerWGASerializer handler:" + handler + " onError:" + code + "msg:" + msg + " cmd:" + serializer.getCommand() + ",subcmd:" + serializer.getSubcmd());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onError(new WGAError(serializer, WGAError.ErrorCode2.fromCode(code)));
                    }
                });
            } else {
                Logger.info("WGAccessInstance", "onError handler = " + handler + " serializer = " + serializer + " serializerid = " + serializerid);
            }
        }
    }


    /**
     * 消息回调
     */
    public static abstract class ResultHandler<S extends ResponseParser> implements ResultCallback<S>, AccessibilityItemType {
    }

    /**
     * Shared by every ReceiverStub; not synchronized, so keys are unique only when stubs are
     * created one at a time, as registerMessageReceiver does under its lock.
     */
    private static int requestCounter = 0;

    private static int nextRequestId() {
        // Keys wrap into 0..65534; for example a counter value of 65535 gives key 0 and 65536
        // gives 1.
        return (requestCounter++) % 65535;
    }


    /**
     * Set to 1 once connected; only a transition from 0 (a lost connection) triggers
     * re-registration of push receivers on the next connect.
     */
    int bindState= -1; //-1表示未绑定,0表示绑定断开
    private boolean needsRebind; //是否需要重新绑定服务
    /**
     * Maps each subscriber to its binder stub, so the same stub object is used for unregistering
     * and for re-registering after reconnect.
     */
    private HashMap<PushSubscriber, ReceiverStub> receivers = new HashMap<PushSubscriber, ReceiverStub>();
    private String bindName = null;
    /**
     * Binder-side wrapper for one PushSubscriber; the service queries its name, codes and key, and
     * delivers pushes through onMessage.
     */
    private class ReceiverStub extends MessageReceiver.MessageReceiverStub {
        /**
         * Assigned once per stub at construction, so a subscriber keeps the same key across
         * re-registrations.
         */
        private int requestKey = nextRequestId();  // 生成唯一的键
        private PushSubscriber listener; //回调监听

        ReceiverStub(PushSubscriber listener) {
            this.listener = listener;
        }

        @Override
        public String getName() throws RemoteException {
            // Every stub reports the bindName given to init, not a per-subscriber name.
            return bindName;
        }

        @Override
        public int[] getCodes() throws RemoteException {
            // Asks the subscriber each time, so the codes reflect its current getBusinessTypes
            // value.
            return listener.getBusinessTypes();
        }


        @Override
        public int getkey() throws RemoteException {
            return requestKey;
        }

        @Override
        public void onMessage(final int code, final int command, final byte[] body) throws RemoteException {
            // Arrives on a binder thread; the code, command and body are handed to onPush on the
            // main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPush(code, command, body);
                }
            });
        }
    }

    //服务绑定回调
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Converts the raw binder into the service interface; from here on direct calls are
            // possible instead of queueing.
            service = com.tencent.wglogin.wgaccess.service.WGAccessService2.Stub.asInterface(binder);
            // Issues the debug-mode query immediately and queues the state-callback registration,
            // so it runs in the drain below after any earlier-queued requests.
            registerStateCallback();
            //绑定完成后执行排队中的任务
            serialQueue.runNext();
            // On first connect bindState is -1, so receivers registered earlier rely on their
            // queued tasks; only after a loss (0) are all receivers re-sent to the new service
            // instance.
            if (bindState==0) resumeBroadcast();
            bindState = 1;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the handle makes later requests queue until the rebind triggered below
            // reconnects.
            service = null;
            bindState = 0;
            // Rebinds right away using the application stored by init.
            bindAccessService(application);
        }
        @Override
        public void onBindingDied(ComponentName name) {
            service = null;
            bindState = 0;
            bindAccessService(application);
        }
    };

    //恢复回调
    private void resumeBroadcast() {
        Logger.info("WGAccessInstance", "resumeBroadCast");
        // Nothing to re-register without a live service; the next connect with bindState 0 will
        // try again.
        if (service == null) {
            return;
        }
        applyDebugMode();
        // Holds the same lock as register/unregister so the map cannot change mid-iteration; one
        // failing registration is logged and the loop continues.
        synchronized (this) {
            Logger.info("WGAccessInstance", "resumeBroadCast 2");
            for (Map.Entry<PushSubscriber, ReceiverStub> stubEntry : receivers.entrySet()) {
                try {
                    Logger.info("WGAccessInstance", "registerMessageReceiver 03");
                    getService().registerListener(stubEntry.getValue());
                } catch (Exception e) {
                    Logger.error("WGAccessInstance", e.getMessage());
                }
            }
        }
    }


    //注册回调
    private void registerStateCallback() {
        // Called right after service is assigned, so this pushes the debug flag directly rather
        // than queueing it.
        applyDebugMode();
        serialQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    service.registerCallback(stateCallback);
                } catch (Exception e) {
                    Logger.error("WGAccessInstance", e.getMessage());
                }
            }
        });
    }


     /**
      * FIFO of deferred service calls; tasks run on whichever thread calls runNext, which here is
      * the service-connection callback.
      */
     static class SerialTaskQueue {
        final Queue<Runnable> queue = new LinkedBlockingQueue<Runnable>();

        SerialTaskQueue(Executor bindHandler) {

        }

        public void enqueue(Runnable runnable) {
            queue.add(runnable);
        }

        Runnable running;
        /**
         * Runs the task, then in finally continues with the next one, so an exception in one task
         * still lets the rest of the queue drain.
         */
        public synchronized void runSerially(Runnable item) {
            try {
                item.run();
            } finally {
                runNext();
            }
        }

        protected void runNext() {
            // Polls one task; recursion through runSerially keeps going until the queue is empty,
            // so each drain uses stack depth equal to the number of queued tasks.
            if ((running = queue.poll()) != null) {
                runSerially(running);
            }
        }
    }

    /**
     * Runs each command synchronously on the calling thread.
     */
    final Executor directExecutor = new Executor() {
        @Override
        public void execute(Runnable command) { command.run(); }
    };

    /**
     * Asks the service to close; when unbound the request is queued and sent after the next
     * connect.
     */
    public void  close3() {
        try {
            if (service != null) {
                service.close();
            } else {
                serialQueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getService().close();
                        } catch (Exception e) {
                            Logger.error("WGAccessInstance", e.getMessage());
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error("WGAccessInstance", e.getMessage());
        }
    }

    /**
     * Shared by every request method; tasks added here wait until onServiceConnected calls
     * runNext.
     */
    private SerialTaskQueue serialQueue = new SerialTaskQueue(directExecutor);

    /**
     * Calls the service's refresh method; as with close3, it is queued when no service is bound.
     */
    public void clearAuth() {
        Logger.error("WGAccessInstance", "closeAndClearAuth");
        try {
            if (service != null) {
                service.refresh();
            } else {
                serialQueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getService().refresh();
                        } catch (Exception e) {
                            Logger.error("WGAccessInstance", e.getMessage());
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error("WGAccessInstance", e.getMessage());
        }
    }

    private ArrayList<ChannelStateListener> connectListeners = new ArrayList<>();

    //服务监听检测
    private StateCallback stateCallback = new StateCallback();

    /**
     * Receives channel state codes from the service and fans them out on the main thread to every
     * entry in connectListeners.
     */
    private class StateCallback extends ChannelStateReceiver.ChannelStateReceiverStub {
        @Override
        public void onStateChanged(final int stateCode) throws RemoteException {
            Logger.info("WGAccessInstance", "onStateMessage stateCode:" + stateCode);
            //主线程回调上去
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Each listener gets its own ChannelState converted from the same integer
                    // code.
                    for (ChannelStateListener connectListener : connectListeners) {
                        connectListener.onStateChanged(ChannelStateListener.ChannelState.fromCode(stateCode));
                    }
                }
            });
        }
    }

    boolean debug = false;

    private WGAccessManager() {
        // 以下对象创建后未被使用
        new CallbackRegistry<>();
        new Runnable() {
            @Override
            public void run() {
                if ( service != null ) {
                    needsRebind = false;
                } else {
                    bindAccessService(application);
                }
            }
        };
    }

    /**
     * Stores the application, bind name and debug flag before binding, because bindAccessService
     * puts bindName and debug into the intent extras.
     */
    public void init(@NonNull Application application, @NonNull String bindName, boolean isDebug) {
        Logger.info("WGAccessInstance", "isDebug:" + isDebug);
        this.application = application;
        this.bindName = bindName;
        this.debug = isDebug;
        bindAccessService(this.application);
    }

    /**
     * Rejects a null or empty host with a RuntimeException before passing host and key to the
     * service class's static setter.
     */
    public void setServerAddress(String dstHost, String key)
    {
        if(TextUtils.isEmpty(dstHost))
        {
            throw new RuntimeException("wg server must not be empty!!!");
        }

        WGAccessService.setServerInfo(dstHost, key);
    }

    /**
     * Starting the service before binding lets it keep running independently of this binding; any
     * exception from either call is only logged.
     */
    private void bindAccessService(Application application) {
        Intent intent = new Intent(application, WGAccessService.class);
        intent.putExtra("bind_name", bindName);
        intent.putExtra("isDebug",debug);
        try {
            // The logged boolean is bindService's result, telling whether the system accepted the
            // bind request.
            application.startService(intent);
            Logger.info("WGAccessInstance", "bind success:" + application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE) + "isDebug:" + this.debug);
        } catch (Exception e) {
            //oppo手机走了这个分支
            Logger.info("WGAccessInstance", "bind fail: oppo bind isDebug:" + this.debug);
        }
    }

    /**
     * Sends the debug flag stored by init to the service through queryState, directly or via the
     * queue.
     */
    public void applyDebugMode() {
        try {
            if (service != null) {
                service.queryState(debug);
            } else {
                serialQueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getService().queryState(debug);
                        } catch (Exception e) {
                            Logger.error("WGAccessInstance", e.getMessage());
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error("WGAccessInstance", e.getMessage());
        }
    }

    /**
     * Sends debug mode first, then the auth fields; when unbound, both land in the queue in that
     * order.
     */
    public void openToken(final AuthInfo authInfo) {
        applyDebugMode();
        try {
            // Only logs whether the ticket is empty, never its value.
            Logger.info("WGAccessInstance", "open token:" + (TextUtils.isEmpty(authInfo.getTicket()) ? "empty" : "***"));
            // Calls authorize with user id, open id, the auth type's numeric value, ticket, SSO
            // open id and the new-user flag, in that order.
            if (this.service != null) {
                this.service.authorize(authInfo.getUserId(), authInfo.getOpenId(), authInfo.getAuthType().getValue(), authInfo.getTicket(), authInfo.getSsoOpenId(), authInfo.isNewUser());
            } else{
                serialQueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getService().authorize(authInfo.getUserId(), authInfo.getOpenId(), authInfo.getAuthType().getValue(), authInfo.getTicket(), authInfo.getSsoOpenId(), authInfo.isNewUser());
                        } catch (Exception e) {
                            Logger.error("WGAccessInstance", e.getMessage());
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error("WGAccessInstance", e.getMessage());
        }
    }

    public void unregisterMessageReceiver(final PushSubscriber receiver) {
        Logger.info("WGAccessInstance", "unregisterMessageReceiver ");
        synchronized (this) {
            // Unknown subscribers are ignored, so unregistering twice is harmless.
            if (!this.receivers.containsKey(receiver)) {
                Logger.info("WGAccessInstance", "unregisterMessageReceiver 01");
                return;
            }
            final ReceiverStub receiverStub = this.receivers.get(receiver);
            if (receiverStub == null) {
                Logger.info("WGAccessInstance", "unregisterMessageReceiver 02");
                return;
            }

            try {
                // Removed from the map first so a reconnect no longer re-registers this stub, even
                // if the remote unregister below fails.
                this.receivers.remove(receiver);
                Logger.info("WGAccessInstance", "unregisterMessageReceiver 0111");
            } catch (Exception e) {
                Logger.error("WGAccessInstance", e.getMessage());
            }

            try {
                // Passes the same stub object used when registering, so the service can match it.
                if (this.service != null) {
                    Logger.info("WGAccessInstance", "unregisterMessageReceiver 03");
                    this.service.unregisterListener(receiverStub);
                } else {
                    serialQueue.enqueue(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Logger.info("WGAccessInstance", "unregisterMessageReceiver 04");
                                getService().unregisterListener(receiverStub);
                            } catch (Exception e) {
                                Logger.error("WGAccessInstance", e.getMessage());
                            }
                        }
                    });
                }
            } catch (Exception e) {
                Logger.error("WGAccessInstance", e.getMessage());
            }
        }
    }

    public void registerMessageReceiver(final PushSubscriber callBack) {
        Logger.info("WGAccessInstance", "registerMessageReceiver ");
        synchronized (this) {
            // A subscriber already present is not registered again, so each subscriber has at most
            // one stub.
            if (this.receivers.containsKey(callBack)) {
                Logger.info("WGAccessInstance", "registerMessageReceiver 01");
                return;
            }

            try {
                final ReceiverStub receiverStub = new ReceiverStub(callBack);
                // Stored before contacting the service, so even a queued or failed registration is
                // retried by resumeBroadcast after a reconnect.
                this.receivers.put(callBack, receiverStub);

                // Registers right away when bound; otherwise the registration waits in the queue
                // until the service connects.
                if (this.service != null) {
                    Logger.info("WGAccessInstance", "registerMessageReceiver 02");
                    this.service.registerListener(receiverStub);
                } else {
                    serialQueue.enqueue(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Logger.info("WGAccessInstance", "registerMessageReceiver 03");
                                getService().registerListener(receiverStub);
                            } catch (Exception e) {
                                Logger.error("WGAccessInstance", e.getMessage());
                            }
                        }
                    });
                }
            } catch (Exception e) {
                Logger.error("WGAccessInstance", e.getMessage());
            }
        }
    }

}
