/*
 * Callback with no arguments, handed to AuthStateListener along with each auth state change.
 */
package com.tencent.wglogin.wgaccess;

public interface ActionCallback {

    void invoke();
}
