/*
 * Cancelable progress dialog whose content comes from getLayoutRes(), so subclasses only swap the
 * layout. The title is kept in a field and applied either by onCreate or directly by setTitle once
 * the view exists; an empty title hides the title view.
 */
package com.tencent.wegame.core.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.wegame.core.AdsStyles;
import com.tencent.wegame.core.LayoutRes2;
import com.tencent.wegame.core.ViewIds;

public class BaseProgressDialog extends AlertDialog {

    private CharSequence title;
    private TextView titleView;

    public BaseProgressDialog(Context context) {
        this(context, AdsStyles.BaseProgressDialog);
    }

    protected int getLayoutRes() {
        return LayoutRes2.dialog_base_progress_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(getLayoutRes());

        // Used without a null check, so any layout returned by getLayoutRes() must have a TextView
        // with this id.
        titleView = (TextView) findViewById(ViewIds.dialog_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // Before onCreate only the field changes, and onCreate applies it later.
        if (titleView == null) return;

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public BaseProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
