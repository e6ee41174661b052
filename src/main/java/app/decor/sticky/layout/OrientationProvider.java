/*
 * Sticky-header code asks it for orientation and reverse flag instead of reading the layout
 * manager.
 */
package app.decor.sticky.layout;

import android.support.v7.widget.RecyclerView;

/**
 * Layout direction of the list the sticky headers are drawn over.
 */
public interface OrientationProvider {

    int getOrientation(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);
}
