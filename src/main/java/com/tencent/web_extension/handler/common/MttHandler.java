/*
 * Opens a url supplied by the page with a view intent. The intent is aimed at the package in
 * MTT_PACKAGE when that package is installed, and otherwise left for any app that can view the
 * url.
 */
package com.tencent.web_extension.handler.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.web_extension.api.ResponseCallback;
import com.tencent.web_extension.handler.BaseHandler;

import org.json.JSONObject;

/**
 * openInMtt：在QQ浏览器(mtt)中打开链接，未安装时交给系统浏览器
 */
public class MttHandler extends BaseHandler {
    static final String MTT_PACKAGE = "com.tencent.mtt";

    public MttHandler(Activity activity) {
        super(activity);
    }

    @Override
    public String[] getApiNames() {
        return new String[]{"openInMtt"};
    }

    @Override
    public void handle(String apiName, JSONObject params, ResponseCallback callback) {
        String url = params.optString("url");
        // An empty or missing url fails before any intent is built.
        if (TextUtils.isEmpty(url)) {
            callback.onFail();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // getPackageInfo throws when the package is absent, and only in that case is the
            // intent left without a package.
            activity.getPackageManager().getPackageInfo(MTT_PACKAGE, 0);
            intent.setPackage(MTT_PACKAGE);
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装QQ浏览器
        }
        // Checks that some activity resolves the intent, whether the pinned package or any viewer,
        // so that startActivity does not throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.onFail();
            return;
        }
        activity.startActivity(intent);
        callback.onSuccess(null);
    }
}
