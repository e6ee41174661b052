/*
 * Keeps a list of PluginEventListener objects with no duplicates and sends plugin events to them.
 * An event goes either to every registered listener or to a subset chosen by a caller's list. The
 * copy-on-write list lets each dispatch loop iterate a snapshot, so a listener can add or remove
 * listeners inside onEvent without breaking the loop.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginEventDispatcher {
    private CopyOnWriteArrayList<PluginEventListener> listeners = new CopyOnWriteArrayList<PluginEventListener>();

    /**
     * 增加监听器
     *
     * @param lis 监听器
     */
    public void addListener(PluginEventListener lis) {
        // The lock makes the contains check and the add one step among concurrent addListener
        // calls, so the same listener is not registered twice.
        synchronized (listeners)
        {
            if (!listeners.contains(lis)) {
                listeners.add(lis);
            }
        }
    }

    /**
     * 移除监听器
     *
     * @param lis 监听器
     */
    public void removeListener(PluginEventListener lis) {
        listeners.remove(lis);
    }

    /**
     * 通知所有监听器，插件消息
     *
     * @param what  事件类型
     * @param event 事件
     * @param param 事件预留参数
     * @param data1 事件预留参数
     * @param data2 事件预留参数
     */
    public void dispatchEvent(int what, int event, int param, String data1, Object data2) {
        if (listeners.isEmpty()) {
            return;
        }

        for (PluginEventListener listener : listeners) {
            // Null entries are skipped.
            if (listener != null) {
                listener.onEvent(what, event, param, data1, data2);
            }
        }
    }

    /**
     * 通知插件消息
     *
     * @param what       事件类型
     * @param event      事件
     * @param param      事件预留参数
     * @param data1      事件预留参数
     * @param data2      事件预留参数
     * @param isExclude  true 时只通知列表中的监听器，否则通知列表以外的监听器
     * @param listenList 作用于的监听器列表
     */
    public void dispatchEventTo(int what, int event, int param, String data1, Object data2, boolean isExclude, List<PluginEventListener> listenList) {
        // With no registered listeners nothing is sent in any mode, including the branch that
        // would notify listenList directly.
        if (listeners.isEmpty()) {
            return;
        }

        if (listenList == null || listenList.size() <= 0) {
            dispatchEvent(what, event, param, data1, data2);
        } else {
            // When true, each non-null entry of listenList is notified, whether or not it is
            // registered here.
            if (isExclude) {
                for (PluginEventListener listener : listenList) {
                    if (listener != null) {
                        listener.onEvent(what, event, param, data1, data2);
                    }
                }
            } else {
                // Otherwise the registered listeners not found in listenList, matched by identity,
                // are notified. With A, B and C registered and listenList [B], A and C receive the
                // event; with isExclude true only B would.
                for (PluginEventListener listener : listeners) {
                    if (listener != null) {
                        boolean excluded = false;
                        for (PluginEventListener toListener : listenList) {
                            if (listener == toListener) {
                                excluded = true;
                                break;
                            }
                        }
                        if (!excluded) {
                            listener.onEvent(what, event, param, data1, data2);
                        }
                    }
                }
            }
        }
    }

    /**
     * 清除所有监听器
     */
    public void clear() {
        listeners.clear();
    }
}
