/*
 * Response model for one page of comments, carrying a last-page value and the server time. The
 * result field defaults to -1 until a response sets it.
 */
package com.tencent.wegame.gamestore;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
class ListCommentsData {

    int result = -1;
    List<ListComment> comments = new ArrayList<>();
    int lastpage;
    long svr_time;

    @Keep
    class ListComment {

        /**
         * The JSON key _id maps to id, and the key content maps to content_.
         */
        @SerializedName("_id")
        String id;

        int score;
        List<String> tags = new ArrayList<>();

        @SerializedName("content")
        String content_;
    }
}
