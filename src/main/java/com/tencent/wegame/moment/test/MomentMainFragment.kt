/*
 * Lazily loaded fragment that sets the test moment layout in initContent; onDestroyView only
 * defers to the base class.
 */
package com.tencent.wegame.moment.test

import com.tencent.wegame.core.appbase.LazyLoadFragment
import com.tencent.wegame.moment.MomentLayoutIds

class MomentMainFragment : LazyLoadFragment() {

    override fun initContent() {
        setContentView(MomentLayoutIds.fragment_moment_main_test)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
