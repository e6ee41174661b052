/*
 * Fetches the home-screen ad for the current user and uses per-user, per-ad values stored in MMKV
 * to decide whether it may be shown. If it may, the code loads the ad image and queues a dialog
 * that shows it. Control runs requestAdsInfo → shouldShowAd → loadAdImage → scheduleAdDialog →
 * showAdDialog, and each step returns quietly when a response, image, ad or activity is missing.
 * The fetched ad is kept in the shared adsInfo field, which the image loader and dialog listeners
 * read later instead of receiving it as an argument, so a newer successful request changes what
 * they see. Showing, clicking and closing the dialog are each reported with the ad id as
 * content_id.
 */
package com.tencent.wegame.main.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.mmkv.MMKV;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.ads.BaseDialog;
import com.tencent.wegame.core.ads.DialogTask;
import com.tencent.wegame.core.task.TaskPriority;
import com.tencent.wegame.core.task.TaskScheduler;
import com.tencent.wegame.framework.common.image.RequestManager;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import app.service2.ServiceLocator;

import cache.http.CallExecutor;
import cache.http.ResponseCallback;

import app.lifecycle.DestroyStatus;
import app.lifecycle.DestroyedChecker;

import java.util.Properties;

import retrofit2.Call;
import retrofit2.Response;

public class HomeAdsManager {

    /**
     * Last ad taken from a code-0 response; it becomes null when such a response carries no data.
     */
    private HomeAdsInfo adsInfo;

    /**
     * The holder class creates the instance on first use, so every caller shares one manager and
     * one adsInfo.
     */
    public static HomeAdsManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Posts the query for position id 1 and os 1 with the current account as uin. A null response,
     * null body, nonzero code or null data ends the flow silently, and so does any network
     * failure.
     */
    public void requestAdsInfo(Activity activity) {
        String uin = ServiceLocator.get(SessionServiceProtocol.class).userAccount();
        HomeAdsRequest request =
                CoreContext.resolveRoute(ApiConfig.Endpoint.WEB)
                        .create(HomeAdsRequest.class);
        CallExecutor.INSTANCE.execute(request.queryAdsInfo(new AdsReqParams(uin,
                1, 1)), new ResponseCallback<HomeAdsInfoResponse>() {
            @Override
            public void onSuccess(Call<HomeAdsInfoResponse> call, Response<HomeAdsInfoResponse> response) {
                if (response == null) {
                    return;
                }
                HomeAdsInfoResponse infoResponse = response.body();
                if (infoResponse == null || infoResponse.code != 0) {
                    return;
                }
                // This is assigned before the null check, so a successful response without data
                // also clears the previously stored ad.
                adsInfo = infoResponse.data;
                if (adsInfo == null) {
                    return;
                }

                if (shouldShowAd(adsInfo)) {
                    loadAdImage(activity);
                }
            }

            @Override
            public void onFailure(Call<HomeAdsInfoResponse> call, Throwable error) {
            }
        });
    }

    /**
     * Reads three stored values keyed by ad id and user: the last shown time (default 0), the
     * clicked flag and the show count. The method also writes state, so each call counts as a
     * display attempt whether or not the image later loads.
     */
    private boolean shouldShowAd(HomeAdsInfo info) {
        if (info == null) {
            return false;
        }

        long now = System.currentTimeMillis();
        boolean showAd = false;
        // With the default of 0, now minus 0 is far more than a day, so an ad that was never shown
        // passes the time test in types 3, 4 and 5.
        long latestShowTime = MMKV.defaultMMKV().decodeLong(buildAdKey("home_ads_shown_timestamp_", info.id), 0L);
        boolean userClicked = MMKV.defaultMMKV().decodeBool(buildAdKey("user_clicked_key_", info.id), false);
        int showTimes = MMKV.defaultMMKV().decodeInt(buildAdKey("home_ads_shown_times_key_", info.id), 0);
        // Type 1 shows only while the count is 0, 2 while not clicked, 3 when not clicked or last
        // shown over a day ago, 4 when not clicked and last shown over a day ago, 5 when last
        // shown over a day ago; any other type never shows.
        switch (info.display_type) {
            case 1: {
                if (showTimes == 0) {
                    showAd = true;
                }
                // The count goes up on every check of a type-1 ad. For example, the first check
                // reads 0, shows the ad and stores 1, and every later check reads at least 1 and
                // skips it.
                MMKV.defaultMMKV().encode(buildAdKey("home_ads_shown_times_key_", info.id), showTimes + 1);
                break;
            }
            case 2: {
                showAd = !userClicked;
                break;
            }
            case 3: {
                // 24 * 3600 * 1000 is 86,400,000 ms, one day, which fits in int before it is
                // widened against the long difference.
                showAd = !userClicked || (now - latestShowTime > 24 * 3600 * 1000);
                break;
            }
            case 4: {
                showAd = (!userClicked) && (now - latestShowTime > 24 * 3600 * 1000);
                break;
            }
            case 5: {
                showAd = (now - latestShowTime) > 24 * 3600 * 1000;
                break;
            }
            default: {
                break;
            }
        }

        // The timestamp is saved when the decision is made, before the image loads or the dialog
        // appears, so a failed image load still restarts the one-day wait.
        if (showAd) {
            MMKV.defaultMMKV().encode(buildAdKey("home_ads_shown_timestamp_", info.id), now);
        }

        return showAd;
    }

