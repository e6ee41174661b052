/*
 * Implementations may return the same view for every position that shares a header.
 */
package app.decor.sticky.provider;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The laid-out header view of the group an item position belongs to.
 */
public interface HeaderProvider {

    View getHeader(RecyclerView parent, int position);
}
