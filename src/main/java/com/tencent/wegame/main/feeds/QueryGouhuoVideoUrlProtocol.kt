/*
 * Declares the POST that turns a vid into a playable URL. Its companion's fetchVideoUrl drives the
 * call: it takes the vid query parameter from a link and builds the request. It then creates the
 * service from the WEB route and enqueues the call through CacheHttp with a cache-then-network
 * policy. Results reach the caller's FeedResultListener through VideoUrlCallback.
 */
package com.tencent.wegame.main.feeds

import android.net.Uri
import android.support.annotation.Keep
import cache.http.CacheHttp
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface QueryGouhuoVideoUrlProtocol {

    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("VideoConversion/getUrlGouHuo")
    fun queryGouhuoVideoUrl(@Body req: QueryGouhuoVideoUrlReq): Call<QueryGouhuoVideoUrlRsp>

    companion object {

        fun fetchVideoUrl(vidUrl: String, callback: FeedResultListener) {
            val uri = Uri.parse(vidUrl)
            // A link such as ...?vid=abc sends abc; a link without vid sends an empty vid.
            val vidString = uri.getQueryParameter("vid") ?: ""
            val req = QueryGouhuoVideoUrlReq()
            req.vid = vidString

            val api = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB)
            val protocol = api.create(QueryGouhuoVideoUrlProtocol::class.java)
            val call = protocol.queryGouhuoVideoUrl(req)

            CacheHttp.enqueue(
                call,
                CachePolicy.CacheThenNetwork,
                VideoUrlCallback(callback),
                QueryGouhuoVideoUrlRsp::class.java,
                CacheHttp.buildCacheKey(call.request(), "")
            )
        }
    }
}
