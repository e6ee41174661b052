/*
 * Calls AdItemUtils and AdConfigUtils directly. buildClipXml gets one ad item; parsePlayInfo and
 * toPlayItems get two items with one local copy. configureAdConfig runs with a swapped-in
 * AdConfig, and its effect is read back from the AppAdConfig singleton. The swapped config is
 * restored in a finally block, so the static holder is put back even when an assertion fails.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The rules of the ad play lists (the clip list the player opens, the proxy's local copies) and of
 * the per-channel ad settings handed to the ad SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkAdRulesTest {

    @Test
    public void aClipUrlIsSplitIntoItsUrlAndClipParams() {
        AdVideoItem item = new AdVideoItem();
        // The extra parameters are joined with ampersands only, with no question mark. The
        // expected xml keeps everything before the first ampersand as the url and turns each later
        // pair into a CLIPPARAM.
        item.getUrlList().add("http://ad.example/a.mp4&vkey=1&br=2");

        String xml = AdItemUtils.buildClipXml(new AdVideoItem[] {item});

        assertTrue(xml, xml.contains("<URL>http://ad.example/a.mp4</URL>\n<CLIPPARAM>vkey=1</CLIPPARAM>\n<CLIPPARAM>br=2</CLIPPARAM>"));
    }

    @Test
    public void anAdDownloadedByTheProxyPlaysFromItsLocalUrl() {
        AdVideoItem first = new AdVideoItem();
        first.getUrlList().add("http://ad.example/1.mp4");
        AdVideoItem second = new AdVideoItem();
        second.getUrlList().add("http://ad.example/2.mp4");
        // Index 1 is the second item when counting from zero, so only that item takes the local
        // url.
        ArrayList<AdItemUtils.AdPlayUrl> local = AdItemUtils.parsePlayInfo(
                "<root><playinfo><index>1</index><localurl>http://127.0.0.1:8080/2.mp4</localurl></playinfo></root>");

        ArrayList<AdItem2> items = AdItemUtils.toPlayItems(new AdVideoItem[] {first, second}, local);

        assertEquals("http://ad.example/1.mp4", items.get(0).getUrl());
        assertEquals("http://127.0.0.1:8080/2.mp4", items.get(1).getUrl());
    }

    @Test
    public void negativeAdLimitsAreSentAsNoLimitAndOfflinePlaysUseTheOfflineTimeout() {
        TVKMediaPlayerConfig.AdConfig config = new TVKMediaPlayerConfig.AdConfig();
        // A negative daily limit, which the ad settings are expected to receive as -99.
        config.ad_times_one_day = -5;
        config.num_of_ad_for_one_video = 3;
        config.get_ad_timeout = 4;
        config.offline_get_ad_timeout = 2;
        TVKMediaPlayerConfig.AdConfig saved = TVKMediaPlayerConfig.AdConfigHolder.adConfig;
        TVKMediaPlayerConfig.AdConfigHolder.adConfig = config;
        try {
            // With 3 as the second argument, the request timeout read back is the offline one, 2,
            // rather than 4.
            AdConfigUtils.configureAdConfig("c0042", 3);

            AppAdConfig ads = AppAdConfig.getInstance();
            assertEquals(-99, ads.getMaxAdFrequencyPerDay());
            assertEquals(3, ads.getMaxAdAmount());
            assertEquals(2, ads.getAdRequestTimeout());
        } finally {
            TVKMediaPlayerConfig.AdConfigHolder.adConfig = saved;
        }
    }
}
