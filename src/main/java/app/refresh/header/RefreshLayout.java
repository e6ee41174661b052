/*
 * SmartRefreshLayout subclass whose class initialiser installs PullRefreshHeader through
 * SmartRefreshLayout's static default-header creator. Once this class is loaded, that default
 * applies to every SmartRefreshLayout, not only this subclass. Each constructor then disables
 * pull-to-refresh and auto load-more, and setRefreshing adds a boolean toggle on top of the
 * layout's state.
 */
package app.refresh.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class RefreshLayout extends SmartRefreshLayout
{
    static {
        // 静态代码块定义并且改变默认的 Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator()
        {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                return new PullRefreshHeader(context);
            }
        });
    }

    public RefreshLayout(Context context)
    {
        super(context);
        initDefaults();
    }

    /**
     * Every constructor ends here, so callers who want pull-to-refresh or auto load-more must
     * enable them after construction.
     */
    private void initDefaults() {
        setEnableRefresh(false);
        setEnableAutoLoadMore(false);
    }

    public void setRefreshing(boolean isRefreshing) {
        // Nothing is called when the requested state already equals mState.isOpening.
        if(isRefreshing == mState.isOpening)
        {
            return;
        }

        // True starts an automatic refresh; false calls h().
        if(isRefreshing)
        {
            autoRefresh();
        }
        else
        {
            h();
        }
    }

    public RefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initDefaults();
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }
}
