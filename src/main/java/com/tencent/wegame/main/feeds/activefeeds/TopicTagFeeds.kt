/*
 * Feed entity that wraps the topic entrances and defaults to an empty list.
 */
package com.tencent.wegame.main.feeds.activefeeds

import android.support.annotation.Keep

@Keep
class TopicTagFeeds {
    var entrances: List<TopicEntrance> = ArrayList()
}
