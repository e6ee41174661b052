/*
 * Starts or stops shake detection for broadcasts whose action contains start_evnswitch_shark or
 * stop_evnswitch_shark, and opens EnvSwitchActivity when a shake is reported. One ShakeDetector is
 * held statically and created on first use, so start and stop arriving in separate receiver
 * instances act on the same detector.
 */
package com.tencent.wegame.core.envswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log2.Logger;

public class EnvSwitchReceiver
        extends BroadcastReceiver {
    private static final Logger.TaggedLogger LOG =
            new Logger.TaggedLogger("EnvSwitch", "EnvSwitchActivity");
    private static ShakeDetector shakeDetector;

    public static void startEnvSwitchActivity(Context context) {
        Intent intent = new Intent(context, EnvSwitchActivity.class);
        // Needed because the context may not be an activity, e.g. the receiver's context or the
        // one kept by the detector.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("EnvSwitch", "in EnvSwitchReceiver: action=" + action);
        // Matching uses contains, so an action that carries the fragment with a prefix such as a
        // package name also matches.
        if (action.contains("start_evnswitch_shark")) {
            getShakeDetector().start(context);
        } else if (action.contains("stop_evnswitch_shark")) {
            getShakeDetector().stop();
        }
    }

    private static ShakeDetector getShakeDetector() {
        if (shakeDetector == null) {
            shakeDetector = new ShakeDetector();
            shakeDetector.setShakeListener(new ShakeDetector.ShakeListener() {
                @Override
                public void onShake(Context context) {
                    startEnvSwitchActivity(context);
                }
            });
        }
        return shakeDetector;
    }
}
