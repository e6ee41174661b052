/*
 * Main-thread finishing step of an SDK data clear: it drops the clearing flag so new requests are
 * accepted again, then tells the login listener which account was cleared.
 */
package com.tencent.wglogin.sso.wt;

class ClearAuthDoneTask implements Runnable {
    final ClearSdkAuthTask task;

    ClearAuthDoneTask(ClearSdkAuthTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.clearing = false;
        WtAuthHelper.LOG.info("SDK Auth data cleared");
        task.owner.notifyAuthCleared(task.account);
    }
}
