/*
 * A minimal holder that only wraps a given item view, used by PlaceholderAdapter.
 */
package adapter.merge;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
