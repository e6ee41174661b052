/*
 * Drives the bottom bar of a comment page: a read-only input line that opens the edit screen, a
 * comment count, and a praise (like) button. Callers first set a target with setCommentTarget or
 * setReplyTarget, which fill the request objects and topicId; later clicks, trace reports and
 * praise calls all read that shared state. onAttached inflates the layout and wires the clicks.
 * Results of posting come back through onEvent, are turned into list items and posted again on the
 * EventBus. Praise state arrives from PraiseManager through onPraiseChanged or from callers
 * through refreshPraise.
 */
package com.tencent.wegame.comment;

import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.controller.ViewController;
import app.log2.Logger;
import app.service2.ServiceLocator;
import app.userprofile.ProfileBase;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.eventbus.TopicBus;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.framework.common.url.NumberFormatter;
import com.tencent.wegame.moment.praise.PraiseListener;
import com.tencent.wegame.moment.praise.PraiseManager;
import com.tencent.wegame.moment.praise.PraiseRequest;
import com.tencent.wegame.service.business.CommentTypes.CommentSourceType;
import com.tencent.wegame.service.business.ForceLoginCallback;
import com.tencent.wegame.service.business.LoginServiceProtocol;
import com.tencent.wegame.service.business.MomentServiceProtocol;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 固定在底部评论点赞
 */
public class CommentInputController extends ViewController implements PraiseListener {

    Logger.TaggedLogger logger3 = new Logger.TaggedLogger("InputMethodViewController", "InputMethodViewController");

    /**
     * The request objects live as long as the controller and are reused: setCommentTarget and
     * setReplyTarget fill their target fields, and each input click overwrites their content
     * before handing them to the editor.
     */
    protected PostCommentRequest postCommentRequest = new PostCommentRequest();
    protected PostReplyCommentRequest postReplyRequest = new PostReplyCommentRequest();
    // 当前模式 0-评论 1-回复
    public int mode = 0;

    /**
     * Game id of the current target, 0 by default; used by getIdentityDesc when building list
     * items and passed to the editor by startReply.
     */
    private int gameId;

    /**
     * Sent to the editor and reported as the trace "type"; stays UNKNOW until a target is set.
     */
    private CommentSourceType productType = CommentSourceType.UNKNOW;
    /**
     * Topic this bar acts on; praise events and posted responses for any other id are ignored, and
     * an empty value makes sendPraise send nothing.
     */
    protected String topicId;
    // app appId
    protected int appId = -1;

    protected TextView inputEditText;

    protected ConstraintLayout commentsLayout;
    protected TextView commentsTotalView;
    protected ConstraintLayout praiseLayout;
    protected LottieAnimationView praiseAnimView;
    protected ImageView praiseIconView;
    protected TextView praiseTotalView;

    /**
     * Last known praise count and state. State 0 means the current user has praised (see
     * onPraiseReceived), and both values go back to PraiseManager on the next click.
     */
    protected int praiseCount;
    protected int praiseState;

