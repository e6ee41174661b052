/*
 * Lets the user post a recommend or not-recommend review with up to four tags for one topic.
 * initContent reads the ids from the launch intent or its data URI, builds the title bar and
 * views, then requests the popular tags. Whether that request succeeds or fails, its callback then
 * requests comments and prefills the form from the first one. selectedTags, tagViews and recommend
 * are the shared state: tag chips and the two buttons change them, and publishComment reads them
 * into the post request. A successful post sets RESULT_OK and finishes the activity.
 */
package com.tencent.wegame.gamestore;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.DataWrap;
import com.tencent.wegame.core.ads.AlertDialogBuilder;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.core.appbase.AppBaseActivity;
import com.tencent.wegame.core.appbase.StatusBarUtil;
import com.tencent.wegame.core.report.EventTracer;
import com.tencent.wegame.core.report.QualityDataReportUtils;
import com.tencent.wegame.core.report.UserEventIds;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.search.FlowLayout;

import app.log2.Logger;
import ui.bar.TextWidget;
import app.device2.DensityUtils;
import retrofit.cache.log.NetworkStatus;
import cache.http.CallExecutor;
import cache.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCommentActivity extends AppBaseActivity {
    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("AddCommentActivity", "DNFCareerController");

    /**
     * Sent as tgpid when listing comments and as topic_owner when posting; 0 when launched without
     * the extra.
     */
    private Long tgpId;
    private String topicId;
    /**
     * The "+" chip lets the user type a new tag only when this is 4 or more.
     */
    private int judgeLevel;
    private EditText commentInput;
    private TextView recommendButton;
    private TextView notRecommendButton;
    /**
     * Boxed and null until initViews calls setRecommend(true); publishComment unboxes it to pick a
     * score of 5 or 1.
     */
    private Boolean recommend;
    /**
     * Tags that will go out with the post, in the order they were selected; toggleTag keeps this
     * at four entries or fewer.
     */
    private List<String> selectedTags;
    private FlowLayout tagLayout;
    /**
     * Maps each tag text to its chip; addTag checks these keys so the same text never gets a
     * second chip.
     */
    private Map<String, TextView> tagViews;
    /**
     * Kept as the last child of tagLayout, because addTag removes it and adds it back after every
     * new chip.
     */
    private TextView addTagButton;

    /**
     * One listener shared by every tag chip; it finds the tag by the chip's visible text.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof TextView) {
                TextView tagView = (TextView) view;
                String tag = (tagView.getText().toString());
                toggleTag(tag);
            }
        }
    };

    /**
     * Asks for the popular tags of this topic with the fixed appid 100; the reply adds unselected
     * chips.
     */
    private void loadTopTags() {
        GameTopTagsRequest tagRequest = new GameTopTagsRequest();
        tagRequest.appid = 100;
        tagRequest.topicid = topicId;
        queryTopTags(tagRequest);
    }

    /**
     * Requests the comment range 0 to 10 with sorting 1, but queryComments only uses the first
     * entry. It is called only from the top-tags callbacks, so it runs after that request ends.
     */
    private void loadComments() {
        ListCommentsRequest request = new ListCommentsRequest();
        request.appid = 100;
        request.tgpid = tgpId;
        request.topicid = topicId;
        request.rstart = 0;
        request.rend = 10;
        request.sorting = 1;
        queryComments(request);

    }

    /**
     * Checks the network, builds the request from the shared state and rejects short text before
     * anything is sent.
     */
    private void publishComment() {
        if (!NetworkStatus.isNetworkAvailable(this)) {
            ToastUtil.showToast(ResourceUtils.getString(R.string.bad_network));
            return;
        }

        PublishedCommentRequest request = new PublishedCommentRequest();
        request.appid = 100;
        request.topic_owner = tgpId;
        request.topicid = topicId;
        // Maps the two buttons to the score scale; queryComments maps back with a threshold of 2,
        // so 5 becomes recommend and 1 becomes not-recommend.
        request.score = recommend ? 5 : 1;
        request.tags = selectedTags;
        request.content = commentInput.getText().toString();

        // Counts every character of the untrimmed text. For example, "good" has 4 characters, so
        // it is rejected with a toast and no call is made.
        if ( request.content.length() < 5) {
            ToastUtil.showToast(getSelf(), ResourceUtils.getString(R.string.add_comment_activity_13));
            return;
        }
        // Posting uses the COMMENT_LIST route, like the two queries, and passes each request field
        // as its own argument.
        retrofit2.Call<DataWrap<PublishedCommentResponse>> call =
                CoreContext.resolveRoute(ApiConfig.Endpoint.COMMENT_LIST).create(PublishCommentApi.class)
                        .publishComment(request.appid, request.topic_owner,
                                        request.topicid, request.score,
                                        request.tags, request.content);
        CallExecutor.instance.execute(call, new ResponseCallback<DataWrap<PublishedCommentResponse>>() {
            @Override
            public void onSuccess(retrofit2.Call<DataWrap<PublishedCommentResponse>> call, retrofit2.Response<DataWrap<PublishedCommentResponse>> response) {
                // A missing body counts as a failed request for quality reporting.
                DataWrap<PublishedCommentResponse> wrap = response.body();
                if (wrap == null) {
                    ToastUtil.showToast(getSelf(), ResourceUtils.getString(R.string.add_comment_activity_14));
                    QualityDataReportUtils.instance.reportHttpRequest("CommentService(Post)", false);
                    return;
                }

                // A body with no data means the server refused the post. Result 1009 gets its own
                // message; every other code gets the generic failure toast.
                if (wrap.data == null) {
                    logger.error("postComment error, result=" + wrap.result);
                    if (wrap.result == 1009) {
                        ToastUtil.showToast(getSelf(), ResourceUtils.getString(R.string.add_comment_activity_15));
                    } else {
                        ToastUtil.showToast(getSelf(), ResourceUtils.getString(R.string.add_comment_activity_14));
                    }
                    return;
                }

                QualityDataReportUtils.instance.reportHttpRequest("CommentService(Post)", true);
                // The result is set before finish() so the caller receives RESULT_OK.
                setResult(Activity.RESULT_OK);
                ToastUtil.showToast(getSelf(), ResourceUtils.getString(R.string.add_comment_activity_16));
                finish();
            }

            @Override
            public void onFailure(retrofit2.Call<DataWrap<PublishedCommentResponse>> call, Throwable t) {
                logger.error("postComment fail");
                ToastUtil.showToast(getSelf(), ResourceUtils.getString(R.string.add_comment_activity_14));
                QualityDataReportUtils.instance.reportHttpRequest("CommentService(Post)", false);
            }
        });
    }

    /**
     * Must run after initData, because the "+" handler reads judgeLevel and selectedTags. It ends
     * by selecting recommend, so recommend is non-null before any post.
     */
    private void initViews() {
        commentInput = (EditText) findViewById(R.id.comment_edittext);

        recommendButton = (TextView) findViewById(R.id.recommend);
        recommendButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setRecommend(true);
                     }
        });
        notRecommendButton = (TextView) findViewById(R.id.notRecommend);
        notRecommendButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setRecommend(false);
                    }
                });

        tagLayout = (FlowLayout) findViewById(R.id.mFlowLayout);
        LayoutInflater.from(getContext());
        // Inflated against tagLayout without attaching, so it gets that layout's params; addView
        // below attaches it.
        addTagButton = (TextView) getLayoutInflater().inflate(R.layout.item_tag, tagLayout, false);
        addTagButton.setText("+");
        addTagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The level check comes first. For example, level 3 with no tags shows the level
                // toast, and level 5 with four tags shows the limit toast.
                if ( judgeLevel < 4) {
                    ToastUtil.showToast(getSelf(), ResourceUtils.getString(R.string.add_comment_activity_10));
                } else if (selectedTags.size() == 4) {
                    ToastUtil.showToast(getSelf(), ResourceUtils.getString(R.string.add_comment_activity_17, 4));
                } else {
                    showAddTagDialog();
                }
            }
        });
        tagLayout.addView(addTagButton);
        setRecommend(true);
    }

    /**
     * Supports two launch paths. Intent extras fall back to tgpId 0, judgeLevel 0 and a null
     * topicId. URI query values are parsed directly, so a missing or non-numeric tgpId or
     * judgeLevel throws NumberFormatException.
     */
    private void initData() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            tgpId = getIntent().getLongExtra("tgpId", 0);
            topicId = getIntent().getStringExtra("topicId");
            judgeLevel = getIntent().getIntExtra("judgeLevel", 0);
            String version = getIntent().getStringExtra("version");
        } else {
            tgpId = Long.valueOf(uri.getQueryParameter("tgpId"));
            topicId = uri.getQueryParameter("topicId");
            judgeLevel = Integer.parseInt(uri.getQueryParameter("judgeLevel"));
            String version = uri.getQueryParameter("version");
        }

        // Created here, before initViews and before any network callback can touch them.
        selectedTags = new ArrayList<>();
        tagViews = new HashMap<String, TextView>();
    }

    /**
     * Adds a text widget to the right of the title bar; tapping it calls publishComment.
     */
    private void initTitleBar() {
        getTitleBar().setTitleText(ResourceUtils.getString(R.string.add_comment_activity));
        setTitleTextColor(R.color.C7);
        getTitleBar().setTitleTextSizeWithUnit(0, getResources().getDimensionPixelSize(R.dimen.T3));
        TextWidget postWidget = new TextWidget();
        postWidget.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishComment();
            }
        });
        this.getTitleBar().addRightWidget(postWidget);
        postWidget.setText4(ResourceUtils.getString(R.string.add_comment_activity_1));
        postWidget.setTextColor2(getResources().getColor(R.color.C7));
        postWidget.setTextSizeWithUnit(0, getResources().getDimensionPixelSize(R.dimen.T4));
        postWidget.setPadding3(0, 0, DensityUtils.dp2px(getContext(), 13.0f), 0);
    }

    /**
     * Input is capped at 8 characters. On OK, non-empty text gets a chip if needed and is selected
     * unless it already is; empty text only closes the dialog.
     */
    private void showAddTagDialog() {
        final AlertDialogBuilder.CommonAlertDialog dialog = new AlertDialogBuilder.CommonAlertDialog(this);
        dialog.setPositiveText(ResourceUtils.getString(R.string.ok));
        dialog.setNegativeText(ResourceUtils.getString(R.string.common_cancel));
        dialog.setMessageText(ResourceUtils.getString(R.string.add_comment_activity_11));
        dialog.setEditTextMode(true);
        dialog.setMaxLength(8);
        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String tag = dialog.getInputText();
                if (tag.length() > 0) {
                    addTag(tag);
                    // Without this check, typing a tag that is already selected would toggle it
                    // off.
                    if (!selectedTags.contains(tag) ) {
                        toggleTag(tag);
                    }
                }
                dialogInterface.dismiss();
            }
        });
        dialog.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void initContent() {
        super.initContent();
        StatusBarUtil.makeStatusBarTransparent(this);
        StatusBarUtil.setStatusBarDark(this, true);
        setContentView(R.layout.activity_add_comment);
        initData();
        initTitleBar();
        initViews();

        // Only the tags are requested here; the comment request is chained from this request's
        // callbacks.
        loadTopTags();
    }

    /**
     * Flips one tag's selection and recolours its chip: grey when cleared, teal when selected. A
     * fifth selection is refused with a toast. If no chip exists, only the list changes.
     */
    private void toggleTag(final String tag) {
        if ( selectedTags.contains(tag) ) {
            TextView tagView = tagViews.get(tag);
            if (tagView != null) {
                tagView.setBackgroundColor(Color.rgb(153, 153, 153));
            }
            selectedTags.remove(tag);
        } else if ( selectedTags.size() == 4) {
            ToastUtil.showToast(getSelf(), ResourceUtils.getString(R.string.add_comment_activity_18, 4));
        } else {
            TextView tagView = tagViews.get(tag);
            if ( tagView != null) {
                tagView.setBackgroundColor(Color.rgb(66,187,188));
            }
            selectedTags.add(tag);
        }
    }

    /** The page's report id. */
    public String getPageId() {
        return EventTracer.eventName(UserEventIds.PageId.add_comment_page);
    }

    /**
     * Returns true only when a new chip was created. Removing and re-adding the "+" chip keeps it
     * after the new one.
     */
    public Boolean addTag(final String tag) {
        Boolean addedNew = false;
        if ( !tagViews.containsKey(tag)) {
            tagLayout.removeView(addTagButton);
            TextView tagView = (TextView) getLayoutInflater().inflate(R.layout.item_tag, tagLayout, false);
            tagView.setText(tag);
            tagView.setOnClickListener(tagClickListener);
            tagLayout.addView(tagView);
            tagLayout.addView(addTagButton);
            tagViews.put(tag, tagView);
            addedNew = true;
        }
        return addedNew;
    }


    /**
     * Gives the chosen button a check icon drawn 10px larger plus the selected border, and gives
     * the other button its plain icon and border. Then it stores the choice.
     */
    private void setRecommend(Boolean doRecommend) {
        if (doRecommend) {
            Drawable recommendDrawable = getResources().getDrawable(R.drawable.check);
            recommendDrawable.setBounds(0, 0, recommendDrawable.getMinimumWidth() + 10, recommendDrawable.getMinimumHeight() + 10);
            recommendButton.setCompoundDrawables(recommendDrawable, null, null, null);
            recommendButton.setBackgroundResource(R.drawable.comment_btn_select_border);

            Drawable notRecommendDrawable = getResources().getDrawable(R.drawable.not_recommend);
            notRecommendDrawable.setBounds(0, 0, notRecommendDrawable.getMinimumWidth(), notRecommendDrawable.getMinimumHeight());
            notRecommendButton.setCompoundDrawables(notRecommendDrawable, null, null, null);
            notRecommendButton.setBackgroundResource(R.drawable.comment_btn_border);
        } else {
            Drawable recommendDrawable = getResources().getDrawable(R.drawable.recommend);
            recommendDrawable.setBounds(0, 0, recommendDrawable.getMinimumWidth(), recommendDrawable.getMinimumHeight());
            recommendButton.setCompoundDrawables(recommendDrawable, null, null, null);
            recommendButton.setBackgroundResource(R.drawable.comment_btn_border);

            Drawable notRecommendDrawable = getResources().getDrawable(R.drawable.uncheck);
            notRecommendDrawable.setBounds(0, 0, notRecommendDrawable.getMinimumWidth() + 10, notRecommendDrawable.getMinimumHeight() + 10);
            notRecommendButton.setCompoundDrawables(notRecommendDrawable, null, null, null);
            notRecommendButton.setBackgroundResource(R.drawable.comment_btn_select_border);
        }
        recommend = doRecommend;
    }


    /**
     * Prefills the form from the first comment returned: its text, its recommend state and its
     * tags. addTag makes sure each tag has a chip before toggleTag selects it.
     */
    void queryComments(ListCommentsRequest request) {
        retrofit2.Call<DataWrap<ListCommentsData>> call =
                CoreContext.resolveRoute(ApiConfig.Endpoint.COMMENT_LIST).create(ListCommentsApi.class)
                        .listComments(request.appid, request.tgpid,
                                request.topicid,request.rstart,request.rend,request.sorting);

        CallExecutor.instance.execute(call, new ResponseCallback<DataWrap<ListCommentsData>>() {
            @Override
            public void onSuccess(retrofit2.Call<DataWrap<ListCommentsData>> call, retrofit2.Response<DataWrap<ListCommentsData>> response) {
                DataWrap<ListCommentsData> dataDataWrap = response.body();
                if (dataDataWrap != null)
                {
                    ListCommentsData commentsData = dataDataWrap.data;
                    if ( commentsData != null && commentsData.comments != null) {
                        List<ListCommentsData.ListComment> comments = commentsData.comments;
                        // An empty list leaves the form as it is and reports nothing.
                        if ( comments.size() == 0) {
                            return;
                        }
                        String content = comments.get(0).content_;
                        commentInput.setText(content);
                        // Example: a score of 5 selects recommend, and a score of 2 or less
                        // selects not-recommend.
                        if ( comments.get(0).score > 2) {
                            setRecommend(true);
                        } else {
                            setRecommend(false);
                        }

                        List<String> comment_tags = comments.get(0).tags;
                        if (comment_tags != null) {
                            for (int i = 0; i < comment_tags.size(); i++) {
                                String tag = comment_tags.get(i);
                                addTag(tag);
                                toggleTag(tag);
                            }
                        }
                        QualityDataReportUtils.instance.reportHttpRequest("ListCommentsService(Query)", true);
                        return;
                    }
                }
                // Reached when the body, its data or the comments list is null.
                logger.error("queryListComment error");
                QualityDataReportUtils.instance.reportHttpRequest("ListCommentsService(Query)", false);
            }

            @Override
            public void onFailure(retrofit2.Call<DataWrap<ListCommentsData>> call, Throwable t) {
                logger.error("queryListComment fail");
                QualityDataReportUtils.instance.reportHttpRequest("ListCommentsService(Query)", false);
            }
        });

    }


    /**
     * Reads tags only from the first element of the reply's data list; they are added as chips but
     * not selected.
     */
    void queryTopTags(GameTopTagsRequest request) {
        retrofit2.Call<GameTopTagsData> call =
                CoreContext.resolveRoute(ApiConfig.Endpoint.COMMENT_LIST).create(GameTopTagsApi.class)
                        .getTopTags(request.appid, request.topicid);

        CallExecutor.instance.execute(call, new ResponseCallback<GameTopTagsData>() {
            @Override
            public void onSuccess(retrofit2.Call<GameTopTagsData> call, retrofit2.Response<GameTopTagsData> response) {
                // The comment request starts before the chips below are added. The prefill does
                // not depend on them, because queryComments adds any missing chip itself.
                loadComments(); // go and load comments now

                 GameTopTagsData result = response.body();
                 if ( result != null && result.data != null && result.data.size() != 0 ) {
                     List<GameTag> game_tags = result.data.get(0).tags;
                     if ( game_tags != null) {
                         for (int i = 0; i < game_tags.size(); i++) {
                             GameTag tag = game_tags.get(i);
                             addTag(tag.name);
                         }
                     }
                     QualityDataReportUtils.instance.reportHttpRequest("GameTopTagsService(Query)", true);
                     return;
                 }

                 // A null body gives only the failed report; a body with no usable data also logs
                 // the server's result code.
                 if ( result != null ) {
                     logger.error("queryGameTopTags error, result=" + result.result);
                 }

                 QualityDataReportUtils.instance.reportHttpRequest("GameTopTagsService(Query)", false);
            }

            @Override
            public void onFailure(retrofit2.Call<GameTopTagsData> call, Throwable t) {
                loadComments(); // go and load comments while failure
                logger.error("queryGameTopTags fail");
                QualityDataReportUtils.instance.reportHttpRequest("GameTopTagsService(Query)", false);
            }
        });
    }



    /**
     * Lets anonymous listeners refer to the activity without writing AddCommentActivity.this.
     */
    private AddCommentActivity getSelf() {
        return this;
    }

    private android.content.Context getContext() {
        return this;
    }
}
