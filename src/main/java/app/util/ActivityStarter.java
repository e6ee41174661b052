/*
 * Launches an intent from any context and reports success as a boolean.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts an activity from any context: outside an activity it starts a new task.
 */
public class ActivityStarter {

    public static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Outside an activity, the start needs FLAG_ACTIVITY_NEW_TASK or Android throws; the
            // flag is added to the caller's own intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e("ActivityStarter", "no activity for " + intent, e);
            return false;
        }
    }
}
