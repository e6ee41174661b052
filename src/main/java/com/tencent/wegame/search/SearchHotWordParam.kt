/*
 * Count and offset values for a hot-word query.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

@Keep
class SearchHotWordParam
{
    var count = 0
    var offset = 0
}
