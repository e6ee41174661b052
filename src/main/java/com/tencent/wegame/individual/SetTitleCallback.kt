/*
 * Shows an error toast when a set-title request fails, picking between two messages by the index
 * given at construction.
 */
package com.tencent.wegame.individual

import cache.http.ResultCallback
import com.tencent.wegame.core.ads.ToastUtil
import com.tencent.wegame.framework.common.appinfo.ResourceUtils
import com.tencent.wegame.individual.protocol.SetTitleInfo
import retrofit2.Call

class SetTitleCallback(private val index: Int) : ResultCallback<SetTitleInfo> {

    /**
     * A result of 0 shows nothing. Any other result shows the same toast as a transport failure.
     */
    override fun onSuccess(call: Call<SetTitleInfo>, response: SetTitleInfo) {
        if (response.result != 0) {
            if (index == 0) {
                ToastUtil.showToast(ResourceUtils.getString(ResourceIds.game_title_fragment))
            } else {
                ToastUtil.showToast(ResourceUtils.getString(ResourceIds.game_title_fragment_1))
            }
        }
    }

    override fun onFailure(call: Call<SetTitleInfo>, code: Int, msg: String, error: Throwable) {
        // Index 0 shows game_title_fragment, and any other index shows game_title_fragment_1. The
        // failure details are ignored.
        if (index == 0) {
            ToastUtil.showToast(ResourceUtils.getString(ResourceIds.game_title_fragment))
        } else {
            ToastUtil.showToast(ResourceUtils.getString(ResourceIds.game_title_fragment_1))
        }
    }
}
