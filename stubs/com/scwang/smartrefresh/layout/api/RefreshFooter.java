// Stand-in for SmartRefreshLayout's RefreshFooter (obfuscated as e.q.a.a.d.e_2).
package e.q.a.a.d;

public interface e_2 extends g_2 {
    /** setNoMoreData */
    boolean a(boolean noMoreData);
}
