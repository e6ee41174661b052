/*
 * Relays activity lifecycle callbacks to a LifecycleDispatcher that exists from create until
 * destroy, tagging each with the host type, and answers ContainerHost queries from three flags. As
 * built here the host type is ACTIVITY and the fragment field is never assigned, so getActivity
 * and getView2 fall back to the activity and its content view. Every relay and page attachment is
 * skipped while the dispatcher is null.
 */
package com.tencent.wegame.core.appbase;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import app.controller.ContainerHost;
import app.controller.HostType;
import app.controller.LifecycleDispatcher;
import app.controller.ProxyController;
import app.controller.ViewController;
import e.t.i.s.activity.ActivityLifecycleListener;
import e.t.i.s.activity.ActivityResultData;

//这个类需要处理Fragment和Activity两个尺度的事件
// onCreate (pre-create, create, post-create);onDestroy
// onResume;onPause
// onStart;onStop
// Activity事件的处理需要根据组合的容器类型来区分:Activity, Fragment
public class FragmentLifecycleDelegate extends ActivityLifecycleListener
        implements ContainerHost {
    private LifecycleDispatcher delegate;

    /**
     * started is set at post-create, cleared at destroy, and backs isCreated. visible is set at
     * start, cleared at stop, and backs isStarted.
     */
    private boolean started;
    private boolean visible;
    private boolean resumed;

    private Activity activity;
    private Fragment fragment;

    private HostType source;

    public FragmentLifecycleDelegate(Activity activity) {
        super();

        this.activity = activity;
        this.source = HostType.ACTIVITY;
    }

    private void createDelegate() {
        delegate = new LifecycleDispatcher(this);
    }

    //Activity级事件监听
    @Override
    protected void onCreate(Activity host) {
        // The dispatcher exists from create on, but the create signal itself goes out only at
        // post-create.
        createDelegate();
    }

    @Override
    protected void onPause(Activity host) {
        // Each flag is cleared before its teardown signal and set after its setup signal, so
        // during both relays isResumed, isStarted and isCreated report false.
        resumed = false;

        if (delegate != null) {
            delegate.sendPause(getHostType());
        }
    }

    @Override
    protected void onResume(Activity host) {
        if (delegate != null) {
            delegate.sendResume(getHostType());
        }

        resumed = true;
    }

    @Override
    protected void onStart(Activity host) {
        if (delegate != null) {
            delegate.sendStart(getHostType());
        }

        visible = true;
    }

    @Override
    protected void onStop(Activity host) {
        visible = false;

        if (delegate != null) {
            delegate.sendStop(getHostType());
        }
    }

    @Override
    public Activity getActivity() {
        return getFragment() != null ? getFragment().getActivity() : activity;
    }

    @Override
    protected void onPostCreate(Activity host) {
        if (delegate != null) {
            delegate.sendCreate(getHostType());
        }

        started = true;
    }

    @Override
    public boolean isStarted() {
        return visible;
    }

    @Override
    public boolean isCreated() {
        return started;
    }

    @Override
    public HostType getHostType() {
        return source;
    }

    @Override
    public View getView2() {
        return getFragment() != null
                ? getFragment().getView()
                : getActivity().findViewById(android.R.id.content);
    }

    @Override
    public boolean isResumed() {
        return resumed;
    }

    @Override
    protected void onActivityResult(Activity host, ActivityResultData data) {
        // Results that arrive before create or after destroy are discarded.
        if (delegate == null) {
            return;
        }

        delegate.sendActivityResult(getHostType(), data);
    }

    @Override
    protected void onDestroy(Activity host) {
        started = false;
        if (delegate != null) {
            delegate.sendDestroy(getHostType());
        }

        // Dropped after destroy is sent, so later pause, result or attach calls do nothing and
        // getSharedDispatcher returns null.
        delegate = null;
    }

    protected ProxyController getSharedDispatcher() {
        return delegate == null ? null : delegate.getController();
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    public void attachPageView(ViewController controller, View view) {
        if (delegate == null) {
            return;
        }

        delegate.addChildToView(controller, view);
    }

    public void attachPageWithId(ViewController controller, int viewId) {
        if (delegate == null) {
            return;
        }

        delegate.addChildWithTag(controller, viewId);
    }
}
