/*
 * Plain holder for comment-list query values: ids, a sorting mode and an rstart to rend range.
 */
package com.tencent.wegame.gamestore;

import android.support.annotation.Keep;

/*
拉取评论列表的请求参数
 */
@Keep
class ListCommentsRequest {

    int appid;
    long tgpid;
    String topicid;
    int sorting;
    int rstart;
    int rend;
}
