package com.tencent.wegame.core.appbase;

import com.tencent.wegame.appbase.WGFragment;
import com.tencent.wegame.pagereport.ReportMode;
import com.tencent.wegame.pagereport.ReportablePage;

import java.util.Properties;

/**
 * Reporting defaults: reports events with duration, names the page after the runtime class's
 * simple name so subclasses report under their own name, and supplies no default or extra
 * properties.
 */
public class BaseFragment extends WGFragment implements ReportablePage {

    @Override
    public ReportMode getReportMode() { return ReportMode.EI_WITH_DURATION; }

    @Override
    public String getPageName() { return this.getClass().getSimpleName(); }

    @Override
    public Properties getDefaultProperties() { return null; }

    @Override
    public Properties getExtraProperties() { return null; }

    public boolean isUserVisible() {
        return isVisibleToUser();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The hook runs after the superclass has handled becoming visible.
        onVisibilityChanged(true);
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        onVisibilityChanged(false);
    }

    protected void onVisibilityChanged(boolean visible) {}

    /**
     * Pages need no login unless a subclass overrides this.
     */
    public boolean isLoginRequired() { return false; }

    /**
     * Whether the activity asks this fragment first on back press; a subclass that handles back
     * press overrides this and interceptBackPress.
     */
    public boolean isInterceptable() { return false; }

    /**
     * Returns true when the fragment consumed the back press.
     */
    public boolean interceptBackPress() { return false; }

}
