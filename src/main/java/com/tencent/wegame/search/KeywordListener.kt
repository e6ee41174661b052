/*
 * Gets a chosen keyword together with a label naming its source.
 */
package com.tencent.wegame.search

interface KeywordListener {
    fun onKeywordSelected(keyword: String, from: String)
}
