/*
 * Base adapter that forces a horizontal LinearLayoutManager on the RecyclerView it is built with,
 * and adds item-click handling. Subclasses supply holders through createItemViewHolder, and the
 * final onCreateViewHolder attaches a click listener to each new holder. A click finds the
 * holder's current adapter position and scrolls that item to the horizontal centre. It then passes
 * the click to the listener set with setOnItemClickListener, if any.
 */
package com.tencent.wegame.framework.common.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Taken from the RecyclerView in the constructor and visible to subclasses.
     */
    protected Context context;

    private RecyclerView recyclerView;

    private OnItemClickListener itemClickListener;
    /**
     * Every click passes through here, so centring happens even when no outside listener is set.
     */
    private OnItemClickListener internalClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
            scrollToCenter(view);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(adapter, view, position);
            }
        }
    };

    public BaseRecyclerAdapter(RecyclerView view) {
        this.recyclerView = view;
        context = view.getContext();
        // Runs in the constructor, so it replaces any layout manager the RecyclerView had;
        // scrollToCenter casts to LinearLayoutManager and relies on this.
        setupLayoutManager();
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder = createItemViewHolder(parent, viewType);
        bindClickListener(holder);
        return holder;
    }

    private void setupLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
    }

    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void bindClickListener(RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return;
        }
        View view = holder.itemView;
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is looked up at click time rather than captured, since a recycled
                // view may be bound to another position.
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                // A negative adapter position, as while an item is being removed, ends the click
                // without notifying anyone.
                if (viewHolder == null || viewHolder.getAdapterPosition() < 0) {
                    return;
                }
                internalClickListener.onItemClick(BaseRecyclerAdapter.this, v, viewHolder.getAdapterPosition());
            }
        });
    }

    private void scrollToCenter(View view) {
        if (recyclerView.getAdapter().getItemCount() == 0) {
            return;
        }
        // Offset that puts the item's centre at the list's centre; for example, a 1080-wide list
        // and a 200-wide item give 540 - 100 = 440 pixels from the start edge.
        int scrollWidth = recyclerView.getWidth() / 2 - view.getWidth() / 2;
        int position = recyclerView.getChildAdapterPosition(view);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        manager.scrollToPositionWithOffset(position, scrollWidth);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }
}
