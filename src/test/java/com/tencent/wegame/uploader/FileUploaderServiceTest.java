/*
 * Drives the FileUploaderServiceProtocol registered in ServiceLocator against StandInServer, with
 * the cloud store endpoint also pointed at it. A proxy session service gives the request
 * interceptor a signed-in user, and the Sts route answers with region, bucket and temporary
 * credentials. Picture uploads are checked for the PUT path and body, and a denied storage
 * permission must lead to a toast with no credential request. Video uploads apply for an upload
 * key first and then post the file to the host and port named in that answer. Each test waits on
 * an AtomicReference that the callback fills with the result or the error.
 */
package com.tencent.wegame.uploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.tencent.wegame.core.CoreInitializer;
import com.tencent.wegame.service.business.upload.UploadCallback;
import com.tencent.wegame.service.business.upload.UploadPathInfo;
import com.tencent.wegamex.service.business.FileUploaderServiceProtocol;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.init.PluginInfo;
import app.service2.ServiceLocator;
import backend.StandInServer;

/** Image upload through the registered FileUploaderService: credentials from the server, then the file PUT to the cloud store. */
@RunWith(RobolectricTestRunner.class)
public class FileUploaderServiceTest {

    /**
     * Route from which the uploader fetches its cloud store credentials; tests count its recorded
     * calls.
     */
    private static final String STS = "/api/10048/helper/conf/Sts/getSts";
    /**
     * Shared by all tests, so recorded calls accumulate across them.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("wegame.server", server.baseUrl());
        // Puts the cloud store under /cos on the same server, so the PUT is recorded there under
        // /cos/<bucket>/...
        System.setProperty("cos.endpoint", server.baseUrl() + "/cos");
    }

    @Before
    public void startApp() {
        // Sends Robolectric's log output to standard output so the uploader's logs appear in test
        // output.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // ServiceLocator registrations outlive a test, so the proxy is registered only when no
        // session service is present yet.
        if (ServiceLocator.getService(com.tencent.wegamex.service.business.SessionServiceProtocol.class) == null) {
            // the login part's session service: a signed-in user (the request interceptor sends its ticket)
            Object session = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{com.tencent.wegamex.service.business.SessionServiceProtocol.class}, (proxy, m, a) -> {
                        Class<?> t = m.getReturnType();
                        // userId answers "1001" and every other String method "t-1"; each
                        // remaining return type gets a fixed value, and any other type gets null.
                        if (t == String.class) return m.getName().equals("userId") ? "1001" : "t-1";
                        if (t == boolean.class) return true;
                        if (t == int.class) return 0;
                        if (t == long.class) return 1001L;
                        return null;
                    });
            ServiceLocator.getInstance().register(com.tencent.wegamex.service.business.SessionServiceProtocol.class,
                    (com.tencent.wegamex.service.business.SessionServiceProtocol) session);
        }
        // The app's base URL must already resolve to this server, otherwise the uploader would
        // send its requests elsewhere.
        assertEquals(server.baseUrl(), com.tencent.wegame.core.ApiConfig.baseUrl);
        server.route(STS, (call, s) -> {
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
            // Credentials expire 600 seconds after the answer, so one answer lasts the whole test.
            o.addProperty("expiredTime", System.currentTimeMillis() / 1000 + 600);
            return o;
        });
    }

    /**
     * Writes size bytes into the app cache dir under name and returns the file.
     */
    private static File image(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] b = new byte[size];
        // Each byte is i * 31 cut to 8 bits; for example, i = 9 gives 279, which is stored as 23.
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31);
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(b);
        }
        return f;
    }

    /**
     * Polls until the callback sets ref or 15 s pass, idling the main looper each round so
     * callbacks posted there can run.
     */
    private static void await(AtomicReference<?> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void pictureIsSignedAndPutToTheCloudStore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File photo = image("photo.jpg", 4000);
        // Holds the result list on success or the message string on failure, so the type tells
        // which callback ran.
        AtomicReference<Object> done = new AtomicReference<>();
        ServiceLocator.getService(FileUploaderServiceProtocol.class).uploadPic(activity, "comment",
                Collections.singletonList(photo.getAbsolutePath()), "1005", new UploadCallback<UploadPathInfo>() {
                    public void onProgress(int progress) {}
                    public void onSuccess(List<UploadPathInfo> result) { done.set(result); }
                    public void onFailure(List<UploadPathInfo> params, String msg) { done.set(msg); }
                });
        await(done);

        // On failure the message shows the callback value and the number of credential calls.
        assertTrue("upload result: " + done.get() + ", sign calls " + server.kept(STS).size(), done.get() instanceof List);
        UploadPathInfo info = (UploadPathInfo) ((List<?>) done.get()).get(0);
        assertEquals(photo.getAbsolutePath(), info.getLocalPath());
        String path = URI.create(info.getUrlPath()).getPath();
        // The object key is the bucket, then the "1005" passed to uploadPic, then image/, then a
        // lowercase hex name with the .jpg extension.
        assertTrue(path, path.matches("/cos/wegame-img/1005/image/[0-9a-f]+\\.jpg"));
        // The server keeps calls by request path, so the uploaded object's path finds its PUT.
        StandInServer.Call put = server.kept(path).get(0);
        assertEquals("PUT", put.method);
        assertTrue(!put.body.isEmpty());
        // Only at least one credential call is required, not an exact count.
        assertTrue(server.kept(STS).size() >= 1);
    }

    @Test
    public void deniedPermissionShowsToastAndUploadsNothing() throws Exception {
        // Denies storage so the upload has to ask for the permission first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Counted before the upload so the final check shows no new credential request.
        int before = server.kept(STS).size();
        AtomicReference<Object> done = new AtomicReference<>();
        ServiceLocator.getService(FileUploaderServiceProtocol.class).uploadPic(activity, "comment",
                Collections.singletonList(image("p2.jpg", 100).getAbsolutePath()), "1005", new UploadCallback<UploadPathInfo>() {
                    public void onProgress(int progress) {}
                    public void onSuccess(List<UploadPathInfo> result) { done.set(result); }
                    public void onFailure(List<UploadPathInfo> params, String msg) { done.set(msg); }
                });
        shadowOf(Looper.getMainLooper()).idle();
        // the system dialog answers: denied
        android.support.v4.app.Fragment f = activity.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        // The denied result, with request code 42, is fed only when the permission fragment was
        // found under that tag.
        if (f != null) {
            f.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text must equal the file_uploader_service string resource.
        assertEquals(activity.getString(R.string.file_uploader_service), ShadowToast.getTextOfLatestToast());
        // Neither callback runs when the permission is denied.
        assertNull(done.get());
        assertEquals(before, server.kept(STS).size());
    }
    @Test
    public void videoIsAppliedForThenPostedToTheGivenServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        URI base = URI.create(server.baseUrl());
        // The apply answer names the StandInServer's own host and port, so the file post that
        // follows is recorded there under /ftn_handler.
        server.route("/api/10048/qt/php_cgi/wegame_feeds/php/apply_upload.php", (call, s) -> {
            JsonObject data = new JsonObject();
            data.addProperty("svr_ip", base.getHost());
            data.addProperty("svr_port", "" + base.getPort());
            data.addProperty("upload_key", "a1b2");
            data.addProperty("fileid", "vid-42");
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("msg", "");
            o.add("data", data);
            return o;
        });
        // upload server's answer: 4 words, flag 1 (done), next offset
        server.route("/ftn_handler", (call, s) -> "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\1\0\0\0\0");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 3000 bytes, a size the apply request has to report.
        File video = image("clip.mp4", 3000);
        AtomicReference<Object> done = new AtomicReference<>();
        ServiceLocator.getService(FileUploaderServiceProtocol.class).uploadVideo(activity, video.getAbsolutePath(),
                new app.service2.ProgressCallback<String>() {
                    public void onProgress(int progress) {}
                    public void onResult(int code, String vid) { done.set(vid); }
                    public void onError(String msg) { done.set(new Exception(msg)); }
                });
        await(done);

        assertEquals("vid-42", done.get());
        StandInServer.Call apply = server.kept("/api/10048/qt/php_cgi/wegame_feeds/php/apply_upload.php").get(0);
        // The apply request's query must carry the file's length as size=3000.
        assertTrue(apply.query, apply.query.contains("size=3000"));
        // The posted body must be longer than 1000 characters, which rules out a post without the
        // file data.
        assertTrue(server.kept("/ftn_handler").get(0).body.length() > 1000);
    }

    @Test
    public void aVideoPostTheUploadServerRefusesReportsTheError() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A socket opened on port 0 is given a free port, and closing it leaves nothing listening
        // there.
        int closed;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        int port = closed;
        server.route("/api/10048/qt/php_cgi/wegame_feeds/php/apply_upload.php", (call, s) -> {
            JsonObject data = new JsonObject();
            data.addProperty("svr_ip", "127.0.0.1");
            // The apply answer sends the post to that closed port, so the connection fails.
            data.addProperty("svr_port", "" + port);
            data.addProperty("upload_key", "a1b2");
            data.addProperty("fileid", "vid-43");
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("msg", "");
            o.add("data", data);
            return o;
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Object> done = new AtomicReference<>();
        ServiceLocator.getService(FileUploaderServiceProtocol.class).uploadVideo(activity, image("clip2.mp4", 3000).getAbsolutePath(),
                new app.service2.ProgressCallback<String>() {
                    public void onProgress(int progress) {}
                    public void onResult(int code, String vid) { done.set(vid); }
                    public void onError(String msg) { done.set(new Exception(msg)); }
                });
        await(done);

        assertTrue(String.valueOf(done.get()), done.get() instanceof Exception);
        // onError must report exactly this message.
        assertEquals("upload response failed", ((Exception) done.get()).getMessage());
    }
}
