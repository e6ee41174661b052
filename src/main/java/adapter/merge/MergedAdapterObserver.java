/*
 * Relays change notifications from one child RecyclerView adapter to the merged adapter, shifting
 * each position by where that child starts in the merged list. The offset is asked of the
 * OffsetResolver on every range callback, so it always reflects the current layout rather than a
 * value cached when the observer was built. A negative offset means the child is not currently in
 * the merged list, and the event is dropped. Whole-data changes skip the lookup and refresh the
 * entire merged adapter.
 */
package adapter.merge;

import android.support.v7.widget.RecyclerView;

/**
 * Observer that watches child adapter for data change and update the merged adapter.
 *
 */
class MergedAdapterObserver extends RecyclerView.AdapterDataObserver {

    private OffsetResolver offsetResolver;
    private RecyclerView.Adapter<?> sourceAdapter;
    private RecyclerView.Adapter<?> mergedAdapter;

    /**
     * Returns the merged-list position of the source adapter's first item at the time of the call,
     * or a negative value when that adapter is not part of the merged list.
     */
    interface OffsetResolver {
        int resolveOffset(RecyclerView.Adapter<?> sourceAdapter);
    }

    MergedAdapterObserver(OffsetResolver offsetResolver, RecyclerView.Adapter<?> sourceAdapter, RecyclerView.Adapter<?> mergedAdapter) {
        this.offsetResolver = offsetResolver;
        this.sourceAdapter = sourceAdapter;
        this.mergedAdapter = mergedAdapter;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // A full refresh has no positions to shift, so the merged adapter rebinds everything,
        // including rows from other child adapters.
        this.mergedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        int offset = this.offsetResolver.resolveOffset(this.sourceAdapter);
        // not in the merged list
        if (offset < 0) {
            return;
        }
        // With offset 5, positionStart 2 and itemCount 3, merged rows 7 to 9 are reported changed.
        this.mergedAdapter.notifyItemRangeChanged(offset + positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        int offset = this.offsetResolver.resolveOffset(this.sourceAdapter);
        // not in the merged list
        if (offset < 0) {
            return;
        }
        // Inserting 2 items at child position 0 with offset 4 is reported as 2 items inserted at
        // merged position 4; later children's positions move with it.
        this.mergedAdapter.notifyItemRangeInserted(offset + positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        // Both ends of the move are shifted by the same offset because the move stays within one
        // child adapter.
        int offset = this.offsetResolver.resolveOffset(this.sourceAdapter);
        // not in the merged list
        if (offset < 0) {
            return;
        }
        // TODO what's the itemCount for?
        this.mergedAdapter.notifyItemMoved(offset + fromPosition, offset + toPosition);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        int offset = this.offsetResolver.resolveOffset(this.sourceAdapter);
        // not in the merged list
        if (offset < 0) {
            return;
        }
        // Removal is reported at the shifted start; the resolver must still give the pre-removal
        // offset of this child at this point.
        this.mergedAdapter.notifyItemRangeRemoved(offset + positionStart, itemCount);
    }
}
