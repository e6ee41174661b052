/*
 * Adds horizontal gaps between RecyclerView items. The first item gets the edge spacing on its
 * left, the last gets it on its right, and every item after the first gets the item spacing on its
 * left.
 */
package com.tencent.wegame.framework.common.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int edgeSpacing;

    public SpacingItemDecoration(int itemSpacing, int edgeSpacing) {
        this.spacing = itemSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    /**
     * With 3 items: index 0 gets left=edge, index 1 gets left=spacing, and index 2 gets
     * left=spacing and right=edge; with a single item only the first branch runs, so it gets no
     * right edge.
     */
    private void applySpacing(Rect outRect, int itemIndex, int itemCount) {
        if (itemIndex == 0) {
            outRect.left = edgeSpacing;
        } else if (itemIndex == itemCount - 1){
            outRect.left = spacing;
            outRect.right = edgeSpacing;
        } else {
            outRect.left = spacing;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        applySpacing(outRect, position, state.getItemCount());
    }
}
