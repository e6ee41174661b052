/*
 * Boots the PELMELIX SDK with logging and automatic server connection switched on. Both switches
 * are set before PELMELIXContext.init runs. It then calls CleanManager's scanPath with "en", and
 * both outcomes are only written to the debug log. Any Exception from init or that call is caught
 * and logged instead of propagating to the caller.
 */
package app.pelmelix;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.cache.clean.CleanManager;
import app.cache.clean.ResultCallback;
import app.log3.AppLog;
import app.manager.ManagerLocator;

import pelmelix.common.ITMSApplicaionConfig;
import pelmelix.common.PELMELIXContext;

public class TmsInitializer {

    public static void init(Context context) {

        PELMELIXContext.setPELMELIXLogEnable(true);  // 日志开关
        PELMELIXContext.setAutoConnectionSwitch(true); // 默认启动时支持链接服务器更新数据

        try {
            boolean init = PELMELIXContext.init(context, null, new ITMSApplicaionConfig() {
                @Override
                public HashMap<String, String> config(Map<String, String> predefined) {
                    // The predefined configuration is copied unchanged into a new HashMap.
                    return new HashMap<>(predefined);
                }
            });
            String msg = ("init: " + init);
            AppLog.logDebug("PELMELIX_TMManager", msg);

            // ==== 修改语言提示文案
            CleanManager cleaner = ManagerLocator.getManager(CleanManager.class);
            cleaner.scanPath("en", new ResultCallback() {

                @Override
                public void onResult(int r) {
                    AppLog.logDebug("PELMELIX_TMManager", "change language to en ：" + r);
                }
            });

        } catch (Exception e) {
            AppLog.logDebug("TAG", e.toString());
        }

    }
}
