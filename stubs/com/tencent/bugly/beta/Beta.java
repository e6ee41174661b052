// Stand-in for Tencent Bugly's Beta (upgrade and hot-patch): keeps the listener; no patch server
// exists here, so no patch is ever received.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class Beta {
    public static BetaPatchListener betaPatchListener;
    public static String strNotificationDownloading = "正在下载";

    /**
     * Empty; Bugly installs Tinker hot patching here.
     */
    public static void installTinker(Object applicationLike) { }
}
