/*
 * Formats epoch milliseconds with a pattern in the US locale and default time zone; a new
 * formatter per call keeps it usable from any thread.
 */
package player.sdk.analytics.core.report.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
