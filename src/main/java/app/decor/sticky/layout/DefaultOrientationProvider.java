/*
 * Both methods cast the list's layout manager, so the list needs a LinearLayoutManager or a
 * subclass such as GridLayoutManager; any other manager makes the cast throw.
 */
package app.decor.sticky.layout;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Orientation and reverse flag of the list's LinearLayoutManager.
 */
public class DefaultOrientationProvider implements OrientationProvider {

    @Override
    public int getOrientation(RecyclerView recyclerView) {
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation();
    }

    @Override
    public boolean isReverseLayout(RecyclerView recyclerView) {
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).getReverseLayout();
    }
}
