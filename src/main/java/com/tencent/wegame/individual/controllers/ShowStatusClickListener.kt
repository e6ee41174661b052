/*
 * Click handler that asks the adapter to request hide status 1 for the role in the shared
 * reference, at the given row position.
 */
package com.tencent.wegame.individual.controllers

import android.view.View
import com.tencent.wegame.individual.protocol.LolListData
import java.util.concurrent.atomic.AtomicReference

class ShowStatusClickListener(private val adapter: LolListAdapter, private val role: AtomicReference<LolListData?>, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {

        // The reference is read at click time, so it must not be null then.
        adapter.requestGamerState(role.get()!!.slol_id, role.get()!!.area_id, 1, position)
    }
}
