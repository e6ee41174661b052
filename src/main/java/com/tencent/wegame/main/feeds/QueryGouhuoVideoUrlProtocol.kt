package com.tencent.wegame.main.feeds

import android.net.Uri
import android.support.annotation.Keep
import cache.http.CacheHttp
import app.cache.strategy.CachePolicy
import com.tencent.wegame.core.ApiConfig
import com.tencent.wegame.core.CoreContext
import retrofit2.Call as b_2
import retrofit2.http.Body as a_2
import retrofit2.http.Headers as j_2
import retrofit2.http.POST as n_2

@Keep
interface QueryGouhuoVideoUrlProtocol {

    @j_2("Content-Type: application/json; charset=utf-8")
    @n_2("VideoConversion/getUrlGouHuo")
    fun queryGouhuoVideoUrl(@a_2 req: QueryGouhuoVideoUrlReq): b_2<QueryGouhuoVideoUrlRsp>

    companion object {

        // The vid query parameter is read from vidUrl and sent on its own, not the full URL.
        fun fetchVideoUrl(vidUrl: String, callback: FeedResultListener) {
            val uri = Uri.parse(vidUrl)
            // getQueryParameter returns null when vid is absent.
            val vidString = uri.getQueryParameter("vid") ?: ""
            val req = QueryGouhuoVideoUrlReq()
            req.vid = vidString

            val api = CoreContext.resolveRoute(ApiConfig.Endpoint.WEB)
            val protocol = api.create(QueryGouhuoVideoUrlProtocol::class.java)
            val call = protocol.queryGouhuoVideoUrl(req)

            // CacheThenNetwork can deliver a cached reply before the network one, so the callback
            // may fire twice.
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
