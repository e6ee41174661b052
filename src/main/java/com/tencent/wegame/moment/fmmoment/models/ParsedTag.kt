package com.tencent.wegame.moment.fmmoment.models

/**
 * A media tag "[type|index|title]" in a post's text.
 */
data class ParsedTag(val type: String, val index: Int, val title: String?)
