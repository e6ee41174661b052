/*
 * Combines a fragment's user-visible hint with its resumed state and reports each change to the
 * host through UserVisibleHost.onVisibleToUserChanged. The host fragment forwards its
 * onActivityCreated, onResume, onPause and setUserVisibleHint calls here. When a parent's hint
 * changes, the children that implement UserVisibleHost are hidden and marked waiting, and the
 * waiting ones are shown again once the parent is visible.
 */
package com.tencent.wegame.appbase;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Tracks whether a fragment is really visible to the user: its user-visible hint and its resumed
 * state together, and hands a parent's hint down to its child fragments (a child shown while its
 * parent is hidden waits until the parent is shown).
 */
public class UserVisibleController {

    public interface UserVisibleHost {
        void callSuperSetUserVisibleHint(boolean isUserVisible);

        boolean isWaitingShowToUser();

        void onVisibleToUserChanged(boolean isVisibleToUser, boolean allowDispatchEvent);

        void setWaitingShowToUser(boolean waitingShowToUser);
    }

    private final Fragment fragment;
    private final UserVisibleHost host;
    private boolean waitingShowToUser;

    public UserVisibleController(Fragment fragment, UserVisibleHost host) {
        this.fragment = fragment;
        this.host = host;
    }

    public void onActivityCreated() {
        Fragment parent = fragment.getParentFragment();
        // A child created with a visible hint under a hidden parent clears its own hint through
        // the host's super call, so nothing is reported yet. It is also marked waiting, so the
        // parent's later setUserVisibleHint(true) restores it.
        if (fragment.getUserVisibleHint() && parent != null && !parent.getUserVisibleHint()) {
            host.setWaitingShowToUser(true);
            host.callSuperSetUserVisibleHint(false);
        }
    }

    public void onResume() {
        if (fragment.getUserVisibleHint()) {
            // Lifecycle changes pass allowDispatchEvent as true, while hint changes below pass
            // false.
            host.onVisibleToUserChanged(true, true);
        }
    }

    public void onPause() {
        if (fragment.getUserVisibleHint()) {
            host.onVisibleToUserChanged(false, true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hint changes are reported only while the fragment is resumed; before that, onResume
        // reports the hint instead.
        if (fragment.isResumed()) {
            host.onVisibleToUserChanged(isVisibleToUser, false);
        }
        // Without a host the fragment is not attached, and getChildFragmentManager would throw, so
        // the children are skipped.
        if (fragment.getHost() == null) {
            return;
        }
        List<Fragment> children = fragment.getChildFragmentManager().getFragments();
        for (Fragment child : children) {
            if (!(child instanceof UserVisibleHost)) continue;
            UserVisibleHost childHost = (UserVisibleHost) child;
            // Showing the parent wakes only the children marked waiting, and hiding it marks only
            // the children whose hint is currently true. A child that was already hidden on its
            // own therefore stays hidden when the parent comes back.
            if (isVisibleToUser && childHost.isWaitingShowToUser()) {
                childHost.setWaitingShowToUser(false);
                child.setUserVisibleHint(true);
            } else if (!isVisibleToUser && child.getUserVisibleHint()) {
                childHost.setWaitingShowToUser(true);
                child.setUserVisibleHint(false);
            }
        }
    }

    public boolean isVisibleToUser() {
        return fragment.isResumed() && fragment.getUserVisibleHint();
    }

    public boolean isWaitingShowToUser() {
        return waitingShowToUser;
    }

    public void setWaitingShowToUser(boolean waitingShowToUser) {
        this.waitingShowToUser = waitingShowToUser;
    }
}
