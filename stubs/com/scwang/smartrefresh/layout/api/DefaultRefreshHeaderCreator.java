// Stand-in for SmartRefreshLayout's DefaultRefreshHeaderCreator.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    /** createRefreshHeader */
    RefreshHeader a(Context context, RefreshLayout layout);
}
