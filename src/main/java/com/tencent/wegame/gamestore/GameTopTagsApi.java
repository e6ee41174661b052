/*
 * Retrofit GET for a game's top comment tags, sending appid and topicid as query parameters.
 */
package com.tencent.wegame.gamestore;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface GameTopTagsApi {

    @GET("comment/game_top_tags.fcg")
    Call<GameTopTagsData> getTopTags(@Query("appid") int appid, @Query("topicid") String topicid);
}
