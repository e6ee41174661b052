/*
 * Contract for placing up to count image children in a GridLayout at a given cell size and margin,
 * reporting each bound child through ItemBoundCallback.
 */
package com.tencent.wegame.moment.grid;

import android.view.View;
import android.view.ViewParent;
import android.widget.GridLayout;

public interface GridLayouter {
    void layout(GridLayout gridLayout, int count, int width, int height, int margin, ItemBoundCallback callback, View.OnClickListener listener);

    /**
     * Only inspects the clicked view's parent and performs no action, so it works as a no-op click
     * handler.
     */
    View.OnClickListener SIMPLE_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ViewParent parent = v.getParent();
            if (parent != null && parent instanceof GridLayout) {
                // Clicks on grid children are ignored.
            }
        }
    };

}
