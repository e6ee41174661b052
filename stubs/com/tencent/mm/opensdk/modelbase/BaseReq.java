// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): a request exchanged with WeChat.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/**
 * Lacks the SDK's abstract checkArgs() validation, which the real class declares.
 */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
        bundle.putString("_wxapi_basereq_openid", openId);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("_wxapi_basereq_transaction");
        openId = bundle.getString("_wxapi_basereq_openid");
    }
}
