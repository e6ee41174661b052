package com.tencent.ads.view.linkage;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdListener;

/**
 * Stand-in for the ad SDK's listener of linked ads (ads that switch a banner alongside the video).
 */
public interface LinkageAdListener extends AdListener {

    void onSwitchAd(int index, AdVideoItem item, LinkageView view);
}
