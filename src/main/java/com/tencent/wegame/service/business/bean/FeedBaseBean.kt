package com.tencent.wegame.service.business.bean

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.gson.RuntimeTypeAdapterFactory

/**
 * An entry of a live list; the concrete class is picked by [TYPE_FIELD_NAME] through
 * [typeRegistry] (registered on the app's Gson the first time it is asked for).
 */
@Keep
abstract class FeedBaseBean {
    @SerializedName(TYPE_FIELD_NAME)
    var itemType: Int = 0

    companion object {
        const val TYPE_FIELD_NAME = "item_type"

        private val registry: RuntimeTypeAdapterFactory<FeedBaseBean> by lazy {
            RuntimeTypeAdapterFactory.of(FeedBaseBean::class.java, TYPE_FIELD_NAME).also { factory ->
                CoreContext.getEventBus().run { setGson(getGson().newBuilder().registerTypeAdapterFactory(factory).create()) }
            }
        }

        @JvmStatic
        fun typeRegistry(): RuntimeTypeAdapterFactory<FeedBaseBean> = registry
    }
}
