/*
 * Keeps rows in a public list and pairs each mutation with the matching RecyclerView notification.
 * Clicks and long clicks reach the item listeners through two shared internal listeners attached
 * in onBindViewHolder. These recover the row from a position tag written at bind time, so removals
 * and inserts also rebind later rows to keep their tags current.
 */
package com.tencent.wegame.core.appbase;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.wegame.core.ViewIds;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<Data, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    public List<Data> items = new ArrayList<>();

    private OnItemClickListener<Data> onItemClickListener;
    private OnItemLongClickListener<Data> onItemLongClickListener;

    public void removeItem(int position) {
        items.remove(position);
        // 列表被删空时整体刷新，否则只刷新被删位置及其后的条目
        if (items.size() == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            // Rebinds the rows that shifted up so their position tags match: removing position 1
            // from 5 rows leaves 4 and rebinds positions 1 to 3.
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    public interface OnItemClickListener<Data> {
        void onItemClick(int pos, Data item);
    }

    public interface OnItemLongClickListener<Data> {
        void onItemLongClick(int pos, Data item);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // setOnClickListener makes the view clickable, so listeners are attached on the first bind
        // and again only after a handler has cleared clickable. A view already clickable from its
        // layout never gets them.
        if (!holder.itemView.isClickable()) {
            holder.itemView.setOnClickListener(internalClickListener);
            holder.itemView.setOnLongClickListener(internalLongClickListener);
        }

        if (holder.itemView.isClickable()) {
            holder.itemView.setTag(ViewIds.tag_position, position);
        }
    }

    public void setItems(List<Data> items, boolean replace) {
        if (replace) {
            replaceItems(items);
        } else {
            addItems(items);
        }
    }

    public void replaceItems(List<Data> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<Data> items) {
        int pos = getItemCount();
        this.items.addAll(items);
        // items must not be null here, unlike in replaceItems. With 3 rows and 2 added, positions
        // 3 and 4 are announced.
        notifyItemRangeInserted(pos, items.size());
    }


    public void replaceItem(Data item) {
        this.items.clear();
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setItem(int pos, Data item) {
        this.items.remove(pos);
        this.items.add(pos, item);
        notifyItemChanged(pos);
    }

    public void addItem(Data item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void insertItem(int position, Data item) {
        items.add(position, item);
        notifyItemInserted(position);
        // After the add the size always exceeds position, so this always runs: inserting at 2 into
        // 4 rows rebinds positions 2 to 4.
        if (position != items.size()) {
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    public Data getItem(int position) {
        return items.get(position);
    }

    private View.OnLongClickListener internalLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Object object = v.getTag(ViewIds.tag_position);
            // A view with no tag falls back to row 0.
            int pos = object != null ? (int) object : 0;
            if (onItemLongClickListener != null && items.size() > pos) {
                onItemLongClickListener.onItemLongClick(pos, getItem(pos));
            } else {
                // With no listener, or a tag past the end of the list, the view drops its click
                // handler and becomes unclickable, so the next bind reattaches both listeners.
                v.setOnClickListener(null);
                v.setClickable(false);
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }
    };

    private View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag(ViewIds.tag_position);
            int pos = object != null ? (int) object : 0;
            if (onItemClickListener != null && items.size() > pos) {
                onItemClickListener.onItemClick(pos, getItem(pos));
            } else {
                v.setOnClickListener(null);
                v.setClickable(false);
            }
        }
    };

    public void setOnItemClickListener(OnItemClickListener<Data> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<Data> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
