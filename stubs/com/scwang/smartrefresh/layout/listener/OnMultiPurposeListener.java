// Stand-in for SmartRefreshLayout's OnMultiPurposeListener (obfuscated as e.q.a.a.j.c_2).
package e.q.a.a.j;

import e.q.a.a.d.e_2;
import e.q.a.a.d.f_2;
import e.q.a.a.d.i_2;

public interface c_2 {
    /** onRefresh */
    void a(i_2 refreshLayout);

    /** onLoadMore */
    void b(i_2 refreshLayout);

    /** onHeaderMoving */
    void a(f_2 header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /** onHeaderReleased */
    void b(f_2 header, int headerHeight, int maxDragHeight);

    /** onFooterMoving */
    void a(e_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    /** onHeaderStartAnimator */
    void a(f_2 header, int headerHeight, int maxDragHeight);

    /** onHeaderFinish */
    void a(f_2 header, boolean success);
}
