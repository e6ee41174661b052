/*
 * Sends stored events only when the store's counter is above zero, first the batch with the flag
 * true and then the one with it false, each with -1 as first argument.
 */
package analytics.store;

class SendPendingTask implements Runnable {

    final StatStore owner;

    SendPendingTask(StatStore host) {
        this.owner = host;
    }

    @Override
    public void run() {
        if (owner.eventCount.get() <= 0) {
            return;
        }

        owner.sendStoredEvents(-1, true);
        owner.sendStoredEvents(-1, false);
    }
}
