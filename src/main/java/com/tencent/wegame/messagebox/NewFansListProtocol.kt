package com.tencent.wegame.messagebox

import android.support.annotation.Keep
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The new fans of a user, a page from an offset (the message box's fans list). */
@Keep
interface NewFansListProtocol {
    @POST("user_center/get_new_fans_list")
    fun query(@Body param: FansListParam): Call<NewFansListInfo>
}
