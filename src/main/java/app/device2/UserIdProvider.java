/*
 * Supplies a device identifier: the telephony device id when READ_PHONE_STATE is granted,
 * otherwise a generated id kept in shared preferences so that it stays the same across calls.
 */
package app.device2;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.UUID;

public class UserIdProvider {

    public static String getImei(Context ctx) {
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // Without the permission no telephony call is made, and callers get null.
            return null;
        }

        final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getDeviceId2(Context ctx) {
        String imei = getImei(ctx);
        return (imei != null) ? imei : getUuid(ctx);
    }

    public static String getUuid(Context ctx) {

        SharedPreferences prefs = ctx.getSharedPreferences(
                ctx.getPackageName() + "_device_uuid", 0);

        String uuid = prefs.getString("device_uuid", null);
        if (uuid != null) return uuid;

        // fixed prefix followed by the hash of a random UUID
        uuid = "666666";

        // The hash is taken as unsigned and zero-padded to 10 digits, so the id is always 16
        // characters, e.g. hash -1 gives 6666664294967295.
        uuid += String.format(Locale.ROOT, "%010d", (long) (UUID.randomUUID().toString().hashCode() & 0xffffffffL));
        // commit writes synchronously, so the id is on disk before it is returned.
        prefs.edit().putString("device_uuid", uuid).commit();

        return uuid;
    }
}
