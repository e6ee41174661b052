/*
 * One hot search word with its icon.
 */
package com.tencent.wegame.search

import android.support.annotation.Keep

@Keep
class SearchHotWordItem
{
    var keyword = ""
    var icon = ""
}
