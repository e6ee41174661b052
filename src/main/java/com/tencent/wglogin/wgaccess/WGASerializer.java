/*
 * A request that is also its own ResponseParser: parseResponse accepts only itself as the request
 * and hands the raw body to parseBody.
 */
package com.tencent.wglogin.wgaccess;

import com.tencent.wglogin.connect.ResponseCallback;

import java.io.IOException;

/**
 * 实现了序列化和反序列化的一个Request载体类
 * 自身提供请求数据，并从response里反序列化到自身
 */
public abstract class WGASerializer extends WGARequest implements ResponseParser {



    protected abstract void parseBody(byte[] body) throws IOException;


    @Override
    public void parseResponse(WGARequest request, ResponseCallback callback) throws IOException {
        // 此Parser只与一个request对应
        if (this != request) {
            throw new IllegalStateException("can't use WGASerializer for non-paired response");
        }
        parseBody(callback.getBody());
    }
}
