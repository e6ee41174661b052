/*
 * Operations a web page host exposes for JavaScript calls, reloads, share and menu actions, and
 * state checks.
 */
package com.tencent.wegame.framework.common.tracking;

public interface JsCallbackDispatcher {
    void callJsFunction(String jsMethod);

    void setShareAction(String actionTitle, String actionName);

    void reloadPage();

    void openExternal();

    boolean isPageLoaded();

    boolean isActivityInvalid();

    void refreshMenu();
}
