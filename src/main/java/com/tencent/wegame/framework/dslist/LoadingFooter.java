/*
 * Footer view for a pull-up refresh layout. The constructor inflates wg_loading_layout into this
 * view and keeps the WGLoadingView hidden at progress 0. onStateChanged then shows that view while
 * pulling up or loading, and hides it on LoadFinish.
 */
package com.tencent.wegame.framework.dslist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.tencent.wegame.core.view.WGLoadingView;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

public class LoadingFooter extends InternalAbstract implements RefreshFooter {

    public WGLoadingView loadingView;

    /**
     * Delegates with null attributes and a style of 0, so only the defaults set in code apply.
     */
    public LoadingFooter(Context context) {
        this(context, null, 0);
    }

    public LoadingFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ResourceUtils.getString(DslListResources.w_g_loading_footer);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, LayoutIds.wg_loading_layout, this);
        loadingView = (WGLoadingView) findViewById(DslListViewIds.wg_loading_view);
        loadingView.setVisibility(INVISIBLE);//默认隐藏
        loadingView.setProgress(0);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Any state not listed leaves visibility unchanged, so after LoadFinish the view stays
        // hidden until the next PullUpToLoad or Loading.
        switch (newState) {
            case PullUpToLoad:
            case Loading:
                loadingView.setVisibility(VISIBLE);//显示加载动画
                break;
            case LoadFinish:
                loadingView.setVisibility(INVISIBLE);//隐藏动画
                break;
        }
    }

    public void setShowNoMoreFeedsTips(boolean showNoMoreFeedsTips) {

    }

    public void setNorMoreFeedsTips(String norMoreFeedsTips) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
