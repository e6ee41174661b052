/*
 * Posts a batch of events through the owning StatStore. The SendCallback2 built from this task
 * later reads its events and force flag to delete or re-mark the batch.
 */
package analytics.store;

import java.util.List;

class SendTask implements Runnable {

    final List events;
    final boolean force;

    final StatStore owner;

    SendTask(StatStore owner, List requests, boolean forceSend) {
        this.owner = owner;
        this.events = requests;
        this.force = forceSend;
    }

    @Override
    public void run() {
        owner.postEvents(events, new SendCallback2(this));
    }

}
