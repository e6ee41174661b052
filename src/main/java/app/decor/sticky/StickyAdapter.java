/*
 * Supplies the sticky-header decoration with a header id per position, plus header view creation
 * and binding; a negative id means the item has no header.
 */
package app.decor.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);
    VH onCreateViewHolder(ViewGroup parent);
    void onBindViewHolder(VH holder, int position);
    int getItemCount();
}
