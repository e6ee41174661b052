/*
 * Controller that links its subtree to a container, found by findHost.
 */
package app.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;

public interface ParentHost {

    Activity getActivity();

    Fragment getFragment();

    ContainerHost getContainer();
}
