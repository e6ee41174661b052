/*
 * Checks a URL asynchronously with an OkHttp request and reports a Boolean through a DataLoader
 * callback. Every result is posted to the main thread with code 0 and an empty message.
 */
package com.tencent.wegame.livestream

import com.tencent.wegame.core.update.threadpool.MainHandler as AppMainHandler
import com.tencent.wegame.dslist.DataLoader
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class LiveUrlChecker {

    companion object {

        fun checkUrl(url: String, callback: DataLoader.LoadCallback<Boolean>) {
            val request = Request.Builder().url(url).build()
            // A new client is created for every check.
            val client = OkHttpClient()
            client.newCall(request).enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    // OkHttp runs callbacks off the main thread, so results are posted to the main
                    // handler. Any I/O failure reports false.
                    AppMainHandler.post(Runnable{
                        callback.onResult(0, "", false)
                    })
                }

                override fun onResponse(call: Call, response: Response) {
                    // Any status other than 404 counts as valid, including 403 or 500.
                    val valid = response.code() != 404
                    // The response is closed without reading its body, which releases the
                    // connection before the result is posted.
                    response.close()
                    AppMainHandler.post(Runnable{
                        callback.onResult(0, "", valid)
                    })
                }
            })
        }

    }
}
