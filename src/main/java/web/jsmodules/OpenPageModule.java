/*
 * A web bridge plugin for the "openPage" action. It reads a "scheme" URL from the request and
 * hands it to the OpenSDK handler.
 */
package web.jsmodules;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.web_extension.plugin.ContextPlugin;
import com.tencent.web_extension.api.PluginCallback;

import org.json.JSONObject;

public class OpenPageModule extends ContextPlugin {
    public OpenPageModule(Context context) {
        super(context);
    }

    @Override
    public void execute(String s, JSONObject jsonObject, PluginCallback pluginCallback) {
        try {
            // A missing "scheme" key throws JSONException, which the catch below prints. In this
            // method pluginCallback is never called on any path.
            String url = jsonObject.getString("scheme");
            // Above API level 23 (M) no flag is passed. On M and below, FLAG_ACTIVITY_NEW_TASK is
            // added.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                OpenSDK.getInstance().handle(getContext(), url);
            }else {
                OpenSDK.getInstance().handle(getContext(), url, Intent.FLAG_ACTIVITY_NEW_TASK);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String[] getActions() {
        return new String[]{"openPage"};
    }
}
