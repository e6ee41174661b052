/*
 * Holds the word, offset and count for one user search as a single mutable value.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep

@Keep
data class SearchUserParam(
    var word: String,
    var offset: Int,
    var count: Int
)
