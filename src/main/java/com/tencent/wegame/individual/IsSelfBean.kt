/*
 * Holds an immutable flag that HeaderItem reads to choose its heading text.
 */
package com.tencent.wegame.individual

class IsSelfBean(private val isSelf: Boolean) {

    fun isSelf() = isSelf
}
