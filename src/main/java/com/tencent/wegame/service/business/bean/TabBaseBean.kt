package com.tencent.wegame.service.business.bean

import android.support.annotation.Keep
import android.support.v4.app.Fragment
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.gson.RuntimeTypeAdapterFactory
import java.util.Objects

/**
 * A live tab as the server lists it; the concrete class is picked by [TYPE_FIELD_NAME] through
 * [typeRegistry] (registered on the app's Gson the first time it is asked for).
 */
@Keep
abstract class TabBaseBean {
    @SerializedName("tab_id")
    var id: String = ""

    @SerializedName(TYPE_FIELD_NAME)
    var type: Int = 0

    @SerializedName("tab_name")
    var name: String = ""

    @SerializedName("bkg_pic_url")
    var bkgPicUrl: String = ""

    @SerializedName("pinned_flag")
    var pinnedFlag: Int = 0

    @SerializedName("corner_icon_flag")
    var showCornerIconFlag: Int = 0

    abstract fun buildTabFragment(): Fragment

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other == null || other.javaClass != javaClass) return false
        other as TabBaseBean
        return other.id == id && other.type == type && other.name == name
                && other.bkgPicUrl == bkgPicUrl && other.pinnedFlag == pinnedFlag
                && other.showCornerIconFlag == showCornerIconFlag
    }

    override fun hashCode(): Int = Objects.hash(id, type, name, bkgPicUrl, pinnedFlag, showCornerIconFlag)

    companion object {
        const val TYPE_FIELD_NAME = "tab_type"

        private val registry: RuntimeTypeAdapterFactory<TabBaseBean> by lazy {
            RuntimeTypeAdapterFactory.of(TabBaseBean::class.java, TYPE_FIELD_NAME).also { factory ->
                CoreContext.getEventBus().run { setGson(getGson().newBuilder().registerTypeAdapterFactory(factory).create()) }
            }
        }

        @JvmStatic
        fun typeRegistry(): RuntimeTypeAdapterFactory<TabBaseBean> = registry
    }
}
