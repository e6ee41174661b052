/*
 * A card type plus an untyped bag of values. putData on an existing key replaces its value, and
 * getData gives null both for a missing key and for a stored null.
 */
package com.tencent.wegame.moment.fmmoment.models

import android.support.annotation.Keep

/**
 * A card of the follow feed: type 1 recommended users first, 2 more users, 3 a text line;
 * the card's values are kept by key.
 */
@Keep
class FollowBean(var type: Int) {
    private val values = HashMap<String, Any?>()

    fun putData(key: String, value: Any?) {
        values[key] = value
    }

    fun getData(key: String): Any? = values[key]
}
