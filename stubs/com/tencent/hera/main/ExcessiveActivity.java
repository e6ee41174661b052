// Stand-in for the Hera mini-app framework's hand-over screen (com.tencent.hera.main.ExcessiveActivity):
// takes the host's launch settings, starts the mini-app page through launchHeraActivity() and closes.
package com.tencent.hera.main;

import android.os.Bundle;
import android.app.Activity;

import mini.common.hera.config.LaunchConfig;

public abstract class ExcessiveActivity extends Activity {

    protected abstract LaunchConfig createLaunchConfig();

    protected abstract void launchHeraActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LaunchConfig.setCurrent(createLaunchConfig());
        launchHeraActivity();
        finish();
    }
}
