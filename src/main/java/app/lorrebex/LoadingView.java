/*
 * A RelativeLayout that inflates the loading layout and switches between a progress indicator and
 * an error message. inflateViews must finish before any setter runs, because each setter uses the
 * views it looks up. The constructor calls it and starts in the loading state. Tapping the error
 * text can trigger a retry through setOnRetry.
 */
package app.lorrebex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ReactLayoutIds;
import app.ui.ViewIds;

/**
 * 加载中的视图
 */
public class LoadingView extends RelativeLayout {
    private LinearLayout loadingContainer;
    private ProgressBar progressBar;
    private TextView errorText;

    public LoadingView(Context context) {
        super(context);
        inflateViews(context);
    }

    void inflateViews(Context context) {
        // Inflated with a null parent, so the layout root's own layout attributes are ignored and
        // addView uses default params.
        View root = LayoutInflater.from(context).inflate(ReactLayoutIds.layout_rn_loading,null);
        addView(root);
        loadingContainer = root.findViewById(ViewIds.loading);
        // The progress bar is looked up inside the loading container, not the whole root.
        progressBar = loadingContainer.findViewById(ViewIds.progress);

        errorText = root.findViewById(ViewIds.error_tips);
        showLoading(true);
    }

    /**
     * 设定错误提示
     */
    public void setErrorText(String error) {
        errorText.setText(error);
    }

    /**
     * 设置 loading 的动画
     */
    public void setLoadingDrawable(Drawable drawable) {
        // A null drawable is ignored, keeping the current animation.
        if(drawable != null) {
            progressBar.setIndeterminateDrawable(drawable);
        }
    }

    /**
     * 设置失败后点击重试
     */
    public void setOnRetry(OnClickListener onClickListener) {
        errorText.setOnClickListener(onClickListener);
    }


    /**
     * 切换显示 loading 还是错误提示
     */
    public void showLoading(boolean loading) {
        // The two views are always shown opposite each other: loading true hides the error text,
        // false hides the spinner.
        errorText.setVisibility(loading?GONE:VISIBLE);
        loadingContainer.setVisibility(loading?VISIBLE:GONE);
    }
}
