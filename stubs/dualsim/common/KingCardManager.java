// Stand-in for Tencent's King Card SDK (dualsim.common): no operator order service here, so every
// check finishes at once and reports the SIM as not holding a King Card plan.
package dualsim.common;

import android.content.Context;

public class KingCardManager {
    private static final KingCardManager INSTANCE = new KingCardManager();

    public static KingCardManager getInstance() {
        return INSTANCE;
    }

    public void checkOrderAuto(Context context, IKingCardInterface.CheckOrderCallback callback) {
        if (callback != null) {
            callback.onFinish(new OrderCheckResult());
        }
    }
}
