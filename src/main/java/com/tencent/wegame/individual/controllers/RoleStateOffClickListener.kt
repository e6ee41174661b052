/*
 * Click handler asking the adapter to set hide status 0 for the role held in the shared reference,
 * at its fixed row.
 */
package com.tencent.wegame.individual.controllers

import android.view.View

import com.tencent.wegame.individual.protocol.DnfListData

import java.util.concurrent.atomic.AtomicReference

internal class RoleStateOffClickListener(
        private val adapter: DnfListAdapter,
        private val role: AtomicReference<DnfListData?>,
        private val position: Int): View.OnClickListener{
    override fun onClick(v: View?) {
        // Throws if the reference is empty when clicked.
        adapter.updateHideStatus(role.get()!!.role_id, role.get()!!.role_name, role.get()!!.area_id, 0, position)
    }
}
