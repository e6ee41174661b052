/*
 * Tab layout that stretches each added tab to an equal share of the width and reports every touch
 * as unhandled. Each tab passed through the three-argument addTab gets its inner view's layout
 * params replaced by reflection.
 */
package com.tencent.wegame.individual.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        setTab(tab);
    }

    /* remove scrolling while user touch the tab&move */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            View child = getChildAt(getChildCount() - 1);
            int scrollBackDistance = child.getRight() - getScrollX() - getWidth();
        }
        // Every action, not only moves, returns false, so this view never consumes a touch gesture
        // itself.
        return false;
    }

    void setTab(Tab tab) {
        try {
            // Reads the private mView field of the support library Tab; if that field is absent
            // the exception is printed and the tab keeps its default layout.
            Field field = Tab.class.getDeclaredField("mView");
            field.setAccessible(true);
            LinearLayout o = (LinearLayout)field.get(tab);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );
            // Weight 1 on every tab view makes the LinearLayout split the free width evenly among
            // the tabs.
            layoutParams.weight = 1;

            o.setLayoutParams(layoutParams);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
