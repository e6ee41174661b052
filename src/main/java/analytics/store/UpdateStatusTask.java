/*
 * Runnable posted to the store's handler thread that applies a status change to a batch of events
 * through StatStore.updateStatusFor, then empties the caller's list if asked.
 */
package analytics.store;

import java.util.List;

class UpdateStatusTask
    implements Runnable
{
    final List<StatEvent> eventList;
    final int newStatus;
    final boolean isImportant;
    final boolean needClear;
    final StatStore owner;

    UpdateStatusTask(StatStore store, List<StatEvent> eventList, int newStatus, boolean isImportant, boolean needClear)
    {
        this.owner = store;

        this.eventList = eventList;
        this.newStatus = newStatus;
        this.isImportant = isImportant;
        this.needClear = needClear;
    }

    @Override
    public void run()
    {
        StatStore.updateStatusFor(this.owner, this.eventList, this.newStatus, this.isImportant);
        // The list is cleared only after the update, because the update builds its id clause from
        // this same list.
        if (this.needClear) {
            this.eventList.clear();
        }
    }
}
