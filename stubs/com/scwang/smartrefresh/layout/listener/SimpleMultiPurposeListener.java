// Stand-in for SmartRefreshLayout's SimpleMultiPurposeListener (obfuscated as e.q.a.a.j.g_2).
package e.q.a.a.j;

import e.q.a.a.d.e_2;
import e.q.a.a.d.f_2;
import e.q.a.a.d.i_2;

public class g_2 implements c_2 {
    @Override
    public void a(i_2 refreshLayout) {
    }

    @Override
    public void b(i_2 refreshLayout) {
    }

    @Override
    public void a(f_2 header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void b(f_2 header, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void a(e_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    @Override
    public void a(f_2 header, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void a(f_2 header, boolean success) {
    }
}
