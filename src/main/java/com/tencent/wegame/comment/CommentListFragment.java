/*
 * Renders a list of user comments through the adapter built here and handles each row's actions:
 * praising, opening profiles and images, showing up to three recent replies, and a bottom dialog
 * for pin, report, delete and the comments_copy action. Subclasses supply topic matching,
 * deletion, the praise animation and per-row extras through abstract methods and empty hooks. One
 * SpannableStringBuilder is shared by row binding, reply rendering and the dialog, and it is
 * cleared before each use. The node registers with PraiseManager in onCreate and unregisters in
 * onDestroy, and onPraiseChanged finds the changed row by comment id and rebinds it. onAttached
 * must run before any image in a row is tapped, because it creates the image watcher that those
 * taps use.
 */
package com.tencent.wegame.comment;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.Size;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.PageNavigator;
import com.tencent.wegame.core.appbase.BaseRecyclerAdapter;
import com.tencent.wegame.core.util.IconResolver;
import com.tencent.wegame.core.util.UtilTools;
import com.tencent.wegame.core.util.WindowUtil;
import com.tencent.wegame.dimens.EmojiHelper;
import com.tencent.wegame.framework.common.image.RequestManager;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.framework.common.url.NumberFormatter;
import com.tencent.wegame.framework.common.view.ClickSpanTextView;
import com.tencent.wegame.framework.common.view.IdentityTag;
import com.tencent.wegame.moment.praise.PraiseListener;
import com.tencent.wegame.moment.praise.PraiseManager;
import com.tencent.wegame.photogallery.ImageGalleryActivity;
import com.tencent.wegame.photogallery.PhotoGalleryState;
import com.tencent.wegame.photogallery.imagewatch.ImageWatcherController;
import com.tencent.wegame.service.business.ForceLoginCallback;
import com.tencent.wegame.service.business.LoginServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;
import app.service2.ServiceLocator;
import adapter.merge.PlaceholderViewHolder;
import adapter.merge.RecyclerAdapterNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A list node, not a platform fragment: buildAdapter hands the adapter below to
 * RecyclerAdapterNode, and praise updates arrive through PraiseListener.
 */
