/*
 * Adapts the label-list request to a plain lambda: a successful response goes straight to the
 * callback, while a failure is only logged through the provider's logger.
 */
package com.tencent.wegame.livestream.home.item

import com.tencent.wegame.livestream.protocol.GetLiveLabelListRsp
import cache.http.ResultCallback
import retrofit2.Call

class LabelListCallback(
    private val callback: (GetLiveLabelListRsp) -> Unit,
    private val provider: LiveLabelListProvider,
    tabId: String
) : ResultCallback<GetLiveLabelListRsp> {
    override fun onFailure(call: Call<GetLiveLabelListRsp>, code: Int, msg: String, t: Throwable) {
        provider.logger.error("[onGetCurPageBeans] [onFailure] $code($msg)")
    }

    override fun onSuccess(call: Call<GetLiveLabelListRsp>, response: GetLiveLabelListRsp) {
        callback(response)
    }

}
