/*
 * Base fragment that tracks a page name and a destroyed flag, and logs lifecycle changes under
 * that name. onCreate reads the page name from the arguments, and getPageName falls back to the
 * class's simple name. onDestroy sets the flag that isFinishedOrDestroyed checks, and onDetach
 * clears the support Fragment's private child-manager field by reflection.
 */
package com.tencent.rn.container;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import app.loader.report.LoaderLog;

import java.lang.reflect.Field;

/**
 * @brief Offer extra function such as pagename, destroyed property.
 * The page name is read from the "MTAPageName" key of {@link Bundle} getArguments().
 */
public class FragmentEx extends Fragment {
    private String pageName;
    private boolean destroyed;

    public FragmentEx() {
        String pageId = getClass().getSimpleName() + Integer.toHexString(hashCode());
    }

    /**
     * Clears mChildFragmentManager via reflection.
     */
    private void clearChildFragmentManager() {
        try {
            Field childFMField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFMField.setAccessible(true);
            // Any reflection failure, such as the field being absent, is printed and otherwise
            // ignored.
            childFMField.set(this, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getPageName() {
        if (TextUtils.isEmpty(pageName)) {
            return getClass().getSimpleName();
        }
        return pageName;
    }

    /**
     * True once onDestroy has run, while detached from an activity, or when the activity is
     * finishing.
     */
    public boolean isFinishedOrDestroyed() {
        if (destroyed) {
            return true;
        }
        final Activity act = FragmentEx.this.getActivity();
        if (act == null) {
            return true;
        }
        return act.isFinishing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            pageName = bundle.getString("MTAPageName");
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before super, so code reached from super.onDestroy already sees the
        // fragment as destroyed.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after super.onDetach, so the child manager is dropped only once detaching has
        // finished.
        clearChildFragmentManager();
    }

    @Override
    public void onPause() {
        super.onPause();

        LoaderLog.logInfo(("onPause, page:" + getPageName() + " getUserVisibleHint:" + getUserVisibleHint() + ", isResumed:" + isResumed()));
    }

    @Override
    public void onResume() {
        super.onResume();

        LoaderLog.logInfo("onResume, page:" + getPageName() + " getUserVisibleHint:" + getUserVisibleHint() + ", isResumed:" + isResumed());
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        LoaderLog.logDebug("setUserVisibleHint, page:" + getPageName() + ", visible:" + visible + ", isresumed:" + isResumed());
    }
}
