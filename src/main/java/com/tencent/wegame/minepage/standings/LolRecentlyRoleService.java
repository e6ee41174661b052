/*
 * Retrofit interface that posts a LOLRecentlyRoleParam as a JSON body;
 * LolRecentlyRolePresenter.fetchData executes it.
 */
package com.tencent.wegame.minepage.standings;

import com.tencent.wegame.core.DataWrap;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface LolRecentlyRoleService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("wegameapp_lsvr/get_role_list")
    Call<DataWrap<List<LOLRecentlyRoleInfo>>> fetchRoleList
            (@Body LOLRecentlyRoleParam param);

}
