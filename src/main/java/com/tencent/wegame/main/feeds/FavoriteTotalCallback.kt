/*
 * Adapts a GetFavoriteTotalRsp request callback to a CountCallback, passing the response's
 * favoriteTotal on success and a count of 0 on any failure.
 */
package com.tencent.wegame.main.feeds

import cache.http.ResultCallback
import com.tencent.wegame.service.business.CountCallback
import retrofit2.Call

class FavoriteTotalCallback(private val callback: CountCallback): ResultCallback<GetFavoriteTotalRsp> {
    override fun onFailure(call: Call<GetFavoriteTotalRsp>, code: Int, msg: String, t: Throwable) {
        callback.onCount(0)
    }

    override fun onSuccess(call: Call<GetFavoriteTotalRsp>, response: GetFavoriteTotalRsp) {
        callback.onCount(response.favoriteTotal)
    }
}