public abstract class CommentListFragment extends RecyclerAdapterNode implements PraiseListener {
    /**
     * One adapter per instance, holding Comment items and inflating item_comments_view rows; the
     * click listeners for whole rows are attached later, in onAttached.
     */
    protected BaseRecyclerAdapter<Comment, CommentViewHolder> adapter = new BaseRecyclerAdapter<Comment, CommentViewHolder>() {

        @Override // com.tencent.wegame.core.appbase.BaseRecyclerAdapter
        public void onBindViewHolder(CommentListFragment.CommentViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The builder is shared across rows and methods, so it is emptied first; append would
            // otherwise add this row's text after the previous row's text and spans.
            CommentListFragment.this.contentBuilder.clearSpans();
            CommentListFragment.this.contentBuilder.clear();
            // Only the row at position 0 reaches the onViewHolderBound hook, and it does so again
            // each time that row is rebound.
            if (position == 0) {
                CommentListFragment.this.onViewHolderBound(holder);
            }
            final Comment comment = (Comment) getItem(position);
            CommentBadge badget = comment.badge;
            // Holders are recycled, so each view is set on both branches; a branch that did
            // nothing would leave the previous comment's badge, image or counts visible.
            if (badget == null || TextUtils.isEmpty(badget.iconUrl)) {
                holder.identityTag.setVisibility(View.GONE);
                holder.identityTag.clearImage();
            } else {
                holder.identityTag.setVisibility(View.VISIBLE);
                holder.identityTag.showIdentity(badget.width, badget.height, badget.iconUrl, Integer.valueOf(badget.resId), badget.colorType);
            }
            // The listener captures the position at bind time, so a row that moves without being
            // rebound reports its old position.
            holder.identityTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentListFragment.this.onCommentShown(CommentListFragment.this.getContext(), position);
                }
            });
            // An empty nickname falls back to the user id; string concatenation makes a null
            // userId show as the text "null".
            if (!TextUtils.isEmpty(comment.nickname)) {
                holder.nameView.setText(comment.nickname);
            } else {
                holder.nameView.setText("" + comment.userId);
            }
            // Only the visibility depends on identityIcon; no icon is loaded into this view here.
            if (!TextUtils.isEmpty(comment.identityIcon)) {
                holder.identityView.setVisibility(View.VISIBLE);
            } else {
                holder.identityView.setVisibility(View.GONE);
            }
            int level = comment.level;
            // Levels 1 to 5 are mapped to an icon resource; for example level 0 or 6 clears the
            // background, while a resolved id of 0 leaves the background unchanged.
            if (level < 1 || level > 5) {
                holder.typeView.setBackground(null);
            } else {
                int resid = IconResolver.getIconResId(level);
                if (resid != 0) {
                    holder.typeView.setBackgroundResource(resid);
                }
            }
            // A missing image object or an empty url hides the view; otherwise CommentImageHelper
            // computes the display size, which is passed to override along with center crop.
            if (comment.image == null || TextUtils.isEmpty(comment.image.url)) {
                holder.imageView.setVisibility(View.GONE);
            } else if (comment.image != null) {
                holder.imageView.setVisibility(View.VISIBLE);
                Size size = CommentImageHelper.getCommentImageSize(CommentListFragment.this.getContext(), comment.image);
                RequestManager.with(CommentListFragment.this.getContext()).load(comment.image.url).centerCrop().override(size.getWidth(), size.getHeight()).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A one-image list with the tapped view stored under key 0, so the watcher
                        // opens at index 0 with that view as its source.
                        List<String> imageUrls = new ArrayList<>();
                        imageUrls.add(comment.image.url);
                        SparseArray<ImageView> array = new SparseArray<>();
                        array.put(0, (ImageView) v);
                        CommentListFragment.this.imageWatcher.showImagesWithViews(0, array, imageUrls);
                    }
                });
            }
            // The reply area starts hidden; it becomes visible again only when showReplies renders
            // a reply or when there are more than three replies.
            holder.replyContainer.setVisibility(View.GONE);
            if (comment.replyCount <= 0) {
                holder.replyCountView.setVisibility(View.GONE);
                holder.repliesContainer.setVisibility(View.GONE);
            } else {
                CommentListFragment.this.showReplies(holder, CommentListFragment.this.getContext(), comment);
                // For example, with replyCount 5 showReplies renders at most three replies and the
                // count line shows 5; with replyCount 3 the count line stays hidden.
                if (comment.replyCount > 3) {
                    // showReplies used the shared builder, so it is emptied again before the count
                    // text is built.
                    CommentListFragment.this.contentBuilder.clearSpans();
                    CommentListFragment.this.contentBuilder.clear();
                    holder.replyContainer.setVisibility(View.VISIBLE);
                    holder.replyCountView.setVisibility(View.VISIBLE);
                    String reply_count = ResourceUtils.getString(CommentResources.reply_num, Integer.valueOf(comment.replyCount));
                    CommentListFragment.this.contentBuilder.append(UtilTools.makeColoredSpan(reply_count, CommentListFragment.this.getActivity().getResources().getColor(ColorIds.C2)));
                    holder.replyCountView.setText(CommentListFragment.this.contentBuilder);
                } else {
                    holder.replyCountView.setVisibility(View.GONE);
                }
            }
            CommentListFragment.this.contentBuilder.clear();
            CommentListFragment.this.contentBuilder.clearSpans();
            // Reply-to prefix: if replyToName equals the name shown in this row, the prefix is
            // followed by the self text and the content follows with no separator; otherwise the
            // name (colored C5), an optional identity icon and " :  " come before the content.
            if (!TextUtils.isEmpty(comment.replyToName)) {
                CommentListFragment.this.contentBuilder.append(ResourceUtils.getString(CommentResources.base_comments_view_controller));
                if (holder.nameView.getText().equals(comment.replyToName)) {
                    String self_txt = ResourceUtils.getString(CommentResources.base_comments_view_controller_1);
                    CommentListFragment.this.contentBuilder.append(UtilTools.makeColoredSpan(self_txt, CommentListFragment.this.getActivity().getResources().getColor(ColorIds.C5)));
                } else {
                    CommentListFragment.this.contentBuilder.append(UtilTools.makeColoredSpan(comment.replyToName, CommentListFragment.this.getActivity().getResources().getColor(ColorIds.C5)));
                    if (!TextUtils.isEmpty(comment.replyToIdentity)) {
                        CommentListFragment.this.contentBuilder.append(" ");
                        CommentListFragment.this.contentBuilder.append(UtilTools.makeIconSpan(CommentListFragment.this.getContext(), CommentDrawableIds.comment_title_identity));
                    }
                    CommentListFragment.this.contentBuilder.append(" :  ");
                }
            }
            CommentListFragment.this.contentBuilder.append(comment.content);
            // The text is set through EmojiHelper, not setText, so the built spans go through its
            // emoji handling.
            EmojiHelper.INSTANCE.setEmojiTextCompat(CommentListFragment.this.getContext(), holder.contentView, CommentListFragment.this.contentBuilder);
            holder.timeView.setText(UtilTools.formatTimeAgo(comment.createTime));
            // descText takes precedence over meta.text; when both are empty the view becomes
            // INVISIBLE, which keeps its space, unlike the GONE used elsewhere.
            CharSequence desc = !TextUtils.isEmpty(comment.descText) ? comment.descText : comment.meta.text;
            if (TextUtils.isEmpty(desc)) {
                holder.descView.setVisibility(View.INVISIBLE);
            } else {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(desc);
            }
            // Only a count of exactly zero hides the number; any other value is shown through
            // NumberFormatter.
            if (comment.praiseCount == 0) {
                holder.praiseNumberView.setVisibility(View.GONE);
            } else {
                holder.praiseNumberView.setVisibility(View.VISIBLE);
                holder.praiseNumberView.setText(NumberFormatter.formatCount(comment.praiseCount));
            }
            // Only praiseState 1 counts as praised; onPraiseChanged writes 1 or -1.
            holder.praiseIcon.setActivated(comment.praiseState == 1);
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to the login page; otherwise the praise goes ahead
                    // only when UtilTools.isClickAllowed returns true.
                    if (!LoginHelper.INSTANCE.isLoggedIn()) {
                        LoginHelper.INSTANCE.openLoginPage(CommentListFragment.this.getActivity());
                    } else if (UtilTools.isClickAllowed()) {
                        boolean praised = comment.praiseState == 1;
                        // The target state is the inverse of the icon's current activation, not of
                        // praiseState; the stored state, count and position are passed along so
                        // the subclass can animate and update.
                        CommentListFragment.this.playPraiseAnimation(holder.praiseLottie, holder.praiseIcon, holder.praiseNumberView, !holder.praiseIcon.isActivated(), praised, comment.praiseCount, position);
                    }
                }
            });
            // The default head icon serves as both placeholder and error image, so a missing or
            // empty headUrl still shows an avatar.
            RequestManager.with(CommentListFragment.this.getContext()).load(comment.headUrl).placeholder(CommentDrawableIds.default_head_icon).error(CommentDrawableIds.default_head_icon).centerCrop().circleCrop(0.0f, 0).into(holder.headView);
            // The avatar and the name both open the author's page through openAfterLogin, keyed by
            // userId.
            holder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageNavigator.openAfterLogin(CommentListFragment.this.getActivity(), comment.userId);
                }
            });
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageNavigator.openAfterLogin(CommentListFragment.this.getActivity(), comment.userId);
                }
            });
            // A tap on the reply area logs an event and then passes the bind-time position to
            // onCommentSelected.
            holder.replyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentListFragment.this.reportEvent("13001006");
                    CommentListFragment.this.onCommentSelected(position);
                }
            });
            // This runs last, so the subclass sees a fully bound row and can override anything set
            // above.
            CommentListFragment.this.bindItemView(position, holder.itemView);
        }

        @Override // com.tencent.wegame.core.appbase.BaseRecyclerAdapter
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CommentListFragment.this.getContext()).inflate(LayoutIds.item_comments_view, parent, false);
            // The item width is forced to the screen width, whatever width the parent offers.
            view.getLayoutParams().width = (int) WindowUtil.getScreenWidth(CommentListFragment.this.getContext());
            return new CommentViewHolder(view);
        }
    };
    /**
     * Reused by onBindViewHolder, showReplies and showCommentActions, all on the main thread; each
     * user clears it before appending.
     */
    public SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
    /**
     * Null until onAttached creates it; the image-tap listener in binding dereferences it.
     */
    private ImageWatcherController imageWatcher = null;

    /** Whether the action dialog offers pinning a comment. */
    public boolean performCreate() {
        return false;
    }

    /**
     * Called from the dialog's delete button with the row position the dialog was opened for.
     */
    protected abstract void deleteComment(Context context, int i);

    /**
     * Of these fields, only text is read here, as the fallback description in a row.
     */
    public static class CommentMeta {
        String subtitle;
        CharSequence text;
        long timestamp;
        String title;
        int type;
    }

    /**
     * Only iconUrl decides whether the badge is shown; the size, resId and colorType are passed to
     * IdentityTag.showIdentity.
     */
    public static class CommentBadge {
        String badgeText;
        int colorType;
        int flag;
        int height;
        String iconUrl;
        int resId;
        int width;
    }

    /**
     * The badge, headUrl, nickname, replies, sourceId, sourceTag, meta and content fields start
     * non-null, so binding can read them directly; image, descText, userId and the reply fields
     * may be null. sourceId is the key findCommentPosition matches.
     */
    public static class Comment implements Serializable {
        public CommentBadge badge = new CommentBadge();
        public long createTime;
        public String descText;
        public String extraInfo;
        public String headUrl = "";
        public ImageInfo image;
        public String nickname = "";
        public String pageId;
        public int praiseCount;
        public int praiseState;
        public List<ReplyInfo> replies = new ArrayList();
        public String replyToIdentity;
        public String replyToName;
        public int replyCount;
        public String sourceId = "";
        public int pinnedFlag;
        public int level;
        public String sourceTag = "";
        public CommentMeta meta = new CommentMeta();
        public String userId;
        public String identityIcon;
        public String content = "";
        public String parentId;
        public String replyToUserId;
    }

    /**
     * A reply with an empty senderName is skipped by showReplies; suffix defaults to an empty
     * string and is appended as is.
     */
    public static class ReplyInfo implements Serializable {
        String content;
        ImageInfo image;
        String replyToName;
        String replyToTitle;
        String senderId;
        String senderName;
        String senderTitle;
        String suffix = "";
        String toId;
    }

    /**
     * Empty hook, reached only when the row at position 0 is bound.
     */
    protected void onViewHolderBound(CommentViewHolder holder) {
    }

    protected abstract void bindItemView(int i, View view);

    /**
     * pin is true to pin the comment and false to unpin it, as chosen by the dialog's pin row.
     */
    protected void onCommentPinned(boolean pin, int position) {
    }

    protected void onCommentSelected(int position) {
    }

    protected void onCommentShown(Context context, int position) {
    }

    /**
     * Filters praise events in onPraiseChanged to the topic this list shows.
     */
    protected abstract boolean isSameTopic(String str);

    /**
     * Receives the animation views, the target state (the inverse of the icon's activation), the
     * stored praised flag, the current count and the row position.
     */
    protected abstract void playPraiseAnimation(LottieAnimationView lottieAnimationView, ImageView imageView, TextView textView, boolean z, boolean z2, int i, int i2);

    /**
     * Called from the dialog's comments_copy view with the row position.
     */
    protected abstract void sendControlEvent(int i);

    protected void reportEvent(String eventId) {
    }

    /**
     * Resolves every row view once at creation, so binding only sets values.
     */
    static class CommentViewHolder extends PlaceholderViewHolder {
        ImageView headView;
        IdentityTag identityTag;
        ImageView identityView;
        ImageView imageView;
        TextView contentView;
        TextView descView;
        ImageView praiseIcon;
        LottieAnimationView praiseLottie;
        ConstraintLayout praiseLayout;
        TextView praiseNumberView;
        LinearLayout repliesContainer;
        LinearLayout replyContainer;
        TextView nameView;
        TextView replyCountView;
        TextView timeView;
        ImageView typeView;

        public CommentViewHolder(View view) {
            super(view);
            this.headView = (ImageView) view.findViewById(ViewIds.comments_headview);
            this.nameView = (TextView) view.findViewById(ViewIds.comments_name);
            this.timeView = (TextView) view.findViewById(ViewIds.comments_times);
            this.praiseLayout = (ConstraintLayout) view.findViewById(ViewIds.praise_layout);
            this.praiseNumberView = (TextView) view.findViewById(ViewIds.praise_number);
            this.praiseIcon = (ImageView) view.findViewById(ViewIds.praise_icon);
            this.praiseLottie = (LottieAnimationView) view.findViewById(ViewIds.praise_lottie);
            this.contentView = (TextView) view.findViewById(ViewIds.comments_content);
            this.replyCountView = (TextView) view.findViewById(ViewIds.reply_comments_count);
            this.imageView = (ImageView) view.findViewById(ViewIds.comment_image);
            this.repliesContainer = (LinearLayout) view.findViewById(ViewIds.replies_container);
            this.replyContainer = (LinearLayout) view.findViewById(ViewIds.comment_replies_container);
            this.descView = (TextView) view.findViewById(ViewIds.comment_desc);
            this.identityView = (ImageView) view.findViewById(ViewIds.comments_identity);
            this.typeView = (ImageView) view.findViewById(ViewIds.comments_type);
            this.identityTag = (IdentityTag) view.findViewById(ViewIds.identityTag);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the manager stops delivering praise changes
        // once the node is destroyed.
        PraiseManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override // adapter.merge.RecyclerAdapterNode
    protected RecyclerView.Adapter buildAdapter() {
        return this.adapter;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // The activity is cast to FragmentActivity, so the node must be attached to one.
        this.imageWatcher = new ImageWatcherController((FragmentActivity) getActivity());
        // A row tap logs an event, then makes sure the session is logged in (forcing a login if
        // needed) before calling ensureLoggedIn; its boolean result is not used here.
        this.adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Comment>() {
            @Override
            public void onItemClick(final int position, Comment data) {
                CommentListFragment.this.reportEvent("13001009");
                if (!ServiceLocator.getService(SessionServiceProtocol.class).isUserLoggedIn()) {
                    ServiceLocator.getService(LoginServiceProtocol.class).askToForceLogin(CommentListFragment.this.getContext(), new ForceLoginCallback() {
                        @Override // com.tencent.wegame.service.business.ForceLoginCallback
                        public void onDecision(boolean isLoginSuccessful) {
                            if (isLoginSuccessful) {
                                CommentListFragment.this.ensureLoggedIn(position);
                            }
                        }
                    });
                } else {
                    CommentListFragment.this.ensureLoggedIn(position);
                }
            }
        });
        // A long press opens the bottom action dialog for that row.
        this.adapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener<Comment>() {
            @Override
            public void onItemLongClick(int position, Comment item) {
                CommentListFragment.this.showCommentActions(CommentListFragment.this.getContext(), position);
            }
        });
    }

    @Override // adapter.merge.RecyclerAdapterNode
    protected void onCreate() {
        super.onCreate();
        // Registers only for business id "2", the same id onPraiseChanged checks before touching
        // any row.
        PraiseManager.getInstance().register(this, Arrays.asList(new String[]{"2"}));
    }

    /**
     * Linear scan that returns the first row whose sourceId matches, or -1; TextUtils.equals
     * treats two nulls as equal.
     */
    private int findCommentPosition(String commentId) {
        int N = this.adapter.getItemCount();
        for (int i = 0; i < N; i++) {
            if (TextUtils.equals(((Comment) this.adapter.getItem(i)).sourceId, commentId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * insertItem adds a new row at the position and shifts later rows down; it does not replace
     * the row already there.
     */
    protected void setComment(int position, Comment comment) {
        this.adapter.insertItem(position, comment);
    }

    @Override
    public void onPraiseChanged(boolean ok, String businessId, String topicId, boolean praise, int times, Map<String, Object> attachedData) {
        // The event must carry business id "2" and a topic accepted by isSameTopic; attachedData
        // must hold the comment id under "commentId".
        if ("2".equals(businessId) && isSameTopic(topicId) && this.adapter != null) {
            int position = findCommentPosition((String) attachedData.get("commentId"));
            if (position >= 0 && position < this.adapter.getItemCount()) {
                Comment comment = this.adapter.getItem(position);
                comment.praiseCount = times;
                // An unpraised comment gets -1, not 0; binding only tests for 1, so both values
                // show the icon as inactive.
                comment.praiseState = praise ? 1 : -1;
                // Only the changed row is rebound, which also redraws the count and icon state.
                this.adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Returns true when logged in; otherwise opens the login page and returns false. Subclasses
     * can override it to carry out the report for the given position.
     */
    protected boolean ensureLoggedInForReport(Context context, int position) {
        if (!LoginHelper.INSTANCE.isLoggedIn()) {
            LoginHelper.INSTANCE.openLoginPage(getActivity());
            return false;
        }
        return true;
    }

    /**
     * Same check as ensureLoggedInForReport, called after a row tap once the session check has
     * passed.
     */
    protected boolean ensureLoggedIn(int position) {
        if (!LoginHelper.INSTANCE.isLoggedIn()) {
            LoginHelper.INSTANCE.openLoginPage(getActivity());
            return false;
        }
        return true;
    }

    /**
     * Builds a bottom dialog for one row, showing a preview of the comment and wiring its pin,
     * report, delete, cancel and comments_copy actions; every action dismisses the dialog.
     */
    public void showCommentActions(final Context context, final int position) {
        reportEvent("13001008");
        // A bottom sheet style dialog: full width, height wrapping its content, pinned to the bottom.
        final Dialog dialog = new Dialog(context, StyleResources.DefineDialogStyle);
        View view = LayoutInflater.from(context).inflate(LayoutIds.comments_reply_popwindow, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
        this.contentBuilder.clear();
        this.contentBuilder.clearSpans();
        // Captured for the pin listener, which reads pinnedFlag when it is tapped.
        final Comment comment = (Comment) this.adapter.getItem(position);
        // Preview text: "nickname : " colored C7 followed by the plain content.
        this.contentBuilder.append(UtilTools.makeColoredSpan(comment.nickname + " : ", getActivity().getResources().getColor(ColorIds.C7)));
        this.contentBuilder.append(comment.content);
        ((TextView) view.findViewById(ViewIds.comments_content)).setText(this.contentBuilder);
        // Only the author may delete the comment
        if (Objects.equals(((Comment) this.adapter.getItem(position)).userId, CoreContext.getAuthManager().getUserId())) {
            view.findViewById(ViewIds.comments_delete).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(ViewIds.comments_delete).setVisibility(View.GONE);
        }
        // Pin row: a comment at position 0 with pinnedFlag 1 counts as pinned and gets the unpin
        // label and action; for example, position 2 with pinnedFlag 1 is offered pinning again.
        if (performCreate()) {
            view.findViewById(ViewIds.comment_top_layout).setVisibility(View.VISIBLE);
            if (position != 0 || comment.pinnedFlag != 1) {
                ((TextView) view.findViewById(ViewIds.comment_top)).setText(ResourceUtils.getString(CommentResources.fragment_focus_games));
            } else {
                ((TextView) view.findViewById(ViewIds.comment_top)).setText(ResourceUtils.getString(CommentResources.base_comments_view_controller_4));
            }
            view.findViewById(ViewIds.comment_top_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position != 0 || comment.pinnedFlag != 1) {
                        CommentListFragment.this.onCommentPinned(true, position);
                    } else {
                        CommentListFragment.this.onCommentPinned(false, position);
                    }
                    dialog.dismiss();
                }
            });
        } else {
            view.findViewById(ViewIds.comment_top_layout).setVisibility(View.GONE);
        }
        // Reporting goes through ReportClickListener, which handles login before reporting.
        view.findViewById(ViewIds.comments_report).setOnClickListener(new ReportClickListener(this, context, position, dialog));
        // The button is shown only to the author, but the listener is attached in every case.
        view.findViewById(ViewIds.comments_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentListFragment.this.deleteComment(context, position);
                dialog.dismiss();
            }
        });
        view.findViewById(ViewIds.comments_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Logs an event and passes the row position to sendControlEvent before closing.
        view.findViewById(ViewIds.comments_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentListFragment.this.reportEvent("13001010");
                CommentListFragment.this.sendControlEvent(position);
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills repliesContainer with up to three reply rows, each built into the shared builder;
     * nothing changes when the list is null or empty.
     */
    private void showReplies(CommentViewHolder holder, Context context, Comment comment) {
        if (comment.replies != null && comment.replies.size() > 0) {
            LinearLayout repliesContainer = holder.repliesContainer;
            holder.replyContainer.setVisibility(View.VISIBLE);
            repliesContainer.setVisibility(View.VISIBLE);
            // The holder is recycled, so rows from a previous comment are removed first.
            repliesContainer.removeAllViews();
            int visibleCount = 0;
            int size = comment.replies.size();
            // Walk from the newest reply and show at most three
            for (int i = size - 1; i >= 0; i--) {
                // Returns from the whole method once three replies are shown, so older replies are
                // never visited.
                if (visibleCount >= 3) {
                    return;
                }
                final ReplyInfo reply = comment.replies.get(i);
                // A reply with no sender name is skipped and not counted; when it is the only
                // reply, the reply area is hidden again.
                if (TextUtils.isEmpty(reply.senderName)) {
                    if (size <= 1) {
                        holder.replyContainer.setVisibility(View.GONE);
                    }
                } else {
                    this.contentBuilder.clear();
                    this.contentBuilder.clearSpans();
                    View stubview = LayoutInflater.from(context).inflate(LayoutIds.item_comment_stubview, null);
                    ClickSpanTextView replyContentView = (ClickSpanTextView) stubview.findViewById(ViewIds.comment_reply_view);
                    // Each row starts with reply.content colored C7, followed by an identity icon
                    // when senderTitle is set.
                    this.contentBuilder.append(UtilTools.makeColoredSpan(reply.content, getActivity().getResources().getColor(ColorIds.C7)));
                    if (!TextUtils.isEmpty(reply.senderTitle)) {
                        this.contentBuilder.append(" ");
                        this.contentBuilder.append(UtilTools.makeIconSpan(getContext(), CommentDrawableIds.comment_title_identity));
                    }
                    // For a reply to someone: when replyToName equals reply.content, the self text
                    // replaces the name; otherwise the name is shown in C7, with an icon when
                    // replyToTitle is set.
                    if (!TextUtils.isEmpty(reply.replyToName)) {
                        this.contentBuilder.append(ResourceUtils.getString(CommentResources.base_comments_view_controller_2));
                        if (!TextUtils.equals(reply.content, reply.replyToName)) {
                            this.contentBuilder.append(UtilTools.makeColoredSpan(reply.replyToName, getActivity().getResources().getColor(ColorIds.C7)));
                            if (!TextUtils.isEmpty(reply.replyToTitle)) {
                                this.contentBuilder.append(" ");
                                this.contentBuilder.append(UtilTools.makeIconSpan(getContext(), CommentDrawableIds.comment_title_identity));
                            }
                        } else {
                            String self_txt = ResourceUtils.getString(CommentResources.base_comments_view_controller_3);
                            this.contentBuilder.append(UtilTools.makeColoredSpan(self_txt, getActivity().getResources().getColor(ColorIds.C7)));
                        }
                    }
                    this.contentBuilder.append(":  ");
                    replyContentView.setText(this.contentBuilder);
                    this.contentBuilder.append(reply.suffix);
                    if (!(reply.image == null || TextUtils.isEmpty(reply.image.url))) {
                        // An image reply gets a tappable picture label that opens the gallery at
                        // index 0 with that single url.
                        this.contentBuilder.append(UtilTools.makeClickableSpan(getActivity().getResources().getString(CommentResources.comment_reply_pic_title), new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                List<String> imageUrls = new ArrayList<>();
                                imageUrls.add(reply.image.url);
                                ImageGalleryActivity.launch(CommentListFragment.this.getContext(), new PhotoGalleryState(0, imageUrls));
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(CommentListFragment.this.getActivity().getResources().getColor(ColorIds.C6));
                                ds.setUnderlineText(false);
                            }
                        }));
                    }
                    EmojiHelper.INSTANCE.setEmojiTextCompat(getContext(), replyContentView, this.contentBuilder);
                    // Each new row is inserted at the top while the loop runs newest first; for
                    // example, showing indexes 4, 2 and 1 leaves them ordered 1, 2, 4 from top to
                    // bottom.
                    repliesContainer.addView(stubview, 0);
                    // The clickable picture span needs a link movement method to receive taps; one
                    // is installed only when the view has no LinkMovementMethod and its links are
                    // clickable.
                    if (reply.image != null && !TextUtils.isEmpty(reply.image.url)) {
                        MovementMethod movementMethod = replyContentView.getMovementMethod();
                        if ((movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) && replyContentView.getLinksClickable()) {
                            replyContentView.setMovementMethod(ClickSpanTextView.LocalLinkMovementMethodV1.Companion.getInstance());
                        }
                    }
                    visibleCount++;
                }
            }
        }
    }
}
