/*
 * Sets up a comment-input page for the reply screen. On attach it sets a background colour, hides
 * the comments and praise layouts and calls matchesHostType with the reply page type. On resume it
 * clears the reply target.
 */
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
        // Both reply fields are emptied after the superclass resume, so any target set earlier is
        // dropped each time the page resumes.
        postReplyRequest.reply_to = "";
        postReplyRequest.reply_id = "";
    }

    /** The input opens for replies once the thread has loaded. */
    public void setInputEnabled(boolean enabled) {
        inputEditText.setEnabled(enabled);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        getView().setBackgroundColor(getContext().getResources().getColor(ColorIds.C4));
        commentsLayout.setVisibility(View.GONE);
        praiseLayout.setVisibility(View.GONE);
        matchesHostType(PageType.REPLY_PAGE);
    }
}
