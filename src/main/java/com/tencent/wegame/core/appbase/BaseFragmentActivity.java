/*
 * Adds page controllers to BaseActivity through a FragmentLifecycleDelegate that is built in the
 * constructor and registered as a listener on the activity's ComponentHost. The add and start
 * methods forward to that delegate, which drops them when they are called before its create step
 * or after destroy.
 */
package com.tencent.wegame.core.appbase;

import android.os.Bundle;
import android.view.View;

import app.controller.ProxyController;
import app.controller.ViewController;

public class BaseFragmentActivity extends BaseActivity {
    private FragmentLifecycleDelegate pageDelegate;

    public BaseFragmentActivity() {
        super();

        pageDelegate = new FragmentLifecycleDelegate(this);
    }

    public void addPageWithId(ViewController controller, int viewId) {
        pageDelegate.attachPageWithId(controller, viewId);
    }

    @Override
    protected void initLifecycle(Bundle savedInstanceState) {
        super.initLifecycle(savedInstanceState);

        // Registered after super.initLifecycle has dispatched pre-create, and before onCreate
        // dispatches create.
        getDispatcher().registerListener(pageDelegate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // do nothing at all
    }

    protected ProxyController getProxyController() {
        return pageDelegate.getSharedDispatcher();
    }

    /**
     * 将给定的Controller加入到当前Host中
     */
    public void addPageWithView(ViewController controller, View view) {
        pageDelegate.attachPageView(controller, view);
    }

    public void startPage(ViewController controller) {
        pageDelegate.attachPageView(controller, null);
    }
}
