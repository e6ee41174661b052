/*
 * Converts objects to JSON strings, and JSON strings back into instances of a given class, through
 * one shared Gson instance.
 */
package com.tencent.wegame.moment.util

import com.google.gson.Gson

object GsonUtils {
    private var gson: Gson = Gson()

    fun <T> toJson(obj: T): String {
        return gson.toJson(obj)
    }

    /**
     * The returned type comes from cls, so generic type arguments of cls are not kept.
     */
    fun <T> fromJson(gsStr: String, cls: Class<T>): T {
        return gson.fromJson<T>(gsStr, cls)
    }
}
