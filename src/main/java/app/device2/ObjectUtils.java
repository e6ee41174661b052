/*
 * Returns the first argument unless it is null, else the default; the annotations are not checked
 * at run time.
 */
package app.device2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ObjectUtils {

    public static <T> T firstNonNull(@Nullable T current, @NonNull T defailt) {
        return current != null ? current : defailt;
    }
}
