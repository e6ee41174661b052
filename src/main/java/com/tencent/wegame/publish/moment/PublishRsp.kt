/*
 * Publish reply that adds nothing to Result; its result and errmsg drive success handling.
 */
package com.tencent.wegame.publish.moment

import android.support.annotation.Keep
import cache.http.Result

@Keep
class PublishRsp : Result()
