/*
 * Shows one launch entry whose subtitle reflects its update state and whose click opens the
 * entry's url in a web page. setData stores the LaunchData and calls refresh, which works on the
 * subtitle view and text inherited from BaseFuncView. The click listener installed in the
 * constructor reads the same field, so clicks before setData do nothing.
 */
package com.tencent.bootuphelper.wiget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.tencent.bootuphelper.logic.LaunchData;
import com.tencent.bootuphelper.logic.UpdateChecker;
import com.tencent.wegame.core.WebViewActivity;

import app.resource.string.ColorRes;

public class LaunchItemView extends BaseFuncView {
    private LaunchData launchData = null;
    private OnClickListener clickListener=null;

    public LaunchItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        this.clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (launchData == null) {
                    return;
                }

                WebViewActivity.Companion.launch(getContext(), launchData.url);
            }
        };

        // Registered through super so this listener is the default; a later call to the public
        // setOnClickListener replaces it.
        super.setOnClickListener(this.clickListener);
    }

    @Override
    public void refresh() {
        if (launchData == null) {
            return;
        }

        // With no url, or with a url but no available update, the subtitle is hidden only when it
        // has no text of its own, so text set earlier stays visible.
        if (TextUtils.isEmpty(launchData.url)) {
            if (TextUtils.isEmpty(subTitleText)) {
                subTitle.setVisibility(View.INVISIBLE);
            }
        } else {
            // An available update wins: the entry name is shown in the brand color, and the return
            // skips the hiding rule below.
            if (UpdateChecker.isUpdateAvailable(getContext(), launchData)) {
                subTitle.setVisibility(View.VISIBLE);
                setSubTitle(launchData.name);
                subTitle.setTextColor(getContext().getResources().getColor(ColorRes.brand));
                return;
            }

            if (TextUtils.isEmpty(subTitleText)) {
                subTitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setData(LaunchData launchData) {
        this.launchData = launchData;
        refresh();
    }

    @Override
    public final void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setReportModId(int modId) {

    }

    public void setReportEventId(int eventId) {

    }
}
