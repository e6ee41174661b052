/*
 * Shows one comment with its replies in a paged list, and lets the user reply to, like, copy,
 * report or delete entries. Parameters come from the launching intent, either from its extras or
 * from a data URI's query, and are passed to the input bar as the first reply target. Fetched
 * pages go through updateCommentsData, which builds the head comment once, while the list is
 * empty, and appends the replies behind it. When the user is logged in, like states are then
 * refreshed by a second request. New and deleted replies arrive as EventBus events, which adjust
 * the title count and insert rows.
 */
package com.tencent.wegame.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.log2.Logger;
import app.controller.ProxyController;
import adapter.merge.RecyclerSectionController;
import e.t.i.s.state.ToggleAccumulator;
import e.t.i.s.state.ToggleTrigger;
import app.device2.DensityUtils;
import app.swipe.RefreshLayout;
import app.service2.ServiceLocator;
import cache.http.CacheHttp;
import cache.http.CallExecutor;
import cache.http.ResponseCallback;
import cache.http.ResultCallback;
import app.cache.strategy.CachePolicy;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.wegame.comment.CommentListFragment.Comment;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.DataWrap;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.appbase.AppBaseActivity;
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter;
import com.tencent.wegame.core.report.QualityDataReportUtils;
import com.tencent.wegame.core.util.UtilTools;
import com.tencent.wegame.core.view.WGRefreshLayout;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.framework.common.feed.ContentType;
import com.tencent.wegame.moment.praise.PraiseManager;
import com.tencent.wegame.service.business.MomentServiceProtocol;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegame.moment.fmmoment.models.GameRoleInfo;
import com.tencent.wegame.service.business.CommentTypes.CommentSourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts two pages, the reply list and the input bar, and shares its fields between the anonymous
 * adapter, the input bar and the event handler. The ids and appId are set by initParams and
 * onAttached, and every request built later reads them.
 */
public class CommentReplyActivity extends AppBaseActivity {
    Logger.TaggedLogger logger = new Logger.TaggedLogger("CommentReplyActivity", "CommentReplyActivity");

    private WGRefreshLayout refreshLayout;
    /**
     * Created in dispatchCreate only when a ProxyController exists, and stays null otherwise. It
     * is reset when the refresh layout reports a finished refresh.
     */
    private ToggleAccumulator loadMoreSponsor;

    // params
    private String topicId;
    private String commentId;
    /**
     * Derived from contentType by CommentSourceType.fromType in initParams and UNKNOW until then.
     * It is sent as the report "type" property and passed to the input bar.
     */
    private CommentSourceType sourceType = CommentSourceType.UNKNOW;
    private int contentType;
    private int gameId;
    private String ownerUid;
    /**
     * Read once in initParams and not read again, so item clicks use the value from when the
     * screen opened.
     */
    private boolean authorized;
    /**
     * -1 means no appId was read from the data URI, and request builders then send 103 instead:
     * appId -1 gives appid 103, while appId 5 is sent as 5. The report link tests appId > 0, so it
     * also sends 103 for 0.
     */
    private int appId = -1;
    private int sorting;
    /**
     * Shown in the title. It is set from the head comment's totalreply when that row is built,
     * raised by one for each new reply event and lowered by one for each delete event.
     */
    private int replyCount;
    /**
     * Row last chosen as reply target by ensureLoggedIn. While it is null, a new reply is inserted
     * right under the head comment.
     */
    private SelectedComment selectedComment;

    /**
     * Section container that hosts the adapter's list; its RecyclerView is scrolled to newly
     * inserted replies.
     */
    RecyclerSectionController replyList = new RecyclerSectionController();

