/*
 * Binds a FeedItem bean into a list row whose item view must be a FeedItemView, and throws
 * ClassCastException otherwise. A full bind first hands the row the FeedContext stored in this
 * item's extras, then binds the bean and position. A payload bind checks only the first payload: a
 * LiveNameHolder triggers a partial refresh of the row, and anything else, or no payload, goes to
 * the base class binding.
 */
package com.tencent.wegame.layoutids;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import app.adapter.core.ItemViewHolder;
import app.adapter.data.DataItem;
import com.tencent.wegame.livestream.util.FeedItem;
import com.tencent.wegame.livestream.util.LiveNameHolder;

import java.util.List;

public abstract class FeedAdapter<Bean extends FeedItem> extends DataItem<Bean> {

    public FeedAdapter(Context context, Bean content) {
        super(context, content);
    }

    @Override
    public void bindView(@NonNull ItemViewHolder itemViewHolder, int i) {
        View itemView = itemViewHolder.itemView;
        if (!(itemView instanceof FeedItemView)) {
            throw new ClassCastException("item view must be FeedItemView");
        } else {
            FeedItemView holder = (FeedItemView) itemView;
            // The extra under FeedContext.TAG must be a FeedContext or this cast throws, and the
            // row keeps only the first context it is given.
            holder.bindTheme((FeedContext) getExtra(FeedContext.TAG));
            holder.bind(data, i);
        }
    }

    @Override
    public void bindView(@NonNull ItemViewHolder itemViewHolder, int i, List<Object> list) {
        View itemView = itemViewHolder.itemView;
        if (!(itemView instanceof FeedItemView)) {
            throw new ClassCastException("item view must be FeedItemView");
        } else {
            if (list == null || list.size() == 0) {
                super.bindView(itemViewHolder, i, list);
            } else {
                // Payloads after the first are ignored here.
                Object obj = list.get(0);
                if (!(obj instanceof LiveNameHolder)) {
                    super.bindView(itemViewHolder, i, list);
                } else {
                    ((FeedItemView) itemViewHolder.itemView).bindPartialUpdate(data, (LiveNameHolder) obj);
                }
            }
        }
    }
}
