/*
 * Refresh header view for SmartRefreshLayout that shows a status text and a loading image. Both
 * constructors inflate the layout and show the static image. onStateChanged updates the text as
 * the pull moves through PullDownToRefresh, ReleaseToRefresh and Refreshing or RefreshReleased.
 * onStartAnimator swaps in the animated drawable and starts it, and onFinish stops it and restores
 * the static image before returning the parent's onFinish result.
 */
package app.refresh.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * 下拉刷新Header
 */
public class PullRefreshHeader extends InternalAbstract implements RefreshHeader
{
    /**
     * Both views are looked up in initView, which every constructor reaches, so they are set after
     * construction.
     */
    private TextView statusText;
    private ImageView loadingImage;

    /**
     * Public, static and not final: assigning a new string changes the text for every header
     * instance at its next state change, not the text already shown.
     */
    public static String pullDownText = "下拉刷新";
    public static String refreshingText = "刷新中";
    public static String releaseText = "释放刷新";

    public PullRefreshHeader(Context context)
    {
        this(context, null, 0);
    }

    private void initView(Context context)
    {
        // Inflates with this as the root, so the views become children of the header and the
        // lookups below find them.
        inflate(context, LayoutIds.refresh_layout_header, this);
        statusText = (TextView) findViewById(ViewIds.pull_to_refresh_text);
        loadingImage = (ImageView) findViewById(ViewIds.pull_to_refresh_image);
        loadingImage.setVisibility(View.VISIBLE);
        loadingImage.setImageResource(DrawableIds.refresh_loading_default);
    }

    /**
     * The refresh_loading image is treated as an AnimationDrawable and is started each time the
     * layout starts the refresh animation.
     */
    @Override
    public void onStartAnimator(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, int height, int extendHeight) {
        super.onStartAnimator(refreshLayout, height, extendHeight);
        loadingImage.setImageResource(DrawableIds.refresh_loading);
        ((AnimationDrawable) loadingImage.getDrawable()).start();
    }

    protected PullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * States not listed leave text and image unchanged. Only PullDownToRefresh also resets the
     * image, so a new pull shows the static frame.
     */
    @Override
    public void onStateChanged(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState)
    {
        switch (newState)
        {
            case PullDownToRefresh:
                loadingImage.setImageResource(DrawableIds.refresh_loading_default);
                statusText.setText(pullDownText);
                break;
            case Refreshing:
            case RefreshReleased:
                statusText.setText(refreshingText);
                break;
            case ReleaseToRefresh:
                statusText.setText(releaseText);
                break;
        }
    }

    /**
     * Stops the animation started in onStartAnimator, then restores the static image so the next
     * pull starts from the default frame.
     */
    @Override
    public int onFinish(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, boolean success)
    {
        ((AnimationDrawable) loadingImage.getDrawable()).stop();
        loadingImage.setImageResource(DrawableIds.refresh_loading_default);
        return super.onFinish(refreshLayout, success);
    }
}
