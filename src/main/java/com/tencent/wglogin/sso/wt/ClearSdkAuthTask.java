/*
 * Login-thread step that wipes the SDK's stored login data for one account, then posts
 * ClearAuthDoneTask to the main handler to finish the clear there.
 */
package com.tencent.wglogin.sso.wt;

class ClearSdkAuthTask implements Runnable {
    final WtAuthHelper owner;
    final String account;

    ClearSdkAuthTask(WtAuthHelper owner, String account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void run() {
        owner.clearAuthorization(account);
        owner.getMainHandler().post(new ClearAuthDoneTask(this));
    }
}
