/*
 * Parses HTTP response bodies that may use a JSON envelope with code, msg and data fields,
 * producing either a Gson-typed object or raw text. Both public entry points call
 * parseWithHandlers and differ only in the two callbacks they pass: one for the data object and
 * one for the whole body. Code 402 is logged, reported and thrown as TicketExpireException.
 */
package com.tencent.wegame.core

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.wegame.core.report.BeaconReporter
import com.tencent.wegame.framework.common.appinfo.ResourceUtils as ResGet
import cache.http.CacheHttp
import app.log2.Logger
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.HashMap

object HttpResponseParser {
    open class ServerErrorException(code: Int, msg: String) : java.io.IOException(msg)
    open class TicketExpireException(code: Int, msg: String) : CacheHttp.CacheHttpException(code, msg)

    /**
     * If type is not ResultWrap and code is 0, only the data object is deserialized; in every
     * other successful case the whole body is deserialized into type.
     */
    fun <T> parseResponse(response: String, gson: Gson, type: Type): T =
            parseWithHandlers(response, gson, type,
                    { rsp, _type -> gson.fromJson(rsp.toString(), _type) },
                    { rsp, _type -> gson.fromJson(rsp, _type) }) as T

    /**
     * Returns the data object re-serialized as JSON text in the unwrapped case, and otherwise the
     * original body unchanged.
     */
    fun parseResponseAsString(response: String, gson: Gson, type: Type) =
            parseWithHandlers(response, gson, type,
                    { rsp, _ -> rsp.toString() },
                    { rsp, _ -> rsp }) as String?

    private fun parseWithHandlers(response: String, gson: Gson, type: Type, json: (data: JsonObject, type: Type) -> Any, text:(data: String, type: Type) -> Any): Any? {
        // If Gson yields null for the body, as it does for empty input, the method returns null
        // without calling either handler.
        val stdResp = gson.fromJson(response, JsonObject::class.java)
        if (stdResp != null) {
            if (stdResp.has("code")) {
                val code = stdResp.get("code").asInt
                // 402 is checked before msg and data, so it throws even for envelopes that lack
                // those fields.
                if (code == 402) {
                    return doErrorRsp(code, type)
                } else if (stdResp.has("msg")) {
                    if (stdResp.has("data")) {
                        // A target counts as unwrapped when it is neither ResultWrap nor a
                        // parameterization of it; ResultWrap targets always receive the full body.
                        var isParameterizedType = false
                        var isClassType = false
                        if (type is ParameterizedType) {
                            if (type.rawType != ResultWrap::class.java) {
                                isParameterizedType = true
                            }
                        } else if (type is Class<*>) {
                            if (type != ResultWrap::class.java) {
                                isClassType = true
                            }
                        }
                        return if (isParameterizedType || isClassType) {
                            // Example: {"code":5,"msg":"x","data":{}} with a plain class target
                            // throws ServerErrorException with message x, and the same body with
                            // code 0 yields the data object.
                            if (code == 0) {
                                val data = stdResp.getAsJsonObject("data")
                                json.invoke(data, type)
                            } else {
                                val msg = stdResp.get("msg").asString
                                Logger.error("WgHttpParse|HttpLogging", "error code:$code, type:$type")
                                throw ServerErrorException(code, msg)
                            }
                        } else {
                            text.invoke(response, type)
                        }
                    }
                }
            }

            // Reached when code or msg is missing, or when msg is present without data.
            return text.invoke(response, type)
        }
        return null
    }

    private fun doErrorRsp(code: Int, type: Type): Any? {
        Logger.error("WgHttpParse|HttpLogging", "doErrorRsp TicketExpireException code:$code, type:$type")
        reportTicketExpire(type)
        val string = ResGet.getString(R.string.wg_http_parse)
        throw TicketExpireException(402, string)
    }

    private fun reportTicketExpire(type: Type) {
        val paramsMap = HashMap<String, String>()
        paramsMap["rspType"] = type.toString()
        BeaconReporter.reportUserAction("RequestTicketExpire", true, -1, 0, paramsMap)
    }
}
