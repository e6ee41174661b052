package cache.http

import retrofit2.Call

interface ResultCallback<T> {

    fun onSuccess(call: Call<T>, data : T)

    /**
     * The code and message travel alongside the throwable so callers need not unwrap it.
     */
    fun onFailure(call: Call<T>, code: Int, msg: String, t: Throwable)
}
