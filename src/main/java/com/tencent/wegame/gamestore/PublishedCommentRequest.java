/*
 * Holder mirroring the publish call's fields, plus a version value that publishComment does not
 * send.
 */
package com.tencent.wegame.gamestore;

import android.support.annotation.Keep;

import java.util.List;

@Keep
class PublishedCommentRequest {

    int appid;
    long topic_owner;
    String topicid;
    int score;
    List<String> tags;
    String content;
    String version;
}
