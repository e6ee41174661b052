// Stand-in for Tencent Bugly's BetaPatchListener: the hot-patch callbacks.
package com.tencent.bugly.beta.interfaces;

public interface BetaPatchListener {
    void onPatchReceived(String patchFile);
    void onDownloadReceived(long savedLength, long totalLength);
    void onDownloadSuccess(String msg);
    void onDownloadFailure(String msg);
    void onApplySuccess(String msg);
    void onApplyFailure(String msg);
    void onPatchRollback();
}
