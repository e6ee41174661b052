/*
 * Empty fragment whose view teardown defers entirely to the base class.
 */
package com.tencent.wegame.moment.fmgame

import android.support.v4.app.Fragment

class GameFragment : Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
