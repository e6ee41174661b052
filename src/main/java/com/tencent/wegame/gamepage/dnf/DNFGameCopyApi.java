/*
 * Declares the Retrofit call for copy statistics: a GET to gamecopy_list_stat with ZoneId,
 * NickName and Career query parameters, answered by a DataWrap holding a DNFGameCopyInfoList.
 */
package com.tencent.wegame.gamepage.dnf;

import com.tencent.wegame.core.DataWrap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface DNFGameCopyApi {
  @GET("gamecopy_list_stat")
  Call<DataWrap<DNFGameCopyInfoList>> queryGameCopyList(
                                                              @Query("ZoneId") int zoneId,
                                                              @Query("NickName") String nickName,
                                                              @Query("Career") int career
                                                          );
}
