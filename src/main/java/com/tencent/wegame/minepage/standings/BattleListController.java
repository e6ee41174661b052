/*
 * Drives a paged battle list shown in a RecyclerView. A ResourceHolder triggers each page load,
 * this controller sends the list request, and the response either fills a HeroBattleAdapter or
 * shows an error toast. The holder's value is the running offset: each successful callback hands
 * back the new offset and whether more remain, so the next load-more resumes from there.
 * onAttached binds the holder to this controller, and buildAdapter must run before any method that
 * touches adapter. The area id set by sendControlEvent is read when each request is built.
 */
package com.tencent.wegame.minepage.standings;

import android.support.v7.widget.RecyclerView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.DataWrap;
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter;
import com.tencent.wegame.core.state.ResourceHolder;
import com.tencent.wegame.core.state.SourceRegistrar;
import com.tencent.wegame.core.report.QualityDataReportUtils;
import com.tencent.wegame.core.ads.ToastUtil;

import java.util.List;

import cache.http.CallExecutor;
import cache.http.ResponseCallback;
import app.error.BaseError;
import app.error.CommonErrors;
import app.error.ServerErrors;
import app.log2.Logger;
import adapter.merge.RecyclerAdapterNode;
import adapter.merge.WrappingAdapter;
import app.device2.ObjectUtils;
import retrofit2.Call;
import retrofit2.Response;

public class BattleListController extends RecyclerAdapterNode implements SourceRegistrar {
    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("LOLBattle", "LOLBattleListController");

    private HeroBattleAdapter adapter;

    /**
     * Sent with every request; defaults to 1, and a change through sendControlEvent only affects
     * requests built afterwards.
     */
    private int areaId = 1;

    /**
     * The loaded value is the offset to fetch from; null is treated as 0, the first page.
     */
    private ResourceHolder<Integer> loadMoreHelper = new ResourceHolder<Integer>() {
        @Override
        protected void onLoaded(Integer containerType) {
            requestBattleList(ObjectUtils.firstNonNull(containerType, 0));
        }
    };

    /**
     * containerType is sent as the paging offset; above 0 marks a load-more, while 0 means a fresh
     * load.
     */
    private void requestBattleList(final int containerType) {
        BattleListApi api = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).create(BattleListApi.class);

        LOLBattleListParam param = new LOLBattleListParam();
        param.area_id = areaId;
        param.offset = containerType;
        param.filter_type = 0;
        param.game_id = 26;
        // Each request asks for at most 10 records starting at the offset.
        param.limit = 10;
        CallExecutor.instance.execute(api.fetchBattleList(param), new ResponseCallback<DataWrap<List<BattleBriefInfo>>>() {
            @Override
            public void onSuccess(Call<DataWrap<List<BattleBriefInfo>>> origin, Response<DataWrap<List<BattleBriefInfo>>> response) {
                DataWrap<List<BattleBriefInfo>> wrap = response.body();
                if (wrap != null && wrap.result == 0) {
                    if (wrap.data != null && wrap.data.size() > 0) {
                        // The new offset is the holder's current value plus the items received;
                        // e.g. holder at 10 with 10 items and total 25 gives 20 and hasMore true,
                        // then a page of 5 gives 25 and hasMore false.
                        int offset = ObjectUtils.firstNonNull(loadMoreHelper.getValue(), 0) + wrap.data.size();
                        boolean hasMore = offset < wrap.total;

                        onListLoaded(wrap.data, offset, hasMore, containerType > 0);

                        QualityDataReportUtils.instance.reportHttpRequest("LOLBattleListService", true);
                        return;
                    }

                    // An empty first page shows an empty list, while an empty load-more is
                    // reported as an error so the items already shown are kept.
                    LOG.warn("query lol battle list is empty, isLoadingMore = " + (containerType > 0));

                    if (containerType > 0) {
                        onListError(ServerErrors.businessError, containerType > 0);
                    } else {
                        onListLoaded(null, 0, false, false);
                    }

                    return;
                }

                // Reached for a null body or a non-zero result code.
                LOG.error("query lol battle list error, code = " + DataWrap.resultIn(wrap));

                onListError(ServerErrors.businessError, containerType > 0);

                QualityDataReportUtils.instance.reportHttpRequest("LOLBattleListService", false);
            }

            @Override
            public void onFailure(Call<DataWrap<List<BattleBriefInfo>>> origin, Throwable throwable) {
                LOG.error("query lol battle list error: " + throwable);

                // Network failures keep existing items during a load-more but clear them on a
                // fresh load.
                onListError(CommonErrors.networkInvalid, containerType > 0);

                QualityDataReportUtils.instance.reportHttpRequest("LOLBattleListService", false);
            }
        });
    }

    @Override
    protected RecyclerView.Adapter buildAdapter() {
        adapter = new HeroBattleAdapter();
        return new WrappingAdapter<>(adapter, true, false);
    }

    /**
     * True when no battles are loaded; requires buildAdapter to have run.
     */
    public boolean performCreate() {
        return adapter.getItemCount() == 0;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        loadMoreHelper.bindSource(this);
    }

    public void sendControlEvent(int i) {
        areaId = i;
    }

    /**
     * containerType here carries the new offset back into the holder. Null items clear the
     * adapter; otherwise setItems receives true for a fresh load and false for a load-more.
     */
    private void onListLoaded(List<BattleBriefInfo> items, Integer containerType, boolean hasMore, boolean isLoadingMore) {
        if (items == null) {
            adapter.clearItems();
        } else {
            adapter.setItems(items, !isLoadingMore);
        }
        loadMoreHelper.update(false, hasMore, containerType);
    }

    /**
     * Shows the toast on every error, clears items only on a fresh load, and updates the holder
     * with null for both hasMore and offset.
     */
    private void onListError(BaseError errorType, boolean isLoadingMore) {
        ToastUtil.showToast(getActivity(), getContext().getString(R.string.get_battle_list_fail));

        if (!isLoadingMore) {
            adapter.clearItems();
        }
        loadMoreHelper.update(false, null, null);
    }

    /**
     * Installs the item-click listener on the adapter; needs buildAdapter to have run first.
     */
    public void addChild(BaseRecyclerAdapter.OnItemClickListener<BattleBriefInfo> battleBriefInfoOnItemClickListener) {
        adapter.setOnItemClickListener(battleBriefInfoOnItemClickListener);
    }
}
