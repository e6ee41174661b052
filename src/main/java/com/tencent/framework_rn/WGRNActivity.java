/*
 * Hosts a React Native screen in a WGRNFragment, turning the launching Uri's query parameters into
 * intent extras and fragment arguments, and can slide in and out from the bottom. Events for the
 * RN side go through a WGEventDispatcher that holds this activity from onCreate until onDestroy.
 * While started, it listens on the topic bus for menu clicks, which either open the moment menu
 * service or ask the fragment to capture the screen, first checking the game's top status. A
 * kick-off finishes the activity.
 */
package com.tencent.framework_rn;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.react.bridge.ReadableMap;
import com.tencent.framework_rn.f.GameInfoCallback;
import com.tencent.framework_rn.f.GetGameInfoController;
import com.tencent.rn.container.RNContainerActivity;
import com.tencent.rn.container.bridge.RNModuleBase;
import com.tencent.rn.mischneider.EventCallback;
import com.tencent.rn.mischneider.RNEventHost;
import com.tencent.wegame.core.appbase.StatusBarUtil;
import com.tencent.wegame.core.kickoff.KickOffLifecycleObserver;
import com.tencent.wegame.core.kickoff.KickOffRefresh;
import com.tencent.wegame.eventbus.Topic;
import com.tencent.wegame.eventbus.TopicBus;
import com.tencent.wegame.service.business.MomentMenuServiceProtocol;

import app.log2.Logger;
import app.service2.ServiceLocator;

import java.util.Objects;

public class WGRNActivity extends RNContainerActivity implements RNEventHost, KickOffRefresh {

    private static final String TAG = "WGRNActivity";

    private RNModuleBase rnHost;

    private MomentMenuServiceProtocol menuService;
    private GetGameInfoController menuStateProvider;

    private boolean fromBottom = false;

    public WGRNActivity() {
        new Logger.TaggedLogger(TAG);
    }

    private void startCapture(String gameId) {
        if (this.fragment != null) {
            ((WGRNFragment) this.fragment).startScreenCapture(gameId);
        }
    }

    @Override
    public void onKickOff() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (fromBottom) {
            // Called after super.finish so this exit animation replaces the default one; 0 means
            // no enter animation for the screen underneath.
            overridePendingTransition(0, R.anim.activity_slide_to_bottom);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 处理参数
        Intent intent = getIntent();
        Uri data = intent.getData();

        // Runs before super.onCreate so the extras and the theme are in place when the base class
        // builds the screen; setTheme has to come before the content view is created to take
        // effect. A missing query parameter is stored as a null extra.
        if (data != null) {
            String entry = data.getQueryParameter("entry");
            String bundle = data.getQueryParameter("bundle");

            intent.putExtra("entry", entry);
            intent.putExtra("bundle", bundle);

            String pushFromBottom = data.getQueryParameter("push_from_bottom");
            // Only the exact string 1 turns it on; null, 0 or true leave fromBottom false, which
            // finish also reads.
            fromBottom = Objects.equals(pushFromBottom, "1");
            if (fromBottom) {
                setTheme(R.style.AppTheme_SlideBottom);
            }
        }


        StatusBarUtil.makeStatusBarTransparent(this);
        StatusBarUtil.setStatusBarDark(this, true);
        super.onCreate(savedInstanceState);
        rnHost = new WGEventDispatcher();
        rnHost.setActivity(this);

        getLifecycle().addObserver(new KickOffLifecycleObserver(this));

        menuStateProvider = new GetGameInfoController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rnHost != null) {
            rnHost.clearActivity();
            rnHost = null;
        }
    }

    @Topic(topic = "MENU_CLICK")
    public void onMenuClick(final int menuId) {

        // After the first successful top-status lookup the service is kept, so later clicks go
        // straight to it and skip the lookup.
        if (menuService != null) {
            menuService.handle(this, 2);
            return;
        }

        // For -1 the capture starts with an empty id, and the fragment then falls back to the
        // screenShotTag taken from its own arguments.
        if (menuId == -1) {
            startCapture("");
            return;
        }

        if (menuStateProvider == null) {
            startCapture(String.valueOf(menuId));
            return;
        }

        // Both branches first check that the activity is still alive. On success the service is
        // looked up, given the top status and opened; on failure the screen is captured with the
        // menu id instead.
        menuStateProvider.checkGameIsTop(menuId, new GameInfoCallback() {
            @Override
            public void onTopStatus(boolean isTop) {
                if (WGRNActivity.this.isDestroyed() || WGRNActivity.this.isFinishing()) {
                    return;
                }
                try {
                    menuService = ServiceLocator.get(MomentMenuServiceProtocol.class);
                    menuService.initMenu(WGRNActivity.this, menuId, isTop);
                    menuService.handle(WGRNActivity.this, 2);
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                }
            }

            @Override
            public void onFail() {
                if (WGRNActivity.this.isDestroyed() || WGRNActivity.this.isFinishing()) {
                    return;
                }
                startCapture(String.valueOf(menuId));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Resources res = getResources();
        Configuration configuration = res.getConfiguration();
        // Pins the font scale at 1.0 on every resume so the system font size setting does not
        // resize this screen's text.
        configuration.fontScale = 1.0f;
        res.updateConfiguration(configuration, res.getDisplayMetrics());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration follows onStart and onStop, so MENU_CLICK is only received while the
        // activity is started.
        TopicBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TopicBus.getInstance().unregister(this);
    }

    @Override
    protected Fragment createFragment() {
        // Also stored in the inherited fragment field, which startCapture casts back to
        // WGRNFragment.
        fragment = new WGRNFragment();
        Bundle b = new Bundle();
        putQueryParams(b);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Copies every query parameter of the launching Uri into the bundle as a string; when a name
     * repeats, getQueryParameter gives its first value. Errors are logged and leave the bundle as
     * filled so far.
     */
    protected void putQueryParams(Bundle b) {

        try {
            Intent intent = getIntent();
            Uri uri = intent.getData();

            if (uri != null) {
                for (String key : uri.getQueryParameterNames()) {
                    b.putString(key, uri.getQueryParameter(key));
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }

    }

    @Override
    public void emitEvent(String eventName, ReadableMap params) {
        // Once onDestroy has cleared rnHost, events are dropped without notice.
        if (rnHost != null) {
            rnHost.sendEvent(eventName, params);
        }
    }

    @Override
    public void emitEventWithCallback(String eventName, ReadableMap params, EventCallback callback) {
        if (rnHost != null) {
            rnHost.sendEventWithTarget(eventName, params, callback);
        }
    }

    @Override
    public Activity getActivity2() {
        return this;
    }
}
