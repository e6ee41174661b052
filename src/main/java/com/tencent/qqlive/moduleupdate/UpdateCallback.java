/*
 * Listener the module updater calls with one of three outcomes; none of its methods returns a
 * value.
 */
package com.tencent.qqlive.moduleupdate;

/**
 * The outcome of a module update or check: success, a failure with its code, or the result of
 * saving the module list.
 */
public interface UpdateCallback {

    void onUpdateSucceeded();

    void onUpdateFailed(int errorCode);

    void onUpdateResult(int result);
}
