/*
 * One selected topic, sent inside the topic_ctx list.
 */
package com.tencent.wegame.publish.moment

import android.support.annotation.Keep

@Keep
class TopicCtx {
    var content: String = ""
}
