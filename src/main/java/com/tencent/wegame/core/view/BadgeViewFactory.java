/*
 * Builds a BadgeView with fixed settings: size 10 by 10, text size 10, top-right gravity and shape
 * value 4.
 */
package com.tencent.wegame.core.view;

import android.content.Context;
import android.view.Gravity;

public class BadgeViewFactory {

    public static BadgeView createBadgeView(Context context){
        return new BadgeView(context)
                .setSize(10, 10)
                .setTextSize(10)
                .setGravity(Gravity.RIGHT | Gravity.TOP)
                .setShape(4);
    }
}
