/*
 * Wraps an item's root view; each helper looks the child up by id on every call.
 */
package com.tencent.wegame.framework.common.item;

import android.view.View;
import android.widget.TextView;

/** The views of a BaseRecyclerItem's layout, by id. */
public class ItemHolder {
    public final View itemView;

    public ItemHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // The cast is unchecked: a wrong type fails where the caller uses the result, and an
        // unknown id gives null, on which the setters below throw.
        return (T) itemView.findViewById(id);
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
    }
}
