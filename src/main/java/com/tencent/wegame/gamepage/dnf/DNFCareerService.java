/*
 * Retrofit definition of the GET fighting_capacity_get call; its relative path is resolved against
 * the base URL of the route the fragment resolves, and the four arguments become the ZoneId,
 * RoleId, NickName and Career query parameters.
 */
package com.tencent.wegame.gamepage.dnf;

import com.tencent.wegame.core.DataWrap;

import retrofit2.http.Query;

interface DNFCareerService {

    @retrofit2.http.GET("fighting_capacity_get")
    retrofit2.Call<DataWrap<DNFCareerInfo>> fetchCareerInfo(@Query("ZoneId") int ZoneId,
                                                   @Query("RoleId") int RoleId,
                                                   @Query("NickName") String NickName,
                                                   @Query("Career") int Career);
}
