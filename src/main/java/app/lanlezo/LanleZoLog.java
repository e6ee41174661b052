/*
 * Static helpers that write messages under the fixed tag "LanleZo" to the Android log and check
 * whether the running package holds a permission. Errors are always written, while warnings are
 * written only when debugEnabled is true.
 */
package app.lanlezo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class LanleZoLog {
	private static boolean debugEnabled = false;


	public static void logError(Object log) {
		Log.e("LanleZo",""+log);

	}

	public static void logWarn(Object log) {
		if(debugEnabled){
			Log.w("LanleZo",""+log);
		}
		
	}

	public static void logErrorThrowable(String log, Throwable throwable) {
		Log.e("LanleZo",""+log,throwable);
		
	}
	public static boolean hasPermission(Context c, String p) {
		try {
			PackageManager pm = c.getPackageManager();
			int r = pm.checkPermission(p, c.getPackageName());
			return r == PackageManager.PERMISSION_GRANTED;
		} catch (Throwable e) {
			logErrorThrowable("checkPermission error", e);
			return false;
		}
	}

}
