/*
 * Completes a SendTask. Success schedules deletion of the sent events, and failure schedules a
 * status update to 1; both reuse the task's force flag and request a list reset.
 */
package analytics.store;

class SendCallback2 implements SendCallback {

    final SendTask parent;

    SendCallback2(SendTask owner) {
        this.parent = owner;
    }

    @Override
    public void onSuccess() {
        parent.owner.scheduleDelete(parent.events, parent.force, true);
    }

    @Override
    public void onFailure() {
        parent.owner.scheduleUpdateStatus(parent.events, 1, parent.force, true);
    }
}
