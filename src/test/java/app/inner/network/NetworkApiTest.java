/*
 * Each test issues one mini app API call through a PluginCallback that appends to results, waits
 * in await for exactly one answer, then checks that answer and what the local HTTP server
 * recorded. The server starts once for the whole class. Every test uses a different path, so
 * kept(path) holds only that test's requests.
 */
package app.inner.network;

import static com.tencent.wegame.TestViews.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.web_extension.api.PluginCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jsapi.config.AppPaths;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/** The mini app's request, downloadFile and uploadFile APIs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkApiTest {

    /**
     * Starting on port 0 lets the system pick a free port; baseUrl gives the resulting address,
     * and kept(path) lists the requests received for a path.
     */
    private static StandInServer server;

    /**
     * JUnit builds a new instance for each test, so this list starts empty each time; a failure is
     * stored as null so it still counts as one answer.
     */
    private final List<JSONObject> results = new ArrayList<>();
    private final PluginCallback callback = new PluginCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            results.add(result);
        }

        @Override
        public void onFailure() {
            results.add(null);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Waits through idleUntil until a result is present, then requires exactly one, so a call that
     * answers twice, or both succeeds and fails, fails the test.
     */
    private JSONObject await() throws InterruptedException {
        idleUntil(() -> !results.isEmpty());
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void requestPostsTheDataAndAnswersWithTheReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject param = new JSONObject()
                .put("url", server.baseUrl() + "/mini/score")
                .put("method", "POST")
                .put("header", new JSONObject().put("X-Mini", "110"))
                .put("data", "{\"score\":42}");
        new RequestApi(app).execute("request", param, callback);

        JSONObject result = await();
        assertEquals(200, result.getInt("statusCode"));
        // The API returns the reply body as the string data; this server's reply holds the posted
        // JSON under a data key, so the string is parsed to reach score 42.
        assertEquals(42, new JSONObject(result.getString("data")).getJSONObject("data").getInt("score"));
        // The server's own record confirms that the posted body parsed as JSON with score 42.
        assertEquals(42, server.kept("/mini/score").get(0).json().get("score").getAsInt());
    }

    @Test
    public void requestPostsAnArrayAsGiven() throws Exception {
        JSONObject param = new JSONObject()
                .put("url", server.baseUrl() + "/mini/scores")
                .put("method", "POST")
                .put("data", "[3,5]");
        new RequestApi(RuntimeEnvironment.getApplication()).execute("request", param, callback);

        assertEquals(200, await().getInt("statusCode"));
        // The array string goes out as the body exactly as given, without being re-encoded.
        assertEquals("[3,5]", server.kept("/mini/scores").get(0).body);
    }

    @Test
    public void requestGetSendsTheDataInTheAddress() throws Exception {
        server.route("/mini/rank-list", (call, s) -> "[]");
        JSONObject param = new JSONObject()
                .put("url", server.baseUrl() + "/mini/rank-list")
                .put("data", "{\"top\":3}");
        new RequestApi(RuntimeEnvironment.getApplication()).execute("request", param, callback);

        assertEquals(200, await().getInt("statusCode"));
        // With no method the call is a GET, and the data object is turned into the query:
        // {"top":3} becomes top=3.
        assertEquals("top=3", server.kept("/mini/rank-list").get(0).query);
    }

    @Test
    public void downloadFileKeepsTheFileInTheMiniAppCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.route("/mini/files/notes.txt", (call, s) -> "level 3 unlocked");
        AppPaths paths = new AppPaths("game110");
        new DownloadFileApi(app, paths).execute("downloadFile",
                new JSONObject().put("url", server.baseUrl() + "/mini/files/notes.txt"), callback);

        JSONObject result = await();
        assertEquals(200, result.getInt("statusCode"));
        String path = result.getString("tempFilePath");
        assertTrue(path, path.startsWith("wdfile://tmp_") && path.endsWith(".txt"));
        // Removing the scheme leaves a name relative to game110's cache dir, where the downloaded
        // text must be found.
        File file = new File(paths.getCacheDir(app), path.substring("wdfile://".length()));
        assertEquals("level 3 unlocked", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void uploadFileSendsTheCachedFileWithItsForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPaths paths = new AppPaths("game110");
        File cached = new File(paths.getCacheDir(app), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write("jpeg-bytes".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject param = new JSONObject()
                .put("url", server.baseUrl() + "/mini/upload")
                .put("filePath", "wdfile://shot.jpg")
                .put("name", "image")
                .put("formData", new JSONObject().put("role", "mage"));
        new UploadFileApi(app, paths).execute("uploadFile", param, callback);

        assertEquals(200, await().getInt("statusCode"));
        String body = server.kept("/mini/upload").get(0).body;
        // The multipart body carries the file under the given field name with its own file name,
        // plus each formData entry as a separate part.
        assertTrue(body, body.contains("name=\"image\"; filename=\"shot.jpg\"") && body.contains("jpeg-bytes"));
        assertTrue(body, body.contains("name=\"role\"") && body.contains("mage"));
    }

    @Test
    public void uploadFileRefusesAPathOutsideTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The .. segments would climb out of the cache dir, so the API must fail the call instead
        // of reading the file there.
        JSONObject param = new JSONObject()
                .put("url", server.baseUrl() + "/mini/upload-outside")
                .put("filePath", "wdfile://../../shared_prefs/secrets.xml")
                .put("name", "image");
        new UploadFileApi(app, new AppPaths("game110")).execute("uploadFile", param, callback);

        assertEquals(null, await());
        // Nothing reached the server, so the refusal happens before any request is sent.
        assertTrue(server.kept("/mini/upload-outside").isEmpty());
    }

    @Test
    public void requestWithoutAnAddressFails() throws Exception {
        // An empty parameter object has no url, so the call ends in onFailure.
        new RequestApi(RuntimeEnvironment.getApplication()).execute("request", new JSONObject(), callback);
        assertEquals(null, await());
    }

    @Test
    public void requestFailsWhenTheConnectionDropsInTheBody() throws Exception {
        // A server that promises 100 bytes, sends 5 and hangs up.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = socket.accept(); OutputStream out = s.getOutputStream()) {
                // The request is read once before the reply is written, so the client has finished
                // sending before the short reply arrives.
                s.getInputStream().read(new byte[8192]);
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nshort".getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }).start();
        JSONObject param = new JSONObject().put("url", "http://127.0.0.1:" + socket.getLocalPort() + "/mini/score");
        new RequestApi(RuntimeEnvironment.getApplication()).execute("request", param, callback);

        // The short body ends in failure rather than in a success carrying 5 bytes of data.
        assertEquals(null, await());
        socket.close();
    }
}
