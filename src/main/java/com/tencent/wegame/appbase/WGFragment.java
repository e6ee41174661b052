/*
 * Base fragment that hands visibility tracking to a UserVisibleController. It forwards activity
 * creation, resume, pause, hidden changes and user-visible hints to the controller. Through
 * onVisibleToUserChanged it turns visibility changes into single onVisible/onInVisible calls,
 * guarded by trackBegin. Those calls go to an optional listener, created per instance from a class
 * registered globally. It also offers a parseArgs hook run in onCreate and an alreadyDestroyed
 * check for late callbacks.
 */
package com.tencent.wegame.appbase;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.lang.reflect.Field;

public class WGFragment extends Fragment implements UserVisibleController.UserVisibleHost {
    protected final String TAG = getClass().getSimpleName();
    protected boolean trackBegin = false;
    protected UserVisibleController userVisibleController;

    /**
     * Creates the registered class through its no-argument constructor. It returns null when no
     * class is registered or creation fails, and then visibility changes reach no listener.
     */
    private static FragmentVisibleListener buildVisibleChangeListener() {
        try {
            if (visibleChangeListenerClazz != null) {
                return visibleChangeListenerClazz.newInstance();
            }
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Clears the child fragment manager through reflection after detaching
    private static void fixInnerCrash(Fragment fragment) {
        try {
            // Relies on the private field name in the support Fragment. If the field is missing,
            // the exception is printed and nothing else happens.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(fragment, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only fragments constructed afterwards are affected, because each instance builds its
     * listener once, in its constructor.
     */
    public static void setVisibleChangeListenerClazz(Class<? extends FragmentVisibleListener> visibleChangeListenerClazz) {
        WGFragment.visibleChangeListenerClazz = visibleChangeListenerClazz;
    }

    private FragmentVisibleListener visibleChangeListener;
    private static Class<? extends FragmentVisibleListener> visibleChangeListenerClazz;
    private boolean destroyed = false;

    public WGFragment() {
        super();
        // The fragment is passed to the controller twice, once as the fragment and once as the
        // host that receives its callbacks.
        userVisibleController = new UserVisibleController(this, this);
        visibleChangeListener = buildVisibleChangeListener();
    }

    /**
     * Returns true once onDestroy has started, and also while the fragment has no activity or its
     * activity is finishing.
     */
    public boolean alreadyDestroyed() {
        if (destroyed) return true;

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return true;
        }

        return false;
    }

    @Override
    public void callSuperSetUserVisibleHint(boolean isUserVisible) {
        // Calls the base method directly, skipping this class's override, so the controller is not
        // notified a second time.
        super.setUserVisibleHint(isUserVisible);
    }

    public boolean isVisibleToUser() {
        return userVisibleController.isVisibleToUser();
    }

    @Override
    public boolean isWaitingShowToUser() {
        return userVisibleController.isWaitingShowToUser();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userVisibleController.onActivityCreated();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parse result is only logged; onCreate continues even when parseArgs returns false.
        boolean isSuccess = parseArgs(getArguments());
        Log.i(TAG, String.format("[onCreate] parseArgs=%s", isSuccess));
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so that alreadyDestroyed already returns true during
        // teardown.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fixInnerCrash(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Routed through the override so the controller also learns that the fragment was hidden
        // or shown.
        setUserVisibleHint(!hidden);
    }

    protected void onInVisible() {
        if (visibleChangeListener != null) {
            visibleChangeListener.onInvisible(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        userVisibleController.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        userVisibleController.onResume();
    }

    protected void onTrackBegin() {
        // Repeated visible events fire onVisible once. For example, the sequence true, true, false
        // gives one onVisible and one onInVisible.
        if (trackBegin) return;
        trackBegin = true;
        onVisible();
    }

    protected void onTrackEnd() {
        if (trackBegin) {
            trackBegin = false;
            onInVisible();
        }
    }

    protected void onVisible() {
        if (visibleChangeListener != null) {
            visibleChangeListener.onVisible(this);
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean allowDispatchEvent) {
        // allowDispatchEvent is not consulted, so every change is tracked.
        if (isVisibleToUser) {
            onTrackBegin();
        } else {
            onTrackEnd();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleController.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setWaitingShowToUser(boolean waitingShowToUser) {
        userVisibleController.setWaitingShowToUser(waitingShowToUser);
    }

    /**
     * getArguments() may be null here, and this default accepts any bundle.
     */
    protected boolean parseArgs(@Nullable Bundle bundle) {
        return true;
    }
}
