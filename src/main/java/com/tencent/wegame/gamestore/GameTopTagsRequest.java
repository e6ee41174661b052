/*
 * Plain holder for the two values that the top-tags query sends.
 */
package com.tencent.wegame.gamestore;

import android.support.annotation.Keep;

/**
 * 获取游戏点评Tag列表
 */
@Keep
class GameTopTagsRequest {

    int appid;
    String topicid;
}
