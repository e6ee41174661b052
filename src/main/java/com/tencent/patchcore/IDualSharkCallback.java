package com.tencent.patchcore;

import com.qq.taf.jce.JceStruct;

/**
 * Receives the result of one shark request sent through IDualSharkProxy.sendShark.
 */
public interface IDualSharkCallback {
    /**
     * shark请求完成
     *
     *
     * @param requestId 请求id
     * @param cmdId cmdId
     * @param requestErrorCode 网络层错误, 0表示无错误
     * @param serverErrorCode 业务层错误, 0表示无错误
     * @param inResponse 回包数据对象
     *
     */
    void onFinish(int requestId, int cmdId, int requestErrorCode, int serverErrorCode, JceStruct inResponse);
}
