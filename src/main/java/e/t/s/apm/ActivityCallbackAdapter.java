/*
 * No-op implementation of every ActivityCallback method, so a subclass overrides only the
 * lifecycle events it needs before registering with AppLifecycleManager.
 */
package e.t.s.apm;

public class ActivityCallbackAdapter implements AppLifecycleManager.ActivityCallback {
    @Override
    public void onCreate(String activityName) {
    }

    @Override
    public void onStart(String activityName) {
    }

    @Override
    public void onResume(String activityName) {
    }

    @Override
    public void onPause(String activityName) {
    }

    @Override
    public void onStop(String activityName) {
    }

}
