package com.tencent.wegame.service.business.bean

import android.support.annotation.Keep
import android.support.v4.app.Fragment
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.gson.RuntimeTypeAdapterFactory
import java.util.Objects

/**
 * A live tab as the server lists it; the concrete class is picked by [TYPE_FIELD_NAME] through
 * [typeRegistry] (put on the app's Gson once per start).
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

        private var registry: RuntimeTypeAdapterFactory<TabBaseBean>? = null
        private var registeredOn: Any? = null

        /**
         * The registry of the running app: made and put on the app's Gson once per start (a new
         * start brings a new event bus, and with it a new registry).
         */
        @JvmStatic
        @Synchronized
        fun typeRegistry(): RuntimeTypeAdapterFactory<TabBaseBean> {
            val bus = CoreContext.getEventBus()
            val current = registry
            if (current != null && registeredOn === bus) return current
            return RuntimeTypeAdapterFactory.of(TabBaseBean::class.java, TYPE_FIELD_NAME).also { factory ->
                bus.run { setGson(getGson().newBuilder().registerTypeAdapterFactory(factory).create()) }
                registry = factory
                registeredOn = bus
            }
        }
    }
}
