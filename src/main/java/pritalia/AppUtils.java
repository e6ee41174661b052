/*
 * Static helpers that query the device and the clock: the start of the current local day, package
 * metadata, whether a named process or service is running, the current process name, the hex MD5
 * of a package's first signing certificate, and its version name. The package helpers go through
 * getPackageInfoSafe, so a failed lookup becomes null and then a fallback value ("" or "0") rather
 * than an exception. No state is shared between calls.
 */
package pritalia;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import pelmelix.common.TMDUALSDKContextStub;

public class AppUtils {
	public static long getTodayElapsedMillis() {
		long now = System.currentTimeMillis();
		// Gives milliseconds elapsed since local midnight; at 09:30:00.000 local time this returns
		// 34,200,000.
		return now - AppUtils.getDayStartMillis(now);
	}

	public static long getDayStartMillis(long currentTimeMillis) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(currentTimeMillis);
		// HOUR_OF_DAY, HOUR and AM_PM are all cleared so that no remaining hour field puts the
		// hour back when the time is recomputed; date fields stay, giving midnight of the same day
		// in the default time zone.
		calendar.clear(Calendar.HOUR_OF_DAY);
		calendar.clear(Calendar.HOUR);
		calendar.clear(Calendar.AM_PM);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);

		return calendar.getTimeInMillis();
	}

	public static PackageInfo getPackageInfoSafe(Context appContext,
			String packageName, int flags) {
		PackageInfo result = null;
		// Any failure, including a missing package or a null context, is swallowed and reported as
		// null.
		try {
			PackageManager pm = appContext.getPackageManager();
			result = pm.getPackageInfo(packageName, flags);
		} catch (Throwable t) {
		}
		return result;
	}

	public static boolean isProcessRunning(Context context, String processName) {
		int pid = -1;
		boolean startedResult = false;
		// Three checks run in order, each only if the earlier ones found nothing: the running app
		// process list, then the output of ps, then the running service list.
		if ((context != null) && (processName != null)) {
			ActivityManager mAm = (ActivityManager) context
					.getSystemService("activity");
			List procs = mAm.getRunningAppProcesses();
			boolean isrun = false;
			if (procs != null) {
				for (Iterator it = procs.iterator(); it.hasNext();) {
					ActivityManager.RunningAppProcessInfo appProcInfo = (ActivityManager.RunningAppProcessInfo) it
							.next();
					if (processName.equalsIgnoreCase(appProcInfo.processName)) {
						isrun = true;
						break;
					}
				}
			}
			if (!isrun) {
				// fall back to scanning the output of "ps"
				InputStreamReader inputreader = null;
				BufferedReader bufferedreader = null;
				try {
					Process process = Runtime.getRuntime().exec("ps");
					inputreader = new InputStreamReader(process.getInputStream());
					bufferedreader = new BufferedReader(inputreader);
					while (true) {
						String line = bufferedreader.readLine();
						// A null or empty line ends the scan.
						if (TextUtils.isEmpty(line)) {
							break;
						}
						// Only rows with exactly nine whitespace-separated columns count; column 8
						// must equal the name exactly (case-sensitive, unlike the other two
						// checks) and column 1 is parsed as the pid.
						String[] headerstr = line.split("[\\s]+");
						if (headerstr.length == 9) {
							if (headerstr[8].equals(processName)) {
								pid = Integer.parseInt(headerstr[1]);
								break;
							}
						}
					}
					// Drains the remaining output before waitFor so the child is not left blocked
					// writing to a full pipe.
					while (bufferedreader.readLine() != null) {
					}
					process.waitFor();
				} catch (Throwable e) {
				}
				try {
					inputreader.close();
					bufferedreader.close();
				} catch (Throwable e) {
				}
				// A pid found in ps is the only way this step reports the process as running.
				if (pid > 0) {
					isrun = true;
				} else {
					isrun = false;
				}
			}
			startedResult = isrun;
			if (!startedResult) {
				try {
					mAm = ((ActivityManager) context.getSystemService("activity"));
					// Integer.MAX_VALUE asks for every running service, each matched by its
					// process name ignoring case.
					List services = mAm.getRunningServices(2147483647);
					for (Iterator it = services.iterator(); it.hasNext();) {
						ActivityManager.RunningServiceInfo rinfo = (ActivityManager.RunningServiceInfo) it.next();
						if ((rinfo != null) && (processName.equalsIgnoreCase(rinfo.process))) {
							startedResult = true;
							break;
						}
					}
				} catch (Throwable t) {
				}
			}
		}

		return startedResult;
	}

	public static String getCurrentProcessName() {
		try {
			int myPid = android.os.Process.myPid();
			List procs = ((ActivityManager) TMDUALSDKContextStub
					.getApplicaionContext().getSystemService("activity"))
					.getRunningAppProcesses();
			if (procs != null) {
				Iterator it = procs.iterator();
				while (it.hasNext()) {
					ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) it.next();
					// Returns the name of the entry whose pid equals this process's pid; null when
					// none matches or the lookup throws.
					if (info.pid == myPid)
						return info.processName;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getAppSignatureMd5(Context context,
			String packageName) {
		String md5Str = "";
		// A null or empty package name gives the empty string, as does any failure while hashing.
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageInfo info = getPackageInfoSafe(context, packageName, 64);
				if (info != null) {
					Signature[] signatures = info.signatures;
					MessageDigest digest = MessageDigest.getInstance("MD5");
					// Only the first signature is hashed; with no signatures the digest covers no
					// input at all, so a non-empty string is still returned.
					if ((signatures != null) && (signatures.length > 0)) {
						digest.update(signatures[0].toByteArray());
					}

					byte[] bytes = digest.digest();
					char[] hexChars = new char[] { 48, 49, 50, 51, 52, 53, 54, 55,
							56, 57, 65, 66, 67, 68, 69, 70 };
					StringBuilder builder = new StringBuilder(bytes.length * 2);
					int i = 0;
					// Each byte becomes two characters from the 16-entry table, indexed by its
					// high nibble and then its low nibble, so the result is twice the digest
					// length.
					while (i < bytes.length) {
						builder.append(hexChars[((bytes[i] & 240) >>> 4)]);
						builder.append(hexChars[(bytes[i] & 15)]);
						++i;
					}

					md5Str = builder.toString();
				}
			} catch (Throwable e) {
			}
		}
		return md5Str;
	}

	public static String getVersionName(Context context, String packageName) {
		PackageInfo info = null;
		try {
			info = AppUtils.getPackageInfoSafe(context, packageName, 4);
		} catch (Throwable e) {
		}
		// A missing package or an empty version name yields "0"; otherwise surrounding whitespace
		// is trimmed.
		if ((info != null) && (!TextUtils.isEmpty(info.versionName))) {
			return info.versionName.trim();
		} else {
			return "0";
		}
	}
}
