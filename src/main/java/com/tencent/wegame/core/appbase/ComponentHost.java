/*
 * Holds an activity's action-bar components together with an ActivityEventDispatcher that relays
 * the activity's lifecycle stages and activity events to them. Each component is stored under its
 * runtime class and also registered as a listener.
 */
package com.tencent.wegame.core.appbase;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import app.controller.LifecycleEvent;
import e.t.i.s.activity.ActivityEvent;
import e.t.i.s.activity.ActivityEventDispatcher;
import e.t.i.s.activity.ActivityEventListener;

public class ComponentHost {
    /**
     * Holds one entry per concrete class. Adding a second component of the same class replaces the
     * map entry, yet registerListener still runs for the new one.
     */
    private Map<Class<? extends ActionBarComponent>, ActionBarComponent> componentMap = new HashMap<>();
    private ActivityEventDispatcher manager;

    public ComponentHost(Activity activity) {
        manager = new ActivityEventDispatcher(activity);
    }

    private boolean lifecycleEnabled;

    /**
     * Control event 1 turns on the delivery of the activity's result and configuration events to
     * the components; the lifecycle stages always reach them (screens that send no event 1 still
     * build their parts on them).
     */
    void sendControlEvent(int event) {
        // Any value other than 1 turns the delivery off again.
        lifecycleEnabled = event == 1;
    }

    void dispatch(LifecycleEvent event) {
        // Lifecycle events are always launched, whatever the last control event was.
        addFeature(event);
    }

    void dispatch(ActivityEvent event) {
        if (lifecycleEnabled) {
            publishEvent(event);
        }
    }

    void addFeature(LifecycleEvent event) {
        this.manager.launch(event);
    }

    void publishEvent(ActivityEvent event) {
        this.manager.publishEvent(event);
    }

    public void addPlaceholderBar(int placeHolderRes) {
        addBehavior(ActionBarFactory.newPlaceholderBar(placeHolderRes));
    }

    public void addBehavior(ActionBarComponent component) {
        componentMap.put(component.getClass(), component);
        registerListener(component);
    }

    public void addTitleBar(CharSequence text, int layoutRes) {
        addBehavior(ActionBarFactory.newTitleBar(text,layoutRes));
    }

    public void registerListener(ActivityEventListener listener) {
        manager.listen(listener);
    }

    /**
     * Uses an exact-class lookup: a subclass instance is not found under its parent's class, and a
     * class never added gives null.
     */
    public <T extends  ActionBarComponent> T getComponent(Class<T> tClass) {
        return (T) componentMap.get(tClass);
    }
}
