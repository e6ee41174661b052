/*
 * Sends a like or unlike for a reply through CommentRemarkApi.likeReply and reports the outcome to
 * PraiseCallback. Only commentId and an optional gameId are read from the map, and no topic owner
 * is sent. Results 0 and 1011 count as success and fire onStart(0), a trace event and a quality
 * report.
 */
package com.tencent.wegame.comment;

import android.support.annotation.NonNull;

import cache.http.CallExecutor;
import cache.http.ResponseCallback;

import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.DataWrap;
import com.tencent.wegame.core.report.EventTracer;
import com.tencent.wegame.core.report.QualityDataReportUtils;
import com.tencent.wegame.core.report.UserEventIds;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.moment.praise.PraiseCallback;
import com.tencent.wegame.moment.praise.PraiseRequest;

import java.util.Map;
import java.util.Properties;

import retrofit2.Call;
import retrofit2.Response;

public class ReplyLikeCallback implements PraiseRequest {

    private int appId;

    public ReplyLikeCallback(int appId) {
        this.appId = appId;
    }

    @Override
    public void praise(final String topicId, boolean isPraised, Map<String, Object> map, @NonNull final PraiseCallback listener) {
        String commentId = (String) map.get("commentId");
        int gameId = 0;
        // gameId is optional: a missing or non-Integer entry throws during unboxing, is swallowed,
        // and leaves 0.
        try {
            gameId = (int) map.get("gameId");
        } catch (Exception e) {
        }
        int action;
        // isPraised true sends action 1; false sends -1.
        if (isPraised) {
            action = 1;
        } else {
            action = -1;
        }
        Call<DataWrap<PostReplyRemarkRecordResponse>> apiCall = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).create(CommentRemarkApi.class).likeReply(appId, topicId, commentId, action, gameId);
        CallExecutor.instance.execute(apiCall, new ResponseCallback<DataWrap<PostReplyRemarkRecordResponse>>() {
            @Override
            public void onSuccess(Call<DataWrap<PostReplyRemarkRecordResponse>> call, Response<DataWrap<PostReplyRemarkRecordResponse>> response) {
                DataWrap<PostReplyRemarkRecordResponse> postReplyResponse = response.body();
                if (postReplyResponse != null &&
                        (postReplyResponse.result == 0 || postReplyResponse.result == 1011)) {
                    listener.onStart(0);
                    Properties properties = new Properties();
                    properties.setProperty("content_id", topicId);
                    EventTracer.trace(UserEventIds.infopage_detail.comment_replay_like, properties);
                    QualityDataReportUtils.instance.reportHttpRequest("RemarkRecordService(Post)", true);
                } else {
                    // A non-success result is reported to quality stats as a failed request before
                    // onResult(-1, ...); 1005 gets a specific message, and any other result or a
                    // null body gets an empty one.
                    QualityDataReportUtils.instance.reportHttpRequest("RemarkRecordService(Post)", false);
                    String errMsg = postReplyResponse != null && postReplyResponse.result == 1005 ? ResourceUtils.getString(CommentResources.edit_activity_14) : "";
                    listener.onResult(-1, errMsg);
                }
            }

            @Override
            public void onFailure(Call<DataWrap<PostReplyRemarkRecordResponse>> call, Throwable t) {
                // A network failure goes through onStart(-1) and a failed quality report, not
                // onResult.
                listener.onStart(-1);
                QualityDataReportUtils.instance.reportHttpRequest("RemarkRecordService(Post)", false);
            }
        });
    }
}
