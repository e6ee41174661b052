/*
 * Base for item views that ViewItemBuilder builds by reflection; attach is a no-op hook that
 * returns the same instance.
 */
package com.tencent.wegame.feeds.viewitem;

import android.content.Context;

import app.adapter.data.DataItem;

public abstract class BaseItemView<T> extends DataItem<T> {
    public BaseItemView(Context context, T data) {
        super(context, data);
    }

    public BaseItemView attach(ViewItemInfo info) {
        return this;
    }
}
