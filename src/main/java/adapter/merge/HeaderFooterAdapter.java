/*
 * Places an optional header item at position 0 and an optional footer item at the last position
 * around a block of content items that subclasses supply. getItemCount, getItemViewType and
 * onBindViewHolder are final and share one layout: header first, then content shifted by one when
 * a header exists, then the footer. Because of this, hasHeader and hasFooter must give the same
 * answers across those calls. The header and footer report the two negative view types below and
 * are bound through bindHeader and bindFooter, while content uses content-relative positions.
 */
package adapter.merge;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    //--------------------------------------------------------------------------------
    // 特殊的 ViewType
    // (所有负数的 ViewType 都为 special 类型)
    //--------------------------------------------------------------------------------
    final static int TYPE_HEADER = 1 << 31;
    final static int TYPE_FOOTER_1 = 1 << 31 | 1;


    /**
     * @return true if need a top widget 需要特殊的 view holder
     */
    public abstract boolean hasHeader();

    public abstract boolean hasFooter();

    /**
     * @return 返回有效内容的数量
     */
    public abstract int getContentCount();

    private int countSpecialItems() {
        int count = 0;
        count += hasHeader() ? 1 : 0;
        count += hasFooter() ? 1 : 0;
        return count;
    }

    /**
     * @return 包含特殊 item 的数量
     */
    @Override
    public final int getItemCount() {
        return countSpecialItems() + getContentCount();
    }

    public abstract int getContentViewType(int position);

    @Override
    public final int getItemViewType(int position) {
        // Example: a header, a footer and 3 content items give a count of 5; position 0 is the
        // header, 4 is the footer, and 2 maps to content position 1.
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        if (hasFooter() && position == getItemCount() - 1) 
            return TYPE_FOOTER_1;
        

        if (hasHeader()) {
            position -= 1;
        }

        return getContentViewType(position);
    }

    protected abstract VH createContentViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindContentViewHolder(VH holder, int position);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type, the two special ones included, is passed to createContentViewHolder.
        return createContentViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        if (hasHeader() && position == 0) {
            bindHeader(holder);
        } else if (hasFooter() && position == getItemCount() - 1) {
            bindFooter(holder);
        } else {
            if (hasHeader()) {
                position -= 1;
            }
            bindContentViewHolder(holder, position);
        }
    }

    protected void bindFooter(RecyclerView.ViewHolder holder) {
        // do nothing
    }

    protected void bindHeader(RecyclerView.ViewHolder holder) {
        // do nothing
    }
}
