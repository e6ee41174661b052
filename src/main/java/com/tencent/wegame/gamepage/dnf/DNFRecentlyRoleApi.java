/*
 * Declares a parameterless GET to dnf_roles returning a DataWrap around a DNFRecentlyRoleInfoList.
 */
package com.tencent.wegame.gamepage.dnf;

import com.tencent.wegame.core.DataWrap;

import retrofit2.Call;
import retrofit2.http.GET;

interface DNFRecentlyRoleApi {
  @GET("dnf_roles")
  Call<DataWrap<DNFRecentlyRoleInfoList>> query();
}
