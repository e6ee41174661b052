/*
 * Stores a context and an optional listener, and hands each load request to the shared AdService
 * preload call. Call setAdListener before loadAd so that the listener is passed along.
 */
package com.tencent.ads.v2.videoad.preload;

import android.content.Context;

import com.tencent.ads.service.AdService;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;

public class PreloadAdView {

	private Context context;
	private AdListener adListener;

	public PreloadAdView(Context context) {
		this.context = context;
	}

	public void loadAd(AdRequest request) {
		AdService.getInstance().preLoadAd(context, adListener, request);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}
}
