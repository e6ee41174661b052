// Stand-in for the maker's cleaner SDK (pelmelix): its context. init keeps the application and answers false:
// no SDK engine runs here.
package pelmelix.common;

import android.content.Context;

public class PELMELIXContext {
    private static Context context;

    public static void setPELMELIXLogEnable(boolean enable) {
    }

    public static void setAutoConnectionSwitch(boolean enable) {
    }

    public static boolean init(Context ctx, Class<?> service, ITMSApplicaionConfig config) {
        context = ctx.getApplicationContext();
        return false;
    }

    public static Context getApplicaionContext() {
        return context;
    }
}
