/*
 * Puts an optional header and footer around another adapter's items, using the layout from
 * HeaderFooterAdapter. Both appear only while the wrapped adapter has items: with 3 wrapped items
 * and both enabled the count is 5, and with none it is 0. A MergedAdapterObserver is registered on
 * the wrapped adapter in the constructor and unregistered in onDetachedFromRecyclerView.
 */
package adapter.merge;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class WrappingAdapter<VH extends RecyclerView.ViewHolder> extends HeaderFooterAdapter<VH> implements MergedAdapterObserver.OffsetResolver {
    private RecyclerView.Adapter<VH> wrapped;
    private MergedAdapterObserver observer;
    private boolean headerEnabled;
    private boolean footerEnabled;

    public WrappingAdapter(RecyclerView.Adapter<VH> wrapped, boolean headerEnabled, boolean footerEnabled) {
        this.wrapped = wrapped;
        this.observer = new MergedAdapterObserver(this, this.wrapped, this);
        this.wrapped.registerAdapterDataObserver(this.observer);

        this.headerEnabled = headerEnabled;
        this.footerEnabled = footerEnabled;
    }

    @Override
    protected VH createContentViewHolder(ViewGroup parent, int viewType) {
        // Goes through createViewHolder, which also records the view type on the holder.
        return this.wrapped.createViewHolder(parent, viewType);
    }

    @Override
    protected void bindContentViewHolder(VH holder, int position) {
        this.wrapped.onBindViewHolder(holder, position);
    }

    @Override
    public boolean hasHeader() {
        return this.headerEnabled && getContentCount() > 0;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.wrapped.unregisterAdapterDataObserver(this.observer);
    }

    @Override
    public int getContentCount() {
        return this.wrapped.getItemCount();
    }

    @Override
    public int getContentViewType(int position) {
        return this.wrapped.getItemViewType(position);
    }

    @Override
    public int resolveOffset(RecyclerView.Adapter<?> outer) {
        // Wrapped items start after the header, so the offset is 1 with a header and 0 without;
        // the argument is not used.
        return hasHeader() ? 1 : 0;
    }

    @Override
    public boolean hasFooter() {
        return this.footerEnabled && getContentCount() > 0;
    }
}
