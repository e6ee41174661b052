package com.tencent.wegame.framework.common.util

/**
 * Parses a decimal long; null or unparsable text gives 0.
 */
fun String?.parseLong(): Long = this?.trim()?.toLongOrNull() ?: 0L
