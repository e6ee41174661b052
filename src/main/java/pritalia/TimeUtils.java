/*
 * Tells whether newTime minus oldTime, in milliseconds, strictly exceeds the given number of
 * minutes.
 */
package pritalia;

public class TimeUtils {
	public static boolean isOlderThanMinutes(long newTime, long oldTime, int minutes) {
    long timeInterval = newTime - oldTime;
    // The value is widened to long before multiplying, so large minute counts do not overflow int.
    // For example, 5 minutes gives 300000, and a gap of exactly 300000 returns false.
    long timeIntervalToMinutes = (long)minutes * 1L * 60L * 1000L;
    return timeInterval > timeIntervalToMinutes;
	}
}
