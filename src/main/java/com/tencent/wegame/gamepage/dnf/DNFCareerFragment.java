/*
 * Shows a game role's fighting-capacity breakdown, rank icon, level and score, loading the data on
 * demand and caching it per role. onAttached must run first, because it sets the layout, binds the
 * views, registers loadingHelper and creates the cache. setRoleParams supplies the zone, nick name
 * and role; when loadingHelper activates, it calls performDestroy, which either serves a cached
 * entry or issues a network request. Successful data goes through showCareerInfo and then
 * setLoadingState(true). Failures reset the views with performCreate, show a toast and call
 * setLoadingState(false), and each completed request is reported to QualityDataReportUtils.
 */
package com.tencent.wegame.gamepage.dnf;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import app.controller.ViewController;
import app.log2.Logger;
import cache.http.CallExecutor;
import cache.http.ResponseCallback;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.DataWrap;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.report.QualityDataReportUtils;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import e.t.i.s.state.NegatedToggleTrigger;

import java.util.HashMap;
import java.util.Map;

public class DNFCareerFragment extends ViewController {
    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("DNFDataFragment", "DNFCareerController");

    private TextView attackAdditionalView;

    private TextView ignoreDefenseAdditionalView;

    private TextView yellowExtAdditionalView;

    private TextView criticalHitExtAdditionalView;

    private TextView equipAdditionalView;

    private TextView criticalHitAdditionalView;

    private TextView yellowAdditionalView;

    private TextView whiteAdditionalView;

    private TextView scoreCountView;

    private TextView levelCountView;

    private TextView fightingCountView;

    private ImageView honorView;

    private ConstraintLayout additionalLayout;

    private int zoneId;

    private String nickName;

    private DNFRecentlyRoleInfo roleInfo;

    /**
     * Keyed by the concatenated zone, role id, nick name and career; entries are only ever added,
     * and the map is recreated on each onAttached.
     */
    private Map<String, DNFCareerInfo> careerInfoCache;

    /**
     * Activation of this trigger is what starts a load; it is added as a listener in onAttached
     * and receives the outcome back through setLoadingState.
     */
    private NegatedToggleTrigger loadingHelper = new NegatedToggleTrigger() {
        @Override
        protected void onActivate() {
            performDestroy();
        }
    };

    @Override
    protected void onAttached() {
        super.onAttached();
        setLayoutResource(R.layout.controller_dnf_career);
        addListener(loadingHelper);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getContentView().setLayoutParams(params);

        additionalLayout = (ConstraintLayout) findView(R.id.additionalLayout);
        honorView = (ImageView) findView(R.id.honorView);
        fightingCountView = (TextView) findView(R.id.fightingCount);
        levelCountView = (TextView) findView(R.id.levelCount);
        scoreCountView = (TextView) findView(R.id.scoreCount);
        whiteAdditionalView = (TextView) findView(R.id.whiteAdditional);
        yellowAdditionalView = (TextView) findView(R.id.yellowAdditional);
        criticalHitAdditionalView = (TextView) findView(R.id.criticalHitAdditional);
        equipAdditionalView = (TextView) findView(R.id.equipAdditional);
        criticalHitExtAdditionalView = (TextView) findView(R.id.criticalHitExtAdditional);
        yellowExtAdditionalView = (TextView) findView(R.id.yellowExtAdditional);
        ignoreDefenseAdditionalView = (TextView) findView(R.id.ignoreDefenseAdditional);
        attackAdditionalView = (TextView) findView(R.id.attackAdditional);

        careerInfoCache = new HashMap<>();
    }

    /**
     * Resets every value to zero and hides the additional-stats block; it runs after a failed
     * load, so numbers from an earlier role are overwritten.
     */
    private void performCreate() {
        additionalLayout.setVisibility(View.GONE);
        honorView.setImageResource(R.drawable.dnf_rank_none);
        fightingCountView.setText("0");
        levelCountView.setText("0");
        scoreCountView.setText("0");
        whiteAdditionalView.setText("+0%");
        yellowAdditionalView.setText("+0%");
        criticalHitAdditionalView.setText("+0%");
        equipAdditionalView.setText("+0%");
        criticalHitExtAdditionalView.setText("+0%");
        yellowExtAdditionalView.setText("+0%");
        ignoreDefenseAdditionalView.setText("+0%");
        attackAdditionalView.setText("+0%");
    }

