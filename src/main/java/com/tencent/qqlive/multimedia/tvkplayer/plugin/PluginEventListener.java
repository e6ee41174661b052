package com.tencent.qqlive.multimedia.tvkplayer.plugin;

/**
 * Receives plugin events sent by PluginEventDispatcher.
 */
public interface PluginEventListener {
    /**
     * 事件回调
     *
     * @param what  事件类型
     * @param event 事件
     * @param param 事件预留参数
     * @param data1 事件预留参数
     * @param data2 事件预留参数
     */
    void onEvent(int what, int event, int param, String data1, Object data2);
}
