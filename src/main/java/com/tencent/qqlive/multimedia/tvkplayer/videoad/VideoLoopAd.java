/*
 * Declares the contract of a loop ad: loadAd starts the request, and the answer comes back through
 * VideoLoopAdCallback as either onAdReceived, with the play items and total duration, or
 * onAdFailed, with a code and a flag. Callers set the callback before the answer can arrive.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.List;
import java.util.Map;

public abstract interface VideoLoopAd
{
  public abstract void loadAd(TVKPlayerVideoInfo paramTVKPlayerVideoInfo, String paramString, TVKUserInfo paramTVKUserInfo);

  public abstract void setCallback(VideoLoopAdCallback paramVideoLoopAdCallback);

  public abstract void triggerInstantUi(Map<String, Object> paramMap);

  /**
   * In TVKVideoLoopAdImpl, the params are applied in the same way as triggerInstantUi.
   */
  public abstract void updateParams(Map<String, Object> params);

  public static abstract interface VideoLoopAdCallback
  {
    public abstract Object handleCustomCommand(String paramString, Object paramObject);

    public abstract void onAdFailed(int paramInt, boolean paramBoolean);

    public abstract void onAdReceived(List<AdItem2> paramList, long paramLong);
  }
}
