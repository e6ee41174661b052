/*
 * Sets up drag-only reordering for a RecyclerView through ItemTouchHelper: long press and swipe
 * are both off, so a drag begins only when started explicitly through the helper. Grid layouts
 * allow moves in four directions and other layouts allow only vertical moves. Each accepted move
 * is passed to the adapter if it implements AccessibilityItem. Holders implementing
 * AccessibilityAdapter are told when they are picked up and when they are released.
 */
package com.tencent.wegame.livestream.tabmanagement.drag;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class AccessibilityDialog extends ItemTouchHelper.Callback {
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof AccessibilityAdapter) {
            ((AccessibilityAdapter) viewHolder).onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        int dragFlags;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        // Swipe directions are 0, so items can be dragged but never swiped away.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {

        // Returning false stops the dragged item from swapping places with a holder of another
        // view type.
        if (viewHolder.getItemViewType() != viewHolder1.getItemViewType()) {
            return false;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof AccessibilityItem) {
            ((AccessibilityItem) recyclerView.getAdapter())
                    .onItemMove(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // The idle state marks the end of a drag, so the holder is only told about selection here;
        // release reaches it through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof AccessibilityAdapter) {
                ((AccessibilityAdapter) viewHolder).onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }
}
