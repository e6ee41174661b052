package com.tencent.wegame.homepage

import android.support.annotation.Keep
import retrofit2.Call as b_2
import retrofit2.http.Body as a_2
import retrofit2.http.Headers as j_2
import retrofit2.http.POST as n_2

@Keep
interface VideoDetailDateService{

    /**
     * Posts the item id as a JSON body and returns the feed item data.
     */
    @j_2("Content-Type: application/json; charset=utf-8")
    @n_2("wegameapp_lsvr/get_feed_item_data")
    fun query(@a_2 param: VideoDetailParam): b_2<VideoDetailResponse>

}
