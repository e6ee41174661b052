/*
 * Request body that nests the user id one level down under the packheader key, created empty by
 * default.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetLiveRecommendAnchorListReq {
    @SerializedName("packheader")
    var inner: GetLiveRecommendAnchorListReqInner =
        GetLiveRecommendAnchorListReqInner()
}
