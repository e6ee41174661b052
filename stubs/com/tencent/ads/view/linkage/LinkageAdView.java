package com.tencent.ads.view.linkage;

import android.content.Context;

import com.tencent.ads.view.AdView;

/**
 * Stand-in for the ad SDK's ad view with linked banners. Like the AdView stand-in, its requests
 * end with no ad.
 */
public class LinkageAdView extends AdView {

    public LinkageAdView(Context context) {
        super(context);
    }
}
