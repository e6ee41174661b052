/*
 * Root controller standing in for a ContainerHost: it takes the container's activity as context
 * and its view as its own. It answers ParentHost queries from the container, so findHost in
 * descendants reaches it.
 */
package app.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

public class ProxyController extends ViewController implements ParentHost {

    private ContainerHost container;

    public ProxyController(ContainerHost container) {
        this.container = container;
        onAttach(container.getActivity());
        setView(container.getView2());
    }

    @Override
    public void setView(View view) {
        super.setView(view);
    }

    @Override
    public Activity getActivity() {
        return container.getActivity();
    }

    @Override
    public Fragment getFragment() {
        return container.getFragment();
    }

    @Override
    public ContainerHost getContainer() {
        return container;
    }
}
