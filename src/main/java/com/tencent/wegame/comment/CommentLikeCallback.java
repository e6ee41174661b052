/*
 * Sends a like or unlike for a comment through CommentRemarkApi.likeComment and turns the result
 * into PraiseCallback calls. The map supplies commentId and, optionally, topicOwner and gameId.
 * Results 0 and 1011 count as success and fire onStart(0) plus a trace event and a quality report;
 * any other result fires onResult(-1, message).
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

public class CommentLikeCallback implements PraiseRequest {

    private int appId;

    public CommentLikeCallback(int appId) {
        this.appId = appId;
    }

    @Override
    public void praise(final String topicId, boolean isPraised, Map<String, Object> map, @NonNull final PraiseCallback callback) {
        String commentId = (String) map.get("commentId");
        // isPraised true sends action 1; false sends -1.
        int action;
        if (isPraised) {
            action = 1;
        } else {
            action = -1;
        }
        int topicOwner = 0;
        int gameId = 0;
        // Values are unboxed in order; a missing or non-Integer entry throws, is swallowed, and
        // leaves that value and any later one at 0. Example: topicOwner 1 with no gameId gives 1
        // and 0, and no topicOwner gives 0 for both.
        try {
            topicOwner = (int) map.get("topicOwner");
            gameId = (int) map.get("gameId");
        } catch (Exception e) {
        }
        Call<DataWrap<PostCommentRemarkRecordResponse>> apiCall = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).create(CommentRemarkApi.class).likeComment(appId, topicId, commentId, action, topicOwner, gameId);
        CallExecutor.instance.execute(apiCall, new ResponseCallback<DataWrap<PostCommentRemarkRecordResponse>>() {
            @Override
            public void onSuccess(Call<DataWrap<PostCommentRemarkRecordResponse>> call, Response<DataWrap<PostCommentRemarkRecordResponse>> response) {
                DataWrap<PostCommentRemarkRecordResponse> postResult = response.body();
                if (postResult != null && (postResult.result == 0 || postResult.result == 1011)) {
                    callback.onStart(0);
                    Properties properties = new Properties();
                    properties.setProperty("content_id", topicId);
                    EventTracer.trace(UserEventIds.infopage_detail.comment_like, properties);
                    QualityDataReportUtils.instance.reportHttpRequest("RemarkRecordService(Post)", true);
                } else {
                    // Result 1005 gets a specific message; any other failure, including a null
                    // body, gets an empty string.
                    String errMsg = postResult != null && postResult.result == 1005 ? ResourceUtils.getString(CommentResources.edit_activity_14) : "";
                    callback.onResult(-1, errMsg);
                }
            }

            @Override
            public void onFailure(Call<DataWrap<PostCommentRemarkRecordResponse>> call, Throwable t) {
                // A network failure is reported through onStart(-1), not onResult.
                callback.onStart(-1);
                QualityDataReportUtils.instance.reportHttpRequest("RemarkRecordService(Post)", false);
            }
        });
    }
}
