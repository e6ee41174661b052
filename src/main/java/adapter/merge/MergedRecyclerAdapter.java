/*
 * Shows several child adapters one after another as a single list. A merged position is resolved
 * by walking the children in order and subtracting each child's item count. View types are packed
 * with the child's index above bit 20, so onCreateViewHolder can route creation back to that
 * child. Negative types stay unpacked and are created and bound through the SpecialViewHandler.
 * Each child added with addAdapter gets its own MergedAdapterObserver, built with this adapter as
 * its OffsetResolver, and the adapters list and observers map are kept in step on add, remove and
 * detach.
 */
package adapter.merge;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.log2.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MergedRecyclerAdapter extends SimplePagingAdapter implements MergedAdapterObserver.OffsetResolver {
    private static final Logger.TaggedLogger log = new Logger.TaggedLogger("RecycleController", "MergedRecyclerAdapter");

    /**
     * Creates and binds items whose view type is negative; setSpecialHandler must supply a handler
     * before any such type is created or bound.
     */
    public interface SpecialViewHandler {
        RecyclerView.ViewHolder createSpecialViewHolder(ViewGroup parent, int viewType);

        void bindSpecialViewHolder(RecyclerView.ViewHolder holder, int viewType, int ownIdx, int position);
    }

    private final ArrayList<RecyclerView.Adapter> adapters = new ArrayList<>();
    private final Map<RecyclerView.Adapter, MergedAdapterObserver> observers = new HashMap<>();
    private SpecialViewHandler specialHandler;

    /**
     * Local view types must fit in the low 20 bits (0 to 1048575) for getAdapterIndex and
     * getLocalViewType to recover them exactly from a packed type.
     */
    private static final int OWNER_SHIFT = 20;
    private static final int ALL_OWNER_MASK = (1 << OWNER_SHIFT) - 1;


    /**
     * Example: packed type 2097157 gives index 2097157 >> 20 = 2, and getLocalViewType gives
     * 2097157 & 0xFFFFF = 5.
     */
    public static int getAdapterIndex(int viewType) {
        return viewType >> OWNER_SHIFT;
    }

    public static int getLocalViewType(int viewType) {
        return viewType & ALL_OWNER_MASK;
    }

    private void detachAll(RecyclerView recyclerView) {
        // Uses the iterator so each adapter can be removed while looping; afterwards both the list
        // and the observer map are empty.
        for (Iterator<RecyclerView.Adapter> it = adapters.iterator(); it.hasNext(); ) {
            RecyclerView.Adapter adapter = it.next();
            adapter.onDetachedFromRecyclerView(recyclerView);

            MergedAdapterObserver watcher = observers.remove(adapter);
            if (watcher != null) {
                adapter.unregisterAdapterDataObserver(watcher);
            }

            it.remove();
        }
    }

    /**
     * Sums the counts of the adapters before the given one, compared by identity; with counts 3, 5
     * and 2 the third adapter starts at 8. Returns -1 if the adapter is not in the list.
     */
    private int findOffset(RecyclerView.Adapter adapter) {
        int offset = 0;
        boolean found = false;
        for (int i = 0; i < adapters.size(); i++) {
            RecyclerView.Adapter next = adapters.get(i);
            if (next == adapter) {
                found = true;
                break;
            }
            offset += next.getItemCount();
        }
        return found ? offset : -1;
    }

    //-----------------------------------------------------------------------------------
    // public
    //-----------------------------------------------------------------------------------

    public void addAdapter(RecyclerView.Adapter adapter) {
        adapters.add(adapter);

        // The observer is keyed by its adapter so that removeAdapter and detachAll can find and
        // unregister it later.
        MergedAdapterObserver watcher = new MergedAdapterObserver(this, adapter, this);
        observers.put(adapter, watcher);
        adapter.registerAdapterDataObserver(watcher);
    }

    public void removeAdapter(RecyclerView.Adapter adapter) {
        // ArrayList.remove drops only the first occurrence, and the observer is unregistered only
        // when the adapter was actually listed.
        if (adapters.remove(adapter)) {
            MergedAdapterObserver watcher = observers.remove(adapter);
            if (watcher != null) {
                adapter.unregisterAdapterDataObserver(watcher);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Recomputed from the children on every call, so it always reflects their current counts.
        int size = 0;
        for (int i = 0, len = adapters.size(); i < len; i++) {
            RecyclerView.Adapter adapter = adapters.get(i);
            size += adapter.getItemCount();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        int[] xx = resolvePosition(position);
        int adapterIndex = xx[0];
        int localPosition = xx[1];

        RecyclerView.Adapter adapter = this.adapters.get(adapterIndex);
        int itemViewType = adapter.getItemViewType(localPosition);

        //--------------------------------------------------------------------------
        // 处理头尾
        //--------------------------------------------------------------------------
        if (itemViewType < 0) 
            return itemViewType;
        
        // A non-negative local type is tagged with the child index: local type 5 from child 2
        // becomes 5 | (2 << 20) = 2097157. Negative types returned above carry no index, so every
        // child shares the same special types.
        itemViewType = itemViewType | (adapterIndex << OWNER_SHIFT);
        return itemViewType;
    }

    /**
     * Returns {child index, position inside that child}. Example with counts 3, 5 and 2: position
     * 6 is not below 3, so it becomes 3, which is below 5, giving {1, 3}. A position at or past
     * the total leaves both entries at -1.
     */
    public int[] resolvePosition(int position) {
        int adapterIndex = -1;
        int localPosition = -1;
        for (int i = 0, len = this.adapters.size(); i < len; i++) {
            RecyclerView.Adapter adapter = this.adapters.get(i);

            int offset = adapter.getItemCount();
            if (position < offset) {
                adapterIndex = i;
                localPosition = position;
                break;
            } else {
                position -= offset;
            }
        }

        return new int[]{adapterIndex, localPosition};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] xx = resolvePosition(position);
        int adapterIndex = xx[0];
        int localPosition = xx[1];
        RecyclerView.Adapter adapter = this.adapters.get(adapterIndex);
        // The child's unpacked type picks the branch: for a negative type the special handler
        // binds first, and the child's own onBindViewHolder still runs afterwards.
        int viewType = adapter.getItemViewType(localPosition);
        if (viewType < 0) 
            this.specialHandler.bindSpecialViewHolder(holder, viewType, adapterIndex, localPosition);
        

        adapter.onBindViewHolder(holder, localPosition);
        // Reports the merged position, not the local one, together with the holder.
        notifyItemBind(position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            //--------------------------------------------------------------------------
            // 如果是头，则由 handler 创建
            //--------------------------------------------------------------------------

            log.info("need create top ViewHolder for viewType=" + viewType);
            return this.specialHandler.createSpecialViewHolder(parent, viewType);
        }

        // Reverses the packing done in getItemViewType, so the child sees the local type it
        // originally returned.
        int adapterIndex = getAdapterIndex(viewType);
        int contentViewType = getLocalViewType(viewType);
        RecyclerView.Adapter adapter = this.adapters.get(adapterIndex);
        return adapter.onCreateViewHolder(parent, contentViewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Each child is told it is detached and is then dropped, leaving this adapter with no
        // children.
        detachAll(recyclerView);
    }

    public void setSpecialHandler(SpecialViewHandler specialHandler) {
        this.specialHandler = specialHandler;
    }

    @Override
    public int resolveOffset(RecyclerView.Adapter<?> outer) {
        // Gives the child's starting position in the merged list, or -1 if it is not a child.
        return findOffset(outer);
    }
}
