/*
 * Lays out at most three images in a single GridLayout row. Existing ImageView children are
 * reused, missing ones are created, and surplus ones are hidden; each visible child is then passed
 * to the callback for binding.
 */
package com.tencent.wegame.moment.grid;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

public class SingleRowGridLayouter implements GridLayouter {
    @Override
    public void layout(GridLayout gridLayout, int count, int width, int height, int margin, ItemBoundCallback callback, View.OnClickListener listener) {
        Context context = gridLayout.getContext();
        final int CONST_ROW = 1;
        final int CONST_COLUMN = 3;
        gridLayout.setRowCount(CONST_ROW);
        gridLayout.setColumnCount(CONST_COLUMN);

        int childCount = gridLayout.getChildCount();
        // Only indexes 0 to 2 are visited, so a count above three still shows three images and
        // children past index 2 are left as they are. With count 2 and three existing children,
        // children 0 and 1 are resized and bound, and child 2 is hidden.
        for (int i = 0; i < CONST_COLUMN; i++) {
            if (i < count && i < childCount) { // binding existing, set size and margin
                // Every reused child is cast to ImageView, so the grid must hold only ImageView
                // children.
                ImageView child = (ImageView) gridLayout.getChildAt(i);
                GridLayout.LayoutParams childParams = (GridLayout.LayoutParams) child.getLayoutParams();
                childParams.width = width;
                childParams.height = height;
                // The first column gets no left margin, so gaps appear between cells but not at
                // the row's edge.
                childParams.leftMargin = (i % CONST_COLUMN != 0) ? margin : 0;
                child.setLayoutParams(childParams);
                child.setVisibility(View.VISIBLE);

                callback.onItemBound(child, i);
            } else if (i < count && i >= childCount) { // binding new, set size and margin
                ImageView image = ImageViewFactory.create(context, listener);

                gridLayout.addView(image);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = width;
                params.height = height;
                // 左右间的间距 = normalMargin、边界无margin
                params.leftMargin = (i % CONST_COLUMN != 0) ? margin : 0;
                image.setLayoutParams(params);

                callback.onItemBound(image, i);
            } else if (i >= count && i < childCount) {
                ImageView child = (ImageView) gridLayout.getChildAt(i);
                child.setVisibility(View.GONE);

                // Clearing the resource drops the drawable held by the hidden cell.
                child.setImageResource(0);
            }
        }
    }
}
