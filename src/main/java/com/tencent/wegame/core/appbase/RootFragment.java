/*
 * Fragment base that inflates the layout from getLayoutId in onCreateView, hands the root view and
 * the saved state to initViewData, and returns that view. On detach it clears the support
 * Fragment's child fragment manager by reflection.
 */
package com.tencent.wegame.core.appbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public abstract class RootFragment extends Fragment {

    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViewData(View rootView, Bundle savedInstanceState);

    /**
     * Clear child fragment manager.
     */
    private void clearChildFragmentManager() {
        try {
            // Reads the private field by name. If the field is missing or cannot be written, the
            // exception is printed and detach still completes.
            Field childFMField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFMField.setAccessible(true);
            childFMField.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }

    protected void inflateLayout(int layoutResID) {
        // Inflated with a null parent, so the root's layout params are not taken from any
        // container.
        setRootView(View.inflate(getActivity(), layoutResID, null));
    }

    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        inflateLayout(getLayoutId());
        initViewData(getRootView(), savedInstanceState);
        return getRootView();
    }

    @Override public void onDetach() {
        super.onDetach();
        clearChildFragmentManager();
    }

    protected View getRootView() {
        return rootView;
    }


}
