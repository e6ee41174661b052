/*
 * Base for cards built from one layout: createView inflates it without attaching it to the parent,
 * binds it once through onBindView with isReuse false, and returns the view.
 */
package com.tencent.wegame.framework.common.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A card: its layout made into a view (createView), then bound by the card (onBindView). */
public abstract class BaseCardView {
    private final Context context;
    private final int layoutId;

    public BaseCardView(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public Context getContext() {
        return context;
    }

    public View createView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        onBindView(new CardHolder(view), false);
        return view;
    }

    /**
     * Only createView calls it here, always with isReuse false.
     */
    public abstract void onBindView(CardHolder holder, boolean isReuse);
}
