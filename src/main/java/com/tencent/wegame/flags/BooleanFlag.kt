package com.tencent.wegame.flags

/**
 * Immutable wrapper; the flag is fixed at construction and only readable through value().
 */
class BooleanFlag (private val value: Boolean) {
    fun value(): Boolean {
        return value
    }
}
