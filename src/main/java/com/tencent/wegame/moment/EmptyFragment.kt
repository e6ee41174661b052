/*
 * A placeholder fragment whose layout is set only once loadDataOnVisible is called.
 */
package com.tencent.wegame.moment

import com.tencent.wegame.core.appbase.LazyLoadFragment

class EmptyFragment : LazyLoadFragment() {
    override fun loadDataOnVisible() {
        super.loadDataOnVisible()
        setContentLayout(R.layout.fragment_empty)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
