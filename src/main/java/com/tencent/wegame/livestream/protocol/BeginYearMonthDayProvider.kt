/*
 * Exposes one start time, in milliseconds, as a read-only property.
 */
package com.tencent.wegame.livestream.protocol

interface BeginYearMonthDayProvider {
    val beginYearMonthDayInMS: Long
}
