/*
 * Shows a one-row career summary: rank title and icon, total games, win rate and MVP count.
 * onAttached sets the layout, finds the five views and registers refreshListener. When that
 * trigger activates, performDestroy posts a career request for the current areaId. The response
 * either fills the views through bindCareerInfo or resets them through performCreate. Each outcome
 * is reported to QualityDataReportUtils and passed back to the trigger through setRefreshing.
 */
package com.tencent.wegame.minepage.standings;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.DataWrap;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.report.QualityDataReportUtils;

import app.controller.ViewController;
import e.t.i.s.state.NegatedToggleTrigger;
import app.log2.Logger;
import app.device2.DensityUtils;
import app.device2.StringUtils;
import cache.http.CallExecutor;
import cache.http.ResponseCallback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.Calendar;

public class LolCareerInfoFragment extends ViewController{
    private TextView rankNameText;
    private TextView battleCountText;
    private TextView winRateText;
    private TextView mvpCountText;
    private ImageView honorImage;

    /**
     * Area sent with each career request, default 1. It is read when the request is built, so a
     * new value only affects later refreshes.
     */
    private int areaId = 1;
    public void setAreaId(int areaId)
    {
        this.areaId = areaId;
    }

    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("LOLBattle", "LOLCareerController");

    /**
     * Refresh trigger registered in onAttached; its activation starts the career fetch in
     * performDestroy.
     */
    private NegatedToggleTrigger refreshListener = new NegatedToggleTrigger() {
        @Override
        protected void onActivate() {
            performDestroy();
        }
    };

    /**
     * Resets every field to its empty state: no-rank title and icon, zero games, 0% and zero MVPs.
     * Both failure paths use it so stale numbers are not left on screen.
     */
    private void performCreate() {
        rankNameText.setText(getContext().getString(R.string.no_rank_currently));
        honorImage.setImageResource(R.drawable.lol_rank_none);
        battleCountText.setText("0");
        winRateText.setText("0%");
        mvpCountText.setText("0");
    }

    private void performDestroy() {
        // A new service and parameter object is built on every call. The other parameter values
        // are fixed; only area_id varies.
        LolCareerService service = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(LolCareerService.class);
        LOLCareerInfoParam param = new LOLCareerInfoParam();
        param.game_id = 26;
        param.area_id = this.areaId;
        param.queue_type = 3;
        param.season_start = 3;

        CallExecutor.instance.execute(service.fetchCareerInfo(param), new ResponseCallback<DataWrap<LOLCareerInfo>>() {
            @Override
            public void onSuccess(Call<DataWrap<LOLCareerInfo>> call, Response<DataWrap<LOLCareerInfo>> response) {
                DataWrap<LOLCareerInfo> body = response.body();
                // A response without a body or without data is handled like a network failure:
                // log, toast, reset the views and report a failed request.
                if (body == null || body.data == null) {
                    LOG.error("query lol career info error, code=" + (body == null ? null : body.result));
                    setRefreshing(false);
                    ToastUtil.showToast(getActivity(), getContext().getString(R.string.get_career_data_fail));
                    performCreate();
                    QualityDataReportUtils.instance.reportHttpRequest("LOLCareerInfoService", false);
                    return;
                }

                // The views are bound before setRefreshing(true), so the trigger is notified only
                // after the new values are shown.
                bindCareerInfo(body.data);
                setRefreshing(true);
                QualityDataReportUtils.instance.reportHttpRequest("LOLCareerInfoService", true);
            }

            @Override
            public void onFailure(Call<DataWrap<LOLCareerInfo>> call, Throwable throwable) {
                LOG.error("query lol career info error: " + throwable);
                ToastUtil.showToast(getActivity(), getContext().getString(R.string.get_career_data_fail));
                performCreate();
                setRefreshing(false);
                QualityDataReportUtils.instance.reportHttpRequest("LOLCareerInfoService", false);
            }
        });
    }

    @Override
    protected void onAttached() {
        super.onAttached();

        // The layout is set and the listener added before the views are looked up. The view fields
        // stay null until this point.
        setLayoutResource(R.layout.view_lol_career_info);
        addListener(refreshListener);
        // Fixes the row to full parent width and a height of 81dp converted to pixels.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(81));
        getContentView().setLayoutParams(params);

        honorImage = (ImageView) findView(R.id.honorView);
        rankNameText = (TextView) findView(R.id.rankName);
        battleCountText = (TextView) findView(R.id.battleCount);
        winRateText = (TextView) findView(R.id.winRate);
        mvpCountText = (TextView) findView(R.id.mvpCount);
    }

    private void setRefreshing(boolean refreshing) {
        // Only a bound trigger is notified; success paths pass true and failure paths pass false.
        if (refreshListener.isBound()) {
            refreshListener.emit(refreshing, false);
        }
    }

    /**
     * Maps a tier from 0 to 5 to the drawable named lol_rank_<tier>, looked up by name; for
     * example, tier 3 gives lol_rank_3. Any other value gives lol_rank_none, including the -1 used
     * when no current-season summary exists. getIdentifier returns 0 if no drawable has that name.
     */
    private int getRankIconResId(int tag) {
        if (tag >= 0 && tag < 6) {
            Resources resources = getContext().getResources();
            int resId = resources.getIdentifier("lol_rank_" + tag, "drawable", getContext().getPackageName());
            return resId;
        }
        return R.drawable.lol_rank_none;
    }

    private void bindCareerInfo(LOLCareerInfo info) {

        // Rank title and icon come from the current-season summary. Games, win rate and MVPs come
        // from other parts of info and fall back to zero when their object is null.
        LOLCareerInfo.RankedStatSummary current_info = findCurrentSeasonSummary(info);
        String rankName = current_info == null ? null : current_info.rank_title;
        rankNameText.setText(app.device2.ObjectUtils.firstNonNull(rankName, getContext().getString(R.string.no_rank_currently)));
        int tier = current_info == null ? -1 : current_info.tier;
        int resId = getRankIconResId(tier);
        honorImage.setImageResource(resId);

        int totalGames = info.battle_top_bar_info == null ? 0 : info.battle_top_bar_info.total_games;
        battleCountText.setText(String.valueOf(totalGames));

        int winRate = info.battle_top_bar_info == null ? 0 : info.battle_top_bar_info.win_rate;
        winRateText.setText(winRate + "%");

        int mvpCount = info.default_honnor == null ? 0 : info.default_honnor.getMvpNum();
        mvpCountText.setText(String.valueOf(mvpCount));
    }

    /**
     * Returns null for null info, for a null or empty summary array, or when no entry matches the
     * current season.
     */
    private LOLCareerInfo.RankedStatSummary findCurrentSeasonSummary(LOLCareerInfo career_info) {
        if (career_info == null) {
            return null;
        }

        if (career_info.ranked_stat_summary == null) {
            return null;
        }

        if (career_info.ranked_stat_summary.length == 0) {
            return null;
        }

        int currentSeason;
        {
            // The season number is the calendar year minus 2010, so in year 2010 + 14 the entry
            // with season 14 is chosen.
            currentSeason = Calendar.getInstance().get(Calendar.YEAR) - 2010;
        }

        // If several entries share the season, the first one in array order wins.
        for (LOLCareerInfo.RankedStatSummary i : career_info.ranked_stat_summary) {
            if (i.season == currentSeason) {
                return i;
            }
        }

        //not find current season, return null
        return null;
    }
}
