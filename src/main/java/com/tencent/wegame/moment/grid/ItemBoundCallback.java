/*
 * Called for each grid child after it is sized and shown, with its position.
 */
package com.tencent.wegame.moment.grid;

import android.view.View;

public interface ItemBoundCallback {
    void onItemBound(View view, int index);
}
