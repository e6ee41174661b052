/*
 * Variant of the comment input controller that hides its comment and praise layouts when attached
 * and sets mode to 0 after each resume.
 */
package com.tencent.wegame.comment;

import android.view.View;

public class HeaderlessCommentFragment extends CommentInputController {
    @Override
    protected void performResume() {
        super.performResume();
        mode = 0;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        commentsLayout.setVisibility(View.GONE);
        praiseLayout.setVisibility(View.GONE);
    }

}
