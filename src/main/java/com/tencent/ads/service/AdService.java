package com.tencent.ads.service;

import android.content.Context;

import com.tencent.ads.data.LoadAdItem;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad module's requests to the ad server. A preload asks for the ads of a coming play in the
 * background and keeps the answer in AdStore, where the play finds it (LoadAdItem.isValidAd);
 * a request that brings no ad is kept with its error, and the listener hears onFailed.
 */
public class AdService {

    private static final AdService INSTANCE = new AdService();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AdService getInstance() {
        return INSTANCE;
    }

    public void preLoadAd(Context context, final AdListener listener, final AdRequest request) {
        if (request == null) {
            return;
        }
        if (Utils.CONTEXT == null && context != null) {
            Utils.CONTEXT = context.getApplicationContext();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                VideoInfo info = new VideoInfo(request);
                LoadAdItem item = new LoadAdItem();
                item.setAdRequest(request);
                item.setRequestTime(System.currentTimeMillis());
                if (info.getAdItem() == null || info.getAdItem().length == 0) {
                    ErrorCode error = info.getErrorCode() != null ? info.getErrorCode()
                            : new ErrorCode(ErrorCode.EC101, "no ad for this play");
                    item.setErrorCode(error);
                    if (listener != null) {
                        listener.onFailed(error);
                    }
                } else {
                    AdResponse response = new AdResponse();
                    response.setAdItemArray(info.getAdItem());
                    item.setAdResponse(response);
                }
                AdStore.getInstance().setPreLoadAd(item);
            }
        });
    }
}
