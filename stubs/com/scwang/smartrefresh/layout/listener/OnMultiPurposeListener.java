// Stand-in for SmartRefreshLayout's OnMultiPurposeListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnMultiPurposeListener {
    /** onRefresh */
    void a(RefreshLayout refreshLayout);

    /** onLoadMore */
    void b(RefreshLayout refreshLayout);

    /** onHeaderMoving */
    void a(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /** onHeaderReleased */
    void b(RefreshHeader header, int headerHeight, int maxDragHeight);

    /** onFooterMoving */
    void a(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    /** onHeaderStartAnimator */
    void a(RefreshHeader header, int headerHeight, int maxDragHeight);

    /** onHeaderFinish */
    void a(RefreshHeader header, boolean success);
}
