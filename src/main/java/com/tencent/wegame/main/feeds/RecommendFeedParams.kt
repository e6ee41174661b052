/*
 * Paging body for the recommendation request; begin and count both default to 0.
 */
package com.tencent.wegame.main.feeds

import android.support.annotation.Keep

@Keep
class RecommendFeedParams {

    var begin: Int = 0
    var count: Int = 0
}
