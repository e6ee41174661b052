/*
 * Handles callbacks from the messaging app's open SDK. A show-message request carries an extInfo
 * string, which becomes a link sent in a launch intent to a fixed package. An auth response is
 * forwarded to WxProxy. Each request and response ends by finishing the activity with no
 * transition animation.
 */
package com.tencent.tgp.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.log2.Logger;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.wglogin.sso.wx.WxProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WXEntryActivity extends com.tencent.wegame.core.WXEntryActivity {

    /**
     * A mutable box that lets launchFromExtInfo read the extInfo string. It also lets subclasses
     * that override it read the string.
     */
    public static class ExtInfoHolder {

        public String extInfo;
    }

    /**
     * 处理微信客户端启动自己事件
     */
    private void handleShowMessage(ShowMessageFromWX.Req request) {
        WXMediaMessage message = request.message;
        // This cast assumes the media object is a WXAppExtendObject; any other type throws
        // ClassCastException.
        WXAppExtendObject wxAppExtendObject = (WXAppExtendObject) message.mediaObject;

        //处理获得的信息
        ExtInfoHolder holder = new ExtInfoHolder();
        String title=message.title;
        String description=message.description;
        byte[] thumbData=message.thumbData;

        holder.extInfo = wxAppExtendObject.extInfo;
        String filePath = wxAppExtendObject.filePath;
        launchFromExtInfo(holder);
    }

    protected void launchFromExtInfo(ExtInfoHolder extInfoHolder) {
        // A null extInfo becomes "". That has no scheme and no "?", so the query lookup below
        // yields null and jumpToApp launches nothing.
        String extInfo = extInfoHolder.extInfo == null ? "" : extInfoHolder.extInfo;
        Uri u = Uri.parse(extInfo);
        if (u.getScheme() == null) {
            //提取可能存在的intent参数
            if (extInfo.contains("?")) {
                // Text with a "?" is placed under the app's page scheme. For example,
                // "page/home?x=1" becomes "<scheme>://page/home?x=1".
                String uriStr = String.format("%s://%s", getResources().getString(R.string.app_page_scheme), extInfo);
                jumpToApp(uriStr);
            } else {
                // Text without a "?" is read as a query string. For example, "a=1&intent=foo"
                // yields "foo", and text with no intent key yields null.
                jumpToApp(Uri.parse(String.format("any://any?%s", extInfo)).getQueryParameter("intent"));
            }
        } else {
            // A value that already has a scheme is passed on unchanged.
            jumpToApp(u.toString());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("WXEntryActivity", "onDestroy");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
        //微信客户端启动自己
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            handleShowMessage((ShowMessageFromWX.Req) baseReq);
        }

        // Both callbacks close the activity at once with no animation, so it never stays visible.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses are forwarded. Other response types just close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Logger.info("WXEntryActivity", "COMMAND_SENDAUTH");
            WxProxy.handleResponse(this, resp);
        }

        overridePendingTransition(0, 0);
        finish();
    }


    private boolean jumpToApp(String intent) {
        if (!TextUtils.isEmpty(intent)) {
            Intent appIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.tgp");
            appIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                // The target is URL-encoded so that "?", "&" and "=" inside it stay within the
                // single "intent" parameter of the jump link. If encoding throws, the intent
                // starts without data.
                appIntent.setData(Uri.parse(String.format("%s://jump?intent=%s", getResources().getString(R.string.app_page_scheme), URLEncoder.encode(intent, "UTF-8"))));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            startActivity(appIntent);
        }
        // Returns true only when a non-empty target was given and a launch was attempted.
        return !TextUtils.isEmpty(intent);
    }
}
