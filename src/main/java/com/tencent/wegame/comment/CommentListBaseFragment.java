/*
 * Drives a comment list for one topic: it turns server comment pages into Comment rows, keeps each
 * row's like state, and handles praise, reply, report, delete, pin and copy actions on rows chosen
 * by adapter position. setArguments, and optionally setAppId, should run before any request,
 * because the requests read topicId, gameId, userId, the source type and appId from these fields.
 * Loading runs requestComments, then updateCommentsData, then setCommentList. For a logged-in user
 * it then runs performDestroy, requestRemarkRecords and applyRemarkRecords to fill in praise
 * states. Subclasses learn each page's outcome through onLoadFinished, and every row action
 * changes the shared adapter in place.
 */
package com.tencent.wegame.comment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.DataWrap;
import com.tencent.wegame.core.PageNavigator;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.report.QualityDataReportUtils;
import com.tencent.wegame.core.util.DevGameStore;
import com.tencent.wegame.core.util.UtilTools;
import com.tencent.wegame.framework.common.feed.ContentType;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.service.business.CommentTypes;
import com.tencent.wegame.service.business.ForceLoginCallback;
import com.tencent.wegame.service.business.LoginServiceProtocol;
import com.tencent.wegame.service.business.MomentServiceProtocol;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegame.moment.fmmoment.models.GameRoleInfo;
import com.tencent.wegame.moment.praise.PraiseManager;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import adapter.merge.WrappingAdapter;
import app.log2.Logger;
import app.service2.ServiceLocator;
import cache.http.CacheHttp;
import cache.http.CallExecutor;
import cache.http.ResponseCallback;
import cache.http.ResultCallback;
import app.cache.strategy.CachePolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 *  comment 评论控制
 */

public abstract class CommentListBaseFragment extends CommentListFragment {
    /**
     * Reply input controller given through setArguments; while it is null, ensureLoggedIn skips
     * the reply setup but still returns true.
     */
    private CommentInputController commentListener;
    protected String topicId;
    protected String userId;
    /**
     * Stays 0 until setArguments parses a number, and keeps its earlier value if parsing fails.
     */
    protected int gameId;
    protected Logger.TaggedLogger logger4 = new Logger.TaggedLogger("comment", "CommentsViewController");
    /**
     * Any value of 0 or below means unset: every request below then sends 103 in its place, so the
     * default of -1 yields 103.
     */
    protected int appId = -1;
    /**
     * Must be non-null before reportEvent or onCommentSelected runs, since both call getValue on
     * it.
     */
    private CommentTypes.CommentSourceType commentTypeProvider;

    /**
     * Called once per page request with the result; a null body, an error result or a network
     * failure report (false, true), and an empty page reports (true, false).
     */
    protected abstract void onLoadFinished(boolean success, boolean end);

    /**
     * Its value is sent as the sorting parameter of the reply page link and of paged list
     * requests.
     */
    protected abstract int performPause();

    @Override
    protected void playPraiseAnimation(final LottieAnimationView praisePraise, final ImageView praiseIcon, final TextView praiseCount, final boolean isAnimated, boolean setText, int praiseCountText, int pos) {
        // The event is reported before the praise call is made, so it is logged even if the praise
        // request later fails.
        reportEvent("13001007");
        Comment comment = adapter.getItem(pos);
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("commentId", comment.sourceId);
        // topicOwner is 1 only when the topic's author is the current user; a null userId yields
        // 0.
        if (userId != null && userId.equals(CoreContext.getUserId())) {
            extraInfo.put("topicOwner", 1);
        } else {
            extraInfo.put("topicOwner", 0);
        }
        extraInfo.put("gameId", gameId + "");
        // The like goes to PraiseManager with type "2" under the topic id. The animation
        // controller is built only when isAnimated is true and null is passed otherwise, so a
        // non-animated praise only updates state.
        PraiseManager.getInstance().praiseAnimated("2", topicId, isAnimated, setText, praiseCountText, extraInfo, new CommentLikeCallback(appId > 0 ? appId : 103), isAnimated ? new GreatAnimationController(praisePraise, praiseIcon, praiseCount) : null);
    }

