// Stand-in for SmartRefreshLayout's DefaultRefreshHeaderCreator (obfuscated as e.q.a.a.d.b_2).
package e.q.a.a.d;

import android.content.Context;

public interface b_2 {
    /** createRefreshHeader */
    f_2 a(Context context, i_2 layout);
}
