/*
 * A list fragment whose only change to DSSmartLoadFragment is supplying the international
 * follow-moment layout.
 */
package com.tencent.wegame.moment.intl_main

import com.tencent.wegame.dslist.DSSmartLoadFragment
import com.tencent.wegame.moment.MomentLayoutIds

class IntlFollowMomentFragment : DSSmartLoadFragment() {

    override fun getLayoutResId(): Int {
        return MomentLayoutIds.fragment_follow_moment_intl
    }

}
