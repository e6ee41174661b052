/*
 * Callback interface with no default bodies; every implementer must handle both outcomes.
 */
package com.tencent.wglogin.wgaccess;

/**
 * The outcome side of a result handler: the parsed response, or the error the request ended with.
 */
public interface AccessibilityItemType {
    void onSuccess(ResponseParser response);

    void onError(WGAError error);
}