    @Override
    protected void reportEvent(String eventId) {
        super.reportEvent(eventId);
        // The base report runs first; this adds a second trace through the report service carrying
        // the topic id and the numeric source type.
        Properties properties = new Properties();
        properties.setProperty("content_id", topicId);
        properties.setProperty("type", "" + commentTypeProvider.getValue());
        ServiceLocator.get(ReportServiceProtocol.class).traceEvent(getContext(), eventId, properties);
    }

    @Override
    protected boolean ensureLoggedInForReport(Context mContext, int pos) {
        if (!super.ensureLoggedInForReport(mContext, pos)) {
            return false;
        }
        // Runs only after the base check succeeds. mContext must be an Activity or the cast
        // throws, and the link built from the app scheme carries the row's comment id, the comment
        // content label and the app id, with the same 103 fallback.
        OpenSDK.getInstance().handle((Activity) mContext, new Uri.Builder().scheme(mContext.getString(CommentResources.app_page_scheme)).authority("app_expose")
                .appendQueryParameter("uuid", adapter.getItem(pos).sourceId)
                .appendQueryParameter("type", ContentType.COMMENT.getLabel())
                .appendQueryParameter("appid", String.valueOf(appId > 0 ? appId : 103)).build().toString());
        return true;
    }

    @Override
    protected void deleteComment(Context context, int pos) {
        // The context is not used; this always takes the path with 0 as the second argument.
        deleteComment(pos, 0);
    }

    /**
     * index is read once at call time and reused in the callback, so the comment captured here is
     * the one sent to the server. forbid ends up in the request's type field.
     */
    protected void deleteComment(final int index, final int forbid) {
        final Comment comment = adapter.getItem(index);

        DeleteCommentRequest deleteCommentRequest = new DeleteCommentRequest();
        deleteCommentRequest.appid = appId > 0 ? appId : 103;
        deleteCommentRequest.topicid = topicId;
        deleteCommentRequest._id = comment.sourceId;
        deleteCommentRequest.type = forbid;
        // The request's own forbid field is always sent as 0, whatever forbid argument was passed.
        deleteCommentRequest.forbid = 0;
        deleteCommentRequest.auth_type = 3;

        // Uses the NetworkOnly policy, so the delete always goes to the server rather than any
        // cached response.
        retrofit2.Call<DataWrap<DeleteCommentResponse>> infoCall = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).create(CommentService.class).deleteComment(deleteCommentRequest);
        CacheHttp.INSTANCE.request(infoCall, CachePolicy.NetworkOnly, new ResultCallback<DataWrap<DeleteCommentResponse>>() {

            @Override
            public void onSuccess(retrofit2.Call<DataWrap<DeleteCommentResponse>> call, final DataWrap<DeleteCommentResponse> deleteComment) {
                // A non-zero result counts as a failure, and so does a null body; in both cases the
                // row stays and no success report is made. A zero result removes the row at the
                // original index, so if the list changed during the request, a different row may
                // be removed.
                if (deleteComment != null && deleteComment.result == 0) {

                    adapter.removeItem(index);

                    Comment delComment = new Comment();
                    delComment.sourceId = comment.sourceId;
                    // Only the id is copied into the posted event, so listeners other than this
                    // list can match the deleted comment without keeping a reference to the row.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CommentListView.CommentEvent(1, 2, topicId, delComment));
                    QualityDataReportUtils.instance.reportHttpRequest("DeleteCommentService", true);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DataWrap<DeleteCommentResponse>> call, int errNo, String errMsg, Throwable t) {
                // A network failure leaves the list untouched and only records a failed quality
                // report.
                QualityDataReportUtils.instance.reportHttpRequest("DeleteCommentService", false);
            }
        });
    }

    /**
     * gameId arrives as text: "123" is stored as 123, while null or "abc" throws, is caught and
     * logged, and the previous gameId is kept.
     */
    public void setArguments(String userId, String topicId, CommentInputController controller, CommentTypes.CommentSourceType commentTypeProvider, String gameId) {
        commentListener = controller;
        try {
            this.gameId = Integer.parseInt(gameId);
        } catch (Exception e) {
            logger4.error("gameId translate error <" + gameId);
        }

        this.topicId = topicId;
        this.userId = userId;
        this.commentTypeProvider = commentTypeProvider;
        logger4.error("setArgument , iid = " + topicId + ", uid = " + userId + ", mGameId = " + this.gameId);
    }

