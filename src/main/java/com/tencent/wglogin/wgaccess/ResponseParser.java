package com.tencent.wglogin.wgaccess;

import android.support.annotation.NonNull;

import com.tencent.wglogin.connect.ResponseCallback;

import java.io.IOException;

/**
 * 结果解析接口
 */
public interface ResponseParser {

    /**
     * 解析请求对应的回包
     *
     * @param request
     * @param callback
     */

    void parseResponse(@NonNull WGARequest request, @NonNull ResponseCallback callback) throws IOException, ErrorCodeException;
}
