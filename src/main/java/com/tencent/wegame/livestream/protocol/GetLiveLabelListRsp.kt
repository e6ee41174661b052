/*
 * Wraps the server label list in a Result and exposes a filtered view of it; toString reports both
 * counts so dropped labels show up in logs.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep
import cache.http.Result
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.service.business.bean.LiveLabel

@Keep
class GetLiveLabelListRsp : Result() {

    @SerializedName("label_list")
    var originLabelList: List<LiveLabel> = emptyList()

    /**
     * Rebuilt into a fresh ArrayList on every read, including from toString; for example labels A
     * with no flag, B flagged with two hero labels and C flagged with none give [A, B].
     */
    val labelList: List<LiveLabel>
        // 有英雄标记但又没有任何英雄分区标签的, 需要去掉
        get() = originLabelList.filterTo(ArrayList(), {
            val needLabel = if (it.hasHeroFlag && it.heroLabelList.isNotEmpty()) true else !it.hasHeroFlag
            needLabel
        })

    override fun toString(): String {
        return "GetLiveLabelListRsp{" +
                "result=" + result +
                ", errmsg=" + errmsg +
                ", #labelList=" + labelList.size +
                ", #originLabelList=" + originLabelList.size +
                '}'.toString()
    }
}