    @Override
    protected RecyclerView.Adapter buildAdapter() {
        // Wraps the shared adapter, so changes made to adapter elsewhere in this class show
        // through the returned adapter.
        return new WrappingAdapter(adapter, true, false);
    }

    @Override
    protected boolean isSameTopic(String comSource) {
        // TextUtils.equals treats two nulls as equal, so a null source matches while topicId is
        // still unset.
        return TextUtils.equals(comSource, topicId);
    }

    @Override
    protected boolean ensureLoggedIn(int pos) {
        // The base check decides login; when it fails, nothing here runs and false is returned.
        if (!super.ensureLoggedIn(pos)) {
            return false;
        }
        Comment comment = adapter.getItem(pos);
        if (commentListener != null) {
            commentListener.updateHint(comment.nickname);
            // An empty author id on the row is replaced with "0" in place, so the adapter's
            // comment object is changed as a side effect of replying.
            if (TextUtils.isEmpty(comment.userId)) {
                comment.userId = "0";
            }
            // The reply targets the row's comment id, while the author, topic, game and source
            // type come from this fragment's fields.
            commentListener.startReply(comment.sourceId,
                    this.gameId, "", this.userId, this.topicId,
                    "", commentTypeProvider);
        }
        return true;
    }

    @Override
    protected void onCommentSelected(int index) {
        SessionServiceProtocol sessionService = ServiceLocator.get(SessionServiceProtocol.class);
        if (!sessionService.isUserLoggedIn()) {
            // When not logged in the user is asked to log in; if they confirm, the same index is
            // handled again, which checks login once more before opening the page.
            ServiceLocator.get(LoginServiceProtocol.class).askToForceLogin(getActivity(), new ForceLoginCallback() {
                @Override
                public void onDecision(boolean confirmed) {

                    if (confirmed) {
                        CommentListBaseFragment.this.onCommentSelected(index);
                    }
                }
            });
        } else {
            logger4.error("replyCommentsClickEvent: position =" + index);
            Comment comment = adapter.getItem(index);
            // Opens the reply page for the row through the app scheme, passing topic, author,
            // comment id, game, the sorting value from performPause, the source type and the app
            // id (103 when unset).
            PageNavigator.openUri(getContext(), new Uri.Builder().scheme(getContext().getString(CommentResources.app_page_scheme)).authority("reply_comment")
                    .appendQueryParameter("iid", topicId)
                    .appendQueryParameter("uid", userId)
                    .appendQueryParameter("_id", comment.sourceId)
                    .appendQueryParameter("gameId", "" + gameId)
                    .appendQueryParameter("sorting", String.valueOf(performPause()))
                    .appendQueryParameter("type", String.valueOf(commentTypeProvider.getValue()))
                    .appendQueryParameter("appId", String.valueOf(appId > 0 ? appId : 103))
                    .build().toString());
        }
    }

    @Override
    protected void onCommentShown(Context context, int index) {
        // After the base handling, the row's author id is sent to OpenSDK as a person page link
        // with confirm_login=1.
        super.onCommentShown(context, index);
        Comment comment = adapter.getItem(index);
        OpenSDK.getInstance().handle(context, "wegame://person_page?userId=" + comment.userId + "&confirm_login=1");
    }

