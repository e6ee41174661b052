/*
 * Base for replies sent back as query parameters. Subclasses supply the command type and version,
 * and appendToUri adds them together with the shared error code, error text, transaction and
 * openId.
 */
package com.tencent.wegame.openapi.auth;

import android.net.Uri;

public abstract class BaseResponse {

    public abstract int getCommandTypeVersion();

    public abstract int getCommandType();

    public String openId;
    public String transaction;
    public int errCode;
    public String errStr; //结果描述

    /**
     * 将命令类型、版本及错误码等基础结果参数追加到 Uri 上
     */
    public Uri appendToUri(Uri originalUri) {
        // A null Uri is passed straight through, so a missing callback address yields null.
        if (originalUri == null) {
            return originalUri;
        }
        return originalUri.buildUpon()
                .appendQueryParameter("_wgaapi_command_type", getCommandType() + "")
                .appendQueryParameter("_wgaapi_command_type_version", getCommandTypeVersion() + "")
                .appendQueryParameter("_wgaapi_baseresp_errcode", errCode + "")
                .appendQueryParameter("_wgaapi_baseresp_errstr", errStr)
                .appendQueryParameter("_wgaapi_baseresp_transaction", transaction)
                .appendQueryParameter("_wgaapi_baseresp_openId", openId)
                .build();
    }

}
