// Stand-in for SmartRefreshLayout's RefreshInternal.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    /** onStateChanged */
    void a(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** onStartAnimator */
    void b(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** onFinish: returns the delay in ms before the header/footer closes. */
    int a(RefreshLayout refreshLayout, boolean success);
}
