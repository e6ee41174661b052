/*
 * Converts between Date and text in the yyyy-MM-dd and yyyy-MM patterns, and shifts dates by whole
 * months through Calendar. Each call builds its own SimpleDateFormat or Calendar, so no formatter
 * is shared between calls or threads.
 */
package com.tencent.wegame.core.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateUtils {

    companion object DateFormatter {

        fun toYearMonth(dateString: String?): String {
            val sourceFormat = SimpleDateFormat(PATTERN_NORMAL_DATE)
            // Unlike parseDate, nothing catches a string that fails the day pattern, so it throws
            // to the caller; the day part is dropped on output.
            val date = sourceFormat.parse(dateString)
            val destFormat = SimpleDateFormat(PATTERN_NORMAL_MONTH)
            return destFormat.format(date)
        }

        fun formatYearMonth(month: Date?): String {
            val format = SimpleDateFormat(PATTERN_NORMAL_MONTH)
            return format.format(month)
        }

        fun parseDate(str: String): Date? {
            try {
                val format = SimpleDateFormat(PATTERN_NORMAL_DATE)
                return format.parse(str)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any parse failure is logged and turned into null, so callers must check the
                // result.
                return null
            }
        }

        fun parseYearMonth(str: String): Date? {
            try {
                val format = SimpleDateFormat(PATTERN_NORMAL_MONTH)
                return format.parse(str)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        fun addMonthsAsString(months: Int, date: Date?): String {
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Calendar.add clamps the day when the target month is shorter: adding 1 month to the
            // 31st of a month followed by a 30-day month gives the 30th.
            calendar.add(Calendar.MONTH, months)
            return formatYearMonth(calendar.time)
        }

        fun addMonths(months: Int, date: Date?): Date {
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.add(Calendar.MONTH, months)
            return calendar.time
        }

        /**
         * 获取某日期是当前月的第几天
         */
        fun getDayOfMonth(date :Date?):Int {
            val calendar2 = Calendar.getInstance()
            calendar2.time = date
            return calendar2[Calendar.DAY_OF_MONTH]
        }

        private const val PATTERN_NORMAL_DATE = "yyyy-MM-dd"

        private const val PATTERN_NORMAL_MONTH = "yyyy-MM"
    }


}
