/*
 * A web bridge plugin for the "share" action. It reads the title, summary, image and target URL
 * from the request and starts HeraShareActivity with them.
 */
package web.jsmodules;

import android.content.Context;

import com.tencent.miniapp.activity.HeraShareActivity;
import com.tencent.web_extension.plugin.ContextPlugin;
import com.tencent.web_extension.api.PluginCallback;

import app.hera.log.HeraLogger;

import org.json.JSONObject;

public class ShareModule extends ContextPlugin {
    public ShareModule(Context context) {
        super(context);
    }

    @Override
    public void execute(String s, JSONObject jsonObject, PluginCallback pluginCallback) {
        try {
            // All four keys are required. If any is missing, getString throws, the catch logs the
            // error and onFailure is called.
            String shareTitle = jsonObject.getString("title");
            String shareSummary = jsonObject.getString("summary");
            String imageUrl = jsonObject.getString("imageUrl");
            String shareUrl = jsonObject.getString("targetUrl");
            // On success no callback is called. The plugin returns right after starting the share
            // screen.
            HeraShareActivity.startShare(getContext(), shareTitle, shareSummary, imageUrl, shareUrl);
        } catch (Exception e) {
            HeraLogger.error(e.getMessage());
            pluginCallback.onFailure();

        }
    }

    @Override
    public String[] getActions() {
        return new String[]{"share"};
    }
}
