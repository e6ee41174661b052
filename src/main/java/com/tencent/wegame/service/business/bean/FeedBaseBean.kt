/*
 * Base of the polymorphic live-list entries. Gson reads item_type and picks the subclass through a
 * RuntimeTypeAdapterFactory. typeRegistry creates that factory and installs it on the event bus's
 * Gson.
 */
package com.tencent.wegame.service.business.bean

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.gson.RuntimeTypeAdapterFactory

/**
 * An entry of a live list; the concrete class is picked by [TYPE_FIELD_NAME] through
 * [typeRegistry] (put on the app's Gson once per start).
 */
@Keep
abstract class FeedBaseBean {
    @SerializedName(TYPE_FIELD_NAME)
    var itemType: Int = 0

    companion object {
        const val TYPE_FIELD_NAME = "item_type"

        /**
         * Both fields are read and written only inside the synchronized typeRegistry, so
         * concurrent callers still get a single factory per event bus.
         */
        private var registry: RuntimeTypeAdapterFactory<FeedBaseBean>? = null
        private var registeredOn: Any? = null

        /**
         * The registry of the running app: made and put on the app's Gson once per start (a new
         * start brings a new event bus, and with it a new registry).
         */
        @JvmStatic
        @Synchronized
        fun typeRegistry(): RuntimeTypeAdapterFactory<FeedBaseBean> {
            val bus = CoreContext.getEventBus()
            val current = registry
            // This is an identity check. A first call or a different bus object builds a fresh
            // factory, and the same bus gets the cached one.
            if (current != null && registeredOn === bus) return current
            return RuntimeTypeAdapterFactory.of(FeedBaseBean::class.java, TYPE_FIELD_NAME).also { factory ->
                bus.run { setGson(getGson().newBuilder().registerTypeAdapterFactory(factory).create()) }
                registry = factory
                registeredOn = bus
            }
        }
    }
}
