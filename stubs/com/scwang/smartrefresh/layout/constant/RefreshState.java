// Stand-in for SmartRefreshLayout's RefreshState (obfuscated as e.q.a.a.e.b_2).
package e.q.a.a.e;

public enum b_2 {
    None(false), PullDownToRefresh(false), PullUpToLoad(false), PullDownCanceled(false), PullUpCanceled(false),
    ReleaseToRefresh(false), ReleaseToLoad(false), RefreshReleased(false), LoadReleased(false),
    Refreshing(true), Loading(true), RefreshFinish(false), LoadFinish(false);

    /** isOpening: refreshing or loading. */
    public final boolean d;

    b_2(boolean opening) {
        d = opening;
    }
}
