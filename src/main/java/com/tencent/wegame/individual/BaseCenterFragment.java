package com.tencent.wegame.individual;

import android.view.View;

import com.tencent.wegame.dslist.DSListFragment;
import com.tencent.wegame.dslist.DSListView;
import com.tencent.wegame.pagereport.ReportMode;
import com.tencent.wegame.pagereport.ReportablePage;

import java.util.Properties;

/**
 * The Me pages' list fragment: a DSListFragment whose layout root and list the pages reach as
 * contentRootView and refreshableRecyclerView, with two hooks run once the layout is inflated
 * (initRecyclerView, then initViews), values shared with the list's items (setData) and events
 * sent on the list's bus (putParam). Pages report under their own name.
 */
public abstract class BaseCenterFragment extends DSListFragment implements ReportablePage {
    protected View contentRootView;
    protected DSListView refreshableRecyclerView;

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        contentRootView = view;
        refreshableRecyclerView = refreshableRecycler;
        initRecyclerView();
        initViews(view);
    }

    protected void initRecyclerView() {
    }

    protected void initViews(View rootView) {
    }

    /** A value the list's items and loader read back through their extras. */
    public void setData(String key, Object value) {
        putContextValue(key, value);
    }

    /** An event sent on the list's bus, as the list's own "_evt_*" events are. */
    public void putParam(String name, Object value) {
        dispatchEvent(name, value);
    }

    @Override
    public ReportMode getReportMode() {
        return ReportMode.PI;
    }

    @Override
    public Properties getExtraProperties() {
        return null;
    }

    @Override
    public Properties getDefaultProperties() {
        return null;
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
