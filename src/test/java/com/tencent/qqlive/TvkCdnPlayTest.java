/*
 * Replaces the proxy's network layer with NETWORK, which records each outgoing request and answers
 * at once with the running test's netError and answer. Two tests open plays through the play
 * manager and follow the result to the listener and the play url. Two feed the engine's JSON video
 * info request to TVKDownloadFacade.getVInfo and check the request sent or the error code kept.
 * setUp and tearDown clear the network layer by reflection so that each test installs its own.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.ITVKPlayListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKPlayDataInfo;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkp2pproxy.TVKDownloadFacade;
import com.tencent.qqlive.multimedia.TVKSDKMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jce.struct.Bundle2;
import jce.struct.Comment;
import jce.struct.Message2;
import jce.struct.OrderInfo;
import jce.struct.PackageData;
import jce.struct.TaskRecord;

/**
 * Without the p2p engine (its native library can't load here) the download proxy's play manager
 * opens a video over the CDN: the video info request goes out through the app's network layer,
 * and the answer's first clip url becomes the play url until the play is stopped. The engine's
 * own video info requests (TVKDownloadFacade.getVInfo) go out through the same layer.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkCdnPlayTest {

    private final List<Bundle2> sent = new ArrayList<>();
    /**
     * Handed back for every request of the running test; the engine tests leave it null, so their
     * answer carries no PackageData.
     */
    private PackageData answer;
    /**
     * Error code passed along with the answer; it stays 0 unless a test sets it.
     */
    private int netError;
    private String playUrl;
    private String infoError;

    /** The app's network layer can be set once per process; it answers for the running test. */
    private static TvkCdnPlayTest current;

    /**
     * One static listener for all tests, pointing at whichever test is current; with no current
     * test it neither records nor calls back, so a request then gets no answer.
     */
    private static final TVKSDKMgr.NetWorkUtilsListener NETWORK = new TVKSDKMgr.NetWorkUtilsListener() {
        @Override
        public void sendVinfoRequest(Object request, TVKSDKMgr.ResponseCallBack callBack) {
            TvkCdnPlayTest test = current;
            if (test != null) {
                test.sent.add((Bundle2) request);
                // The callback runs before sendVinfoRequest returns, which is why a play's url or
                // error is already set when open returns.
                callBack.onResponse(test.netError, test.answer);
            }
        }

        @Override
        public void cancelRequests(List<TVKSDKMgr.ResponseCallBack> callBacks) {
        }
    };

    @Before
    public void setUp() throws Exception {
        current = this;
        // Cleared before setting, so the listener below is taken even if the field already held
        // one.
        resetNetwork();
        TVKTencentDownloadProxy.setApplicationContext(RuntimeEnvironment.application);
        TVKTencentDownloadProxy.setJceNetWorkUtilsListener(NETWORK);
    }

    @After
    public void tearDown() throws Exception {
        // With no current test, late requests from this test's objects go unanswered instead of
        // reaching the next test.
        current = null;
        resetNetwork();
    }

    /** The network layer is kept once per process: each test starts without one (the app's start sets its own). */
    private static void resetNetwork() throws Exception {
        java.lang.reflect.Field f = TVKTencentDownloadProxy.class.getDeclaredField("mNetWorkUtilsListener");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Builds the answer the CDN path reads. header.taskId is the answer's error code, so
     * answer(61, "") ends in onPlayInfoError with "61". The clip's first reply author is the play
     * url, and the one order has id 1 and payUrl shd, the same text as the definition open asks
     * for.
     */
    private static PackageData answer(int errorCode, String clipUrl) {
        PackageData data = new PackageData();
        data.header = new TaskRecord();
        data.header.taskId = errorCode;
        Comment url = new Comment();
        url.author = clipUrl;
        Message2 clip = new Message2();
        clip.replies = new ArrayList<>();
        clip.replies.add(url);
        data.taskList = new ArrayList<>();
        data.taskList.add(clip);
        OrderInfo shd = new OrderInfo();
        shd.orderId = 1;
        shd.payUrl = "shd";
        data.orders = new ArrayList<>();
        data.orders.add(shd);
        return data;
    }

    /**
     * Opens vid with definition shd and the shared listener; the returned play id is what the url,
     * error and stop calls take.
     */
    private int open(ITVKPlayManager manager, String vid) {
        return manager.startOnlineOrOfflinePlay(RuntimeEnvironment.application, 0, "key", vid, "shd",
                false, false, 0, listener, null, new HashMap<String, String>());
    }

    @Test
    public void aVideoOpensOverTheCdnWithTheAnswersClipUrlUntilStopped() {
        answer = answer(0, "https://cdn.video.example/vod/v42.p10.mp4?vkey=K42");
        ITVKPlayManager manager = TVKFactoryManager.getPlayManager();
        assertFalse(TVKDownloadProxy.isP2PExist());

        int playId = open(manager, "v42");

        assertEquals(1, sent.size());
        // The request's profile carries the vid as name and the definition as street.
        assertEquals("v42", sent.get(0).profile.name);
        assertEquals("shd", sent.get(0).profile.street);
        assertEquals("https://cdn.video.example/vod/v42.p10.mp4?vkey=K42", playUrl);
        assertEquals(playUrl, manager.buildPlayURLMP4(playId, false));

        manager.stopPlay(playId);
        // After stopPlay the same id gives an empty url.
        assertEquals("", manager.buildPlayURLMP4(playId, false));
    }

    @Test
    public void aRefusedVideoInfoAnswerGivesThePlayItsErrorCode() {
        answer = answer(61, "");
        ITVKPlayManager manager = TVKFactoryManager.getPlayManager();

        int playId = open(manager, "v43");

        assertNull(playUrl);
        // The refused answer's code reaches both the listener and the play's stored error as the
        // string 61, and no url is built.
        assertEquals("61", infoError);
        assertEquals("61", manager.getPlayErrorCodeStr(playId));
        assertEquals("", manager.buildPlayURLMP4(playId, false));
        manager.stopPlay(playId);
    }

    @Test
    public void theEnginesOfflineVideoInfoRequestCarriesTheOfflineSourceTag() {
        // Unlike the next test's request, this one carries requestType 1, and the location of the
        // request sent must hold the offline source tag.
        TVKDownloadFacade.getVInfo("{\"GetVInfo\":{\"requestId\":\"e1\",\"vid\":\"v44\",\"requestType\":1}}".getBytes());

        assertTrue(sent.get(0).info.location, sent.get(0).info.location.contains("stdfrom=v5020&"));
    }

    @Test
    public void aVideoInfoRequestTheNetworkFailsLeavesTheEngineItsErrorCode() {
        // With answer left null and netError at 1002, the response holds no PackageData, so 1002
        // is kept under request id e2 for getErrcode.
        netError = 1002;
        TVKDownloadFacade.getVInfo("{\"GetVInfo\":{\"requestId\":\"e2\",\"vid\":\"v45\"}}".getBytes());

        assertEquals(1002, TVKDownloadFacade.getErrcode("e2".getBytes()));
    }

    /**
     * Only the success and error callbacks record anything; every other method does nothing or
     * returns 0, an empty string or null.
     */
    private final ITVKPlayListener listener = new ITVKPlayListener() {
        @Override public void onPlayInfoSuccess(int id, TVKCGIVideoInfo info) { playUrl = info.getUrl(); }
        @Override public void onPlayInfoError(int id, String errorCode, Object data) { infoError = errorCode; }
        @Override public void onPlayInfoData(int id, Object vinfo, TVKPlayDataInfo info) { }
        @Override public void onCurrentVideoAllDownloadFinish(int id) { }
        @Override public void onCurrentPlayClipDownLoadFinish(int id, int clip) { }
        @Override public void onCurrentPlayCDNURLCallBack(int id, String url) { }
        @Override public void onCurrentPlayClipConnectFailed(int id) { }
        @Override public void onCurrentPlayClipConnectSuccess(int id) { }
        @Override public int getCurrentPlayClipNo() { return 0; }
        @Override public long getCurrentPosition() { return 0; }
        @Override public void onPlayError(int id, int type, String code) { }
        @Override public Object onPlayCallback(int a, Object b, Object c, Object d) { return null; }
        @Override public void onPlayRequestError(String info, int code) { }
        @Override public String getPlayInfo(int key) { return ""; }
        @Override public void onLoopVideoStartPlay(String name) { }
        @Override public void onLoopAdvStartPlay(String name) { }
        @Override public void onPlayByUrlError(String url, String info) { }
        @Override public void onPlayProgress(long position, long duration) { }
        @Override public long getPlayerBufferLength() { return 0; }
        @Override public long getAdvRemainTime() { return 0; }
    };
}
