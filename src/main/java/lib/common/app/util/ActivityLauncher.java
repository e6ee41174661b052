/*
 * A static helper that builds an explicit Intent for an activity class and starts it from any
 * Context.
 */
package lib.common.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts an activity by its class; from a non-activity context it goes in a new task. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(Context context, Class<? extends Activity> clazz) {
        Intent intent = new Intent(context, clazz);
        // A context that is not an activity has no task for the new activity to join, so the new
        // activity is started in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
