/*
 * Static glue between the WeChat SDK and the SSO layer. createApi builds and registers an api
 * object from the bundle's "wx_appid". handleResponse forwards an auth response to the current WX
 * authorizer as an Intent carrying exactly the extras WxAuthorizer.onActivityResult reads.
 */
package com.tencent.wglogin.sso.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.sso.Authorizer;
import com.tencent.wglogin.sso.SsoAuthManager;

import shared.toolkit.core.base.meta.PlayerBundleFactory;
import app.log2.Logger;

/**
 * 和微信交互的所有逻辑
 */

public class WxProxy {

    public static IWXAPI createApi(Context context) {
        String appId = PlayerBundleFactory.from(context).getString("wx_appid");

        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);

        return api;
    }

    /**
     * 处理微信返回的数据
     *
     * @return 是否已处理
     */
    public static boolean handleResponse(Context context, BaseResp resp) {
        // Type 1 is the case handled here; the response is cast to SendAuth.Resp.
        Logger.info("WGLoginWXProxy", "onResp type:" + resp.getType());
        boolean consumed = false;
        switch (resp.getType()) {
            case 1: {
                //微信登录回包
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                // If no authorizer is current, the response is dropped but still counted as
                // consumed.
                Authorizer authorizer = SsoAuthManager.get(AuthType.WX, context).getCurrentAuthorizer();
                Logger.info("WGLoginWXProxy", "onResp authorizer:" + authorizer);
                if(authorizer!=null) {
                    Intent intent = new Intent();
                    intent.putExtra("errorCode", authResp.errCode);
                    intent.putExtra("code", authResp.code);
                    // requestCode and resultCode are both RESULT_OK; WxAuthorizer ignores them and
                    // reads only the extras.
                    authorizer.onActivityResult(Activity.RESULT_OK, Activity.RESULT_OK, intent);
                }
                // Every type-1 response is reported as consumed; any other type returns false.
                consumed = true;
            }

            default: {
                break;
            }
        }
        Logger.info("WGLoginWXProxy", "onResp consumed:" + consumed);
        return consumed;
    }
}