    /**
     * emit is only called once the trigger reports it is bound; results arriving before then are
     * not forwarded.
     */
    private void setLoadingState(boolean loading) {
        if (loadingHelper.isBound()) {
            loadingHelper.emit(loading, false);
        }
    }

    /**
     * Integer division drops the last two digits before formatting: 1550 becomes 15, then the
     * R.string.percent pattern is applied and a plus sign is prepended.
     */
    private String formatPercent(int value) {
        return "+" + String.format(getContext().getString(R.string.percent), value / 100);
    }

    /**
     * careerInfo must be non-null because its fields are read directly. A null
     * fightingCapacityDetails shows 0 for every breakdown value and the score, and a null roleInfo
     * shows the d_n_f_career_controller string in place of the level.
     */
    private void showCareerInfo(DNFCareerInfo careerInfo) {
        updateHonorIcon(careerInfo);
        // Made visible here because performCreate hides it.
        if (additionalLayout.getVisibility() != View.VISIBLE) {
            additionalLayout.setVisibility(View.VISIBLE);
        }

        whiteAdditionalView.setText(formatPercent(careerInfo.fightingCapacityDetails == null ? 0 : careerInfo.fightingCapacityDetails.whiteAdditional));
        yellowAdditionalView.setText(formatPercent(careerInfo.fightingCapacityDetails == null ? 0 : careerInfo.fightingCapacityDetails.yellowAdditional));
        criticalHitAdditionalView.setText(formatPercent(careerInfo.fightingCapacityDetails == null ? 0 : careerInfo.fightingCapacityDetails.criticalHitAdditional));
        equipAdditionalView.setText(formatPercent(careerInfo.fightingCapacityDetails == null ? 0 : careerInfo.fightingCapacityDetails.equipAdditional));
        criticalHitExtAdditionalView.setText(formatPercent(careerInfo.fightingCapacityDetails == null ? 0 : careerInfo.fightingCapacityDetails.criticalHitExtAdditional));
        yellowExtAdditionalView.setText(formatPercent(careerInfo.fightingCapacityDetails == null ? 0 : careerInfo.fightingCapacityDetails.yellowExtAdditional));
        ignoreDefenseAdditionalView.setText(formatPercent(careerInfo.fightingCapacityDetails == null ? 0 : careerInfo.fightingCapacityDetails.ignoreDefenseAdditional));
        attackAdditionalView.setText(formatPercent(careerInfo.fightingCapacityDetails == null ? 0 : careerInfo.fightingCapacityDetails.attackAdditional));

        fightingCountView.setText(String.valueOf(careerInfo.fightingCapacityValue));
        levelCountView.setText(roleInfo == null ? ResourceUtils.getString(R.string.d_n_f_career_controller) : String.valueOf(roleInfo.roleBasic.level));
        scoreCountView.setText(String.valueOf(careerInfo.fightingCapacityDetails == null ? 0 : careerInfo.fightingCapacityDetails.baseScore));
    }

    /**
     * Falls back to the no-rank drawable when data is missing, when advance is 0, or when either
     * helper returns 0. Otherwise the drawable is looked up by a built name, so a rankIndex of 3
     * and a softLevel of 5 load career3_level5 from this app's package.
     */
    private void updateHonorIcon(DNFCareerInfo careerInfo) {
        if (careerInfo == null || roleInfo == null || roleInfo.roleBasic.advance == 0) {
            honorView.setImageResource(R.drawable.dnf_rank_none);
            return;
        }
        int rankIndex = FightingCapacityUtils.getRankIndex(roleInfo.roleBasic.career);
        int softLevel = FightingCapacityUtils.getLevel(careerInfo.fightingCapacityValue, careerInfo.fightingCapacityLevelTable);
        if (rankIndex == 0 || softLevel == 0) {
            honorView.setImageResource(R.drawable.dnf_rank_none);
            return;
        }

        final String iconResourceIdName = "career" + rankIndex + "_level" + softLevel;
        int iconResourceId = getContext().getResources().getIdentifier(iconResourceIdName, "drawable", getContext().getPackageName());
        honorView.setImageResource(iconResourceId);
    }

