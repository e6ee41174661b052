/*
 * Pairs an activity with whether it just became visible (true) or hidden (false).
 */
package app.sdk.lifecycle;

import android.app.Activity;

public class ActivityEvent {
    public Activity activity;
    public boolean visible;

    public ActivityEvent(Activity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    public String toString() {
        return "isVisible:" + this.visible + ", activity:" + this.activity;
    }
}
