/*
 * Activity that shows a single BaseRNFragment and routes React-related calls to that fragment's
 * RNDelegate. onCreate checks the bundle and entry extras, then commits a fragment whose arguments
 * copy them. findRnDelegate reaches the delegate through the stored fragment. It returns null
 * before the fragment's view has built the delegate and after the delegate is destroyed, and in
 * those cases key, intent and instance-manager requests fall back to default behaviour.
 */
package com.tencent.rn.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.tencent.rn.mischneider.ReactInstanceProvider;

import app.ui.ReactLayoutIds;
import app.ui.ViewIds;
import app.base.rn.bundle.BundleManager;
import app.base.rn.bundle.RNDelegate;
import app.loader.report.LoaderLog;

/**
 * React Native 的 Activity 容器类。
 *
 */
public class RNContainerActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, ReactInstanceProvider {
    protected BaseRNFragment fragment;
    private String bundleName;
    private String entryName;
    private String initParam;

    @Override
    public ReactInstanceManager getReactInstanceManager() {
        if (findRnDelegate() != null) {
            return findRnDelegate().getInstanceManager();
        }
        return null;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calling super.onBackPressed directly gives the platform default when React Native leaves
        // a back press unhandled.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ReactLayoutIds.layout_rn_container);
        Intent intent = getIntent();
        entryName = intent.getStringExtra("entry");
        bundleName = intent.getStringExtra("bundle");
        initParam = intent.getStringExtra("param");
        // Same check as in the fragment: outside debug and dev-server modes, a missing name closes
        // the activity before any fragment is added.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(entryName)) {
            if (!BundleManager.getInstance().getConfig().isDebug() && !BundleManager.getInstance().getConfig().isDevServerEnabled()) {
                LoaderLog.logDebug("ReactNativeLoader", "mBundleName or mMainComponent is null");
                finish();
                return;
            }
        }
        showFragment();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (findRnDelegate() != null) {
            // The delegate handles the key first; super runs only when the delegate returns false.
            return findRnDelegate().onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // super runs only when a delegate exists and reports the intent as unhandled; with no
        // delegate, the intent is not passed on.
        if (findRnDelegate() != null && !findRnDelegate().onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    protected Fragment createFragment() {
        // Kept in a field so that findRnDelegate can reach this fragment's delegate.
        this.fragment = new BaseRNFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entry", entryName);
        bundle.putString("bundle", bundleName);
        bundle.putString("param", initParam);
        fragment.setArguments(bundle);
        return this.fragment;
    }

    private void showFragment() {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(ViewIds.rn_container, createFragment());
            // Allows the commit even after state has been saved, at the cost of losing it if the
            // activity is restored; any exception is only logged.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            LoaderLog.logWarn(e.getMessage());
        }
    }

    private RNDelegate findRnDelegate() {
        if (fragment != null && fragment.getRnDelegate() != null) {
            return fragment.getRnDelegate();
        }
        return null;
    }


}
