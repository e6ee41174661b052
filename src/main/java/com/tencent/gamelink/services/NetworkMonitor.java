/*
 * Watches the device's networks and tells a listener the type (Wi-Fi or a cellular generation) and
 * the extra-info name of the network it tracks whenever that changes. start registers a
 * ConnectivityManager callback only on API 24 and later, then seeds currentNetId with the active
 * network; below that level nothing is registered and start returns false. Each availability or
 * loss event is posted to the main thread and compared there with currentNetId, so listener calls
 * and the updates those events make run on that thread. stop unregisters and nulls
 * connectivityManager, and queued events check for that and drop out.
 */
package com.tencent.gamelink.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;

import zennorio.log.LogFacade;

public class NetworkMonitor {

    /**
     * 具体类型：参考 TelephonyManager
     */
    public enum NetType2 {
        NET_TYPE_UNKNOWN,
        NET_TYPE_NONE,
        NET_TYPE_WIFI,
        NET_TYPE_4G,
        NET_TYPE_3G,
        NET_TYPE_2G,
    }


    /**
     * Called on the main thread; name is the NetworkInfo extra info and may be null.
     */
    public interface NetworkChangeListener {
        void onNetTypeChanged(NetType2 netType, String name);
    }


    /**
     * Context
     */
    private WeakReference<Context> contextRef;


    /**
     * 网络变化回调
     */
    private NetworkChangeListener listener;


    /**
     * Set by registerCallback and cleared by stop; posted runnables treat null as meaning the
     * monitor has stopped.
     */
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;


    /**
     * Main-looper handler that callback events are moved onto, so the reads and updates of
     * currentNetId in them run one at a time.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Id of the network last reported to the listener or seeded by start; -1 means none.
     */
    private int currentNetId = -1;


    public NetworkMonitor(Context context, NetworkChangeListener listener) {
        contextRef = new WeakReference<>(context);
        this.listener = listener;
    }


    /**
     * Takes the id from Network.toString(), which must be the decimal net id, because a
     * non-numeric string makes Integer.valueOf throw NumberFormatException. A null network gives
     * -1.
     */
    private int getNetId(Network network) {

        int id = -1;

        if (null != network) {
            id = Integer.valueOf(network.toString());
        }

        return id;
    }

    /**
     * Returns -1 while connectivityManager is unset, which covers every call on API levels below
     * 24 because only registerCallback assigns it.
     */
    private int getActiveNetId() {

        int id = -1;

        if (connectivityManager != null) {
            id = getNetId(connectivityManager.getActiveNetwork());
        }


        LogFacade.info("ZennoRio NetMonitor", "active netId :" + id);

        return id;
    }


