// Stand-in for SmartRefreshLayout's RefreshInternal (obfuscated as e.q.a.a.d.g_2).
package e.q.a.a.d;

import e.q.a.a.e.b_2;

public interface g_2 {
    /** onStateChanged */
    void a(i_2 refreshLayout, b_2 oldState, b_2 newState);

    /** onStartAnimator */
    void b(i_2 refreshLayout, int height, int maxDragHeight);

    /** onFinish: returns the delay in ms before the header/footer closes. */
    int a(i_2 refreshLayout, boolean success);
}
