/*
 * Applies the outcome of a hide-status change for one row of a DnfListAdapter. Result 0 stores the
 * requested status in the controller's role at that position; any other result or a failure only
 * shows a toast, and every path then refreshes the row.
 */
package com.tencent.wegame.individual.controllers

import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.individual.ResourceIds
import com.tencent.wegame.individual.protocol.GamerStateInfo

import cache.http.ResultCallback

import retrofit2.Call

class GamerStateCallback(private val adapter: DnfListAdapter, private val position: Int, private val hideStatus: Int) : ResultCallback<GamerStateInfo> {
    override fun onFailure(call: Call<GamerStateInfo>, code: Int, msg: String, t: Throwable) {
        ToastUtil.showToast(adapter.controller.context.resources.getString(ResourceIds.modify_role_failed))
        adapter.notifyItemChanged(position)
    }

    override fun onSuccess(call: Call<GamerStateInfo>, response: GamerStateInfo) {
        if (response.result == 0) {
            adapter.controller.roles[position].hide_status = hideStatus
        } else if (response.result == LolRoleListController.getRequestCode()) {
            ToastUtil.showToast(adapter.controller.context.resources.getString(ResourceIds.show_role_info))
        } else {
            if (response.errmsg != null && "" != response.errmsg) {
                ToastUtil.showToast(response.errmsg)
            } else {
                ToastUtil.showToast(adapter.controller.context.resources.getString(ResourceIds.modify_role_failed))
            }
        }
        // Redraws the row even on rejection, so it shows the unchanged hide_status.
        adapter.notifyItemChanged(position)
    }

}
