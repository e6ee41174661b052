// Stand-in for SmartRefreshLayout's RefreshHeader (obfuscated as e.q.a.a.d.f_2).
package e.q.a.a.d;

public interface f_2 extends g_2 {
}
