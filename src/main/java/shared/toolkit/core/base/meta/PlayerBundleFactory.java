/*
 * Reads the app's own manifest meta-data through PackageManager; from and getBundle are plain
 * aliases of getMetaData.
 */
package shared.toolkit.core.base.meta;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's manifest meta-data (wx_appid, openqq_appid, wg_appid, client_type, ...). Never null: an
 * app without meta-data gives an empty bundle.
 */
public final class PlayerBundleFactory {

    private PlayerBundleFactory() {
    }

    public static Bundle getMetaData(Context context) {
        // GET_META_DATA is required here; without it ApplicationInfo.metaData stays null.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and that case falls through to a
            // fresh empty Bundle.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app always finds itself
        }
        // Also reached when the lookup throws, so every path returns a Bundle.
        return new Bundle();
    }

    public static Bundle from(Context context) {
        return getMetaData(context);
    }

    public static Bundle getBundle(Context context) {
        return getMetaData(context);
    }
}
