/*
 * Gives DraggableLayout the layout id for the on-screen game keyboard and adds no logic. All three
 * constructors pass through to the base class, and the inflation hook stays empty.
 */
package com.tencent.gamelink.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cloud.game.sdk.LayoutIds;
import zennorio.ui.draggable.DraggableLayout;

public class GameKeyboardView extends DraggableLayout {

    public GameKeyboardView(Context context) {
        super(context);
    }

    public GameKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty, so no key view from the keyboard layout is looked up or given listeners in this
     * class.
     */
    @Override
    protected void onContentInflated(View root) {

    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.view_game_keyboard;
    }
}
