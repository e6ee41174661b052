/*
 * Package-private field holder; @Keep stops shrinkers removing or renaming its fields.
 */
package com.tencent.wegame.comment;

import android.support.annotation.Keep;

@Keep
class GetCommentListRequest {

    int appid;

    int gameid;

    String topicid;

    int rstart;

    int rend;

    int sorting;
}
