/*
 * Adapter item base that can set its row's height inside a RecyclerView. enableSize and
 * setPageInfo turn sizing on and disableSize turns it off. applyFixedHeight then writes
 * MATCH_PARENT, a measured height no lower than height, or 0 into the row's RecyclerView layout
 * params.
 */
package com.tencent.wegame.dslist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import app.adapter.core.AdapterItem;

public abstract class ResizableItem extends AdapterItem {
    protected boolean sizeEnabled = false;
    protected boolean autoSize = true;
    /**
     * A negative value means fill the parent; otherwise it is a minimum height in pixels.
     */
    protected int height = -1;
    protected int pageIndex;
    protected String pageKey;

    public ResizableItem(Context context) {
        super(context);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void enableSize() {
        sizeEnabled = true;
        autoSize = true;
    }

    public void disableSize() {
        sizeEnabled = false;
    }

    /**
     * Page info turns sizing on and autoSize off.
     */
    public void setPageInfo(int pageIndex, String pageKey) {
        this.pageIndex = pageIndex;
        this.pageKey = pageKey;

        sizeEnabled = true;
        autoSize = false;
    }

    protected void applyFixedHeight(@NonNull View rootView) {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Only RecyclerView rows are sized; any other layout params are left alone.
        if (! (layoutParams instanceof RecyclerView.LayoutParams)) return;

        RecyclerView.LayoutParams rvLayoutParams = (RecyclerView.LayoutParams) layoutParams;

        int oldHeight = rvLayoutParams.height;
        // Stays 0 when sizing is off, collapsing the row.
        int newHeight = 0;

        if (sizeEnabled) {
            if (height < 0) {
                newHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // Measures at exact screen width with unbounded height to get the content's
                // natural height. Example: height 200 with content measuring 320 gives 320;
                // content measuring 150 gives 200.
                rootView.measure(
                        View.MeasureSpec.makeMeasureSpec(
                                context.getResources().getDisplayMetrics().widthPixels,
                                View.MeasureSpec.EXACTLY
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                                0,
                                View.MeasureSpec.UNSPECIFIED
                        )
                );
                newHeight = Math.max(height, rootView.getMeasuredHeight());
            }
        }

        if (newHeight == oldHeight) return;

        rvLayoutParams.height = newHeight;
    }
}
