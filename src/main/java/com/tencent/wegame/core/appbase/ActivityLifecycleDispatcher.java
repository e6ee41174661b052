/*
 * BaseActivity calls one of these methods from each framework callback it overrides. Plain
 * lifecycle steps reach the ComponentHost as bare LifecycleEvent values. Activity results and
 * configuration changes are wrapped in an ActivityEvent that carries the activity plus the
 * callback's data as payload, so listeners get both from one object.
 */
package com.tencent.wegame.core.appbase;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import app.controller.LifecycleEvent;
import e.t.i.s.activity.ActivityEvent;
import e.t.i.s.activity.ActivityResultData;

/**
 * Turns the host activity's lifecycle callbacks into events on one ComponentHost that is
 * built with the host and held for its whole life.
 */
public class ActivityLifecycleDispatcher {
    /**
     * Kept only to build the ActivityEvent instances for the events that carry a payload.
     */
    private Activity dispatcher;
    private ComponentHost dispatcher2;

    public ActivityLifecycleDispatcher(Activity host) {
        super();

        dispatcher = host;
        dispatcher2 = new ComponentHost(host);
    }

    private Activity getActivity() {
        return dispatcher;
    }

    public ComponentHost getDispatcher() {
        return dispatcher2;
    }

    public void dispatchCreate() {
        dispatcher2.dispatch(LifecycleEvent.CREATE);
    }

    public void dispatchDestroy() {
        dispatcher2.dispatch(LifecycleEvent.DESTROY);
    }

    public void dispatchPause() {
        dispatcher2.dispatch(LifecycleEvent.PAUSE);
    }

    /**
     * In the base flow BaseActivity sends this from initLifecycle, before dispatchCreate and
     * dispatchPostCreate, so the create phase arrives as pre-create, create, post-create.
     */
    public void dispatchPreCreate() {
        dispatcher2.dispatch(LifecycleEvent.PRE_CREATE);
    }

    public void dispatchResume() {
        dispatcher2.dispatch(LifecycleEvent.RESUME);
    }

    public void dispatchStart() {
        dispatcher2.dispatch(LifecycleEvent.START);
    }

    public void dispatchStop() {
        dispatcher2.dispatch(LifecycleEvent.STOP);
    }

    public void dispatchPostCreate() {
        dispatcher2.dispatch(LifecycleEvent.POST_CREATE);
    }

    public void dispatchActivityResult(ActivityResultData result) {
        // The payload is the ActivityResultData that BaseActivity.onActivityResult builds from the
        // request code, result code and intent.
        ActivityEvent event = new ActivityEvent(getActivity(), LifecycleEvent.ACTIVITY_RESULT);
        event.setPayload(result);

        dispatcher2.dispatch(event);
    }

    public void dispatchConfigurationChanged(Configuration configuration) {
        ActivityEvent event = new ActivityEvent(getActivity(), LifecycleEvent.ACTIVITY_CONFIG_CHANGED);
        event.setPayload(configuration);
        
        dispatcher2.dispatch(event);
    }

    public void dispatchSaveInstanceState(Bundle outState) {
    }
}
