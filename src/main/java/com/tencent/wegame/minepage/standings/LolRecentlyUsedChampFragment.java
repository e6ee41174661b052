/*
 * Shows the player's frequently used champions as a horizontal RecyclerView inside a
 * RecyclerPageController. onAttached registers refreshListener; its activation runs
 * requestChampions, which posts the current areaId. The response either replaces or clears the
 * adapter items, then the outcome goes to the trigger through setRefreshing. championAdapter is
 * the single adapter returned by createAdapter and is also what isEmpty checks.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.DataWrap;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter;
import com.tencent.wegame.core.report.QualityDataReportUtils;

import adapter.merge.RecyclerPageController;
import e.t.i.s.state.NegatedToggleTrigger;
import app.log2.Logger;
import cache.http.CallExecutor;
import cache.http.ResponseCallback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public class LolRecentlyUsedChampFragment extends RecyclerPageController{
    /**
     * Read each time requestChampions builds its parameters; default 1.
     */
    private int areaId = 1;
    public void setAreaId(int areaId)
    {
        this.areaId = areaId;
    }

    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("LOLBattle", "LOLRecentlyUsedChampController");

    private NegatedToggleTrigger refreshListener = new NegatedToggleTrigger() {

        @Override
        protected void onActivate() {
            requestChampions();
        }
    };

    private void requestChampions()
    {
        ChampionRankParam param = new ChampionRankParam();
        param.game_id = 26;
        param.area_id = this.areaId;
        ChampionRankApi championApi = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(ChampionRankApi.class);
        CallExecutor.instance.execute(championApi.fetchOftenUsedChampions(param), new ResponseCallback<DataWrap<List<ChampionRankInfo>>>() {
            @Override
            public void onSuccess(Call<DataWrap<List<ChampionRankInfo>>> call, Response<DataWrap<List<ChampionRankInfo>>> response) {
                DataWrap<List<ChampionRankInfo>> body = response.body();
                // A missing body or a nonzero result clears the list and signals false. Only the
                // missing-body case is reported to QualityDataReportUtils as a failed request.
                if (body == null || body.result != 0) {
                    LOG.error("query recently used champion, code = " + (body == null ? null : body.result));
                    ToastUtil.showToast(getActivity(), getContext().getString(R.string.get_recently_hero_fail));
                    championAdapter.clearItems();
                    setRefreshing(false);
                    if (body == null) {
                        QualityDataReportUtils.instance.reportHttpRequest("ChampionRankService", false);
                    }
                    return;
                }

                // A null or empty list counts as success with nothing to show. The list is cleared
                // and true is signalled, but no quality report is sent.
                if (body.data == null || body.data.size() <= 0) {
                    LOG.warn("query recently used champion is empty");
                    championAdapter.clearItems();
                    setRefreshing(true);
                    return;
                }

                championAdapter.replaceItems(body.data);
                setRefreshing(true);
                QualityDataReportUtils.instance.reportHttpRequest("ChampionRankService", true);

            }

            @Override
            public void onFailure(Call<DataWrap<List<ChampionRankInfo>>> call, Throwable throwable) {
                LOG.error("query recently used champion error: " + throwable);
                ToastUtil.showToast(getActivity(), getContext().getString(R.string.get_recently_hero_fail));
                championAdapter.clearItems();
                setRefreshing(false);
                QualityDataReportUtils.instance.reportHttpRequest("ChampionRankService", false);
            }
        });
    }

    /**
     * Holds the champion items. The inflater is created from the controller context on first use
     * and reused for every holder.
     */
    private BaseRecyclerAdapter<ChampionRankInfo, ChampionRankHolder> championAdapter = new BaseRecyclerAdapter<ChampionRankInfo, ChampionRankHolder>() {

        private android.view.LayoutInflater inflater;

        private android.view.LayoutInflater getInflater() {
            if (inflater == null) {
                inflater = android.view.LayoutInflater.from(getContext());
            }
            return inflater;
        }

        @Override
        public void onBindViewHolder(ChampionRankHolder holder, int position) {
            // Super runs first, then the holder is filled from the item at that position.
            super.onBindViewHolder(holder, position);
            holder.bind(getItem(position));
        }

        @Override
        public ChampionRankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            android.view.LayoutInflater inflater = getInflater();
            View view = inflater.inflate(R.layout.view_recently_used_champions, parent, false);
            return new ChampionRankHolder(view);
        }
    };

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return championAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Relies on the base layout manager being a LinearLayoutManager; any other type would fail
        // this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) super.createLayoutManager();
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }
    /**
     * True before the first successful load and after any failure or empty result, since those
     * paths clear the adapter.
     */
    public boolean isEmpty()
    {
        return championAdapter.getItemCount()==0;
    }
    @Override
    protected void onAttached() {
        super.onAttached();

        addListener(refreshListener);
        getContentView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.C3));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getContentView().setLayoutParams(params);
        // Sets top padding only, from dimension D6; width matches the parent and height wraps the
        // row.
        getContentView().setPadding(0, getContext().getResources().getDimensionPixelSize(R.dimen.D6), 0, 0);

    }

    private void setRefreshing(boolean refreshing) {
        // Only a bound trigger is notified; success and empty results pass true, failures pass
        // false.
        if (refreshListener.isBound()) {
            refreshListener.emit(refreshing, false);
        }
    }

    @Override
    protected void applyLayoutManager(@NonNull RecyclerView recyclerView) {
        super.applyLayoutManager(recyclerView);
        // Turns off nested scrolling so the horizontal list does not dispatch nested scroll events
        // to an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }
}
