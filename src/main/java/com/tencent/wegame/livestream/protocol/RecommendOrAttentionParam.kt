/*
 * Carries a paging offset and count, and turns itself into a JSON string through a new Gson
 * instance, with the keys offset and count.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import com.google.gson.Gson

@Keep
data class RecommendOrAttentionParam (
        var offset: Int,
        var count: Int){

    fun toJsonString() : String{
        return Gson().toJson(this)
    }
}
