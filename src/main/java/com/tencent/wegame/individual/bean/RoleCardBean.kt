/*
 * Base for role card entries that Gson decodes by their "role_card_type" value: "enter", "hide"
 * and "list" each pick one subclass. The factory takes effect only once it is registered with a
 * Gson builder.
 */
package com.tencent.wegame.individual.bean

import android.support.annotation.Keep

import com.tencent.wegame.individual.protocol.GamerCharacterInfo
import com.tencent.wegame.gson.RuntimeTypeAdapterFactory

import com.google.gson.annotations.SerializedName

@Keep
abstract class RoleCardBean {
    @SerializedName("role_card_type")
    var type: String = ""
    @SerializedName("id")
    var id: String = ""

    /**
     * Each label maps to exactly one subclass, so a new card kind needs its own registerSubtype
     * call here.
     */
    companion object {
        // Picks the concrete subclass from the "role_card_type" field
        val gsonTypeAdapterFactory: RuntimeTypeAdapterFactory<RoleCardBean> = RuntimeTypeAdapterFactory
                .of(RoleCardBean::class.java, "role_card_type")
                .registerSubtype(RoleCardEnterBean::class.java, "enter")
                .registerSubtype(RoleCardHideBean::class.java, "hide")
                .registerSubtype(GamerCharacterInfo.CharacterInfoData::class.java, "list")

    }
}
