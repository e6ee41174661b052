/*
 * Robolectric tests of `PublishMomentActivity`, each opened from a `publish_moment` link that must
 * resolve to this activity. `setUp` starts the app as user 1001 against the shared test server,
 * works out the send path under the `PROFILE` route, clears what the server kept there and answers
 * every send with an empty result. A test types a post (text, photos or a recorded video), clicks
 * publish and pumps the main looper in 25 ms sleeps until the activity finishes or a bound runs
 * out, then reads back the request the server kept. The other tests cover an empty post, a refused
 * post, deleting a photo in the gallery, a video title that is too short, and a video publish
 * cancelled while it waits for its upload key.
 */
package com.tencent.wegame.publish.moment;

import static com.tencent.wegame.TestViews.openLink;
import static com.tencent.wegame.TestViews.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.individual.MeTestSupport;
import com.tencent.wegame.photogallery.ImgGalleryWithDeleteActivity;
import com.tencent.wegame.resources2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/** Publishing a post, opened by its publish_moment link: the text typed is sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class PublishMomentActivityTest {
    private StandInServer server;
    private String sendPath;

    @Before
    public void setUp() throws Exception {
        // A single server shared by the whole JVM; requests it receives are kept per path until
        // cleared.
        server = MeTestSupport.server();
        MeTestSupport.startApp("1001");
        // The send path is the `PROFILE` route's encoded base path with the send endpoint
        // appended, the same path the tests look up in `server.kept`.
        sendPath = CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath()
                + "mwg_feeds_proxy/universal_send_feeds";
        // the server is shared by the tests of this JVM: each test starts with no post kept, and accepted
        server.kept(sendPath).clear();
        // By default every send is accepted with an empty object as its result;
        // `aRefusedPostKeepsTheScreenAndSaysWhy` routes the same path again to refuse it.
        server.route(sendPath, (call, s) -> StandInServer.result(new JsonObject()));
    }

    /**
     * Turns a link into the intent the app would start, asserts the package manager resolves it to
     * `PublishMomentActivity`, and then builds that activity from the same intent, so its query
     * parameters reach the screen.
     */
    private PublishMomentActivity open(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = openLink(app, link);
        assertEquals(PublishMomentActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return Robolectric.buildActivity(PublishMomentActivity.class, started).setup().get();
    }

    /** Hears what the publisher announces on TopicBus once the post is in. */
    public static class Announcements {
        /**
         * One increment per `PublishMomentSuccess` delivery, so a single post should leave it at
         * 1.
         */
        int published;

        @com.tencent.wegame.eventbus.Topic(topic = "PublishMomentSuccess")
        public void onPublished() {
            published++;
        }
    }

    @Test
    public void typedTextIsPublished() throws Exception {
        Announcements heard = new Announcements();
        // Registered before the activity opens, so an announcement made at any point during the
        // publish is heard.
        com.tencent.wegame.eventbus.TopicBus.getInstance().register(heard);
        PublishMomentActivity activity = open("wegame://publish_moment?game_id=26&confirm_login=1");
        ((EditText) activity.findViewById(R.id.edit_content)).setText("first post from here");
        activity.findViewById(R.id.commit_publish).performClick();
        // Up to 200 passes of 25 ms, about 5 seconds, stopping as soon as the activity finishes.
        // The sleep gives the background network work time to move, and idling the main looper
        // runs the callbacks it posts to the main thread.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, server.kept(sendPath).size());
        // The body of the single kept request, parsed as JSON.
        JsonObject sent = server.kept(sendPath).get(0).json();
        assertEquals("1001", sent.get("uid").getAsString());
        assertEquals(26, sent.get("game_id").getAsInt());
        assertEquals(PublishType.Text.getCode(), sent.get("type").getAsInt());
        // The body's `data` field is itself a JSON string, so it is parsed a second time before
        // `content` is read.
        JsonObject data = new JsonParser().parse(sent.get("data").getAsString()).getAsJsonObject();
        assertEquals("first post from here", data.get("content").getAsString());
        assertTrue("closes once the server took the post", activity.isFinishing());
        assertEquals("the feeds hear of the new post", 1, heard.published);
        com.tencent.wegame.eventbus.TopicBus.getInstance().unregister(heard);
    }

    /**
     * Depth-first search for the first non-empty text under a view, used on toast views that may
     * wrap their `TextView` in a layout. A `ViewGroup` holding an `ImageView` and a `TextView`
     * with "x" returns "x". The method returns null when no text is found, but a bare `TextView`
     * returns its text as is, even when that text is empty.
     */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                if (t != null && !t.isEmpty()) return t;
            }
        }
        return null;
    }

    /**
     * Clicks publish and then pumps a fixed 40 passes, about a second, without waiting for the
     * activity to finish; it is used in the cases where the screen is expected to stay open.
     */
    private static void publish(PublishMomentActivity activity) throws InterruptedException {
        activity.findViewById(R.id.commit_publish).performClick();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aLinkWithoutAGameOpensTheEditorAndPublishes() throws Exception {
        // A link with no `game_id`, which must still reach the editor and produce one send.
        PublishMomentActivity activity = open("wegame://publish_moment?confirm_login=1");
        ((EditText) activity.findViewById(R.id.edit_content)).setText("a post of no game");
        activity.findViewById(R.id.commit_publish).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, server.kept(sendPath).size());
    }

    @Test
    public void anEmptyPostIsNotSent() throws Exception {
        PublishMomentActivity activity = open("wegame://publish_moment?game_id=26&confirm_login=1");
        ((EditText) activity.findViewById(R.id.edit_content)).setText("   ");
        publish(activity);
        assertEquals(activity.getString(R.string.publish_moment_activity_3), text(ShadowToast.getLatestToast().getView()));
        assertTrue(server.kept(sendPath).isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedPostKeepsTheScreenAndSaysWhy() throws Exception {
        // This route replaces the default one for this test: the reply carries result 1003 and an
        // `errmsg`.
        server.route(sendPath, (call, s) -> {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("result", 1003);
            rsp.addProperty("errmsg", "posting too often");
            return rsp;
        });
        PublishMomentActivity activity = open("wegame://publish_moment?game_id=26&confirm_login=1");
        ((EditText) activity.findViewById(R.id.edit_content)).setText("second post");
        publish(activity);
        // The post was sent once, and the server's `errmsg` is shown word for word as the toast.
        assertEquals(1, server.kept(sendPath).size());
        assertEquals("posting too often", text(ShadowToast.getLatestToast().getView()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPhotoDeletedInTheGalleryLeavesThePost() throws Exception {
        // `img_paths` carries a JSON array of two paths; it is Uri-encoded so the brackets, quotes
        // and slashes survive as one query value.
        PublishMomentActivity activity = open("wegame://publish_moment?game_id=26&img_paths="
                + android.net.Uri.encode("[\"/sdcard/a.jpg\",\"/sdcard/b.jpg\"]"));
        RecyclerView grid = activity.findViewById(R.id.photo_grid);
        // Measures and lays out the window, so the `RecyclerView` binds its children before
        // `getChildAt` is used.
        layout(activity.getWindow().getDecorView());
        assertEquals(2, grid.getAdapter().getItemCount());

        // tapping a photo opens the gallery with delete on it, at that photo
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImgGalleryWithDeleteActivity.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<ImgGalleryWithDeleteActivity> gallery =
                Robolectric.buildActivity(ImgGalleryWithDeleteActivity.class, started).setup();
        assertEquals(1, gallery.get().galleryData.index);
        gallery.get().findViewById(R.id.delete).performClick();
        // Confirms the delete by clicking the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(com.tencent.wegame.resources2.ViewIds.tv_positive).performClick();
        ShadowLooper.idleMainLooper();
        // The gallery is paused after the delete; the assertion below then finds only the first
        // photo left in its data.
        gallery.pause();

        // the gallery hands the photos left back to the publisher
        assertEquals(java.util.Collections.singletonList("/sdcard/a.jpg"), gallery.get().galleryData.photos);
        // The publisher's grid is laid out again so its adapter count reflects the photo list it
        // now holds.
        layout(activity.getWindow().getDecorView());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void photosAreUploadedThenPosted() throws Exception {
        // Points the upload endpoint at the test server's `/cos` path, so the photo upload lands
        // where `server.kept` can see it.
        System.setProperty("cos.endpoint", server.baseUrl() + "/cos");
        // Storage read permission is granted so the photo file given in the link can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Answers the credential request with a region, a bucket, temporary credentials and an
        // expiry 600 seconds after now, in epoch seconds.
        server.route("/api/10048/helper/conf/Sts/getSts", (call, s) -> {
            JsonObject cfg = new JsonObject();
            cfg.addProperty("region", "ap-local");
            cfg.addProperty("bucket", "wegame-img");
            JsonObject cred = new JsonObject();
            cred.addProperty("tmpSecretId", "sid");
            cred.addProperty("tmpSecretKey", "skey");
            cred.addProperty("sessionToken", "token-1");
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.add("cfg", cfg);
            o.add("credentials", cred);
            o.addProperty("expiredTime", System.currentTimeMillis() / 1000 + 600);
            return o;
        });
        // A 2048-byte file of zeros in the cache directory acts as the photo; its absolute path
        // goes into the link below.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "post.jpg");
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(photo)) {
            os.write(new byte[2048]);
        }
        PublishMomentActivity activity = open("wegame://publish_moment?game_id=26&img_paths="
                + android.net.Uri.encode("[\"" + photo.getAbsolutePath() + "\"]"));
        ((EditText) activity.findViewById(R.id.edit_content)).setText("look at this");
        activity.findViewById(R.id.commit_publish).performClick();
        // Up to 600 passes, about 15 seconds, since the upload has to finish before the post is
        // sent.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, server.kept(sendPath).size());
        JsonObject sent = server.kept(sendPath).get(0).json();
        assertEquals(PublishType.Img.getCode(), sent.get("type").getAsInt());
        JsonObject data = new JsonParser().parse(sent.get("data").getAsString()).getAsJsonObject();
        assertEquals("look at this", data.get("content").getAsString());
        // The first image url in the post is reduced to its path; the server kept a `PUT` at that
        // path, which shows the photo was uploaded before the post named it.
        String url = data.getAsJsonArray("image_urls").get(0).getAsString();
        String path = java.net.URI.create(url).getPath();
        assertEquals("PUT", server.kept(path).get(0).method);
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the publisher, writes a 4096-byte clip, and hands it to the screen as the record
     * screen would, through an event on the default `EventBus`. It returns once both the video
     * item and the title field are visible.
     */
    private PublishMomentActivity withRecordedVideo() throws Exception {
        PublishMomentActivity activity = open("wegame://publish_moment?game_id=26");
        java.io.File clip = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(clip)) {
            os.write(new byte[4096]);
        }
        // what the cloud record screen, opened by the publisher's own page key, hands back
        com.tencent.wegame.service.business.cloudvideo.CloudRecordVideo video = new com.tencent.wegame.service.business.cloudvideo.CloudRecordVideo();
        // The clip serves as both video and cover. The duration of 12 and size of 4096 match the
        // file written above and the 12000 ms that `describeClip` registers.
        video.setVideoPath(clip.getAbsolutePath());
        video.setCoverPath(clip.getAbsolutePath());
        video.setDuration(12);
        video.setSize(4096);
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.tencent.wegame.service.business.cloudvideo.CloudVideoPageRecord("1", video));
        // Runs the main-looper work queued by the post, so the publisher has handled the video
        // before its views are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_item).getVisibility());
        assertEquals("a video post gets a title field", View.VISIBLE, activity.findViewById(R.id.edit_title).getVisibility());
        return activity;
    }

    @Test
    public void aRecordedVideoNeedsATitleOfFiveToTwentyFive() throws Exception {
        PublishMomentActivity activity = withRecordedVideo();
        ((EditText) activity.findViewById(R.id.edit_title)).setText("Hey");
        publish(activity);
        assertEquals(activity.getString(R.string.publish_moment_activity_2), text(ShadowToast.getLatestToast().getView()));
        assertTrue(server.kept(sendPath).isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aVideoIsUploadedThenPosted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The upload routes sit under the `GAME_HELPER` base path: one returns the signing key,
        // the other the published video's id, url and cover url.
        String base = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).baseUrl().encodedPath();
        server.route(base + "conf/Sts/getVideoUploadSign", (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("key", "sign-1");
            return o;
        });
        server.route(base + "vod/publish", (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("videoId", "v-7");
            o.addProperty("videoUrl", "http://video.example/v-7.mp4");
            o.addProperty("coverUrl", "http://video.example/v-7.png");
            return o;
        });
        // The clip's metadata is registered before the clip is handed to the publisher, so
        // anything that reads the clip when it arrives finds the metadata already there.
        describeClip();
        PublishMomentActivity activity = withRecordedVideo();
        ((EditText) activity.findViewById(R.id.edit_title)).setText("My first clip");
        activity.findViewById(R.id.commit_publish).performClick();
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // One upload publish and one send, in that flow.
        assertEquals(1, server.kept(base + "vod/publish").size());
        assertEquals(1, server.kept(sendPath).size());
        JsonObject sent = server.kept(sendPath).get(0).json();
        assertEquals(PublishType.Video.getCode(), sent.get("type").getAsInt());
        JsonObject data = new JsonParser().parse(sent.get("data").getAsString()).getAsJsonObject();
        // The video url and the title are looked for anywhere in the serialized `data`, without
        // fixing how they are nested.
        assertTrue(data.toString(), data.toString().contains("http://video.example/v-7.mp4"));
        assertTrue(data.toString(), data.toString().contains("My first clip"));
        assertTrue(activity.isFinishing());
    }

    /** What the device's media reader tells of the clip. */
    private static void describeClip() {
        // The `DataSource` is keyed by the same absolute path that `withRecordedVideo` writes the
        // clip to.
        org.robolectric.shadows.util.DataSource source = org.robolectric.shadows.util.DataSource.toDataSource(
                new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4").getAbsolutePath());
        // The clip is described as 640 by 360 pixels, not rotated, at 800000 bits per second, with
        // a 64 by 36 frame at time 0.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE, "800000");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(source, 0,
                android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888));
        // A media player opening the clip reports a duration of 12000 ms and prepares with no
        // delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(source, new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    @Test
    public void aCancelledVideoPublishShowsNoMoreProgress() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        String base = CoreContext.resolveRoute(ApiConfig.Endpoint.GAME_HELPER).baseUrl().encodedPath();
        // `asked` opens once the sign request reaches the server; `cancelled` holds that request
        // open until the dialog is dismissed, or for at most 10 seconds.
        java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch cancelled = new java.util.concurrent.CountDownLatch(1);
        server.route(base + "conf/Sts/getVideoUploadSign", (call, s) -> {
            asked.countDown();
            try {
                cancelled.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("key", "sign-2");
            return o;
        });
        // The shared server may still hold an upload publish from an earlier test, so it is
        // cleared before this test counts one.
        server.kept(base + "vod/publish").clear();
        server.route(base + "vod/publish", (call, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("videoId", "v-8");
            o.addProperty("videoUrl", "http://video.example/v-8.mp4");
            o.addProperty("coverUrl", "http://video.example/v-8.png");
            return o;
        });
        describeClip();
        PublishMomentActivity activity = withRecordedVideo();
        ((EditText) activity.findViewById(R.id.edit_title)).setText("My second clip");
        activity.findViewById(R.id.commit_publish).performClick();
        // Pumps until the sign request has arrived, up to about 10 seconds; the upload is then
        // blocked inside the route.
        for (int i = 0; i < 400 && asked.getCount() > 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, asked.getCount());
        // the user closes the progress dialog while the upload waits for its key
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The progress text is read before the dismiss, so its later text can be compared with
        // what was shown at that moment.
        TextView progress = dialog.findViewById(com.tencent.wegame.core.ViewIds.progress_text);
        String shown = progress.getText().toString();
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        // The blocked sign request is released only after the dismiss, so the upload goes on after
        // the user cancelled.
        cancelled.countDown();
        // Waits up to about 10 seconds for the upload publish request to reach the server, then
        // pumps 20 more passes, about half a second, so any late progress callback has run.
        for (int i = 0; i < 400 && server.kept(base + "vod/publish").isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // The progress text has not changed since the dismiss, and no post was sent.
        assertEquals(shown, progress.getText().toString());
        assertTrue(server.kept(sendPath).isEmpty());
    }
}