    /**
     * Precondition: setRoleParams has supplied a roleInfo with a non-null roleBasic; with a null
     * roleInfo the call only logs an error. The key is computed before the request and captured by
     * the callback, so the response is stored under the values that were requested.
     */
    private void performDestroy() {
        if (roleInfo == null) {
            LOG.error("query dnf career info roleInfo == null");
            return;
        }
        // Cache key: zone + role + nick name + career
        final String key = String.valueOf(zoneId) + String.valueOf(roleInfo.roleId)
                + nickName + String.valueOf(roleInfo.roleBasic.career);
        // A cache hit shows the stored data straight away and makes no request and no quality
        // report.
        if (careerInfoCache.containsKey(key)) {
            showCareerInfo(careerInfoCache.get(key));
            setLoadingState(true);
        } else {
            // On each cache miss the service is built from the route for the DNF_PALLAS endpoint,
            // and the call is handed to CallExecutor with the callback below.
            DNFCareerService service = CoreContext.resolveRoute(ApiConfig.Endpoint.DNF_PALLAS).create(DNFCareerService.class);
            CallExecutor.instance.execute(service.fetchCareerInfo(zoneId, roleInfo.roleId, nickName, roleInfo.roleBasic.career), new ResponseCallback<DataWrap<DNFCareerInfo>>() {
                @Override
                public void onSuccess(retrofit2.Call<DataWrap<DNFCareerInfo>> call, retrofit2.Response<DataWrap<DNFCareerInfo>> response) {
                    // When alreadyDestroyed() reports true, the response is dropped entirely:
                    // nothing is cached, shown or reported.
                    if (alreadyDestroyed()) return;

                    DataWrap<DNFCareerInfo> wrap = response.body();
                    // A body without data counts as a failure: the wrapper's result code is logged
                    // if there is one, the views are reset, and the request is reported as failed.
                    if (wrap == null || wrap.data == null) {
                        LOG.error("query dnf career info error, code=" + (wrap == null ? null : wrap.result));
                        setLoadingState(false);
                        ToastUtil.showToast(getActivity(), getContext().getString(R.string.get_career_data_fail));
                        performCreate();
                        QualityDataReportUtils.instance.reportHttpRequest("DNFCareerInfoService", false);
                        return;
                    }
                    // The data is cached under the request's key; it is shown only if the
                    // current fields still match, since setRoleParams may have run in between.
                    String currentKey = roleInfo == null ? null : String.valueOf(zoneId) + String.valueOf(roleInfo.roleId)
                            + nickName + String.valueOf(roleInfo.roleBasic.career);
                    careerInfoCache.put(key, wrap.data);
                    // A stale response is still reported as a successful request, though nothing
                    // is shown.
                    if (!key.equals(currentKey)) {
                        QualityDataReportUtils.instance.reportHttpRequest("DNFCareerInfoService", true);
                        return;
                    }
                    // Views are filled before loadingHelper is told that the load succeeded.
                    showCareerInfo(wrap.data);
                    setLoadingState(true);
                    QualityDataReportUtils.instance.reportHttpRequest("DNFCareerInfoService", true);
                }

                @Override
                public void onFailure(retrofit2.Call<DataWrap<DNFCareerInfo>> call, Throwable throwable) {
                    if (alreadyDestroyed()) return;

                    LOG.error("query dnf career info error: " + throwable);
                    ToastUtil.showToast(getActivity(), getContext().getString(R.string.get_career_data_fail));
                    // A network error ends the same way as an empty body, except that the views
                    // are reset before false is emitted.
                    performCreate();
                    setLoadingState(false);
                    QualityDataReportUtils.instance.reportHttpRequest("DNFCareerInfoService", false);
                }
            });
        }
    }

    /**
     * Only stores the values and starts no load; the next activation of loadingHelper uses them.
     */
    public void setRoleParams(int zoneId, String nickName, DNFRecentlyRoleInfo roleInfo) {
        this.zoneId = zoneId;
        this.nickName = nickName;
        this.roleInfo = roleInfo;
    }
}
