/*
 * Function tile for file cleaning, bound to a LaunchData. A click reports a trace event and then,
 * when data is set, opens CleanFileActivity with that data. setData stores the data and calls
 * refresh, which colours the sub-title and shows a low-storage tip when the installed package is
 * older than data.versionCode and available ROM is below data.needRom.
 */
package com.tencent.bootuphelper.wiget;

import android.content.Context;
import android.view.View;

import com.tencent.bootuphelper.CleanFileActivity;
import com.tencent.bootuphelper.logic.LaunchData;
import com.tencent.bootuphelper.logic.RomManager;
import com.tencent.wegame.service.business.ReportServiceProtocol;

import com.common.util.pkg.PackageUtil;
import app.resource.string.ColorRes;
import app.resource.string.StringResources;
import app.service2.ServiceLocator;

public class CleanFuncView extends BaseFuncView {

    public CleanFuncView(Context context) {
        super(context);

        this.initClickListener();
    }


    public void setReportModId(int reportModId) {

    }

    public void setReportEventId(int reportEventId) {

    }


    private LaunchData data = null;
    public void setData(LaunchData data)
    {
        this.data = data;
        refresh();
    }

    private View.OnClickListener clickListener = null;

    private void initClickListener() {
        // The report is sent on every click, even before any data has been set.
        this.clickListener = view -> {
            // 点击上报
            ServiceLocator.getService(ReportServiceProtocol.class).traceEvent(this.getContext(), "53003001", null);

            if (this.data == null) {
                return;
            }

            CleanFileActivity.start(this.getContext(), this.data);
        };

        super.setOnClickListener(this.clickListener);


    }

    @Override
    public void refresh()
    {
        if (this.data == null) {
            return;
        }

        // Only when the offered versionCode is newer than the installed version of data.pkg is
        // storage checked at all.
        int currentVersionCode = PackageUtil.getVersionCode(this.getContext(), this.data.pkg);
        if (this.data.versionCode > currentVersionCode) {

            if (RomManager.getInstance().getAvailableRom() < this.data.needRom) {

                // Only this branch sets the sub-title text; the other branches change just the
                // colour and leave any earlier text in place.
                this.setSubTitle(this.getContext().getResources().getString(StringResources.insufficient_btn_tips));
                this.subTitle.setTextColor(this.getContext().getResources().getColor(ColorRes.brand));
            } else {
                this.subTitle.setTextColor(this.getContext().getResources().getColor(ColorRes.neutural_4));
            }
        } else {
            this.subTitle.setTextColor(this.getContext().getResources().getColor(ColorRes.neutural_4));
        }
    }
}
