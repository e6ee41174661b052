// Stand-in for SmartRefreshLayout's InternalAbstract (obfuscated as e.q.a.a.i.a_2): base view of headers and footers.
package e.q.a.a.i;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import e.q.a.a.d.g_2;
import e.q.a.a.d.i_2;
import e.q.a.a.e.b_2;

public abstract class a_2 extends RelativeLayout implements g_2 {

    protected a_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void a(i_2 refreshLayout, b_2 oldState, b_2 newState) {
    }

    @Override
    public void b(i_2 refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int a(i_2 refreshLayout, boolean success) {
        return 0;
    }
}
