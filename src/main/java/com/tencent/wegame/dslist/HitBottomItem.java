/*
 * Adapter item base whose enabled flag starts false and changes only through setEnabled; it is
 * kept in a protected field for subclasses.
 */
package com.tencent.wegame.dslist;

import android.content.Context;
import app.adapter.core.AdapterItem;

public abstract class HitBottomItem extends AdapterItem {
    protected boolean enabled = false;

    public HitBottomItem(Context context) {
        super(context);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
