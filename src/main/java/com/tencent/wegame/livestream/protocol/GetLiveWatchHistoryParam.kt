/*
 * Request body for the watch-history call, carrying a paging offset that starts at 0.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class GetLiveWatchHistoryParam(var offset: Long = 0)
