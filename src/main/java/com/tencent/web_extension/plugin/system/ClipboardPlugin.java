/*
 * Reads and writes the system clipboard as plain text for the page. execute fetches
 * ClipboardManager on every call and fails early if the service is unavailable. Otherwise it
 * dispatches on the action, and an unknown action gets no callback.
 */
package com.tencent.web_extension.plugin.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.tencent.web_extension.Logger;
import com.tencent.web_extension.api.PluginCallback;
import com.tencent.web_extension.plugin.ContextPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剪贴板操作插件
 */
public class ClipboardPlugin extends ContextPlugin {
    public ClipboardPlugin(Context context) {
        super(context);
    }

    @Override
    public void execute(String action, JSONObject params, PluginCallback callback) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            callback.onFailure();
            return;
        }
        if ("setClipboardData".equals(action)) {
            // A missing data key becomes an empty string, so the clipboard is then set to empty
            // text rather than left as it was.
            String data = params.optString("data");
            setClipboard(clipboard, data, callback);
        } else if ("getClipboardData".equals(action)) {
            getClipboard(clipboard, callback);
        }
    }

    @Override
    public String[] getActions() {
        return new String[]{"setClipboardData", "getClipboardData"};
    }

    private void setClipboard(ClipboardManager clipboard, String str, PluginCallback callback) {
        // Guards against a direct null argument. execute itself never passes null, because
        // optString returns an empty string.
        if (str == null) {
            str = "";
        }
        ClipData clipData = ClipData.newPlainText(null, str);
        clipboard.setPrimaryClip(clipData);
        callback.onSuccess(null);
    }

    private void getClipboard(ClipboardManager clipboard, PluginCallback callback) {
        ClipData clipData = clipboard.getPrimaryClip();
        CharSequence text = "";
        // Only the first clip item is read, and coerceToText turns a URI or intent item into text.
        // An empty or absent clip reports "".
        if (clipData != null && clipData.getItemCount() > 0) {
            text = clipData.getItemAt(0).coerceToText(getContext());
        }

        JSONObject successInfo = new JSONObject();
        try {
            successInfo.put("data", text);
            callback.onSuccess(successInfo);
        } catch (JSONException e) {
            Logger.logWarn("InnerApi", "getClipboardData assemble result exception!");
            callback.onFailure();
        }
    }
}
