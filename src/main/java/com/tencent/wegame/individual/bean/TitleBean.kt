/*
 * Base for the title-list entries that Gson decodes by their "title_type" value, which picks one
 * of six subclasses: head, platform description, title item, empty, game tab and expanded. The
 * factory takes effect only once it is registered with a Gson builder.
 */
package com.tencent.wegame.individual.bean

import android.support.annotation.Keep

import com.tencent.wegame.individual.protocol.GamerTitleListInfo
import com.tencent.wegame.gson.RuntimeTypeAdapterFactory

import com.google.gson.annotations.SerializedName

@Keep
abstract class TitleBean {
    @SerializedName("title_type")
    var type: String = ""


    /**
     * The labels here must match the values in the incoming JSON, since an entry with an unlisted
     * label has no subclass to decode into.
     */
    companion object {
        // Picks the concrete subclass from the "title_type" field
        val gsonTypeAdapterFactory: RuntimeTypeAdapterFactory<TitleBean> = RuntimeTypeAdapterFactory
                .of(TitleBean::class.java, "title_type")
                .registerSubtype(TitleHeadBean::class.java, "title_head")
                .registerSubtype(TitlePlatformDescBean::class.java, "title_platform")
                .registerSubtype(GamerTitleListInfo.TitleItemBean::class.java, "title_item")
                .registerSubtype(TitleEmptyBean::class.java, "title_empty")
                .registerSubtype(GameTabBean::class.java, "game_tab")
                .registerSubtype(TitleExpandedBean::class.java, "title_expanded")
    }
}
