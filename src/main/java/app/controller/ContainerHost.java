/*
 * What a controller tree reads from its outer host: Activity, Fragment, root view, host type and
 * lifecycle state.
 */
package app.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

public interface ContainerHost {

    Activity getActivity();

    Fragment getFragment();

    boolean isStarted();

    boolean isCreated();

    HostType getHostType();

    View getView2();

    boolean isResumed();
}
