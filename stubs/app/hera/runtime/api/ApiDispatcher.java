// Stand-in for the Hera mini-app framework's API dispatcher (app.hera.runtime.api.ApiDispatcher):
// runs a service's API call on the JS API (Plugin) registered under its name and hands the answer
// back to the caller under the call's callback id.
package app.hera.runtime.api;

import com.tencent.web_extension.api.ApiEvent;
import com.tencent.web_extension.api.Plugin;
import com.tencent.web_extension.api.PluginCallback;
import com.tencent.web_extension.bridge.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ApiDispatcher {
    private final Map<String, Plugin> apis;

    /** apis: the JS APIs by name, as HeraConfig.getHandlers() holds them. */
    public ApiDispatcher(Map<String, Plugin> apis) {
        this.apis = apis;
    }

    public void dispatch(final ApiEvent event, final JsHandler handler) {
        final String name = event.getName();
        Plugin api = apis == null ? null : apis.get(name);
        JSONObject params;
        try {
            params = new JSONObject(event.getParams() == null || event.getParams().isEmpty() ? "{}" : event.getParams());
        } catch (JSONException e) {
            params = null;
        }
        if (api == null || params == null) {
            handler.invokeCallback(event.getCallbackId(), fail(name));
            return;
        }
        api.execute(name, params, new PluginCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                handler.invokeCallback(event.getCallbackId(), result == null ? "{}" : result.toString());
            }

            @Override
            public void onFailure() {
                handler.invokeCallback(event.getCallbackId(), fail(name));
            }
        });
    }

    private static String fail(String name) {
        return "{\"errMsg\":" + JSONObject.quote(name + ":fail") + "}";
    }
}
