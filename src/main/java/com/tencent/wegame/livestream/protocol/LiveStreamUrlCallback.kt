/*
 * Parses a stream-service response into a LiveStreamResult and pushes it to an RxJava emitter. A
 * non-empty body is trimmed to the span from its first '{' to its last '}' and read as JSON. Each
 * channellist entry becomes an flv StreamUrl, and the emitter then gets one result and completes.
 * An empty body or a network failure ends the stream with an error, and a disposed emitter
 * receives nothing.
 */
package com.tencent.wegame.livestream.protocol

import android.text.TextUtils
import app.log2.Logger.TaggedLogger
import io.reactivex.ObservableEmitter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.nio.charset.Charset

class LiveStreamUrlCallback(private val logger: TaggedLogger,
                            private val emitter: ObservableEmitter<LiveStreamResult>)
    : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        logger.info("getLiveStreamUrl onResponse :$call")
        emitter.takeIf { !it.isDisposed }?.onError(t)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        logger.info("getLiveStreamUrl onResponse :$response;call:$call")
        // Decodes with the platform default charset; a null body gives null.
        val result = response.body()?.bytes()?.let{String(it, Charset.defaultCharset())}

        // An empty or missing body ends the Observable with an error.
        if (!TextUtils.isEmpty(result)) {
            //截取首个'{'到最后一个'}'之间的内容作为json, 失败时使用空对象
            val resultJson = try {
                // If a brace is missing, or '}' comes before '{', substring throws and the catch
                // substitutes an empty object.
                result!!.substring(result.indexOf('{'), result.lastIndexOf('}')+1)
            } catch (exception: Exception) {
                "{}"
            }

            val urlList = mutableListOf<StreamUrl>()
            // Any parse error, including a missing channellist array, keeps the URLs already added
            // and still emits success.
            try {
                val json = JSONObject(resultJson)
                val chanList = json.optJSONArray("channellist")
                (0 until chanList.length()).map { chanList[it] as JSONObject }.map {
                    val urlItem = StreamUrl()
                    urlItem.ext = "flv"
                    urlItem.rate_level = it.optInt("uiDefinition")
                    // A missing or zero uiDefinition becomes level 1.
                    if (urlItem.rate_level == 0) {
                        urlItem.rate_level = 1
                    }
                    // For example, "a;b" keeps "a"; an absent urllist gives an empty URL.
                    urlItem.url = it.optString("urllist").split(";").first() //取第一个
                    urlList.add(urlItem)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            emitter.takeIf { !it.isDisposed }?.let {
                val getLiveStreamResult = LiveStreamResult()
                // Set to 0 with is_free_flow 1 even when no URL was parsed.
                getLiveStreamResult.result = 0
                getLiveStreamResult.urls = urlList
                getLiveStreamResult.is_free_flow = 1
                it.onNext(getLiveStreamResult)
                it.onComplete()
            }

            logger.info("getLiveStreamUrl onResponse result:$resultJson")
        } else {
            emitter.takeIf { !it.isDisposed }?.onError(IllegalStateException("empty response body, code:${response.code()}"))
        }


    }
}
