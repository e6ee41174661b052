/*
 * Host-set strings live in static volatile fields and read back as empty when unset. The device id
 * and event counter are stored in a private preferences file of the application context, so they
 * outlast restarts. The device id is made lazily, and whichever call first makes it marks this
 * process's user as new.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The report SDK's app and device identity: values the host sets through analytics.stat.Config,
 * ids kept in this process's preferences, the event counter and the offset to server time.
 */
public class DeviceTimeHelper {

    private static final String PREFS = "player_odk_identity";

    private static volatile String appKey;
    private static volatile String installChannel;
    private static volatile String appVersion;
    private static volatile String customUid;
    private static volatile long timeDelta;
    private static volatile boolean newUser;
    /**
     * Fixed when the class is first loaded, in whole seconds since the epoch.
     */
    private static final long sessionId = System.currentTimeMillis() / 1000;

    private static SharedPreferences prefs(Context context) {
        // Going through the application context makes every caller share the same preferences
        // file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Creates the device id on first use, which makes this run's user a new one. */
    public static void init(Context context) {
        getDeviceId3(context);
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey(Context context) {
        return appKey == null ? "" : appKey;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static String getInstallChannel(Context context) {
        return installChannel == null ? "" : installChannel;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    /** The version the host set, else the package's versionName. */
    public static String getAppVersion(Context context) {
        // An empty host value counts as unset and falls through to the package lookup.
        if (!TextUtils.isEmpty(appVersion)) {
            return appVersion;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName or a failed lookup gives an empty string.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static void setCustomUid(String uid) {
        customUid = uid;
    }

    public static String getCustomUid(Context context) {
        return customUid == null ? "" : customUid;
    }

    /** A random id stored once per install. */
    public static synchronized String getDeviceId3(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            // Dashes are removed, leaving the 32 hex digits of a random UUID.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, and the class lock keeps two first calls from making
            // different ids.
            prefs.edit().putString("device_id", id).commit();
            // newUser is never reset, so it stays true for the rest of this process.
            newUser = true;
        }
        return id;
    }

    /** 1 for a user whose device id was made in this run, else 0. */
    public static long getUserType(Context context) {
        // Ensures the id exists first, so the answer is right even when init was never called.
        getDeviceId3(context);
        return newUser ? 1 : 0;
    }

    /** Numbers the events of this install from 1 up. */
    public static synchronized long nextEventIndex(Context context) {
        SharedPreferences prefs = prefs(context);
        // A fresh install starts at 0, so the first event gets 1 and the next gets 2; the count
        // survives restarts.
        long index = prefs.getLong("event_index", 0) + 1;
        // The class lock covers both read and write, so concurrent callers in this process get
        // distinct numbers.
        prefs.edit().putLong("event_index", index).commit();
        return index;
    }

    /** Seconds at the start of this process. */
    public static long getSessionId(Context context) {
        return sessionId;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A device without an ANDROID_ID reports an empty string.
        return id == null ? "" : id;
    }

    public static String getUserTag(Context context) {
        return getAndroidId(context);
    }

    public static String getBuildId(Context context) {
        return Build.ID;
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    /** The OMG id comes from Tencent's device-id service, which is not part of this app. */
    public static String getOmgId(Context context) {
        return "";
    }

    public static String getHardwareInfo(Context context) {
        return Build.HARDWARE;
    }

    public static String getPlatformInfo(Context context) {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** Server time minus local time, in the unit SystemConfig passes. */
    public static void setTimeDelta(long delta) {
        timeDelta = delta;
    }

    public static long getTimeDelta(Context context) {
        // Stays 0 until setTimeDelta is called.
        return timeDelta;
    }
}