    /**
     * Anonymous CommentListFragment that drives the list. Its inner adapter field holds the rows,
     * and its overrides turn item actions into network requests built from the activity's fields.
     */
    CommentListFragment adapter = new CommentListFragment() {

        // Added as a listener in onAttached. Activation requests the next page, and fetchReplies
        // reports the outcome back through emit.
        private ToggleTrigger loadMoreResponder = new ToggleTrigger() {
            @Override
            protected void onActivate() {
                logger.info("loadMoreResponder onLoadMore ...... ");
                loadMoreReplies();
            }
        };

        // Once the base login check passes, remembers the tapped row and points the input bar at
        // that comment's author, so the next sent reply targets it. When the base check fails it
        // returns false and changes nothing. An empty user id is replaced by "0" on the comment
        // itself before it is passed on.
        @Override
        protected boolean ensureLoggedIn(int position) {
            if (!super.ensureLoggedIn(position)) {
                return false;
            }

            final Comment comment = adapter.getItem(position);

            selectedComment = new SelectedComment();
            selectedComment.comment = comment;
            selectedComment.position = position;

            inputBar.updateHint(comment.nickname);

            if (TextUtils.isEmpty(comment.userId)) {
                comment.userId = "0";
            }

            inputBar.setReplyTarget(commentId, gameId, comment.userId, ownerUid, topicId, comment.sourceId, sourceType);
            return true;
        }

        // Builds an app_expose link with the row's source id, the REPLY content label and the app
        // id, and hands it to OpenSDK. Unlike the request builders, any appId that is not
        // positive, including 0, becomes 103 here.
        @Override
        protected boolean ensureLoggedInForReport(Context context, int position) {
            if (!super.ensureLoggedInForReport(context, position)) return false;
            String param = new Uri.Builder()
                    .scheme(context.getString(CommentResources.app_page_scheme))
                    .authority("app_expose")
                    .appendQueryParameter("uuid", adapter.getItem(position).sourceId)
                    .appendQueryParameter("type", ContentType.REPLY.getLabel())
                    .appendQueryParameter("appid", String.valueOf(appId > 0 ? appId : 103))
                    .build()
                    .toString();

            OpenSDK.getInstance().handle((Activity) context, param);
            return true;
        }

        // Reads appId from the appId query parameter of the launching data URI and hands it to the
        // input bar. If the intent has no data URI, or the parameter is missing or not a number,
        // the exception is caught and printed; appId then stays -1 and the input bar is not
        // updated.
        @Override
        protected void onAttached() {
            super.onAttached();

            addListener(loadMoreResponder);

            try {
                Intent intent = CommentReplyActivity.this.getIntent();
                Uri data = intent.getData();
                appId = Integer.parseInt(data.getQueryParameter("appId"));

                inputBar.setAppId(appId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Indents each row by 16dp on the left and 19dp on top, with no right or bottom padding.
        @Override
        protected void onViewHolderBound(CommentViewHolder holder) {
            holder.itemView.setPadding(DensityUtils.dp2px(16), DensityUtils.dp2px(19), 0, 0);
        }

        // Events are dropped while topicId is empty. Otherwise the topic id and the numeric source
        // type are sent as properties.
        @Override
        public void reportEvent(String eoi) {
            Properties properties = new Properties();
            if (TextUtils.isEmpty(topicId)) {
                return;
            }
            properties.setProperty("content_id", topicId);
            properties.setProperty("type", "" + sourceType.getValue());

            ServiceLocator.getService(ReportServiceProtocol.class).traceEvent(getContext(), eoi, properties);
        }

        // Row 0 is the head comment: it gets background C3 and is not clickable, while rows after
        // it get C4 and are clickable. The click listener in initViews makes the same split by
        // position.
        @Override
        protected void bindItemView(final int position, final View contentView) {
            if (position > 0) {
                contentView.setBackgroundColor(getContext().getResources().getColor(ColorIds.C4));
                contentView.setClickable(true);
            } else {
                contentView.setClickable(false);
                contentView.setBackgroundColor(getContext().getResources().getColor(ColorIds.C3));
            }
        }

        // Opens the author's person page through OpenSDK, passing the comment's user id with the
        // confirm_login flag set.
        @Override
        protected void onCommentShown(Context context, int position) {
            super.onCommentShown(context, position);
            final Comment comment = adapter.getItem(position);
            String param = "wegame://person_page?userId=" + comment.userId + "&confirm_login=1";
            OpenSDK.getInstance().handle(context, param);
        }

        // Null-aware comparison with this activity's topicId; two nulls count as equal.
        @Override
        protected boolean isSameTopic(String topicId) {
            return TextUtils.equals(CommentReplyActivity.this.topicId, topicId);
        }

        // The context variant always deletes with type 1.
        @Override
        protected void deleteComment(Context context, int position) {
            final int type = 1;
            deleteComment(position, type);
        }

        // Sends a network-only delete for the row's source id. On result 0 the row is tagged with
        // the head comment id, posted as a CommentEvent with 2 and 2, and removed at the position
        // captured when the request was built. This activity is itself a subscriber, so its
        // onEvent then lowers the title count by one.
        protected void deleteComment(final int position, final int type) {
            final Comment comment = adapter.getItem(position);

            DeleteCommentRequest request = new DeleteCommentRequest();
            request.appid = appId < 0 ? 103 : appId;
            request.topicid = topicId;
            request._id = comment.sourceId;
            request.type = type;
            request.forbid = 0;
            request.auth_type = 3;

            retrofit2.Call apiCall = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER)
                    .create(CommentService.class)
                    .deleteComment(request);
            CacheHttp.INSTANCE.request(apiCall, CachePolicy.NetworkOnly, new ResultCallback<DataWrap<DeleteCommentResponse>>() {
                @Override
                public void onSuccess(retrofit2.Call<DataWrap<DeleteCommentResponse>> apiCall, DataWrap<DeleteCommentResponse> response) {
                    // A null body only shows a toast; nothing is sent to QualityDataReportUtils in
                    // this case.
                    if (response == null) {
                        ToastUtil.showToast(ResourceUtils.getString(CommentResources.comment_reply_activity));
                        return;
                    }

                    // A result of -100 is shown with its own message and leaves the list as it is;
                    // any other non-zero result is shown as a failed delete, and only 0 removes the row.
                    if (response.result == -100) {
                        ToastUtil.showToast(ResourceUtils.getString(CommentResources.comment_reply_activity_1));
                        return;
                    }
                    if (response.result != 0) {
                        ToastUtil.showToast(ResourceUtils.getString(CommentResources.comment_reply_activity_2));
                        QualityDataReportUtils.instance.reportHttpRequest(
                                "DeleteCommentService", false);
                        return;
                    }

                    Comment outcomment = adapter.getItem(position);
                    outcomment.sourceTag = commentId;
                    EventBus.getDefault().post(new CommentListView.CommentEvent(2,
                            2,
                            topicId,
                            outcomment));
                    adapter.removeItem(position);

                    QualityDataReportUtils.instance.reportHttpRequest(
                            "DeleteCommentService", true);
                }

                // Transport failures show the same message as a non-zero result and are reported
                // as a failed delete.
                @Override
                public void onFailure(retrofit2.Call<DataWrap<DeleteCommentResponse>> apiCall, int errorCode, String errorMessage, Throwable error) {
                    ToastUtil.showToast(ResourceUtils.getString(CommentResources.comment_reply_activity_2));
                    QualityDataReportUtils.instance.reportHttpRequest(
                            "DeleteCommentService", false);
                }
            });
        }

        // Asks for the next window of ten, starting at the current row count, which includes the
        // head comment. With the head plus 10 replies loaded, rstart is 11 and rend is 21.
        void loadMoreReplies() {
            GetReplyCommentListRequest request = new GetReplyCommentListRequest();
            request.appid = appId < 0 ? 103 : appId;
            request.topicid = topicId;
            request.rstart = adapter.getItemCount();
            request.rend = adapter.getItemCount() + 10;
            request.sorting = sorting;
            request.cmt_id = commentId;
            request.gameid = gameId;

            fetchReplies(request);
        }

        // Network-only fetch of one reply page. A missing body, missing data or non-zero result,
        // and any transport failure, finish the activity, including during a load-more. On success
        // the rows are appended, like states are refreshed when logged in, input is enabled, and
        // emit reports the outcome.
        void fetchReplies(GetReplyCommentListRequest request) {
            logger.error("retrieveData request = " + request.toString());

            retrofit2.Call apiCall = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER)
                    .create(CommentService.class)
                    .getReplyCommentList(request);
            CacheHttp.INSTANCE.request(apiCall, CachePolicy.NetworkOnly, new ResultCallback<DataWrap<GetReplyCommentListData>>() {
                @Override
                public void onSuccess(retrofit2.Call<DataWrap<GetReplyCommentListData>> apiCall, DataWrap<GetReplyCommentListData> response) {
                    // This path finishes without calling emit; only onFailure emits (false, true).
                    if (response == null || response.data == null || response.result != 0) {
                        logger.error(ResourceUtils.getString(CommentResources.comment_reply_activity_3));
                        CommentReplyActivity.this.finish();
                        QualityDataReportUtils.instance.reportHttpRequest(
                                "ReplyCommentsService", false);
                        return;
                    }
                    logger.debug("reply info { " + response.toString() + " }");
                    GetReplyCommentListData data = response.data;
                    updateCommentsData(data);

                    if (LoginHelper.INSTANCE.isLoggedIn()) {
                        refreshRemarks();
                    }

                    inputBar.setInputEnabled(true);
                    // A lastpage of 0 is passed as true in the second flag, and any other value as
                    // false.
                    loadMoreResponder.emit(true,  response.data.lastpage == 0);

                    QualityDataReportUtils.instance.reportHttpRequest("ReplyCommentsService", true);
                }

                @Override
                public void onFailure(retrofit2.Call<DataWrap<GetReplyCommentListData>> apiCall, int errorCode, String errorMessage, Throwable error) {
                    logger.error(ResourceUtils.getString(CommentResources.comment_reply_activity_4));
                    CommentReplyActivity.this.finish();

                    loadMoreResponder.emit(false, true);

                    QualityDataReportUtils.instance.reportHttpRequest(
                            "ReplyCommentsService", false);
                }
            });
        }

        // Copies the row's text content to the clipboard.
        @Override
        protected void sendControlEvent(int position) {
            Comment comment = adapter.getItem(position);
            UtilTools.copyToClipboard(getContext(), comment.content);
        }

        // Reports event 13001007, then asks PraiseManager to apply the like or unlike to this row
        // under the topic id, with the literal "2" as its first argument. topicOwner is 1 only
        // when ownerUid equals the signed-in user's id. An animation controller over the heart,
        // icon and label is built only when isForward is true; otherwise null is passed.
        @Override
        protected void playPraiseAnimation(final LottieAnimationView heart, final ImageView console, final TextView praiseState,
                final boolean isForward, final boolean isAnimation, final int praiseCount, final int position) {

            reportEvent("13001007");
            final Comment comment = adapter.getItem(position);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("commentId", comment.sourceId);
            params.put("gameId", gameId);
            if (ownerUid != null && ownerUid.equals(CoreContext.getAuthManager().getUserId())) {
                params.put("topicOwner", 1);
            } else {
                params.put("topicOwner", 0);
            }
            ReplyLikeCallback callback = new ReplyLikeCallback(appId < 0 ? 103 : appId);
            GreatAnimationController controller = null;
            if (isForward) {
                controller = new GreatAnimationController(heart, console, praiseState);
            }

            PraiseManager.getInstance().praiseAnimated("2", CommentReplyActivity.this.topicId, isForward, isAnimation, praiseCount, params, callback, controller);
        }

        // Collects the source id of each row, head comment included, so one request refreshes
        // every like state.
        protected void refreshRemarks() {
            GetRemarkRecordListRequest remarkRequest = new GetRemarkRecordListRequest();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                final Comment item = adapter.getItem(i);
                remarkRequest.cmt_id.add(item.sourceId);
            }
            fetchRemarkRecords(remarkRequest);
        }

        // Converts the id list to an array for the COMMENT_LIST endpoint and runs the call through
        // CallExecutor rather than CacheHttp, so the raw retrofit Response is unwrapped here with
        // body().
        protected void fetchRemarkRecords(GetRemarkRecordListRequest request) {
            List<String> ids = request.cmt_id;
            String[] array = ids.toArray(new String[ids.size()]);

            retrofit2.Call apiCall = CoreContext.resolveRoute(ApiConfig.Endpoint.COMMENT_LIST)
                    .create(CommentRemarkApi.class)
                    .getRemarkRecordList(appId < 0 ? 103 : appId, array);

            CallExecutor.instance.execute(apiCall, new ResponseCallback<GetRemarkRecordListResponse>() {
                @Override
                public void onSuccess(retrofit2.Call<GetRemarkRecordListResponse> call, retrofit2.Response<GetRemarkRecordListResponse> result) {
                    GetRemarkRecordListResponse response = result.body();

                    // A null body is reported as a failure without logging; a non-zero result is
                    // logged with its code first.
                    if (response == null || response.result != 0) {
                        if (null != response) {
                            logger.error(" retrieve Remark MomentRecord Data failure code = " + response.result);
                        }
                        QualityDataReportUtils.instance.reportHttpRequest("RemarkRecordService(Query)", false);
                        return;
                    }

                    List<GetRemarkRecordListResponse.RemarkRecordData> data = response.data;
                    // A null data list returns without any quality report, success or failure.
                    if (data == null) {
                        return;
                    }

                    applyRemarkRecords(data);

                    QualityDataReportUtils.instance.reportHttpRequest("RemarkRecordService(Query)", true);
                }

                // For each record, scans the rows for the first one whose sourceId equals the
                // record's cmt_id and copies action into praiseState. Records with no matching row
                // are skipped. The work grows with records times rows, and one
                // notifyDataSetChanged redraws the list after all updates.
                protected void applyRemarkRecords(List<GetRemarkRecordListResponse.RemarkRecordData> dataLists) {

                    for (int i = 0; i < dataLists.size(); i++) {
                        final GetRemarkRecordListResponse.RemarkRecordData data = dataLists.get(i);

                        for (int index = 0; index < adapter.getItemCount(); index++) {
                            final Comment item = adapter.getItem(index);
                            if (item.sourceId.equals(data.cmt_id)) {
                                item.praiseState = data.action;
                                break;
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(retrofit2.Call<GetRemarkRecordListResponse> apiCall, Throwable t) {
                    QualityDataReportUtils.instance.reportHttpRequest("RemarkRecordService(Query)", false);
                }
            });

        }
    };

    /**
     * Input page. Its reply target starts as the head comment in initParams and switches to a
     * tapped row in ensureLoggedIn.
     */
    ReplyCommentPage inputBar = new ReplyCommentPage() {
        @Override
        protected void performResume() {
            super.performResume();
        }
    };

    /**
     * Pairs a row with the position it had when chosen; onEvent uses that position to place the
     * new reply one row below it.
     */
    private static class SelectedComment {
        int position;
        Comment comment;
    }

    /**
     * Parameters are read before the pages are added, so the input bar already has its
     * head-comment reply target when it is attached.
     */
    @Override
    protected void dispatchCreate() {
        super.dispatchCreate();

        setContentView(LayoutIds.activity_comment_reply);

        initParams();

        initViews();

        addPageWithId(replyList, ViewIds.view_stub);

        replyList.addChild(adapter);

        addPageWithId(inputBar, ViewIds.viewstub_input);

        ProxyController proxyController = getProxyController();
        if (proxyController != null) {
            // When a load finishes, hides the loading indicator and allows further loading only
            // when hasMore is true.
            loadMoreSponsor = new ToggleAccumulator(proxyController) {
                @Override
                protected void emitResult(boolean success, boolean hasMore) {
                    refreshLayout.setLoading(false);
                    refreshLayout.setLoadEnabled(hasMore);

                    logger.info("loadMoreSponsor >> onLoadMoreFinished success = " + success + ",hasMore = " + hasMore);
                }
            };
            loadMoreSponsor.reset();
        }

        // Registered here and unregistered in onDestroy. In between, onEvent receives reply
        // events, including the delete event this activity posts itself.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles category 2 only. Action 1 adds a reply unless a row with the same sourceId is
     * already listed: it raises the count and inserts the reply one row below the selected row,
     * with that row's nickname as the reply target. With nothing selected, it inserts at 1, under
     * the head comment. With row 3 selected, for example, the reply lands at 4 and the list
     * scrolls there. Action 2 only lowers the count, because deleteComment removes the row itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentListView.CommentEvent event) {

        if (event.getCategory() == 2) {
            if (event.getAction() == 1) {
                for (Comment c : adapter.adapter.items) {
                    if (c.sourceId.equals(event.getCommentInfo().sourceId)) {
                        return;
                    }
                }
                replyCount++;
                updateReplyCount(replyCount);

                if (selectedComment != null) {
                    Comment pos = event.getCommentInfo();
                    pos.replyToName = selectedComment.comment.nickname;

                    adapter.adapter.insertItem(selectedComment.position + 1, event.getCommentInfo());
                    replyList.getRecyclerView().smoothScrollToPosition(selectedComment.position + 1);
                } else {
                    adapter.adapter.insertItem(1, event.getCommentInfo());
                    replyList.getRecyclerView().smoothScrollToPosition(1);
                }

            } else if (event.getAction() == 2) {
                replyCount--;
                updateReplyCount(replyCount);
            }
        }
    }

    /**
     * Without a data URI, values come from intent extras, with 0 as the default for numbers. With
     * a data URI they come from its query, where a missing or empty sorting, type or gameId
     * becomes "0" before parsing. In both cases sourceType is derived from the type value, and the
     * input bar is pointed at the head comment with empty user and source ids.
     */
    private void initParams() {
        authorized = CoreContext.getAuthManager().isAuthorized();

        Intent intent = getIntent();

        Uri uri = getIntent().getData();
        if (uri == null) {
            topicId = intent.getStringExtra("iid");
            commentId = intent.getStringExtra("_id");
            ownerUid = intent.getStringExtra("uid");
            sorting = intent.getIntExtra("sorting", 0);
            contentType = intent.getIntExtra("type", 0);
            sourceType = CommentSourceType.Companion.fromType(contentType);
            gameId = intent.getIntExtra("gameId", 0);
        } else {
            topicId = uri.getQueryParameter("iid");
            commentId = uri.getQueryParameter("_id");
            ownerUid = uri.getQueryParameter("uid");
            String sortingStr = uri.getQueryParameter("sorting");
            if (TextUtils.isEmpty(sortingStr)) {
                sortingStr = "0";
            }
            sorting = Integer.parseInt(sortingStr);
            String typeStr = uri.getQueryParameter("type");
            if (TextUtils.isEmpty(typeStr)) {
                typeStr = "0";
            }
            contentType = Integer.parseInt(typeStr);
            sourceType = CommentSourceType.Companion.fromType(contentType);
            String gameIdStr = uri.getQueryParameter("gameId");
            if (TextUtils.isEmpty(gameIdStr)) {
                gameIdStr = "0";
            }
            gameId = Integer.parseInt(gameIdStr);
        }

        inputBar.setReplyTarget(commentId, gameId, "", ownerUid, topicId, "", sourceType);
    }

    /**
     * When authorized, taps on reply rows open the action menu and taps on row 0 do nothing; when
     * not authorized, any tap opens the login page. The refresh layout allows only loading more,
     * not pull-to-refresh, and resets the load-more accumulator once a refresh finishes.
     */
    private void initViews() {
        adapter.adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Comment>() {
            @Override
            public void onItemClick(int i, Comment comment) {

                if (authorized) {
                    if (i > 0) {
                        adapter.showCommentActions(getActivity2(), i);
                    }
                } else {
                    LoginHelper.INSTANCE.openLoginPage(getActivity2());
                }
            }
        });

        refreshLayout = (WGRefreshLayout) findViewById(ViewIds.refreshLayout);
        refreshLayout.setRefreshEnabled(false);
        refreshLayout.setLoadEnabled(true);
        refreshLayout.setOnRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefreshFinished() {
                loadMoreSponsor.reset();
            }
        });
    }

    /**
     * Maps the server's comment_info into the head row and, as a side effect, sets replyCount from
     * totalreply and updates the title. createTime holds elapsed time, server time minus lasttime:
     * svr_time 1000 and lasttime 940 give 60. Nickname, avatar, level, identity text, badge and
     * game-role text are filled only when owner_info is present.
     */
    private Comment buildReplyComment(GetReplyCommentListData data) {
        GetReplyCommentListData.Comment2 comment_info = data.comment_info;
        Comment comment = new Comment();
        MomentServiceProtocol momentService = ServiceLocator.getService(MomentServiceProtocol.class);

        comment.sourceId = comment_info.id;
        if (comment_info.content_ != null) {
            comment.content = comment_info.content_.trim().replace("\n", "");
        }
        int commentId = comment_info.hotreplies;

        if (null != comment_info.owner_info) {
            comment.nickname = comment_info.owner_info.nick_name;
            comment.headUrl = comment_info.owner_info.header_url;
        }

        comment.image = CommentImageHelper.fromJson(comment_info.pic_info);
        // tgpid is concatenated into a string, so userId is never null here and is compared with
        // ownerUid as text to add the host label.
        comment.userId = "" + comment_info.tgpid;

        if (null != comment.userId && comment.userId.equals(ownerUid)) {
            comment.identityIcon = ResourceUtils.getString(CommentResources.host_txt);
        }

        comment.praiseCount = comment_info.totalup;
        replyCount = comment_info.totalreply;

        // 获取服务器时间
        long svrTime = data.svr_time;

        long commentUpdateTime = comment_info.lasttime;
        comment.createTime = svrTime - commentUpdateTime;

        comment.praiseState = comment_info.remark_recode_action;

        if (comment_info.owner_info != null) {
            comment.level = comment_info.owner_info.type;
            MomentServiceProtocol protocol = ServiceLocator.getService(MomentServiceProtocol.class);
            comment.descText = protocol.getIdentityDesc(gameId, comment.level,
                    comment_info.owner_info.vdesc, comment_info.owner_info.dev_game_list);

            TitleShow info = comment_info.owner_info.title_show;

            // The badge icon comes only from the first entry of icons, while flag, text, resource
            // value and colour type are copied whenever title_show exists, even with no icons.
            if (info != null ) {
                if (comment_info.owner_info.title_show.icons.size() > 0) {
                    TitleShow.Item item = comment_info.owner_info.title_show.icons.get(0);
                    if (item != null) {
                        comment.badge.iconUrl = item.url;
                        comment.badge.height = item.hight;
                        comment.badge.width = item.width;
                    }
                }
                comment.badge.flag = info.id;
                comment.badge.badgeText = info.name;
                comment.badge.resId = info.value;
                comment.badge.colorType = info.num_type;
            }

            GameRoleInfo game_role_info  = comment_info.owner_info.game_role_info;

            if (null != game_role_info) {
                comment.meta.title = game_role_info.getRole_info();
                comment.meta.subtitle = comment_info.owner_info.game_role_info.getTier_name();
                comment.meta.timestamp = comment_info.owner_info.game_role_info.getGame_id();
                comment.meta.type = comment_info.owner_info.game_role_info.getMode();
                comment.meta.text = momentService.getRoleDesc(getActivity2(), comment.meta.title, comment.meta.subtitle, comment.meta.type);
            }
        }

        updateReplyCount(replyCount);

        return comment;
    }

    /**
     * Writes the count into the action bar title through the reply_num_2 format, and applies title
     * size T3 and colour C7 on each call.
     */
    private void updateReplyCount(int replyCount) {
        setActionBarTitle(ResourceUtils.getString(CommentResources.reply_num_2, replyCount));

        getTitleBar().setTitleTextSizeWithUnit(0, getResources().getDimensionPixelSize(Dimens.T3));
        setTitleTextColor(ColorIds.C7);
    }

    /**
     * Builds the head row only while the list is still empty, and finishes the activity if that
     * first page lacks comment_info. It then converts each reply in data.data and appends them all
     * in one addItems call. Reply times use the same rule, server time minus lasttime.
     */
    protected void updateCommentsData(GetReplyCommentListData data) {
        List<Comment> items = new ArrayList<Comment>();
        items.clear();

        if (adapter.adapter.getItemCount() == 0) {
            if (data == null || data.comment_info == null) {
                logger.info("updateCommentsData >> comment info null !");
                finish();
                return;
            }

            Comment comment = buildReplyComment(data);
            items.add(comment);
        }

        MomentServiceProtocol momentService = ServiceLocator.getService(MomentServiceProtocol.class);

        for (GetReplyCommentListData.ReplyComment reply : data.data) {
            Comment comment = new Comment();
            comment.sourceId = reply.id;

            if (!TextUtils.isEmpty(reply.content_)) {
                comment.content = reply.content_.trim().replace("\n", "");
            }
            comment.nickname = reply.nick_name;
            // Unlike the head row, tgpid is assigned directly, so it may be null; the null check
            // before the ownerUid comparison covers that.
            comment.userId = reply.tgpid;

            if (null != comment.userId && comment.userId.equals(ownerUid)) {
                comment.identityIcon = ResourceUtils.getString(CommentResources.host_txt);
            }

            comment.headUrl = reply.header_url;

            // A reply gets an image only when pic_info is non-empty and the parsed url is
            // non-empty; the head row keeps whatever CommentImageHelper returns.
            if (!TextUtils.isEmpty(reply.pic_info)) {
                ImageInfo img = CommentImageHelper.fromJson(reply.pic_info);
                if (!TextUtils.isEmpty(img.url)) {
                    comment.image = img;
                }
            }

            // reply_to is turned into a string so it can be compared with ownerUid to mark the
            // replied-to user as host.
            comment.extraInfo = "" + reply.reply_to;
            comment.replyToName = reply.reply_to_nick;

            if (null != comment.extraInfo && comment.extraInfo.equals(ownerUid)) {
                comment.replyToIdentity = ResourceUtils.getString(CommentResources.host_txt);
            }

            comment.praiseCount = reply.totalup;
            comment.replyCount = reply.totalreply;
            // 获取服务器时间
            long svrTime = data.svr_time;

            long commentUpdateTime = reply.lasttime;
            comment.createTime = svrTime - commentUpdateTime;
            comment.pinnedFlag = reply.overhead;
            comment.praiseState = reply.remark_recode_action;

            if (reply.owner_info != null) {
                comment.level = reply.owner_info.type;
                MomentServiceProtocol protocol = ServiceLocator.getService(MomentServiceProtocol.class);
                comment.descText = protocol.getIdentityDesc(gameId, comment.level,
                        reply.owner_info.vdesc, reply.owner_info.dev_game_list);

                TitleShow info = reply.owner_info.title_show;
                if (info != null ) {
                    if (reply.owner_info.title_show.icons.size() > 0) {
                        TitleShow.Item item = reply.owner_info.title_show.icons.get(0);
                        if (item != null) {
                            comment.badge.iconUrl = item.url;
                            comment.badge.height = item.hight;
                            comment.badge.width = item.width;
                        }
                    }
                    comment.badge.flag = info.id;
                    comment.badge.badgeText = info.name;
                    comment.badge.resId = info.value;
                    comment.badge.colorType = info.num_type;
                }

                GameRoleInfo game_role_info  = reply.owner_info.game_role_info;

                if (null != game_role_info) {
                    comment.meta.title = game_role_info.getRole_info();
                    comment.meta.subtitle =  reply.owner_info.game_role_info.getTier_name();
                    comment.meta.timestamp = reply.owner_info.game_role_info.getGame_id();
                    comment.meta.type = reply.owner_info.game_role_info.getMode();
                    comment.meta.text = momentService.getRoleDesc(getActivity2(), comment.meta.title, comment.meta.subtitle, comment.meta.type);
                }
            }

            items.add(comment);
        }

        adapter.adapter.addItems(items);
    }
}
