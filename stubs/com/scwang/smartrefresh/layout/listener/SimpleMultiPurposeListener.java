// Stand-in for SmartRefreshLayout's SimpleMultiPurposeListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener implements OnMultiPurposeListener {
    @Override
    public void a(RefreshLayout refreshLayout) {
    }

    @Override
    public void b(RefreshLayout refreshLayout) {
    }

    @Override
    public void a(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void b(RefreshHeader header, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void a(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    @Override
    public void a(RefreshHeader header, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void a(RefreshHeader header, boolean success) {
    }
}
