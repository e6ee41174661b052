/*
 * Sends the result of a request that changes a role's hide status back to the list. On failure it
 * shows a toast. On success it either stores the new status in the controller's role list or shows
 * a message. In every case it refreshes the row at the given position.
 */
package com.tencent.wegame.individual.controllers

import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.individual.ResourceIds
import com.tencent.wegame.individual.protocol.GamerStateInfo
import cache.http.ResultCallback
import retrofit2.Call

class HideStatusCallback(private val adapter: LolListAdapter, private val position: Int, private val hideStatus: Int) : ResultCallback<GamerStateInfo> {
    override fun onFailure(call: Call<GamerStateInfo>, errcode: Int, errmsg: String, t: Throwable) {
        ToastUtil.showToast(adapter.controller.context.resources.getString(ResourceIds.modify_role_failed))
        adapter.notifyItemChanged(position)
    }

    override fun onSuccess(call: Call<GamerStateInfo>, response: GamerStateInfo) {

        if (response.result == 0) {
            adapter.controller.roleList.get(position).hide_status = hideStatus
        } else if (response.result == LolRoleListController.getRequestCode()) {
            ToastUtil.showToast(adapter.controller.context.resources.getString(ResourceIds.show_role_info))
        } else {
            // A null or empty errmsg falls back to the generic failure text.
            if (response.errmsg != null && "" != response.errmsg) {
                ToastUtil.showToast(response.errmsg)
            } else {
                ToastUtil.showToast(adapter.controller.context.resources.getString(ResourceIds.modify_role_failed))
            }
        }
        adapter.notifyItemChanged(position)
    }


}
