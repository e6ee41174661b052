/*
 * Receives a successful news config response with the caller's type handed back, or an error.
 */
package com.tencent.wegame.moment.fminfo.presenter

import com.tencent.wegame.moment.fminfo.proto.NewsConfigResponse

interface NewsConfigCallback {
    fun onNewsConfigLoaded(responseBody: NewsConfigResponse, type: Int)
    fun onError()
}