    // action 为 1 时把回复加到所属评论下，为 2 时从所属评论中删除
    protected void updateReply(Comment reply, int action) {
        // Holds the position of the last matching parent; staying at -1 means no row has the
        // reply's parentId, and no refresh is done.
        int changedIndex = -1;
        // Every row is scanned even after a match, so if parentId appears on several rows each is
        // updated and only the last is refreshed.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Comment parent = adapter.getItem(i);
            if (parent.sourceId.equals(reply.parentId)) {
                if (action == 1) {
                    // A reply whose id is already listed under the parent ends the method at once,
                    // with no change and no refresh.
                    for (ReplyInfo existing : parent.replies) {
                        if (existing.senderId.equals(reply.sourceId)) {
                            return;
                        }
                    }
                    ReplyInfo replyInfo = new ReplyInfo();
                    replyInfo.senderId = reply.sourceId;
                    replyInfo.senderName = reply.userId;
                    replyInfo.senderTitle = reply.identityIcon;
                    replyInfo.content = reply.nickname;
                    // The reply-to fields are taken from an existing reply whose senderName equals
                    // replyToUserId, and this is skipped when the reply's author is the parent's
                    // author; if several match, the last one wins.
                    for (ReplyInfo existing : parent.replies) {
                        if (existing.senderName.equals(reply.replyToUserId) && !reply.userId.equals(parent.userId)) {
                            replyInfo.replyToName = existing.content;
                            replyInfo.toId = existing.senderName;
                        }
                    }
                    // Marks the reply-to target with the host label when it is the topic's author.
                    if (userId != null && userId.equals(replyInfo.toId)) {
                        replyInfo.replyToTitle = ResourceUtils.getString(CommentResources.host_txt);
                    }
                    replyInfo.suffix = reply.content;
                    // A reply with an image gets the picture label appended after its text and
                    // keeps the image, so reply.image must not be null here.
                    if (!TextUtils.isEmpty(reply.image.url)) {
                        replyInfo.suffix = replyInfo.suffix + ResourceUtils.getString(CommentResources.picture_name_2);
                        replyInfo.image = reply.image;
                    }
                    parent.replies.add(replyInfo);
                    parent.replyCount++;
                } else if (action == 2) {
                    ReplyInfo removed = null;
                    for (ReplyInfo existing : parent.replies) {
                        if (existing.senderId.equals(reply.sourceId)) {
                            removed = existing;
                            break;
                        }
                    }
                    if (removed != null && parent.replies.contains(removed)) {
                        parent.replies.remove(removed);
                    }
                    parent.replyCount--;
                }
                changedIndex = i;
            }
        }
        if (changedIndex == -1) {
            return;
        }
        // Only the matched row is redrawn, not the whole list.
        adapter.notifyItemChanged(changedIndex);
    }

    protected void requestComments(GetCommentListRequest commentListRequest) {
        logger4.error("retrieveData request =" + commentListRequest.toString());


        retrofit2.Call<DataWrap<GetCommentListResponse>> gameRequest = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).create(CommentService.class).getCommentList(commentListRequest);
        // Runs through CallExecutor rather than CacheHttp, so the cache policy used for deletes
        // does not apply to list loads.
        CallExecutor.instance.execute(gameRequest, new ResponseCallback<DataWrap<GetCommentListResponse>>() {
            @Override
            public void onSuccess(retrofit2.Call<DataWrap<GetCommentListResponse>> call, retrofit2.Response<DataWrap<GetCommentListResponse>> result) {
                DataWrap<GetCommentListResponse> d = result.body();
                if (d == null) {
                    onLoadFinished(false, true);
                    return;
                }
                GetCommentListResponse wrap = d.data;
                // A body without data or with a non-zero result is treated like a failed load.
                if (wrap == null || d.result != 0) {
                    onLoadFinished(false, true);
                    return;
                }
                if (wrap.data.size() == 0) {
                    onLoadFinished(true, false);
                } else {
                    updateCommentsData(wrap);
                    // Like states are fetched only for logged-in users, and after the new rows are
                    // appended, so the follow-up request covers every loaded row, including the
                    // new ones.
                    if (LoginHelper.INSTANCE.isLoggedIn()) {
                        performDestroy();
                    }

                    // The second argument is true exactly when the response's lastpage is 0, and
                    // it is passed on after the rows are added.
                    onLoadFinished(true, wrap.lastpage == 0);
                    QualityDataReportUtils.instance.reportHttpRequest("CommentsService(QueryNewComment)", true);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DataWrap<GetCommentListResponse>> call, Throwable t) {
                logger4.error("onFailure upload error: " + t);
                onLoadFinished(false, true);
                QualityDataReportUtils.instance.reportHttpRequest("CommentsService(QueryNewComment)", false);
            }
        });
    }

    /**
     * Builds the rows in the server's order and appends them all at once at the end; a null or
     * empty response appends an empty list.
     */
    protected void updateCommentsData(GetCommentListResponse wrap) {
        List<Comment> commentList = new ArrayList<>();

        if (wrap != null && wrap.data.size() != 0) {
            List<GetCommentListResponse.Comment> commentInfoList = wrap.data;
            logger4.debug("updateCommentsData: commentsData =" + commentInfoList.size());

            MomentServiceProtocol momentService = ServiceLocator.get(MomentServiceProtocol.class);

            for (GetCommentListResponse.Comment info : commentInfoList) {

                Comment comment = new Comment();
                comment.sourceId = info.id;
                // Leading and trailing spaces are trimmed and every line break is removed, so
                // "a\nb " is shown as "ab". This assumes content_ is never null.
                comment.content = info.content_.trim().replace("\n", "");
                int level = info.hotreplies;
                comment.nickname = info.nick_name;
                comment.headUrl = info.header_url;
                // The image is attached only when pic_info is present and its parsed url is
                // non-empty; otherwise comment.image keeps its default.
                if (!TextUtils.isEmpty(info.pic_info)) {
                    ImageInfo imageInfo = CommentImageHelper.fromJson(info.pic_info);
                    if (!TextUtils.isEmpty(imageInfo.url)) {
                        comment.image = imageInfo;
                    }
                }

                comment.userId = info.tgpid + "";
                comment.praiseCount = info.totalup;
                comment.replyCount = info.totalreply;
                //计算与服务器时间的差值
                long commentTime = wrap.svr_time - info.lasttime;
                comment.createTime = commentTime;
                //评论点踩数
                int totalDownNum = info.totaldown;

                comment.pinnedFlag = info.overhead;
                comment.praiseState = info.remark_recode_action;

                // The host label marks comments written by the topic's author, found by comparing
                // tgpid as text with userId.
                if (userId != null && userId.equals(comment.userId)) {
                    comment.identityIcon = ResourceUtils.getString(CommentResources.host_txt);
                }

                OwnerInfo ownerInfo = info.owner_info;
                if (ownerInfo != null) {
                    comment.level = ownerInfo.type;
                    MomentServiceProtocol identityService = ServiceLocator.get(MomentServiceProtocol.class);
                    // The identity text depends on gameId, so a failed parse in setArguments
                    // leaves gameId at its earlier value and that value is used here.
                    comment.descText = identityService.getIdentityDesc((long) gameId, comment.level, info.owner_info.vdesc, info.owner_info.dev_game_list);

                    TitleShow titleShow = info.owner_info.title_show;
                    if (titleShow != null) {
                        // Only the first icon sets the badge image; the text, id, value and color
                        // type are copied even when the icon list is empty.
                        if (info.owner_info.title_show.icons.size() > 0) {
                            TitleShow.Item itemInfo = info.owner_info.title_show.icons.get(0);
                            if (itemInfo != null) {
                                comment.badge.iconUrl = itemInfo.url;
                                comment.badge.height = itemInfo.hight;
                                comment.badge.width = itemInfo.width;
                            }
                        }
                        comment.badge.flag = info.owner_info.title_show.id;
                        comment.badge.badgeText = info.owner_info.title_show.name;
                        comment.badge.resId = info.owner_info.title_show.value;
                        comment.badge.colorType = info.owner_info.title_show.num_type;
                    }

                    GameRoleInfo gameRoleInfo = info.owner_info.game_role_info;
                    if (gameRoleInfo != null) {
                        comment.meta.title = info.owner_info.game_role_info.getRole_info();
                        comment.meta.subtitle = info.owner_info.game_role_info.getTier_name();
                        comment.meta.timestamp = info.owner_info.game_role_info.getGame_id();
                        comment.meta.type = info.owner_info.game_role_info.getMode();
                        // The role text is built from the title, tier and mode just copied into
                        // meta, so those three assignments must come first.
                        comment.meta.text = momentService.getRoleDesc(getContext(), comment.meta.title, comment.meta.subtitle, comment.meta.type);
                    }
                }
                logger4.debug("updateCommentsData: info.contents =" + comment.content);
                GetCommentListResponse.CommentReply replyData = info.reply_data;
                if (replyData != null) {
                    List<GetCommentListResponse.ReplyData> replyList = info.reply_data.replies;
                    // Replies get the same trimming and line-break removal as comments, and a
                    // reply whose content is empty keeps a null suffix.
                    for (GetCommentListResponse.ReplyData replyInfo : replyList) {
                        ReplyInfo reply = new ReplyInfo();
                        reply.senderId = replyInfo.id;
                        reply.content = replyInfo.nick;
                        reply.replyToName = replyInfo.reply_to_nick;
                        reply.senderName = replyInfo.tgpid;
                        reply.toId = replyInfo.reply_to;

                        if (!TextUtils.isEmpty(replyInfo.content)) {
                            reply.suffix = replyInfo.content.trim().replace("\n", "");
                        }

                        // senderTitle and replyToTitle get the host label separately, so a reply
                        // from or to the topic's author is marked on that side only.
                        if (userId != null && userId.equals(reply.senderName)) {
                            reply.senderTitle = ResourceUtils.getString(CommentResources.host_txt);
                        }

                        if (userId != null && userId.equals(reply.toId)) {
                            reply.replyToTitle = ResourceUtils.getString(CommentResources.host_txt);
                        }

                        ImageInfo imageInfo = CommentImageHelper.fromJson(replyInfo.pic_info);
                        if (!TextUtils.isEmpty(imageInfo.url)) {
                            reply.suffix += ResourceUtils.getString(CommentResources.picture_name_2);
                            reply.image = imageInfo;
                        }

                        comment.replies.add(reply);
                    }
                }

                commentList.add(comment);
            }
        }
        logger4.debug("updateCommentsData: commentsInfos =" + commentList.size());
        setCommentList(commentList);
    }

    protected void setCommentList(List<Comment> commentList) {
        // Appends to the existing rows rather than replacing them; reload-style callers must clear
        // the adapter first.
        adapter.addItems(commentList);
        if (adapter.getItemCount() > 0) {
            adapter.notifyItemChanged(-1);
        }
    }

    @Override
    protected void sendControlEvent(int position) {
        Comment comment = adapter.getItem(position);
        // Copies the row's text as it was stored, which is after the trimming and line-break
        // removal done in updateCommentsData.
        UtilTools.copyToClipboard(getContext(), comment.content);
    }

    @Override
    protected void bindItemView(int position, View itemView) {
        Comment comment = adapter.getItem(position);
        // Only row 0 can show the pinned background, and only pinnedFlag 1 has a color; every
        // later row gets the normal background.
        if (position <= 0 && comment.pinnedFlag != 0) {
            switch (comment.pinnedFlag) {
                case 1:
                    itemView.setBackgroundColor(getContext().getResources().getColor(ColorIds.C14));
                    break;
            }
        } else {
            itemView.setBackgroundColor(getContext().getResources().getColor(ColorIds.C3));
        }
    }

    @Override
    protected void onCommentPinned(boolean pinned, int index) {
        // Pinning sets the flag and moves the row to the top, or updates it in place when it is
        // already at 0; unpinning clears the flag but leaves the row where it is.
        if (pinned) {
            Comment commentInfo = adapter.getItem(index);
            commentInfo.pinnedFlag = 1;
            if (index != 0) {
                adapter.removeItem(index);
                adapter.insertItem(0, commentInfo);
            } else {
                adapter.setItem(index, commentInfo);
            }
            // The list and toast change before the server call; postCommentTop only logs its
            // outcome, so a failed request is not undone.
            postCommentTop(true, index, commentInfo);
            ToastUtil.showToast(ResourceUtils.getString(CommentResources.comments_view_controller_1));
        } else {
            Comment commentInfo = adapter.getItem(index);
            commentInfo.pinnedFlag = 0;
            adapter.setItem(index, commentInfo);
            postCommentTop(false, index, commentInfo);
            ToastUtil.showToast(ResourceUtils.getString(CommentResources.base_comments_view_controller_4));
        }
    }

    protected void requestRemarkRecords(final GetRemarkRecordListRequest request) {
        List<String> cmts = request.cmt_id;
        // The id list is copied into an array because the remark API takes the comment ids as a
        // String array.
        String[] cmtids = new String[cmts.size()];
        cmtids = cmts.toArray(cmtids);
        retrofit2.Call<GetRemarkRecordListResponse> infoCall = CoreContext.resolveRoute(ApiConfig.Endpoint.COMMENT_LIST).create(CommentRemarkApi.class).getRemarkRecordList(appId > 0 ? appId : 103, cmtids);
        CallExecutor.instance.execute(infoCall, new ResponseCallback<GetRemarkRecordListResponse>() {
            @Override
            public void onSuccess(retrofit2.Call<GetRemarkRecordListResponse> call, retrofit2.Response<GetRemarkRecordListResponse> result) {
                final GetRemarkRecordListResponse remarkResponse = result.body();
                // A null body or a non-zero result logs a message and returns without a quality
                // report; a null data list also returns without one.
                if (remarkResponse == null || (remarkResponse != null && remarkResponse.result != 0)) {
                    logger4.error(ResourceUtils.getString(CommentResources.comments_view_controller));
                    return;
                }
                List<GetRemarkRecordListResponse.RemarkRecordData> remarkRecordDatas = remarkResponse.data;
                if (remarkRecordDatas == null) {
                    return;
                }
                applyRemarkRecords(remarkRecordDatas);
                QualityDataReportUtils.instance.reportHttpRequest("RemarkRecordService(Query)", true);
            }

            @Override
            public void onFailure(retrofit2.Call<GetRemarkRecordListResponse> call, Throwable t) {
                logger4.error(" retrieve Remark MomentRecord Data failure t = " + t);
                QualityDataReportUtils.instance.reportHttpRequest("RemarkRecordService(Query)", false);
            }
        });
    }

    /**
     * For each record, the first row with the same comment id gets its action as praiseState, and
     * further rows are not checked. Null records are skipped, and one full refresh follows all the
     * updates.
     */
    protected void applyRemarkRecords(List<GetRemarkRecordListResponse.RemarkRecordData> remarks) {

        for (int i = 0; i < remarks.size(); i++) {
            GetRemarkRecordListResponse.RemarkRecordData remarkRecordData = remarks.get(i);
            if (remarkRecordData != null) {
                for (int j = 0; j < adapter.getItemCount(); j++) {
                    Comment commentInfo = adapter.getItem(j);
                    if (commentInfo != null && commentInfo.sourceId.equals(remarkRecordData.cmt_id)) {
                        commentInfo.praiseState = remarkRecordData.action;
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void postCommentTop(final boolean isTop, final int index, Comment commentInfo) {
        CommentService service = CoreContext.resolveRoute(ApiConfig.Endpoint.COMMENT_LIST).create(CommentService.class);
        // Sends 1 to pin and -1 to unpin the comment, along with topic, author, game and app id
        // (103 when unset).
        retrofit2.Call<PostTopCommentResponse> call = service.getTopComment(appId > 0 ? appId : 103, userId, topicId, isTop ? 1 : -1, commentInfo.sourceId, gameId + "");

        CallExecutor.instance.execute(call, new ResponseCallback<PostTopCommentResponse>() {
            @Override
            public void onSuccess(retrofit2.Call<PostTopCommentResponse> call, retrofit2.Response<PostTopCommentResponse> result) {
                final PostTopCommentResponse postTopCommentResponse = result.body();
                if (postTopCommentResponse != null && postTopCommentResponse.result == 0) {
                    logger4.info(" post comment top success !");
                } else {
                    if (postTopCommentResponse == null) {
                        logger4.error(" post comment top fail >> postTopCommentResponse is null !");
                    } else {
                        logger4.error(" post comment top fail >>  result =" + postTopCommentResponse.result);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<PostTopCommentResponse> call, Throwable t) {
                logger4.error(" post comment top fail !");
            }
        });
    }

    /**
     * Any value of 0 or below leaves the 103 fallback in effect for every request.
     */
    public void setAppId(int appId) {
        this.appId = appId;
        logger4.info("setAppId " + appId);
    }

    @Override
    public boolean performCreate() {

        // Returns true only when the stored user type is 5 and gameId, as text, is listed as a dev
        // game; every other user type returns false.
        int userType = DevGameStore.getUserType();
        if (5 == userType) {
            return DevGameStore.isDevGame(gameId + "");
        }
        return false;
    }

    /**
     * Collects the id of every loaded row into one request, so the follow-up call covers every
     * loaded row, not just the latest page.
     */
    public void performDestroy() {
        GetRemarkRecordListRequest request = new GetRemarkRecordListRequest();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Comment commentInfo = adapter.getItem(i);
            request.cmt_id.add(commentInfo.sourceId);
        }
        requestRemarkRecords(request);
    }
}
