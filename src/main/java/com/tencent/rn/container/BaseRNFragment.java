/*
 * Hosts a React Native view inside a fragment. onCreateView resolves the bundle, entry and param
 * values, builds an RNDelegate and returns an empty FrameLayout, which onViewCreated later fills
 * with the delegate's view. The delegate is started through the startRN hook, or from onResume
 * when it has not started and storage write permission is held. It then receives back, result,
 * permission and lifecycle events until onDestroy releases it and nulls the field.
 */
package com.tencent.rn.container;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.tencent.rn.update.model.RNLocalItem;

import app.base.rn.bundle.BundleManager;
import app.base.rn.bundle.DevSupportHelper;
import app.base.rn.bundle.RNDelegate;
import app.loader.report.LoaderLog;
import app.loader.update.UpdateStore;

public class BaseRNFragment extends FragmentEx implements DefaultHardwareBackBtnHandler, RNDelegate.OnViewCreatedListener {


    protected FrameLayout rootLayout;

    protected RNDelegate rnDelegate;
    protected String bundleName;
    protected String entryName;
    protected String initParam;

    /**
     * Stays empty unless the update store holds a local item with a non-empty URL for this bundle.
     */
    protected String moduleUri = "";

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getActivity() == null) {
            LoaderLog.logWarn("activity is null");
            return null;
        }

        Intent intent = getActivity().getIntent();
        // The host activity's intent wins when it carries a bundle extra; otherwise the fragment
        // arguments are used. With neither, the intent is read again, so the fields may end up
        // null.
        if (intent.hasExtra("bundle")) {
            bundleName = intent.getStringExtra("bundle");
            entryName = intent.getStringExtra("entry");
            initParam = intent.getStringExtra("param");
        } else if (getArguments() != null) {
            Bundle bundle = getArguments();
            bundleName = bundle.getString("bundle");
            entryName = bundle.getString("entry");
            initParam = bundle.getString("param");
        } else {
            bundleName = intent.getStringExtra("bundle");
            entryName = intent.getStringExtra("entry");
            initParam = intent.getStringExtra("param");
        }
        // Missing names close the host activity unless debug mode or the dev server is on; in
        // those modes setup continues with the empty values.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(entryName)) {
            if (!BundleManager.getInstance().getConfig().isDebug() && !BundleManager.getInstance().getConfig().isDevServerEnabled()) {
                LoaderLog.logWarn("mBundleName or mMainComponent is null ");
                getActivity().finish();
                return null;
            }
        }

        RNLocalItem localItem = UpdateStore.getInstance().getLocalItem(bundleName);
        if (localItem != null) {
            if (!TextUtils.isEmpty(localItem.getUrl())) {
                moduleUri = localItem.getUrl();
            }
        }

        LoaderLog.logInfo("BaseRNFragment----mMainComponent:" + entryName + "\n ModuleUri:" + moduleUri);

        RNDelegate.Builder builder = new RNDelegate.Builder();
        builder.setActivity(getActivity());
        builder.setEnvironment(BundleManager.getInstance().getEnvironment());
        builder.setDebug(BundleManager.getInstance().getConfig().isDebug());
        builder.setBundleName(bundleName);
        builder.setMainComponent(entryName);
        builder.setModuleUri(moduleUri);
        builder.setExtraOption(BundleManager.getInstance().getConfig().getExtraOption());
        RNDelegate delegate = builder.build();
        this.rnDelegate = delegate;
        this.rnDelegate.setInitialProperties(buildInitBundle(initParam));

        // Registering this fragment as the listener lets onViewCreated receive the view once the
        // delegate produces it.
        rnDelegate.setOnViewCreatedListener(this);
        rootLayout = new FrameLayout(getActivity());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        startRN();

        return rootLayout;
    }

    public RNDelegate getRnDelegate() {
        return rnDelegate;
    }

    /**
     * Subclass hook whose value is always stored under the common key; the default is an empty
     * string.
     */
    protected String getCommonParam() {
        return "";
    }

    /**
     * Override point for subclasses that need to delay or wrap the start; the default starts at
     * once.
     */
    protected void startRN() {
        startRNDelegate();
    }

    protected void startRNDelegate() {
        if (rnDelegate != null) {
            rnDelegate.start();
        }
    }

    /**
     * Example: param abc gives init_param abc and common as an empty string; an empty or null
     * param leaves out init_param.
     */
    private Bundle buildInitBundle(String initParam) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(initParam)) {
            bundle.putString("init_param", initParam);
        }
        bundle.putString("common", getCommonParam());
        return bundle;
    }

    @Override
    public void onViewCreated(View view, RNDelegate.ViewState viewState) {
        if (view == null) {
            return;
        }
        // Adding is skipped when the view already has a parent, because ViewGroup.addView rejects
        // a child that is attached elsewhere. The layout is cleared first so only one RN view is
        // shown.
        if (null != rootLayout && null == view.getParent()) {
            rootLayout.removeAllViews();
            rootLayout.addView(view);
        }

        // In debug mode, dev support is pointed at the environment host each time a view arrives.
        if (BundleManager.getInstance().getConfig().isDebug()) {
            DevSupportHelper.setup(getActivity(), BundleManager.getInstance().getEnvironment().getHost());
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when JavaScript leaves a back press unhandled; the fragment
        // passes it to its delegate.
        rnDelegate.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        rnDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The host-destroy notification comes before destroy. Nulling the field makes later
        // lifecycle calls and getRnDelegate see no delegate.
        if (rnDelegate != null) {
            rnDelegate.onHostDestroy();
            rnDelegate.destroy();
            this.rnDelegate = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rnDelegate != null) {
            rnDelegate.onPause();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        rnDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries a start that was skipped, but only once write-storage permission is granted.
        // rnDelegate is null when the view was never created, so nothing is started then.
        if (rnDelegate != null && !rnDelegate.isStarted() && hasStoragePermission(getActivity())) {
            rnDelegate.start();
        }
        if (rnDelegate != null) {
            rnDelegate.onResume();
        }
    }

    /**
     * 有权限，true
     */
    private boolean hasStoragePermission(Context context) {
        return ContextCompat
                .checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
