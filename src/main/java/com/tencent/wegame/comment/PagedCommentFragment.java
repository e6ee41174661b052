/*
 * Pages through a topic's comments ten rows at a time: each request starts at the current row
 * count, and a load-more trigger registered on attach asks for the next page. Each finished load
 * is passed back to that trigger, which decides whether to fetch more.
 */
package com.tencent.wegame.comment;

import e.t.i.s.state.ToggleTrigger;

public class PagedCommentFragment extends CommentListBaseFragment {
    protected ToggleTrigger loadMoreHelper = new ToggleTrigger() {
        @Override
        protected void onActivate() {
            loadNextPage();
        }
    };

    public void loadNextPage() {
        GetCommentListRequest request = new GetCommentListRequest();
        // The range starts after the loaded rows: with 20 rows it asks for rstart 20 and rend 30,
        // so reload clears the rows first to start again at 0.
        request.rstart = adapter.getItemCount();
        request.rend = adapter.getItemCount() + 10;
        request.sorting = performPause();
        request.topicid = topicId;
        request.appid = appId > 0 ? appId : 103;
        request.gameid = gameId;
        requestComments(request);
    }

    /** Drops the loaded rows and asks for the first page again (after a login, for per-user state). */
    public void reload() {
        adapter.clearItems();
        loadNextPage();
    }

    @Override
    protected int performPause() {
        // This fixed 1 is sent as the sorting value for both page requests and reply links.
        return 1;
    }

    @Override
    protected void onLoadFinished(boolean success, boolean hasMore) {
        // Results are passed on only while the trigger is bound; otherwise they are dropped.
        if (loadMoreHelper.isBound()) {
            loadMoreHelper.emit(success, hasMore);
        }
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        addListener(loadMoreHelper);
    }
}
