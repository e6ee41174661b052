/*
 * Collects static helpers: a null check that throws NullPointerException with a message, closing
 * of Closeable objects with or without swallowing IOException, and a connectivity check through
 * Android's ConnectivityManager. The no-argument connectivity check takes its Application from
 * CacheConfig.instance, which must be set before the call.
 */
package retrofit.cache.log;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cache.http.CacheConfig;

import java.io.Closeable;
import java.io.IOException;

public class NetworkStatus {


    /**
     * Returns its argument unchanged so the check can wrap an assignment, as the CacheStore
     * constructor does.
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    /**
     * Closes 'closeable' if it is not null.
     * @param closeable to close. This may be null.
     * @throws IOException if an I/O error has occurred
     */
    public static void close(Closeable closeable) throws IOException {
        if (closeable != null) {
            closeable.close();
        }
    }

    /**
     * Closes 'closeable', ignoring any checked exceptions. Does nothing
     * if 'closeable' is null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; a runtime exception thrown by close still
                // propagates.
                close(closeable);
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(getApplication());
    }

    /**
     * 判断是否有网络连接
     *
     */
    public static boolean isNetworkAvailable(Context context) {
        Context appContext = context.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // Returns true only when there is an active network and it reports itself available;
            // with no active network the result is false.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                if (networkInfo.isAvailable()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * 获取Application,供内部调用
     *
     * @return Application
     */
    public static Application getApplication() {
        // Fails at once with a message instead of letting a null Application reach
        // getApplicationContext.
        if (CacheConfig.instance.getApplication() == null)
            throw new NullPointerException("u should init CacheHttpConfig application first");
        return CacheConfig.instance.getApplication();
    }
}
