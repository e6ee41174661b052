package com.tencent.ads.view.linkage;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's banner view of a linked ad.
 */
public class LinkageView extends FrameLayout {

    public LinkageView(Context context) {
        super(context);
    }
}