    /**
     * Installs the working praise click handler, replacing the empty one set in onAttached;
     * logged-out users are sent to the login page instead of praising.
     */
    private void performStop() {

        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginHelper.INSTANCE.isLoggedIn()) {
                    handlePraiseClick();
                } else {
                    LoginHelper.INSTANCE.openLoginPage(getActivity());
                }
            }
        });
    }

    private void handlePraiseClick() {
        // 点赞点击
        reportTraceEvent("13001002");
        // The icon's activated flag stands for the current praised state, and sendPraise toggles
        // from it.
        Boolean isPraised = praiseIconView.isActivated();
        sendPraise(isPraised);
    }

    /**
     * Supplies the request PraiseManager uses to send a praise, here the feed praise request from
     * MomentServiceProtocol.
     */
    protected PraiseRequest performDestroy() {
        return (PraiseRequest) ServiceLocator.getService(MomentServiceProtocol.class).getFeedPraiseRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger3.info("onHostDestroy");
        // Undoes the subscription made in onResume, under the same default-EventBus check.
        if (EventBus.getDefault().isRegistered(this)) {
            TopicBus.getInstance().unregister(this);
        }

        // Pairs with the register call in onAttached.
        PraiseManager.getInstance().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        logger3.info("onHostPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger3.info("onHostResume");
        // Runs on every resume but subscribes only when the default EventBus reports this instance
        // as not registered; onEvent receives nothing without it.
        if (!EventBus.getDefault().isRegistered(this)) {
            TopicBus.getInstance().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        logger3.info("onHostStop");
    }

    public CommentInputController() {
        PageType pageType = PageType.COMMENT_PAGE;
    }

    /**
     * Returns the current hint, which the editor gets as its placeholder; a hint must already be
     * set (performResume and updateHint set one), or getHint() returns null and toString() throws.
     */
    public String performCreate() {
        return inputEditText.getHint().toString();
    }

    /**
     * Makes the input a non-focusable view of at most three scrolling lines whose click opens the
     * edit screen instead of typing in place.
     */
    void performPause() {
        inputEditText = (TextView) findView(ViewIds.im_edittext);
        inputEditText.setMaxLines(3);
        inputEditText.setHorizontallyScrolling(false);
        inputEditText.setHintTextColor(getActivity().getResources().getColor(ColorIds.C6));
        inputEditText.setFocusable(false);
        inputEditText.setMovementMethod(new ScrollingMovementMethod());
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overridable hook, empty here, run before anything else on each input click.
                registerListeners();
                // 输入框点击
                reportTraceEvent("13001001");
                // A logged-out user gets a login prompt, and the editor opens only if the callback
                // reports decided as true.
                if (!ServiceLocator.getService(SessionServiceProtocol.class).isUserLoggedIn()) {
                    inputEditText.setFocusable(false);
                    ServiceLocator.getService(LoginServiceProtocol.class).askToForceLogin(getActivity(), new ForceLoginCallback() {
                        @Override
                        public void onDecision(boolean decided) {
                            if (decided) {
                                // Mode picks the request: 0 copies the trimmed text into the
                                // comment request, 1 into the reply request, and any other value
                                // opens nothing.
                                if (mode == 0) {
                                    postCommentRequest.content = inputEditText.getText().toString().trim();
                                    EditActivity.startComment(getContext(), productType, mode, performCreate(), postCommentRequest, appId);
                                } else if (mode == 1) {
                                    postReplyRequest.content_ = inputEditText.getText().toString().trim();
                                    EditActivity.startReply(getContext(), productType, mode, performCreate(), postReplyRequest, appId);
                                }
                            }
                        }
                    });
                } else {
                    // A logged-in user gets focus and the editor right away, with the same mode
                    // rules.
                    inputEditText.setFocusable(true);
                    inputEditText.requestFocus();
                    if (mode == 0) {
                        postCommentRequest.content = inputEditText.getText().toString().trim();
                        EditActivity.startComment(getContext(), productType, mode, performCreate(), postCommentRequest, appId);
                    } else if (mode == 1) {
                        postReplyRequest.content_ = inputEditText.getText().toString().trim();
                        EditActivity.startReply(getContext(), productType, mode, performCreate(), postReplyRequest, appId);
                    }
                }
                // Cleared on both paths once the click has been handled.
                inputEditText.setText("");
            }
        });
    }

    /**
     * Empty hook, called when the comment-count area is clicked and after a posted comment is
     * handled.
     */
    protected void performStart() {

    }

    protected void registerListeners() {
    }

    /**
     * Resets the input to empty text with the default hint; onEvent calls it in reply mode.
     */
    protected void performResume() {
        inputEditText.setText("");
        inputEditText.setHint(ResourceUtils.getString(CommentResources.base_input_method_view_controller));
    }

    public void setMode(final int mode) {
        this.mode = mode;
    }

    public void matchesHostType(PageType pageType) {

    }

    protected void updatePraiseTotal(int praiseCount) {
        // A count of zero hides the number entirely; any other count is shown through
        // NumberFormatter.
        if (praiseCount == 0) {
            praiseTotalView.setVisibility(View.GONE);
        } else {
            praiseTotalView.setVisibility(View.VISIBLE);
            praiseTotalView.setText(NumberFormatter.formatCount(praiseCount));
        }
    }

    protected enum PageType {
        UNKNOW,
        COMMENT_PAGE,
        REPLY_PAGE
    }

    /**
     * Receives post results on the main thread. When checked, index 0 carries a
     * PostCommentResponse and index 1 a PostReplyCommentResponse, and either is dropped unless its
     * id equals topicId. When not checked, index 0 puts the response content back into the input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentTagInfo event) {
        if (event == null) return;
        if (event.checked) {
            if (event.index == 0) {
                if (event.payload != null) {
                    PostCommentResponse response = (PostCommentResponse) event.payload;
                    // A null or different topicid returns early, which also skips the reply-mode
                    // reset at the end.
                    if (response.topicid == null || !response.topicid.equals(topicId))
                        return;
                    handleCommentResponse(response);
                }
            } else if (event.index == 1) {
                if (event.payload != null) {
                    PostReplyCommentResponse response = (PostReplyCommentResponse) event.payload;
                    // Replies are matched by iid rather than topicid.
                    if (response.iid == null || !response.iid.equals(topicId))
                        return;
                    handleReplyResponse(response);
                }
            }
        } else {//false
            if (event.index == 0) {
                if (event.payload != null) {
                    PostCommentResponse response = (PostCommentResponse) event.payload;
                    if (!TextUtils.isEmpty(response.content)) {
                        inputEditText.setText(response.content);
                    }
                }
            }
        }
        // In reply mode, every event that reaches this point returns the input to empty text and
        // the default hint.
        if (mode == 1) {
            performResume();
        }

    }

    @Override
    protected void onAttached() {
        super.onAttached();

        // The layout must be set before any findView call below.
        setLayoutResource(LayoutIds.item_comments_inputmethod);

        commentsLayout = (ConstraintLayout) findView(ViewIds.im_comments_layout);
        commentsTotalView = (TextView) findView(ViewIds.im_comments_total);
        commentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 评论入口点击
                reportTraceEvent("13001003");
                performStart();
            }
        });

        praiseLayout = (ConstraintLayout) findView(ViewIds.input_praise_layout);
        // Placeholder listener; performStop, called at the end of this method, replaces it.
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        praiseAnimView = (LottieAnimationView) findView(ViewIds.input_praise_lottie);
        praiseIconView = (ImageView) findView(ViewIds.input_praise_icon);
        praiseTotalView = (TextView) findView(ViewIds.input_praise_total);

        // Listens only for praise events of command type "1", matching the filter in
        // onPraiseChanged; onDestroy unregisters it.
        PraiseManager.getInstance().register(this, Arrays.asList("1"));

        // Both wiring steps need the views found above, so they run last.
        performStop();
        performPause();
    }

    @Override
    protected void onAfterExit() {
        super.onAfterExit();
        logger3.info("onDetach");
    }

    /**
     * Reports a click with the source type and the target content id. In comment mode the comment
     * request's topicid is used if set, otherwise the reply request's topicid, and if neither is
     * set nothing is reported. Example: mode 0 with an empty comment topicid and a reply topicid
     * of "t1" reports content_id "t1".
     */
    private void reportTraceEvent(String eventId) {
        Properties properties = new Properties();
        properties.setProperty("type", productType.getValue() + "");
        if (mode == 0 && !TextUtils.isEmpty(postCommentRequest.topicid)) {
            properties.setProperty("content_id", postCommentRequest.topicid);
        } else if (!TextUtils.isEmpty(postReplyRequest.topicid)) {
            properties.setProperty("content_id", postReplyRequest.topicid);
        } else {
            return;
        }
        ServiceLocator.getService(ReportServiceProtocol.class).traceEvent(getContext(), eventId, properties);
    }

    public void setAppId(int appId) {
        this.appId = appId;
        logger3.info("setAppId >> appId = " + this.appId);
    }

    public void setCommentsTotal(int total) {
        // Needs onAttached to have run, because commentsTotalView is found there.
        commentsTotalView.setText(NumberFormatter.formatCount(total));
    }

    @Override
    public void onPraiseChanged(boolean isSupport, String cmdType, String id,
                                boolean animSupport, int cnt,
                                Map<String, Object> params) {
        // Only command type "1" events for this topic are applied, and the animSupport flag
        // becomes the praised state.
        if (TextUtils.equals(cmdType, "1") &&
                TextUtils.equals(topicId, id)) {
            onPraiseReceived(animSupport, cnt);
        }
    }

    private void onPraiseReceived(boolean supported, int cnt) {
        praiseCount = cnt;
        // Maps praised to state 0 and not praised to 1, the same encoding refreshPraise receives.
        praiseState = supported ? 0 : 1;
        updatePraiseTotal(cnt);
        praiseIconView.setActivated(supported);
        Log.e("datata", "receiveMomentGreat, activited = " + praiseIconView.isActivated());
    }

    public void onPraiseStateChanged(boolean complete) {

    }

    /**
     * An empty replyTo restores the default hint. A replyTo equal to the logged-in user's nickname
     * shows the reply-to-self hint, and any other name is formatted into the reply-to-someone
     * hint.
     */
    void updateHint(String replyTo) {
        if (TextUtils.isEmpty(replyTo)) {
            inputEditText.setHint(ResourceUtils.getString(CommentResources.base_input_method_view_controller));
        } else {
            // With no profile there is no nickname, so any non-empty replyTo gets the
            // reply-to-someone hint.
            ProfileBase base = CoreContext.getNetworkManager().getProfile();
            String nickName = null;
            if (base != null) {
                nickName = base.getNickName();
            }
            if (!TextUtils.isEmpty(nickName) && nickName.equals(replyTo)) {
                //回复自己的文案
                inputEditText.setHint(ResourceUtils.getString(CommentResources.base_input_method_view_controller_1));
            } else {
                //回复别人
                inputEditText.setHint(ResourceUtils.getString(CommentResources.reply_to_someone, replyTo));
            }
        }
    }

    /**
     * Switches to reply mode and fills the reply request. productType and topicId are shared with
     * comment mode, so whichever target was set last wins.
     */
    protected void setReplyTarget(String cmtId, int gameId, String nickName, String topicOwner, String topicId, String replyId, CommentSourceType type) {
        setMode(1);
        this.gameId = gameId;
        postReplyRequest.cmt_id = cmtId;
        postReplyRequest.reply_to = nickName;
        postReplyRequest.topic_owner = topicOwner;
        postReplyRequest.topicid = topicId;
        postReplyRequest.reply_id = replyId;
        postReplyRequest.real_gameid = gameId;
        productType = type;
        this.topicId = topicId;
    }

    /**
     * Sets the reply target and opens the editor at once with gameId; the hint passed is whatever
     * is current, not one built from nickName.
     */
    public void startReply(String cmtId, int gameId, String nickName, String topicOwner, String topicId, String replyId, CommentSourceType type) {
        this.topicId = topicId;
        this.gameId = gameId;
        setReplyTarget(cmtId, gameId, nickName, topicOwner, topicId, replyId, type);
        setMode(1);
        EditActivity.startReplyWithGame(getContext(), type, mode, performCreate(), postReplyRequest, appId, gameId);
    }

    /**
     * Copies the owner's title badge into the item. The first icon's URL and size are copied only
     * when the list is non-empty and its first entry is non-null; id, name, value and num_type are
     * copied whenever title_show exists.
     */
    private void fillTitleShow(OwnerInfo owner_info, CommentListFragment.Comment comment) {
        if (owner_info != null && owner_info.title_show != null) {
            if (owner_info.title_show.icons.size() > 0) {
                TitleShow.Item item0 = owner_info.title_show.icons.get(0);
                if (item0 != null) {
                    comment.badge.iconUrl = item0.url;
                    comment.badge.height = item0.hight;
                    comment.badge.width = item0.width;
                }
            }
            comment.badge.flag = owner_info.title_show.id;
            comment.badge.badgeText = owner_info.title_show.name;
            comment.badge.resId = owner_info.title_show.value;
            comment.badge.colorType = owner_info.title_show.num_type;
        }
    }

    public void startComment(int topicOwner, String topicId, CommentSourceType type) {
        // Comment target with gameId fixed at 0.
        setCommentTarget(topicOwner, topicId, type, 0);
    }

    /**
     * Leaves mode untouched, so after reply mode a caller must also call setMode(0) for clicks to
     * use the comment request.
     */
    public void setCommentTarget(int topicOwner, String topicId, CommentSourceType type, int gameId) {
        this.topicId = topicId;
        this.gameId = gameId;
        postCommentRequest.topic_owner = topicOwner;
        postCommentRequest.topicid = topicId;
        postCommentRequest.real_gameid = gameId;
        productType = type;
    }

    /**
     * Turns a posted reply into a list item and posts it as CommentEvent(2, 1, topicId, item);
     * nothing is posted without owner_info.
     */
    protected void handleReplyResponse(PostReplyCommentResponse response) {
        if (response.owner_info == null) {
            return;
        }
        CommentListFragment.Comment comment = new CommentListFragment.Comment();
        comment.sourceId = response.reply._id;
        comment.sourceTag = response.cmt_id;
        comment.nickname = response.owner_info.nick_name;
        comment.headUrl = response.owner_info.header_url;
        // No server time is used, so the item's createTime is 0.
        comment.createTime = 0;
        comment.content = response.content;
        comment.image = CommentImageHelper.fromJson(response.imageUrl);
        comment.userId = CoreContext.getAuthManager().getUserId();
        comment.extraInfo = response.reply_to;
        // Adds the host label when the topic owner stored in the reply request equals the current
        // user id.
        if (String.valueOf(postReplyRequest.topic_owner).equals(comment.userId)) {
            comment.identityIcon = ResourceUtils.getString(CommentResources.host_txt);
        }
        comment.level = response.owner_info.type;
        comment.descText = ServiceLocator.getService(MomentServiceProtocol.class).getIdentityDesc(gameId, comment.level, response.owner_info.vdesc, response.owner_info.dev_game_list);
        fillGameRole(response.owner_info, comment);
        fillTitleShow(response.owner_info, comment);
        EventBus.getDefault().post(new CommentListView.CommentEvent(2, 1, topicId, comment));
    }

    /**
     * Builds the item the same way as handleReplyResponse but from a new comment, with no source
     * tag or reply-to text, and posts it as CommentEvent(1, 1, topicId, item).
     */
    protected void handleCommentResponse(PostCommentResponse response) {
        if (response.owner_info == null) {
            return;
        }
        CommentListFragment.Comment comment = new CommentListFragment.Comment();
        comment.sourceId = response.comment._id;
        comment.nickname = response.owner_info.nick_name;
        comment.headUrl = response.owner_info.header_url;
        comment.createTime = 0;
        comment.content = response.content;
        comment.image = CommentImageHelper.fromJson(response.imageUrl);
        comment.userId = CoreContext.getAuthManager().getUserId();
        if (String.valueOf(postCommentRequest.topic_owner).equals(comment.userId)) {
            comment.identityIcon = ResourceUtils.getString(CommentResources.host_txt);
        }
        comment.level = response.owner_info.type;
        comment.descText = ServiceLocator.getService(MomentServiceProtocol.class).getIdentityDesc(gameId, comment.level, response.owner_info.vdesc, response.owner_info.dev_game_list);
        fillGameRole(response.owner_info, comment);
        fillTitleShow(response.owner_info, comment);
        // Runs the empty hook before posting.
        performStart();
        EventBus.getDefault().post(new CommentListView.CommentEvent(1, 1, topicId, comment));
    }

    /**
     * Needs owner_info to be non-null, which both callers check first. Role info, tier name, game
     * id and mode become the meta fields, and the role description is built from them.
     */
    private void fillGameRole(OwnerInfo owner_info, CommentListFragment.Comment comment) {
        if (owner_info.game_role_info != null) {
            MomentServiceProtocol service = ServiceLocator.getService(MomentServiceProtocol.class);
            comment.meta.title = owner_info.game_role_info.getRole_info();
            comment.meta.subtitle = owner_info.game_role_info.getTier_name();
            comment.meta.timestamp = owner_info.game_role_info.getGame_id();
            comment.meta.type = owner_info.game_role_info.getMode();
            comment.meta.text = service.getRoleDesc(getContext(), comment.meta.title, comment.meta.subtitle, comment.meta.type);
        }
    }

    /**
     * Sends a praise toggle for the current topic. A non-empty reply cmt_id means a reply target:
     * command type "2" with commentId, and topicOwner 1 if the topic owner is the current user,
     * else 0. Otherwise command type "1" with only userId.
     */
    protected void sendPraise(Boolean isPraised) {
        String userId = ServiceLocator.getService(SessionServiceProtocol.class).userId();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        String cmdType;

        if (!TextUtils.isEmpty(postReplyRequest.cmt_id)) {
            cmdType = "2";
            params.put("commentId", postReplyRequest.cmt_id);
            if (postReplyRequest.topic_owner != null && postReplyRequest.topic_owner.equals(CoreContext.getAuthManager().getUserId())) {
                params.put("topicOwner", 1);
            } else {
                params.put("topicOwner", 0);
            }
        } else {
            cmdType = "1";
        }
        if (!TextUtils.isEmpty(topicId)) {
            // The requested state is the opposite of isPraised, and the animation controller is
            // passed only when turning praise on; e.g. isPraised false sends true and animates.
            PraiseManager.getInstance().praiseAnimated(cmdType, topicId, !isPraised, praiseState == 0,
                    praiseCount, params,
                    performDestroy(),
                    isPraised ? null :
                            new GreatAnimationController(praiseAnimView, praiseIconView, praiseTotalView));
        }
    }

    /**
     * Count comes from at and state from state. The icon follows the state only when logged in
     * (state 0 activates it), and totalCount goes to the comment count.
     */
    public void refreshPraise(int at, int state, int totalCount) {
        praiseCount = at;
        praiseState = state;
        updatePraiseTotal(praiseCount);
        if (LoginHelper.INSTANCE.isLoggedIn()) {
            praiseIconView.setActivated(state == 0);
        }
        setCommentsTotal(totalCount);
    }
}
