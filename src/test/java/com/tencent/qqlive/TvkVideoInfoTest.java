/*
 * Feeds the video info answer in VINFO straight to TVKGetVideoInfoWrapper.onPlayInfoData. A
 * PlayerListener captures the result, keeping the video info on success and the error code on
 * failure. setUp gives TVKCommParams the application context and turns off the proxy-side parsing
 * flag, so the player parses the JSON itself; tearDown turns the flag back on. The tests then
 * check the current definition, the play url assembled from the first CDN with the file name and
 * key, and the backup url built from the second CDN.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKPlayDataInfo;
import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkplayer.logic.PlayerListener;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKGetVideoInfoWrapper;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening a video by its id: the video info server's answer (JSON) becomes the player's video
 * info, and the play url is built from its first CDN, the file name and the key; the other CDNs
 * become backup urls.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkVideoInfoTest {

    /**
     * Two definitions, sd and shd, and one video v42 with a file name, key, bitrate and two CDN
     * entries in ul.ui. The tests expect shd to be current and VIP, and expect the key, the format
     * and the bitrate to appear as query parameters of the play url.
     */
    private static final String VINFO = "{\"s\":\"o\",\"dltype\":1,\"ip\":\"10.0.0.1\","
            + "\"fl\":{\"fi\":[{\"name\":\"sd\",\"cname\":\"标清\",\"id\":2,\"sl\":0},"
            + "{\"name\":\"shd\",\"cname\":\"超清\",\"id\":10,\"sl\":1,\"lmt\":1}]},"
            + "\"vl\":{\"vi\":[{\"vid\":\"v42\",\"ti\":\"A match\",\"td\":60,\"fn\":\"v42.p10.mp4\","
            + "\"fvkey\":\"K42\",\"br\":\"900\",\"level\":\"0\",\"fs\":1024,"
            + "\"ul\":{\"ui\":[{\"url\":\"https://cdn1.video.example/vod/\",\"dt\":2,\"vt\":1},"
            + "{\"url\":\"https://cdn2.video.example/vod/\",\"dt\":2,\"vt\":2}]},"
            + "\"wl\":{\"wi\":[]}}]}}";

    /**
     * Both fields are read right after onPlayInfoData returns, so the tests rely on the listener
     * being called before that return.
     */
    private TVKVideoInfo got;
    private Object error;

    private final PlayerListener listener = new PlayerListener() {
        @Override public void onVideoInfoSuccess(int playId, TVKVideoInfo videoInfo) { got = videoInfo; }
        // Keeps only the code, boxed as an Integer, which is why the failure test compares it with
        // an int.
        @Override public void onVideoInfoError(int playId, int errCode, Object errInfo) { error = errCode; }
        @Override public void onPlayError(int playId, int reqId, String errInfo) { }
        @Override public void onPlayRequestError(String url, int e) { }
        @Override public void onPlayByUrlError(String url, String drmId) { }
        @Override public void onPlayProgress(long current, long total) { }
        @Override public Object onPlayCallback(int playId, Object data, Object tag, Object global) { return null; }
        @Override public void onCurrentPlayClipConnectFailed(int playId) { }
        @Override public void onCurrentPlayClipConnectSuccess(int playId) { }
        @Override public void onCurrentPlayClipDownLoadFinish(int playId, int clipNo) { }
        @Override public void onCurrentVideoAllDownloadFinish(int playId) { }
        @Override public void onLoopAdvStartPlay(String link) { }
        @Override public void onLoopVideoStartPlay(String vid) { }
        @Override public long getAdvRemainTime() { return 0; }
        @Override public int getCurrentPlayClipNo() { return 0; }
        @Override public long getCurrentPosition() { return 0; }
        @Override public String getPlayInfo(int key) { return null; }
        @Override public long getPlayerBufferLength() { return 0; }
    };

    @Before
    public void setUp() {
        TVKCommParams.setApplicationContext(RuntimeEnvironment.getApplication());
        // the player parses the answer itself (with the download proxy's parser the proxy does)
        TVKMediaPlayerConfig.PlayerConfig.is_use_p2p_parse_xml.setValue(false);
    }

    @After
    public void tearDown() {
        TVKMediaPlayerConfig.PlayerConfig.is_use_p2p_parse_xml.setValue(true);
    }

    @Test
    public void theAnswerGivesThePlayUrlAndTheBackups() {
        // 7 is the play id handed on to the listener; the null play data means the answer alone
        // decides the definition.
        new TVKGetVideoInfoWrapper(listener).onPlayInfoData(7, VINFO, null);

        assertNotNull("error " + error, got);
        assertEquals("v42", got.getVid());
        assertEquals("A match", got.getTitle());
        assertEquals("shd", got.getCurDefinition().getDefn());
        assertTrue(got.getCurDefinition().isVip());
        assertEquals(2, got.getDefinitionList().size());

        Uri play = Uri.parse(got.getUrlPath());
        // Clearing the query leaves the first CDN's base joined with the file name.
        assertEquals("https://cdn1.video.example/vod/v42.p10.mp4", play.buildUpon().clearQuery().build().toString());
        assertEquals("K42", play.getQueryParameter("vkey"));
        assertEquals("shd", play.getQueryParameter("fmt"));
        assertEquals("900", play.getQueryParameter("br"));

        // The first CDN becomes the play url, so only the second is left as a backup.
        assertEquals(1, got.getBackupUrls().length);
        assertTrue(got.getBackupUrls()[0], got.getBackupUrls()[0].startsWith("https://cdn2.video.example/vod/v42.p10.mp4?"));
    }

    @Test
    public void theDefinitionTheProxyServesBecomesTheCurrentOne() {
        // The proxy's play data names sd and marks the video local, and both override the answer's
        // choice of shd.
        new TVKGetVideoInfoWrapper(listener).onPlayInfoData(7, VINFO,
                new TVKPlayDataInfo("{\"format\":\"sd\",\"isLocalVideo\":1}"));

        assertEquals("sd", got.getCurDefinition().getDefn());
        assertTrue(got.isLocalVideo());
        assertEquals("sd", Uri.parse(got.getUrlPath()).getQueryParameter("fmt"));
    }

    @Test
    public void aFailedAnswerIsReportedAsAVideoInfoError() {
        // Status f instead of o marks a failed answer. The listener is given 10007, not the em
        // value 85, and no video info.
        new TVKGetVideoInfoWrapper(listener).onPlayInfoData(7, "{\"s\":\"f\",\"em\":85}", null);

        assertNull(got);
        assertEquals(10007, error);
    }
}
