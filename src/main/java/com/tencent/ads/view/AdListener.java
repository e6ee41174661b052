/*
 * Callbacks from the ad module to the player; besides notices, getDevice, reportPlayPosition and
 * onCustomCommand return values that the ad side reads.
 */
package com.tencent.ads.view;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;

import java.util.List;

/**
 * What the ad view tells the player around an ad: the ads received or the failure, the user's
 * clicks and the landing page, and asks for the play position.
 */
public interface AdListener {

    int getDevice();

    /**
     * AdService.preLoadAd calls this from its background thread, so an implementation that touches
     * views must switch to the main thread.
     */
    void onFailed(ErrorCode errorCode);

    void onReceiveAd(AdVideoItem[] adVideoItems, int respCdnTime);

    void onReceiveAdSelector(int mode);

    void onGetTickerInfoList(List<AdTickerInfo> tickerInfos);

    void onFullScreenClicked();

    void onReturnClicked();

    void onSkipAdClicked();

    void onWarnerTipClick();

    void onVolumnChange(float volume);

    void onLandingViewWillPresent();

    void onLandingViewPresented();

    void onLandingViewClosed();

    void onPauseApplied();

    void onResumeApplied();

    void onIvbDestoryed();

    void onSeekAd(int position);

    void onForceSkipAd(boolean skipAll);

    int reportPlayPosition();

    Object onCustomCommand(String command, Object params);
}
