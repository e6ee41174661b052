/*
 * Runnable that deletes a batch of events through the owning StatStore. When reset is set, it then
 * clears that same list in place, after deleteEvents has returned.
 */
package analytics.store;

import java.util.List;

class DeleteTask implements Runnable {

    final List events;
    final boolean force;
    final boolean reset;

    final StatStore owner;

    DeleteTask(StatStore owner, List eventList, boolean forceSend, boolean resetEventList) {
        this.owner = owner;
        this.events = eventList;
        this.force = forceSend;
        this.reset = resetEventList;
    }

    @Override
    public void run() {
        owner.deleteEvents(events, force);

        if (reset) {
            events.clear();
        }
    }
}
