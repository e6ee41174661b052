/*
 * Gets decoded data on success, or an error code, message and throwable on failure.
 */
package cache.http

import retrofit2.Call

interface ResultCallback<T> {

    fun onSuccess(call: Call<T>, response : T)

    fun onFailure(call: Call<T>, errCode: Int, errMessage: String, throwable: Throwable)
}
