// Stand-in for SmartRefreshLayout's RefreshLayout interface (obfuscated as e.q.a.a.d.i_2).
package e.q.a.a.d;

public interface i_2 {
}
