/*
 * Gives DraggableLayout a layout resource id and adds nothing else: all three constructors pass
 * straight to the base class, and the inflation hook does nothing, so the view's content comes
 * only from the returned layout.
 */
package com.tencent.gamelink.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cloud.game.sdk.LayoutIds;
import zennorio.ui.draggable.DraggableLayout;

public class GameControlView extends DraggableLayout{

    public GameControlView(Context context) {
        super(context);
    }

    public GameControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty, so no child of the inflated layout is looked up or wired here.
     */
    @Override
    protected void onContentInflated(View root) {

    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.view_lol_key;
    }
}
