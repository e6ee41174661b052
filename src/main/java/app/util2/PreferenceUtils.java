/*
 * Stores and reads long values in SharedPreferences, saving each value as a string. The
 * two-argument forms use the "hera" file. putValue writes through String.valueOf, and getLong
 * parses the stored string back.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceUtils {


    public static long getLong(Context context, String key, long defaultValue) {
        return getLong(context, "hera", key, defaultValue);
    } 

    public static void putLong(Context context, String key, long value) {
        putValue(context, "hera", key, Long.toString(value));
    }

    public static long getLong(Context context, String name, String key, long defaultValue) {

        try {
            String stringValue = getString2(context, name, key);
            // A missing, empty or non-numeric entry falls back to defaultValue.
            if (!TextUtils.isEmpty(stringValue)) {
                return Long.parseLong(stringValue);
            }
        } catch (Exception e) {
            // Ignore this exception
        }
        return defaultValue;
    }

    public static void putValue(Context context, String name, String key, Object value) {
        // An empty key or a null value is ignored, leaving any earlier entry in place.
        if (TextUtils.isEmpty(key) || (null == value)) {
            return;
        }

        SharedPreferences preferences = getPreferences(context, name);

        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, String.valueOf(value));
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // read right after still sees the new value.
        edit.apply();
    }

    private static String getString2(Context context, String name, String key) {
        SharedPreferences preferences = getPreferences(context, name);
        return preferences.getString(key, null);
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        // An empty name falls back to a file named after the package.
        return context.getSharedPreferences(TextUtils.isEmpty(name) ? context.getPackageName() : name,
                Context.MODE_PRIVATE);
    }
}
