/*
 * Base for request types that read fields from a Bundle or a Uri. Subclasses call these methods
 * first and then read their own keys, and a null argument returns at once.
 */
package com.tencent.wegame.openapi.auth;

import android.net.Uri;
import android.os.Bundle;

public abstract class BaseRequest {

    public void readFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.getString("_wgaapi_basereq_transaction", "");
        bundle.getString("_wgaapi_basereq_openId", "");
    }

    public void readFromUri(Uri uri) {
        if (uri == null) {
            return;
        }
        uri.getQueryParameter("_wgaapi_basereq_transaction");
        uri.getQueryParameter("_wgaapi_basereq_openId");
    }
}
