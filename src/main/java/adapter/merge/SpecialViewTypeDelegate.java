/*
 * A SpecialViewHandler that splits the two negative view types of HeaderFooterAdapter into header
 * and footer hooks for a MergedRecyclerAdapter. Only header creation must be implemented; footer
 * creation defaults to null, and both bind hooks do nothing.
 */
package adapter.merge;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class SpecialViewTypeDelegate implements MergedRecyclerAdapter.SpecialViewHandler {

    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent);

    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        // Subclasses whose adapters enable a footer need to override this so it returns a holder.
        return null;
    }

    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int i, int position) {
        // do nothing
    }

    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int i, int position) {
        // do nothing
    }

    @Override
    public final RecyclerView.ViewHolder createSpecialViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HeaderFooterAdapter.TYPE_HEADER) {
            return createHeaderViewHolder(parent);
        } else if (viewType == HeaderFooterAdapter.TYPE_FOOTER_1) {
            return createFooterViewHolder(parent);
        }
        // Any other negative type gets no holder, and bindSpecialViewHolder ignores it too.
        return null;
    }

    @Override
    public void bindSpecialViewHolder(RecyclerView.ViewHolder holder, int viewType, int ownIdx, int position) {
        if (viewType == HeaderFooterAdapter.TYPE_HEADER) {
            bindHeaderViewHolder(holder, ownIdx, position);
        } else if (viewType == HeaderFooterAdapter.TYPE_FOOTER_1)
            bindFooterViewHolder(holder, ownIdx, position);
    }
}
