package com.tencent.wegame.flags

/**
 * Immutable wrapper; the flag is fixed at construction and read through value or value().
 */
class BooleanFlag (val value: Boolean) {
    fun value(): Boolean {
        return value
    }
}
