/*
 * Fragment that runs its init hooks when the content view is set, and calls loadDataOnVisible once
 * per life, the first time the view exists while the fragment is visible to the user. Either
 * onActivityCreated or a later setUserVisibleHint(true) can trigger it. onDestroy clears both
 * flags so a recreated fragment loads again.
 */
package com.tencent.wegame.core.appbase;

import android.os.Bundle;
import android.view.View;

public class LazyLoadFragment extends VCBaseFragment {
    private boolean viewCreated = false;
    private boolean dataLoaded = false;


    @Override
    protected void setContentView(View contentView) {
        super.setContentView(contentView);
        initViews();
        initListeners();
        initData();
        // Set only after the hooks, so a visibility change during them does not start loading yet.
        viewCreated = true;
    }


    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that was already visible before its activity was created.
        if(getUserVisibleHint()&&viewCreated&&!dataLoaded) {
            loadDataOnVisible();
            dataLoaded =true;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        viewCreated = false;
        dataLoaded = false;
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser&&viewCreated&&!dataLoaded){
            loadDataOnVisible();
            dataLoaded =true;
        }
    }

    protected void initViews(){

    }
    protected void initListeners(){

    }
    protected void initData(){

    }

    protected void loadDataOnVisible(){

    }

    /** The page's report id; null where the page has none. */
    public String getPageId() {
        return null;
    }

    public void refresh(){

    }

}
