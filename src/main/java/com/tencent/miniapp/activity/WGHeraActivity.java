/*
 * Copies the entry, app_name and app_icon query parameters of the launching URI into intent
 * extras, so they are present when HeraActivity's onCreate runs. When there is no URI, no extras
 * are added.
 */
package com.tencent.miniapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.hera.main.HeraActivity;

import mini.common.hera.log.HeraLog;

public class WGHeraActivity extends HeraActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String entry = uri.getQueryParameter("entry");
            String appName = uri.getQueryParameter("app_name");
            String appIcon = uri.getQueryParameter("app_icon");

            // Without an entry the activity logs an error and finishes. super.onCreate is still
            // called, because Android requires it from every onCreate.
            if (TextUtils.isEmpty(entry)) {
                HeraLog.error("entry can not be empty");
                finish();
                super.onCreate(savedInstanceState);
                return;
            }

            // A missing or empty app_name becomes two spaces, and a missing app_icon becomes an
            // empty string, so both extras are always non-null.
            if (TextUtils.isEmpty(appName)) {
                appName = "  ";
            }

            if (TextUtils.isEmpty(appIcon)) {
                appIcon = "";
            }

            intent.putExtra("entry", entry);
            intent.putExtra("app_name", appName);
            intent.putExtra("app_icon", appIcon);

        }

        super.onCreate(savedInstanceState);
    }
}
