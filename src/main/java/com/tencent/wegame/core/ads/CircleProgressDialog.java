/*
 * Circular progress dialog on its own layout. onCreate finds the progress view and its label, and
 * setMax and setProgress push values into them. onStart shows the loading view on each showing and
 * onStop hides it again.
 */
package com.tencent.wegame.core.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.wegame.core.LayoutRes2;
import com.tencent.wegame.core.ViewIds;
import com.tencent.wegame.framework.resource.loading.CircleProgressView;

public class CircleProgressDialog extends BaseProgressDialog {

    private CircleProgressView progressView = null;
    private TextView progressText = null;

    public CircleProgressDialog(Context context) {
        super(context);
    }

    /**
     * Calls made before onCreate are dropped, not stored, because both views are still null. text
     * must be non-null because toString() is called on it.
     */
    public void setProgress(int current, CharSequence text) {
        if(progressView != null) {
            progressView.setCurrent(current);
        }

        if(progressText != null) {
            progressText.setText(text.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressView = (CircleProgressView) findViewById(ViewIds.progress);

        progressText = (TextView) findViewById(ViewIds.progress_text);
    }

    @Override
    protected void onStart() {
        // The layout must contain the loading view id, which is used without a null check.
        findViewById(ViewIds.loading_view).setVisibility(View.VISIBLE);
        super.onStart();
    }

    @Override
    protected void onStop() {
        findViewById(ViewIds.loading_view).setVisibility(View.GONE);
        super.onStop();
    }

    public void setMax(int len) {
        if(progressView != null) {
            progressView.setMax(len);
        }
    }

    @Override
    protected int getLayoutRes() {
        return LayoutRes2.dialog_wegame_circle_progress;
    }
}
