// Stand-in for SmartRefreshLayout's RefreshState.
package com.scwang.smartrefresh.layout.constant;

/**
 * Lacks the library's two-level states and other flags.
 */
public enum RefreshState {
    None(false), PullDownToRefresh(false), PullUpToLoad(false), PullDownCanceled(false), PullUpCanceled(false),
    ReleaseToRefresh(false), ReleaseToLoad(false), RefreshReleased(false), LoadReleased(false),
    Refreshing(true), Loading(true), RefreshFinish(false), LoadFinish(false);

    /** Refreshing or loading. */
    public final boolean isOpening;

    RefreshState(boolean opening) {
        isOpening = opening;
    }
}
