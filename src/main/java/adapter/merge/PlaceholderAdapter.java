/*
 * Shows one fixed view as a list of exactly one item: every holder it creates wraps the View given
 * at construction, and binding changes nothing.
 */
package adapter.merge;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class PlaceholderAdapter extends RecyclerView.Adapter<PlaceholderViewHolder> {
    private View view;

    public PlaceholderAdapter(View view) {
        this.view = view;
    }

    @Override
    public PlaceholderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaceholderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaceholderViewHolder holder, int position) {
        // do nothing
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
