/*
 * Bridge for web page JavaScript: each method marked @JavascriptInterface is callable from the
 * page once this object is added to a WebView, and forwards its string argument unchanged to the
 * JsCallbackInterface set on it. When no interface is set, calls are dropped silently. The class
 * and nested interface are marked @Keep so code shrinking keeps members that are reached only by
 * name from script.
 */
package com.tencent.wegame.core.h5;

import android.support.annotation.Keep;
import android.webkit.JavascriptInterface;

@Keep
public class JsCallback {

    /**
     * Null until set; can be replaced at any time, and later calls go to the newest one.
     */
    private JsCallbackInterface mJsCallbackInterface;

    @Keep
    public interface JsCallbackInterface {
        //解析关闭页面
        void parseCloseCurrentPage();

        //解析创建自定义按钮
        void parseCreateCustomBtn(String btnList);

        //解析打开新页面
        void parseOpenNewPage(String url);

        //解析检查版本更新
        void parseDoUpdateVersion(String url);

        void parseShopJumpGameDetail(String channelId);

        void parseShopJumpGameArticle(String articleId);

        void parseShopShowInputBox(String enable);

        //预览图片功能
        void previewImage(String info);
    }

    public void setJsCallbackInterface(JsCallbackInterface jsCallbackInterface) {
        mJsCallbackInterface = jsCallbackInterface;
    }

    @JavascriptInterface
    public void closeCurrentPage() {
        if (mJsCallbackInterface != null) {
            mJsCallbackInterface.parseCloseCurrentPage();
        }
    }

    @JavascriptInterface
    public void createCustomBtn(String btnList) {
        if (mJsCallbackInterface != null) {
            mJsCallbackInterface.parseCreateCustomBtn(btnList);
        }
    }

    @JavascriptInterface
    public void openNewPage(String url) {
        if (mJsCallbackInterface != null) {
            mJsCallbackInterface.parseOpenNewPage(url);
        }
    }

    @JavascriptInterface
    public void doUpdateVersion(String url) {
        if (mJsCallbackInterface != null) {
            mJsCallbackInterface.parseDoUpdateVersion(url);
        }
    }

    @JavascriptInterface
    public void shopJumpGameDetail(String channelId) {
        if (mJsCallbackInterface != null) {
            mJsCallbackInterface.parseShopJumpGameDetail(channelId);
        }
    }

    @JavascriptInterface
    public void shopJumpGameArticle(String articleId) {
        if (mJsCallbackInterface != null) {
            mJsCallbackInterface.parseShopJumpGameArticle(articleId);
        }
    }

    @JavascriptInterface
    public void shopShowInputBox(String enable) {
        if (mJsCallbackInterface != null) {
            mJsCallbackInterface.parseShopShowInputBox(enable);
        }
    }

    //图片预览功能
    @JavascriptInterface
    public void previewImage(String info) {
        if (mJsCallbackInterface != null) {
            mJsCallbackInterface.previewImage(info);
        }
    }
}
