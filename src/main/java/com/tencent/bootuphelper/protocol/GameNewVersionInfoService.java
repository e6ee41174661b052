/*
 * Retrofit interface that POSTs an empty JSON object to "conf/bizVersion/top" and returns a
 * GameBizversionTopRsp carrying the top version as a LaunchData; both classes are @Keep so their
 * field names survive shrinking.
 */
package com.tencent.bootuphelper.protocol;

import android.support.annotation.Keep;

import com.tencent.bootuphelper.logic.LaunchData;

import cache.http.Result;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GameNewVersionInfoService {


    @POST("conf/bizVersion/top")
    @Headers("Content-Type: application/json; charset=utf-8")
    Call<GameBizversionTopRsp> getTopVersion(@Body GameBizversionTopRequestBody body);

    /** 配置功能接口 request **/
    @Keep
    class GameBizversionTopRequestBody {

    }

    @Keep
    class GameBizversionTopRsp extends Result {
        public LaunchData version;
    }

}
