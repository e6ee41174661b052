/*
 * Shows a keyword's game search results and pages in more results each time the user loads more at
 * the bottom of the list. initContent reads the keyword, builds the layout and registers the
 * load-more responder with the proxy controller. When the responder fires, it requests the next
 * page. The callback merges that page into searchResponse, appends its items to the list, moves
 * start_page forward and emits whether the load succeeded and whether more remain. The loading
 * accumulator and the responder registration exist only when getProxyController() returns
 * non-null.
 */
package com.tencent.wegame.search;

import android.content.Context;
import android.content.Intent;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.appbase.AppBaseActivity;
import com.tencent.wegame.core.appbase.StatusBarUtil;
import com.tencent.wegame.core.report.EventTracer;
import com.tencent.wegame.core.report.QualityDataReportUtils;
import com.tencent.wegame.core.report.UserEventIds;
import com.tencent.wegame.core.view.WGRefreshLayout;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import app.log2.Logger;
import app.swipe.RefreshLayout;
import adapter.merge.RecyclerSectionController;
import e.t.i.s.state.ToggleAccumulator;
import e.t.i.s.state.ToggleTrigger;
import cache.http.CallExecutor;
import cache.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchResultGameActivity extends AppBaseActivity {
    Logger.TaggedLogger logger;
    private String keyword;
    private WGRefreshLayout refreshLayout;
    /**
     * Holds every game gathered so far and the page number the next request should ask for.
     */
    private SearchGameResponse searchResponse;
    /**
     * Stays null without a proxy controller, so every use outside its own callback checks for
     * null.
     */
    private ToggleAccumulator loadMoreSponsor;
    RecyclerSectionController resultView;
    SearchGameFragment itemAdapter;
    private ToggleTrigger loadMoreResponder;

    public SearchResultGameActivity() {
        this.logger = new Logger.TaggedLogger("SearchResultGameActivity", "SearchResultGameActivity");
        this.keyword = "";
        this.searchResponse = new SearchGameResponse();
        this.resultView = new RecyclerSectionController();
        this.itemAdapter = new SearchGameFragment();
        // Builds a request for ten games, starting at the stored start_page, for the current
        // keyword.
        this.loadMoreResponder = new ToggleTrigger() {
            @Override
            protected void onActivate() {
                SearchResultGameActivity.this.logger.info("loadMoreResponder onLoadMore ...... ");
                SearchGameRequest request = new SearchGameRequest();
                request.setKeyword(SearchResultGameActivity.this.keyword);
                request.setCount_per_page(10);
                // onSuccess increments start_page after each response, so this is the page after
                // the last one received.
                request.setStart_page(SearchResultGameActivity.this.searchResponse.getStart_page());
                SearchResultGameActivity.this.requestSearchGame(request);
            }
        };
    }

    @Override
    public String getPageName() {
        return EventTracer.eventName(UserEventIds.PageId.search_more_game_page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initContent() {
        super.initContent();
        StatusBarUtil.makeStatusBarTransparent(this);
        StatusBarUtil.setStatusBarDark(this, true);
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is missing, which replaces the empty
            // default.
            this.keyword = intent.getStringExtra("keyword");
        }
        setContentView(R.layout.activity_search_result_game);
        // Places the section controller in view_stub and makes the item adapter its only child, so
        // results render through that adapter.
        addPageWithId(this.resultView, R.id.view_stub);
        this.resultView.addChild(this.itemAdapter);
        // The responder is registered only here, so load-more requests are sent only when a proxy
        // controller exists.
        if (getProxyController() != null) {
            this.loadMoreSponsor = new ToggleAccumulator(getProxyController()) {
                @Override
                protected void emitResult(boolean success, boolean hasMore) {
                    // Stops the loading indicator and allows further loads only while the server
                    // reports more results.
                    SearchResultGameActivity.this.refreshLayout.setLoading(false);
                    SearchResultGameActivity.this.refreshLayout.setLoadEnabled(hasMore);
                    SearchResultGameActivity.this.logger.info("loadMoreSponsor >> onLoadMoreFinished success = " + success + ",hasMore = " + hasMore);
                }
            };
            getProxyController().addListener(this.loadMoreResponder);
        }
        this.refreshLayout = (WGRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is disabled, so onRefresh stays empty and only bottom loading is used.
        this.refreshLayout.setRefreshEnabled(false);
        this.refreshLayout.setLoadEnabled(true);
        this.refreshLayout.setOnRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRefreshFinished() {
                // Resetting the accumulator after a refresh finishes readies it for the next
                // load-more cycle.
                if (SearchResultGameActivity.this.loadMoreSponsor != null) {
                    SearchResultGameActivity.this.loadMoreSponsor.reset();
                }
            }
        });
        // Resets once at startup so the first load-more starts from a clean state.
        if (this.loadMoreSponsor != null) {
            this.loadMoreSponsor.reset();
        }
        setTitle(ResourceUtils.getString(R.string.txt_game));
    }

    /**
     * Converts each service item and appends it, so successive pages stack in the list; a null
     * list appends nothing.
     */
    public void showGameList(List<ServiceSearchGameItem> gameList) {
        ArrayList<SearchGameItemInfo> itemInfoList = new ArrayList<>();
        if (gameList != null) {
            for (ServiceSearchGameItem item : gameList) {
                itemInfoList.add(item.TranlateItem());
            }
        }
        this.itemAdapter.appendItems(itemInfoList);
    }

    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, SearchResultGameActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    private void requestSearchGame(SearchGameRequest request) {
        // Resolves the STORE_MAIN route, creates the search service on it and runs the call
        // asynchronously.
        CallExecutor.instance.execute(CoreContext.resolveRoute(ApiConfig.Endpoint.STORE_MAIN).create(RequestSearchGameService.class).search_game(request), new ResponseCallback<SearchGameResponse>() {
            @Override
            public void onSuccess(retrofit2.Call<SearchGameResponse> call, retrofit2.Response<SearchGameResponse> resp) {
                boolean hasMore = false;
                SearchGameResponse data = resp.body();
                if (data != null) {
                    // Takes the server's page number before it is incremented below: if the
                    // response reports page 2, the next request asks for page 3.
                    SearchResultGameActivity.this.searchResponse.setStart_page(data.getStart_page());
                    // The first page's list becomes the stored list, and later pages are added
                    // onto it.
                    if (SearchResultGameActivity.this.searchResponse.getGame_list() == null) {
                        SearchResultGameActivity.this.searchResponse.setGame_list(data.getGame_list());
                    } else if (data.getGame_list() != null) {
                        SearchResultGameActivity.this.searchResponse.getGame_list().addAll(data.getGame_list());
                    }
                    List<ServiceSearchGameItem> gathered = SearchResultGameActivity.this.searchResponse.getGame_list();
                    int gatheredCount = gathered == null ? 0 : gathered.size();
                    // Only the new page is shown, because the adapter already holds the earlier
                    // pages.
                    SearchResultGameActivity.this.showGameList(data.getGame_list());
                    // the next load-more request asks for the following page
                    SearchResultGameActivity.this.searchResponse.setStart_page(SearchResultGameActivity.this.searchResponse.getStart_page() + 1);
                    ToggleTrigger responder = SearchResultGameActivity.this.loadMoreResponder;
                    boolean success = true;
                    // Example: with a total of 25 and two pages of 10 gathered, 20 is below 25, so
                    // hasMore is true; after the third page brings the count to 25, it is false.
                    if (data.getTotal_count() > gatheredCount) {
                        hasMore = true;
                    }
                    responder.emit(success, hasMore);
                    QualityDataReportUtils.instance.reportHttpRequest("RequestSearchGameService", true);
                    return;
                }
                // A response without a body reports failure but leaves hasMore true, so the user
                // can try loading again.
                SearchResultGameActivity.this.loadMoreResponder.emit(false, true);
                QualityDataReportUtils.instance.reportHttpRequest("RequestSearchGameService", false);
                SearchResultGameActivity.this.logger.error("onResponse SearchGameResponse data null");
            }

            @Override
            public void onFailure(retrofit2.Call<SearchGameResponse> call, Throwable error) {
                // A network failure turns off loading more and emits no result through the
                // responder.
                SearchResultGameActivity.this.refreshLayout.setLoadEnabled(false);
                SearchResultGameActivity.this.logger.error(" onFailure >> failure ");
                QualityDataReportUtils.instance.reportHttpRequest("RequestSearchGameService", false);
            }
        });
    }
}
