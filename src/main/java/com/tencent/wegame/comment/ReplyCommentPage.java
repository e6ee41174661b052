package com.tencent.wegame.comment;

import android.view.View;

import com.tencent.wegame.moment.praise.PraiseRequest;

public class ReplyCommentPage extends CommentInputController {


    @Override
    protected PraiseRequest performDestroy() {
        return new CommentLikeCallback(appId);
    }

    @Override
    protected void performResume() {
        super.performResume();
        postReplyRequest.reply_to = "";
        postReplyRequest.reply_id = "";
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        findContainer().setBackgroundColor(getContext().getResources().getColor(ColorIds.C4));
        commentsLayout.setVisibility(View.GONE);
        praiseLayout.setVisibility(View.GONE);
        matchesHostType(PageType.REPLY_PAGE);
    }
}
