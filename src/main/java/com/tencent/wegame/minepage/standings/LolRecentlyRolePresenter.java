/*
 * Loads the player's recent game roles and hands them to a ListCallback as LOLRecentlyRoleDesc
 * items. ListPresenter.load calls fetchData, which posts a fixed zone request. The response is
 * converted by toDescList and passed to deliverResult; otherwise a message goes to deliverError.
 * Every path ends in exactly one deliver call, which clears the loading flag so the next load can
 * run. Each path also reports success or failure to QualityDataReportUtils.
 */
package com.tencent.wegame.minepage.standings;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.DataWrap;
import com.tencent.wegame.core.report.QualityDataReportUtils;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import app.log2.Logger;
import cache.http.CallExecutor;
import cache.http.ResponseCallback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class LolRecentlyRolePresenter extends ListPresenter<LOLRecentlyRoleDesc> {

    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("LOLRecentlyRolePresenter");

    public LolRecentlyRolePresenter(ListCallback<LOLRecentlyRoleDesc> callback) {
        super(callback);
    }

    /**
     * Copies area id and name and role id and name into a new desc per entry, keeping server
     * order. An empty list gives an empty list.
     */
    private List<LOLRecentlyRoleDesc> toDescList(List<LOLRecentlyRoleInfo> radioList) {
        List<LOLRecentlyRoleDesc> roleList = new ArrayList<>(radioList.size());
        for (LOLRecentlyRoleInfo i : radioList) {
            LOLRecentlyRoleDesc desc = new LOLRecentlyRoleDesc();
            desc.areaId = i.area;
            desc.areaName = i.area_name;
            desc.roleId = i.role_id;
            desc.roleName = i.role_name;
            roleList.add(desc);
        }
        return roleList;
    }

    @Override
    protected void fetchData() {
        LolRecentlyRoleService service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(LolRecentlyRoleService.class);
        LOLRecentlyRoleParam param = new LOLRecentlyRoleParam();
        param.zone_id = 26;

        CallExecutor.instance.execute(service.fetchRoleList(param), new ResponseCallback<DataWrap<List<LOLRecentlyRoleInfo>>>() {

            @Override
            public void onSuccess(Call<DataWrap<List<LOLRecentlyRoleInfo>>> call, Response<DataWrap<List<LOLRecentlyRoleInfo>>> response) {
                DataWrap<List<LOLRecentlyRoleInfo>> body = response.body();
                if (body == null || body.data == null) {
                    // When the body has result 0 but no data, the callback receives the literal
                    // "0" instead of the localized message. This lets it tell that case apart from
                    // a failed request.
                    if (body != null && body.result == 0) {
                        deliverError("0");
                    } else {
                        deliverError(ResourceUtils.getString(R.string.l_o_l_recently_role_presenter));
                    }
                    LOG.error("query recently role error, code=" + (body == null ? null : body.result));
                    QualityDataReportUtils.instance.reportHttpRequest("LOLRecentlyRoleService", false);
                    return;
                }

                // Only non-null data reaches here, and the success report is sent after the
                // callback has run.
                deliverResult(toDescList(body.data));
                QualityDataReportUtils.instance.reportHttpRequest("LOLRecentlyRoleService", true);
            }

            @Override
            public void onFailure(Call<DataWrap<List<LOLRecentlyRoleInfo>>> call, Throwable throwable) {
                LOG.error("query recently role error: " + throwable);
                deliverError(ResourceUtils.getString(R.string.l_o_l_recently_role_presenter));
                QualityDataReportUtils.instance.reportHttpRequest("LOLRecentlyRoleService", false);
            }
        });
    }
}
