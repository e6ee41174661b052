/*
 * Carries only the search words for SearchUniversalProtocol.search.
 */
package com.tencent.wegame.search.proto

import android.support.annotation.Keep

@Keep
data class SearchUniversalParam(var words: String)
