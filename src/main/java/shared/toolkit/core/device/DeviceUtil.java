/*
 * Static helpers: one reads ANDROID_ID from the secure settings, and the other packs it with the
 * Build maker, model and release into a JSON string.
 */
package shared.toolkit.core.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes this device to the login SDK.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** The device's ANDROID_ID, "" when the system has none. */
    public static String getUserIdentity(Context context) {
        // Read through the content resolver on every call; nothing is cached.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** JSON with the device id, maker, model and OS version. */
    public static String getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("device_id", getUserIdentity(context));
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, and neither occurs
            // with these string values, so the checked exception is wrapped as an unchecked one.
            throw new IllegalStateException(e);
        }
        return info.toString();
    }
}
