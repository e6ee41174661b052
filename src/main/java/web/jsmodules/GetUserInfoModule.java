/*
 * A web bridge plugin that answers the "getWGUserInfo" action. It builds a JSON body with the
 * environment server and a cookie string, then returns that body through the callback.
 */
package web.jsmodules;

import android.content.Context;

import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.CoreInitializer;
import com.tencent.wegame.framework.common.url.CookieUtils;
import com.tencent.wegame.framework.resource.ResourceConfig;
import com.tencent.web_extension.plugin.ContextPlugin;
import com.tencent.web_extension.api.PluginCallback;

import app.log2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoModule extends ContextPlugin {
    public GetUserInfoModule(Context context) {
        super(context);
    }

    @Override
    public void execute(String s, JSONObject jsonObject, PluginCallback pluginCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("gEnvServer", ResourceConfig.envServer);
            String processName = CoreInitializer.getProcessName();
            // When the auth manager reports no auth type, the value "visit" is used. Otherwise the
            // type's toString is used.
            String authType = CoreContext.getAuthManager().getAuthType() == null ? "visit" : CoreContext.getAuthManager().getAuthType().toString();
            // The cookie is built from the plugin's context, the chosen auth type and the current
            // process name.
            body.put("cookie", CookieUtils.buildCookie(getContext(), authType, processName));
            pluginCallback.onSuccess(body);
        } catch (JSONException e) {
            Logger.error("GetUserInfoModule", e.getMessage());
            pluginCallback.onFailure();
        }

    }

    @Override
    public String[] getActions() {
        return new String[]{"getWGUserInfo"};
    }
}
