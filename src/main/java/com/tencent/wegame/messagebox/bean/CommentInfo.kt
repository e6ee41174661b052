/*
 * Holds the comment side of a message as Gson-mapped strings plus a state code; each string stays
 * empty when its key is missing.
 */
package com.tencent.wegame.messagebox.bean

import android.support.annotation.Keep

@Keep
class CommentInfo {
    var comment_content: String = ""

    var comment_pic: String = ""

    var comment_nick: String = ""

    var comment_user_scheme: String = ""

    var replied_nick: String = ""

    var replied_user_scheme: String = ""

    var comment_scheme: String = ""

    var comment_state: Int = 0

    var comment_prompt: String = ""
}
