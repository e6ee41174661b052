/*
 * Holds one background image URL string, readable through a getter but never changed afterwards.
 */
package com.tencent.wegame.individual

class BackgroundUrlBean(private var bgUrl: String) {
    fun getBgUrl() = bgUrl
}
