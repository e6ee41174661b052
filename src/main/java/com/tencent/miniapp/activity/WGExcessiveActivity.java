/*
 * A launch activity that makes the status bar translucent and dark before the base onCreate runs.
 * It supplies a LaunchConfig built from fixed values, and the debug flag comes from the
 * environment setting. To launch, it rewrites the scheme of the incoming URI to the scheme from
 * StringResources.hera_scheme and redispatches the URI as an implicit intent.
 */
package com.tencent.miniapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.hera.main.ExcessiveActivity;
import com.tencent.wegame.core.appbase.StatusBarUtil;
import com.tencent.wegame.framework.resource.ResourceConfig;

import mini.common.hera.config.LaunchConfig;
import app.common.res.StringResources;
import mini.common.host.extension.ApiExtension;
import mini.common.host.extension.ServiceExtension;
import mini.common.host.extension.UiExtension;

public class WGExcessiveActivity extends ExcessiveActivity {

    // 仅当环境值为 2 时开启调试
    private boolean isDebugMode() {
        // An envServer of 2 gives true, while 1 or any other value gives false.
        if (ResourceConfig.envServer == 2) {
            return true;
        } else if (ResourceConfig.envServer == 1) {
            return false;
        }

        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Both status bar calls run before super.onCreate, so they are already in place when the
        // base class's onCreate runs.
        StatusBarUtil.setTranslucentStatus(this);

        StatusBarUtil.setStatusBarDark(this, true);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected LaunchConfig createLaunchConfig() {

        LaunchConfig.Builder configBuilder = new LaunchConfig.Builder();

        configBuilder.setDebug(isDebugMode());
        configBuilder.setAppId("110");
        configBuilder.setProviderAuthority("com.tencent.tgp.provider");
        configBuilder.setOptionEnabled(false);
        // Each of the three extensions gets the application context rather than this activity.
        configBuilder.addExtension(new ApiExtension(this.getApplicationContext()));
        configBuilder.addExtension(new UiExtension(this.getApplicationContext()));
        configBuilder.addExtension(new ServiceExtension(this.getApplicationContext()));

        return configBuilder.build();
    }

    @Override
    protected void launchHeraActivity() {

        Uri data = getIntent().getData();

        // 将 scheme 替换为 hera scheme 后重新分发
        if (data != null) {
            data = data.buildUpon().scheme(getResources().getString(StringResources.hera_scheme)).build();
        }

        Intent intent = new Intent();

        intent.setData(data);

        // When no activity resolves the rewritten URI, or the data is null and nothing matches,
        // nothing is started, and startActivity cannot throw for lack of a handler.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }

    }
}
