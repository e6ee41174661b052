/*
 * Loads the recent role list for a ListPresenter by calling the dnf_roles endpoint asynchronously
 * through CallExecutor. A body with role info is delivered as the result list. A missing body,
 * missing data, missing list or transport failure all deliver the same localized error message.
 * Each outcome is also reported to QualityDataReportUtils under DNFRecentlyRoleService.
 */
package com.tencent.wegame.gamepage.dnf;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.DataWrap;
import com.tencent.wegame.core.report.QualityDataReportUtils;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.minepage.standings.ListPresenter;

import app.log2.Logger.TaggedLogger;
import cache.http.CallExecutor;
import cache.http.ResponseCallback;
import retrofit2.Call;
import retrofit2.Response;

public class DNFRecentlyRolePresenter extends ListPresenter<DNFRecentlyRoleInfo> {
  private static final TaggedLogger LOGGER = new TaggedLogger("DNFRecentlyRolePresenter");


  public DNFRecentlyRolePresenter(ListCallback<DNFRecentlyRoleInfo> callback) {
    super(callback);
  }

  @Override
  protected void fetchData() {

    // A new API proxy is created from the DNF_PALLAS route on every fetch.
    DNFRecentlyRoleApi recentlyRoleApi = CoreContext.resolveRoute(ApiConfig.Endpoint.DNF_PALLAS).create(DNFRecentlyRoleApi.class);

    CallExecutor.instance.execute(recentlyRoleApi.query(), new ResponseCallback<DataWrap<DNFRecentlyRoleInfoList>>() {
      @Override
      public void onSuccess(Call<DataWrap<DNFRecentlyRoleInfoList>> call, Response<DataWrap<DNFRecentlyRoleInfoList>> response) {
        DataWrap<DNFRecentlyRoleInfoList> wrap = response.body();
        // Any null layer counts as an error; the logged code is the wrapper's result, or null when
        // there is no body at all.
        if (wrap == null || wrap.data == null || wrap.data.roleinfo == null) {
          LOGGER.error("query recently role error, code=" + (wrap == null ? null : wrap.result));
          deliverError(ResourceUtils.getString(R.string.d_n_f_recently_role_presenter));
          QualityDataReportUtils.instance.reportHttpRequest("DNFRecentlyRoleService", false);
          return;
        }
        LOGGER.error("query recently role success roleinfo.size=" + wrap.data.roleinfo.size());
        // A list that is present but empty is still delivered as a result, not as an error.
        deliverResult(wrap.data.roleinfo);
        QualityDataReportUtils.instance.reportHttpRequest("DNFRecentlyRoleService", true);
      }

      @Override
      public void onFailure(Call<DataWrap<DNFRecentlyRoleInfoList>> call, Throwable error) {
        LOGGER.error("query recently role error: "+error);
        deliverError(ResourceUtils.getString(R.string.d_n_f_recently_role_presenter));
        QualityDataReportUtils.instance.reportHttpRequest("DNFRecentlyRoleService", false);
      }
    });
  }
}
