package com.tencent.patchcore;

import com.qq.taf.jce.JceStruct;

public interface IDualSharkProxy {
    /**
     * The flag values are bit masks meant to be OR-ed together, e.g. HTTP | CALLBACK_RUN_ON_UI =
     * 9.
     */
    static final int DEFAULT = 0; // 默认

    // shark response在网络线程返回
    static final int CALLBACK_RUN_ON_NET_THREAD = 16; // bit, mask: 1 << 4

    // shark response在UI线程返回
    static final int CALLBACK_RUN_ON_UI = 8; // bit, mask: 1 << 3

    // 切换线程
    static final int CALLBACK_RUN_ON_THREAD = 0;

    // 废弃了
    @Deprecated
    static final int KEEP_CONNECTION = 4; // bit, mask: 1 << 2

    static final int HTTP = 1; // bit, mask: 1 << 0

    @Deprecated
    static final int TCP = 2; // bit, mask: 1 << 1

    static final int ERR_NONE = 0;

    // 向shark发送请求的默认超时时间
    static final int SHARK_SEND_TIMEOUT = 180000;

    // 使用dualsharkproxy时，向shark发送请求的默认超时时间，多5秒
    static final int SHARK_SEND_TIMEOUT_PROCESS_PROXY = SHARK_SEND_TIMEOUT + 5000;

    /**
     * 获取当前客户端的GUID
     */
    String getGuid();

    /**
     * 发送shark请求
     * @param cmdId shark服务端的业务类型
     * @param inRequest shark请求的数据对象
     * @param outResponse  shark回包的数据对象
     * @param flag 标志位, 参见本接口的常量
     * @param iDualSharkCallback 请求结果回调
     *
     */
    void sendShark(int cmdId, JceStruct inRequest,  JceStruct outResponse, int flag, final IDualSharkCallback iDualSharkCallback);

    /**
     * 发送shark请求
     * @param cmdId shark服务端的业务类型
     * @param inRequest shark请求的数据对象
     * @param outResponse  shark回包的数据对象
     * @param flag 标志位, 参见本接口的常量
     * @param callback 请求结果回调
     * @param timeOutInMs 超时阀值
     *
     *
     */
    void sendShark(int cmdId, JceStruct inRequest,  JceStruct outResponse, int flag, final IDualSharkCallback callback, long timeOutInMs);
}
