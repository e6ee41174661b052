/*
 * Base for list items that keep the view they made: createView inflates the layout without
 * attaching it, saves its holder and binds it with isReuse false; refresh binds that same holder
 * again with isReuse true.
 */
package com.tencent.wegame.framework.common.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** An item: its layout made into a view (createView) and bound by the item (bindView) again on each refresh. */
public abstract class BaseRecyclerItem {
    private final Context context;
    private final int layoutId;
    /**
     * Null until createView; a second createView replaces it, so refresh then rebinds only the
     * newest view.
     */
    private ItemHolder holder;

    public BaseRecyclerItem(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public Context getContext() {
        return context;
    }

    public View createView(ViewGroup parent) {
        holder = new ItemHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        bindView(holder, false);
        return holder.itemView;
    }

    /** Binds the made view again; nothing before createView. */
    public void refresh() {
        if (holder != null) {
            bindView(holder, true);
        }
    }

    public abstract void bindView(ItemHolder holder, boolean isReuse);
}
