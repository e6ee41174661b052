/*
 * Shares page text through the system chooser launched via callback.startActivity. Success is
 * reported once any result arrives for its request code.
 */
package com.tencent.web_extension.handler.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.web_extension.api.ResponseCallback;
import com.tencent.web_extension.handler.BaseHandler;

import org.json.JSONObject;

/**
 * share：用系统分享面板分享页面给出的标题、摘要与链接
 */
public class ShareHandler extends BaseHandler {
    static final int REQUEST_SHARE = 0x5c02;

    public ShareHandler(Activity activity) {
        super(activity);
    }

    @Override
    public String[] getApiNames() {
        return new String[]{"share"};
    }

    @Override
    public void handle(String apiName, JSONObject params, ResponseCallback callback) {
        String title = params.optString("title");
        String url = params.optString("url");
        // Fails only when both title and url are empty; a summary on its own is not enough.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(url)) {
            callback.onFail();
            return;
        }
        // Joins title, summary and url with newlines and skips empty parts. For example, title A,
        // no summary and url U give A and U on two lines.
        StringBuilder text = new StringBuilder(title);
        String summary = params.optString("summary");
        for (String part : new String[]{summary, url}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser is titled with the page title, which may be empty when only a url was given.
        callback.startActivity(Intent.createChooser(send, title), REQUEST_SHARE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ResponseCallback callback) {
        // Every resultCode, including a cancel, is reported as success.
        if (requestCode == REQUEST_SHARE) {
            callback.onSuccess(null);
        }
    }
}
