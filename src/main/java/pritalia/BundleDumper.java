/*
 * Static helpers for the dual-SIM code: device maker and model from Build, the telephony binder as
 * ITelephony, and a one-line text form of a bundle for logs.
 */
package pritalia;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.android.internal.telephony.ITelephony;

/**
 * Device facts for the adapter query, the default ITelephony, and bundles as text for the log.
 */
public final class BundleDumper {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static ITelephony getTelephony(Context context) throws Exception {
        // Wraps the binder ServiceBinderLookup returns for the telephony service name; failures
        // there propagate as the declared Exception.
        return ITelephony.Stub.asInterface(ServiceBinderLookup.getService(Context.TELEPHONY_SERVICE));
    }

    public static String dump(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("{");
        // Entries follow keySet order, each as key=value with a trailing semicolon, e.g.
        // {a=1;b=x;}; an empty bundle gives {}.
        for (String key : bundle.keySet()) {
            builder.append(key).append('=').append(bundle.get(key)).append(';');
        }
        return builder.append('}').toString();
    }
}
