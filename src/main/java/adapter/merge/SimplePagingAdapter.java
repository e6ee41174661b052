/*
 * Subclasses bind rows and then call notifyItemBind, which passes the position to every registered
 * listener in the order they were added. Only PlaceholderViewHolder instances reach listeners;
 * other holders arrive as null.
 */
package adapter.merge;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that tells its listeners each time a row is bound (a page asks for its next
 * page when its last row shows).
 */
public abstract class SimplePagingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onItemBind(int position, PlaceholderViewHolder viewHolder);
    }

    private final List<Listener> listeners = new ArrayList<>();

    public void addListener(Listener listener) {
        // A listener added twice is called twice per bind, and remove drops one occurrence.
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Called by the subclass after it bound the row at position (a holder of another type is passed as null). */
    protected void notifyItemBind(int position, RecyclerView.ViewHolder holder) {
        // Iterating a copy lets a listener add or remove listeners, itself included, from inside
        // onItemBind without a ConcurrentModificationException.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onItemBind(position, holder instanceof PlaceholderViewHolder ? (PlaceholderViewHolder) holder : null);
        }
    }
}
