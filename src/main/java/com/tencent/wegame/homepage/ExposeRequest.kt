/*
 * Carries the fields of one report and can render them as a JSON object string with the same keys.
 */
package com.tencent.wegame.homepage

import android.support.annotation.Keep

import org.json.JSONException
import org.json.JSONObject

@Keep
class ExposeRequest {
    var uid: String? = null
    var type: String? = null
    var uuid: String? = null
    var reason: String? = null
    var desc: String? = null
    var content: String? = null
    var appid: Int = 103

    /**
     * JSONObject.put with a null value removes that key, so null fields are left out of the
     * output.
     */
    @Throws(JSONException::class)
    fun toJsonFormat(): String {
        val json = JSONObject()
        json.put("uid", uid)
        json.put("type", type)
        json.put("uuid", uuid)
        json.put("reason", reason)
        json.put("desc", desc)
        json.put("content", content)
        json.put("appid", appid)

        return json.toString()
    }
}
