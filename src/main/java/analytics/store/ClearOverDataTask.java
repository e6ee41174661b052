/*
 * Runs the store's clearOverDataSync as a database task and returns its result so the shared task
 * flow can record it.
 */
package analytics.store;

class ClearOverDataTask extends EventDbTask {
    final EventDatabase store4;

    ClearOverDataTask(EventDatabase store, int key, boolean persist) {
        super(store, key, persist);
        this.store4 = store;
    }

    @Override
    public long execute() {
        return store4.clearOverDataSync();
    }
}
