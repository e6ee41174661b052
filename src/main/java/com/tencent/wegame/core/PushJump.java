/*
 * Parses a push payload JSON and takes a jump target from its intent_uri. Only a URI whose host is
 * jump is used, and the target is whatever follows intent= in its query. The target is computed
 * once and cached, and it is empty when absent or unparsable.
 */
package com.tencent.wegame.core;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送跳转解析类
 */
class PushJump {
    @NonNull
    private final String uri;
    @Nullable
    String jumpIntent;

    PushJump(String uri, String msgId, String effect) {

        // Null becomes empty, so getJumpIntent can parse without a null check.
        this.uri = uri == null ? "" : uri;
    }

    /**
     * pickup jump url from push info
     *
     * @return jump url, maybe empty.
     */
    @NonNull
    String getJumpIntent() {
        if (jumpIntent == null) {
            // Set before parsing, so a failed or non-matching parse caches the empty result and is
            // never retried.
            jumpIntent = "";
            try {
                Uri uriO = Uri.parse(this.uri);
                if ("jump".equals(uriO.getHost())) {
                    String query = uriO.getQuery();
                    if (query != null) {
                        final String INTENT = "intent=";
                        int index = query.indexOf(INTENT);
                        if (index >= 0) {
                            // Takes the rest of the query, so later parameters stay attached: for
                            // a=1&intent=X&b=2 the result is X&b=2.
                            String jumpIntent = query.substring(index + INTENT.length());
                            if (jumpIntent.contains("://")) {
                                this.jumpIntent = jumpIntent;
                            } else {
                                // A target without :// is decoded once more; URLDecoder also turns
                                // + into a space.
                                this.jumpIntent = URLDecoder.decode(jumpIntent, "UTF-8");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jumpIntent;
    }

    @Nullable
    static PushJump parse(String push) {
        if (TextUtils.isEmpty(push)) return null;
        try {
            JSONObject jsonObject = new JSONObject(push);
            return new PushJump(
                    jsonObject.optString("intent_uri"),
                    jsonObject.optString("msgId"),
                    jsonObject.optString("notify_effect")
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