    /**
     * Skips when there is no ad, no image URL, or the activity is destroyed or finishing; image
     * load errors are ignored, and the dialog is scheduled only once the drawable is ready.
     */
    private void loadAdImage(Activity activity) {
        if (adsInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(adsInfo.img_url)) {
            return;
        }
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        RequestManager.with(activity).load(adsInfo.img_url).into(new RequestManager.RequestListener<String, Drawable>() {
            @Override
            public void onException(Exception e, String model) {
            }

            @Override
            public void onResourceReady(Drawable resource, String model) {
                if (DestroyedChecker.isOuterDestroyed(this)) {
                    return;
                }
                scheduleAdDialog(activity, resource);
            }
        });
    }

    /**
     * The dialog is built only when the scheduler calls createDialog, and it reads adsInfo at that
     * moment, not when the task is queued.
     */
    private void scheduleAdDialog(Activity activity, Drawable background) {
        DialogTask task = new DialogTask(TaskPriority.Immediately) {
            @Override
            public Dialog createDialog() {
                return showAdDialog(activity, background);
            }
        };

        TaskScheduler.getInstance().enqueue(task);
    }

    /**
     * Returns null without showing anything when the activity reports itself destroyed, or when
     * the activity, image or ad is missing. Otherwise it shows a cancelable dialog dimmed to 0.7
     * and reports event 20003001.
     */
    private Dialog showAdDialog(Activity activity, Drawable background) {
        if (activity instanceof DestroyStatus) {
            if (((DestroyStatus) activity).alreadyDestroyed()) {
                return null;
            }
        }

        if (activity == null || background == null || adsInfo == null) {
            return null;
        }

        BaseDialog dialog = new BaseDialog(activity, R.style.AdsDialog);
        dialog.setContentView(R.layout.dialog_ads);
        dialog.setDimAmount(0.7f);
        dialog.setWatchOutside(false);
        dialog.setCancelable(true);

        // 加载广告图片
        dialog.findViewById(R.id.img).setBackground(background);

        // 设置点击事件
        dialog.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The ad is marked clicked before its uri is opened, so types 2 and 4 stop
                    // showing it; an unparsable uri or an intent with no handler is caught and
                    // printed.
                    MMKV.defaultMMKV().encode(buildAdKey("user_clicked_key_", adsInfo.id),
                            true);
                    if (!TextUtils.isEmpty(adsInfo.uri)) {
                        Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                        uriIntent.setData(Uri.parse(adsInfo.uri));
                        activity.startActivity(uriIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block dismisses the dialog and reports 20003002 even when
                    // opening the link throws.
                    dialog.dismiss();
                    reportAdEvent(activity, "20003002", adsInfo.id);
                }
            }
        });

        // 设置关闭事件
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also sets the clicked flag, so the display rules treat a closed ad like
                // a clicked one; dismissing with the back key does not run this listener and
                // leaves the flag unset.
                MMKV.defaultMMKV().encode(buildAdKey("user_clicked_key_", adsInfo.id), true);
                dialog.dismiss();
                reportAdEvent(activity, "20003003", adsInfo.id);
            }
        });

        dialog.show();
        reportAdEvent(activity,
                "20003001", adsInfo.id);

        return dialog;
    }

    /**
     * Builds a key per ad and per user. For example, base user_clicked_key_, ad 7 and account 123
     * give user_clicked_key__7_123; an empty or null account becomes guest.
     */
    private String buildAdKey(String baseKey, int aid) {
        String uin = ServiceLocator.get(SessionServiceProtocol.class).userAccount();;
        if (TextUtils.isEmpty(uin)) {
            uin = "guest";
        }

        return baseKey + "_" + aid + "_" + uin;
    }

    /**
     * Does nothing when context is null or the event id is empty; the ad id is boxed into the
     * properties under content_id.
     */
    private void reportAdEvent(Context context,
                               String eventId, int adId) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }

        Properties properties = new Properties();
        properties.put("content_id", adId);

        ServiceLocator.get(ReportServiceProtocol.class).traceEvent(context, eventId, properties);
    }

    private static class SingletonHolder {
        private static final HomeAdsManager instance = new HomeAdsManager();
    }
}
