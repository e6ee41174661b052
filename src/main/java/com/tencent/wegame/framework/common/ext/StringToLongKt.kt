/*
 * Parses a decimal Long, returning 0 for any text that isn't one.
 */
package com.tencent.wegame.framework.common.ext

fun String.parseLong(): Long {
    return toLongOrNull() ?: 0
}
