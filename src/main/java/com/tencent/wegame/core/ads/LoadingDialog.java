/*
 * Loading dialog with its own progress layout. It shows the loading view on each start and hides
 * it on each stop, so that layout must contain the view, which is used without a null check.
 */
package com.tencent.wegame.core.ads;

import android.content.Context;
import android.view.View;

import com.tencent.wegame.core.LayoutRes2;
import com.tencent.wegame.core.ViewIds;

public class LoadingDialog extends BaseProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return LayoutRes2.dialog_wegame_progress;
    }

    @Override
    protected void onStart() {
        findViewById(ViewIds.loading_view).setVisibility(View.VISIBLE);

        super.onStart();
    }

    @Override
    protected void onStop() {
        findViewById(ViewIds.loading_view).setVisibility(View.GONE);
        super.onStop();
    }
}
