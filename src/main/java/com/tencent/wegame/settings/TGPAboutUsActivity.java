package com.tencent.wegame.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.WebViewActivity;
import com.tencent.wegame.core.appbase.AppBaseActivity;
import com.tencent.wegame.core.appbase.StatusBarUtil;
import com.tencent.wegame.core.report.EventTracer;
import com.tencent.wegame.core.report.UserEventIds;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import app.device2.AppInfoUtils;

import java.util.Calendar;
import java.util.Locale;

public class TGPAboutUsActivity extends AppBaseActivity {

    @Override
    public String getPageName() {
        return EventTracer.eventName(UserEventIds.PageId.about_us_page);
    }

    @Override
    protected void initContent() {
        super.initContent();
        setActionBarTitle(ResourceUtils.getString(R.string.t_g_p_about_us_activity));
        StatusBarUtil.setStatusBarColor2(this.getWindow(), getResources().getColor(R.color.C3));
        StatusBarUtil.setStatusBarDark(this, true);
        // The layout must be in place before updateAboutInfo, which finds its views by id.
        setContentView(R.layout.activity_about_us);
        updateAboutInfo(false);
    }

    /**
     * Static entry point; the screen is started from the given activity with an explicit intent
     * and no extras.
     */
    public static void start(Activity src) {
        src.startActivity(new Intent(src, TGPAboutUsActivity.class));
    }

    private void updateAboutInfo(boolean isVersionNew) {
        setBarVisible(true);
        // The end year is read from the device clock each time the screen builds, so the range
        // needs no yearly edit.
        String copyrightText = "Copyright © 2015-" + Calendar.getInstance().get(Calendar.YEAR) + " Example Studio. All Rights Reserved.";
        TextView copyrightTextView = (TextView) findViewById(R.id.tv_aboutus_copyright);
        copyrightTextView.setText(copyrightText);
        findViewById(R.id.download_new_version).setVisibility(isVersionNew ? View.VISIBLE : View.GONE);
        // When not new, the version name fills the localized format string; when new, it shows as
        // V plus the name, for example V1.2.3.
        String versionText = isVersionNew ? String.format("V%s", AppInfoUtils.getVersionName(getActivity2())) : String.format(ResourceUtils.getString(R.string.t_g_p_about_us_activity_1), AppInfoUtils.getVersionName(getActivity2()));
        TextView versionTextView = (TextView) findViewById(R.id.tv_aboutus_version);
        versionTextView.setText(versionText);
        versionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    // Locale.ROOT keeps the digits ASCII on any device locale; version 1.2.3 with
                    // code 45 shows as V1.2.3(45).
                    tv.setText(String.format(Locale.ROOT, "V%s(%d)", AppInfoUtils.getVersionName(getActivity2()), AppInfoUtils.getVersionCode(getActivity2())));
                }
            }
        });
        findViewById(R.id.tv_aboutus_useprotocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.Companion.launch(getActivity2(), "https://game.example/contract_software.shtml", true);
            }
        });
        findViewById(R.id.tv_aboutus_policyprotocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.Companion.launch(getActivity2(), "https://privacy.example/", true);
            }
        });
    }
}
