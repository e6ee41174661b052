/*
 * Header view for a pull-down refresh layout, built the same way as LoadingFooter. Construction
 * inflates wg_loading_layout and hides the WGLoadingView. onStateChanged shows it on
 * PullDownToRefresh, and onFinish hides it again before returning the superclass result.
 */
package com.tencent.wegame.framework.dslist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.tencent.wegame.core.view.WGLoadingView;

public class LoadingHeader extends InternalAbstract implements RefreshHeader {

    public WGLoadingView loadingView;

    public LoadingHeader(Context context) {
        this(context, null, 0);
    }

    /**
     * This constructor is protected, so only subclasses can pass attributes or a style; other
     * callers use the one-argument form.
     */
    protected LoadingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, LayoutIds.wg_loading_layout, this);
        loadingView = (WGLoadingView) findViewById(DslListViewIds.wg_loading_view);
        loadingView.setVisibility(INVISIBLE);//默认隐藏
        loadingView.setProgress(0);//不显示进度值
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only PullDownToRefresh is handled here, so later states such as Refreshing keep the view
        // visible until onFinish hides it.
        switch (newState) {
            case PullDownToRefresh:
                loadingView.setVisibility(VISIBLE);//显示环形动画
                break;
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        super.onStartAnimator(refreshLayout, height, maxDragHeight);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        loadingView.setVisibility(INVISIBLE);//隐藏环形动画
        // Returns whatever the superclass onFinish returns, after the view has already been
        // hidden.
        return super.onFinish(refreshLayout, success);
    }
}
