/*
 * Network listener that, on every network change, has its ErrorReporter post a job that sends
 * stored exceptions.
 */
package exception.report;

import app.event.send.NetworkListener;

class ManagerListener implements NetworkListener {

    final ErrorReporter owner;

    ManagerListener(ErrorReporter host) {
        this.owner = host;
    }

    @Override
    public void onNetworkChanged() {
        owner.sendStoredExceptions();
    }


}
