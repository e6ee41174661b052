/*
 * Builds a TVKVideoLoopAdImpl with a callback that records failures and receptions as text, calls
 * loadAd, then feeds the ad SDK's reply straight into onReceiveAd. The application context set in
 * requestLoopAd is process-wide, so tearDown clears it.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The loop ad as the player asks for it (loadAd), answered by the ad SDK's onReceiveAd: the player
 * hears of the answer once, with what the SDK sent.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkLoopAdTest {

    @After
    public void tearDown() {
        TVKCommParams.setApplicationContext(null);
    }

    @Test
    public void aLoopAdReplyIsDeliveredOnceWithItsItems() {
        List<String> events = new ArrayList<>();
        TVKVideoLoopAdImpl loopAd = requestLoopAd(events);
        AdVideoItem item = new AdVideoItem();
        item.getUrlList().add("http://ad.example/loop.mp4?vkey=1&br=2");

        loopAd.onReceiveAd(new AdVideoItem[] {item}, 1);

        // A single entry shows the reply was delivered once, and the url keeps its query as sent.
        assertEquals(Arrays.asList("received:http://ad.example/loop.mp4?vkey=1&br=2"), events);
    }

    @Test
    public void aLoopAdReplyWithoutItemsIsReportedAsFailed() {
        List<String> events = new ArrayList<>();
        TVKVideoLoopAdImpl loopAd = requestLoopAd(events);

        loopAd.onReceiveAd(null, 1);

        // A null item array leads to onAdFailed with code 999 and never to onAdReceived.
        assertEquals(Arrays.asList("failed:999"), events);
    }

    private static TVKVideoLoopAdImpl requestLoopAd(final List<String> events) {
        Context app = RuntimeEnvironment.getApplication();
        TVKCommParams.setApplicationContext(app);
        TVKVideoLoopAdImpl loopAd = new TVKVideoLoopAdImpl(app, null);
        loopAd.setCallback(new VideoLoopAd.VideoLoopAdCallback() {
            @Override public Object handleCustomCommand(String command, Object param) { return null; }
            @Override public void onAdFailed(int code, boolean noAd) { events.add("failed:" + code); }
            @Override public void onAdReceived(List<AdItem2> items, long duration) {
                // Only the first item's url is recorded; a null list is written as null instead of
                // throwing.
                events.add("received:" + (items == null ? null : items.get(0).getUrl()));
            }
        });
        // The request is made before the tests feed in a reply, so each reply answers this loadAd.
        loopAd.loadAd(new TVKPlayerVideoInfo(2, "v0042", "c0042"), "shd", new TVKUserInfo("1001", ""));
        return loopAd;
    }
}