    /**
     * Works only while the context is still alive, and returns true only after the callback is
     * registered; the two fields it sets are the ones stop later undoes.
     */
    @RequiresApi(api = 24)
    private boolean registerCallback() {
        boolean res = false;

        if (contextRef.get() != null) {
            connectivityManager = (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null != connectivityManager) {

                networkCallback = new ConnectivityManager.NetworkCallback() {

                    // Text used only for logs, for example "name: unknown, type:WIFI"; it is an
                    // empty string when the network has no NetworkInfo.
                    private String describeNetwork(Network networkId) {
                        if (connectivityManager == null) {
                            return "connectivityManager is null";
                        }
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkId);

                        StringBuilder sb = new StringBuilder("");

                        if (networkInfo != null) {
                            sb.append("name: ");
                            if (networkInfo.getExtraInfo() != null) {
                                sb.append(networkInfo.getExtraInfo());
                            } else {
                                sb.append("unknown");
                            }

                            sb.append(", type:");
                            if (networkInfo.getTypeName() != null) {
                                sb.append(networkInfo.getTypeName());
                            } else {
                                sb.append(" unknown");
                            }
                        }

                        return sb.toString();
                    }


                    @Override
                    public void onAvailable(final Network network) {
                        super.onAvailable(network);

                        // The system calls back on its own thread; posting moves the work to the
                        // main thread, where the other events also run.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (connectivityManager == null) {
                                    // 己经stop了
                                    return;
                                }

                                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);

                                if (networkInfo == null) {
                                    // 己经断开链接了
                                    return;
                                }

                                LogFacade.info("ZennoRio NetMonitor", "====> network onAvailable: " + network.toString() + "," + describeNetwork(network));

                                // Example: currentNetId is 100 and network 100 is reported again,
                                // so nothing is sent to the listener.
                                if (currentNetId == getNetId(network)) {
                                    // 忽略己经存在的网络
                                    return;
                                }

                                // Example: Wi-Fi 100 is current and still the default, and
                                // cellular 101 becomes available; the active id is still 100, so
                                // the event is dropped. Reporting goes on only when the default
                                // network differs from currentNetId.
                                Network active = connectivityManager.getActiveNetwork();
                                if (getNetId(active) == currentNetId) {
                                    // 当前激活的网络与回调的不同
                                    // 不处理
                                    return;
                                }

                                // currentNetId takes the active network's id, while the type and
                                // name below come from the network named in the callback.
                                currentNetId = getNetId(active);


                                NetType2 type = NetType2.NET_TYPE_UNKNOWN;

                                // A network that is not Wi-Fi is classed by the telephony radio
                                // type, which is read from the device rather than from this
                                // network.
                                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                    type = NetType2.NET_TYPE_WIFI;
                                } else {
                                    type = getNetType(contextRef.get());
                                }

                                String name = networkInfo.getExtraInfo();

                                if (listener != null) {
                                    listener.onNetTypeChanged(type, name);
                                }
                            }
                        });

                    }


                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        LogFacade.warn("ZennoRio NetMonitor", "====> network  onCapabilitiesChanged: " + network.toString() + ", networkCapabilities:" + networkCapabilities.toString());
                    }


                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        super.onLinkPropertiesChanged(network, linkProperties);
                        LogFacade.verbose("ZennoRio NetMonitor", "====> network  onLinkPropertiesChanged: " + network.toString() + ", linkProperties:" + linkProperties.toString());
                    }


                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                        LogFacade.verbose("ZennoRio NetMonitor", "====> network  onLosing: " + network.toString() + ", maxMsToLive:" + maxMsToLive);
                    }


                    @Override
                    public void onLost(final Network lost) {
                        super.onLost(lost);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (connectivityManager == null) {
                                    // 己经stop了
                                    return;
                                }

                                LogFacade.warn("ZennoRio NetMonitor", "====> network  onLost: " + lost.toString() + ", current:" + currentNetId + ", desc:" + describeNetwork(lost));

                                if (currentNetId != getNetId(lost)) {
                                    // 忽略其它的网络
                                    return;
                                }

                                boolean disconnect = true;

                                // Falls back to the first connected network in getAllNetworks
                                // order, which need not be the default one, and reports it as the
                                // new tracked network.
                                Network[] networks = connectivityManager.getAllNetworks();

                                for (Network network : networks) {
                                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                                    if (networkInfo != null && networkInfo.isConnected()) {

                                        currentNetId = getNetId(network);

                                        NetType2 type = NetType2.NET_TYPE_UNKNOWN;
                                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                            type = NetType2.NET_TYPE_WIFI;
                                        } else {
                                            type = getNetType(contextRef.get());
                                        }

                                        String name = networkInfo.getExtraInfo();

                                        if (listener != null) {
                                            listener.onNetTypeChanged(type, name);
                                        }

                                        disconnect = false;
                                        break;
                                    }
                                }


                                if (disconnect) {
                                    // 断开链接
                                    LogFacade.warn("ZennoRio NetMonitor", "all network disconnect");
                                    // With -1 tracked, the next onAvailable passes the duplicate
                                    // check, and it still stops if there is no active network (id
                                    // -1).
                                    currentNetId = -1;
                                }
                            }
                        });


                    }


                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        LogFacade.warn("ZennoRio NetMonitor", "====> network  onUnavailable");
                    }

                };


                // The request is built with no added transports or capabilities, so the callback
                // is not narrowed to one transport.
                NetworkRequest request = new NetworkRequest
                        .Builder()
                        .build();


                connectivityManager.registerNetworkCallback(request, networkCallback);
                res = true;
            }
        }


        return res;

    }

    private boolean registerLegacyCallback() {

        // 未处理
        return false;
    }

    /**
     * Maps TelephonyManager.getNetworkType() to a generation: NETWORK_TYPE_LTE gives NET_TYPE_4G
     * and NETWORK_TYPE_EDGE gives NET_TYPE_2G, for example. A null context, or any code not listed
     * (including the unknown type), gives NET_TYPE_UNKNOWN. The callbacks pass the weakly held
     * context, which may already have been collected.
     */
    public NetType2 getNetType(Context context) {
        NetType2 netType = NetType2.NET_TYPE_UNKNOWN;

        if (context == null) {
            return netType;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                netType = NetType2.NET_TYPE_2G;
                break;

            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case 17:        // TD-SCDMA
                netType = NetType2.NET_TYPE_3G;
                break;

            case TelephonyManager.NETWORK_TYPE_LTE:
                netType = NetType2.NET_TYPE_4G;
                break;

            default:
                netType = NetType2.NET_TYPE_UNKNOWN;
                break;
        }


        return netType;
    }


    /**
     * Returns false without registering when the listener or the context is missing, and also on
     * API levels below 24.
     */
    public boolean start() {
        LogFacade.info("ZennoRio NetMonitor", "start ...");
        boolean res = false;


        if (listener == null || contextRef.get() == null) {
            // 参数不合法
            LogFacade.error("ZennoRio NetMonitor", "param is invalid !!!");
            return res;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            res = registerCallback();

        } else {
            res = registerLegacyCallback();
        }

        // Seeding currentNetId with the active network means that the network's own onAvailable,
        // when it arrives, is ignored rather than reported.
        currentNetId = getActiveNetId();

        return res;
    }


    /**
     * Unregisters only if registerCallback succeeded; a second call does nothing because
     * connectivityManager is null by then.
     */
    public void stop() {
        LogFacade.info("ZennoRio NetMonitor", "stop ...");

        if (null != connectivityManager) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
            connectivityManager = null;
        }
    }


}
