/*
 * Points ResourceConfig at a StandInServer and routes the update path to an enciphered JSON answer
 * and package paths to zips built in memory. It then starts HeraManager and waits on its whenReady
 * callback. After each test the shared singletons are reset: the kv store is cleared, a fresh
 * HeraManager is put into its holder by reflection and UpdateManager's instance is nulled, so no
 * state carries into the next test. Mini-app packages go through FrameworkLoader.syncItem once
 * UpdateManager holds an item marked as having an update.
 */
package app.hera;

import static com.tencent.wegame.TestViews.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.rn.update.model.RNLocalItem;
import com.tencent.wegame.framework.resource.ResourceConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.device2.FileUtils;
import app.update.FrameworkLoader;
import app.update.UpdateManager;
import jsapi.config.AppPaths;
import jsapi.config.HeraConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/**
 * The mini-app host's start: HeraManager asks the update server for the framework package,
 * downloads and unzips it, and tells whoever waits whether the framework is ready; mini-app
 * packages are fetched the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class HeraManagerTest {

    /**
     * Path of the update query; its kept requests show how many times the host asked.
     */
    private static final String UPDATE = "/user/getrnbaseinfo";
    private static StandInServer server;

    /**
     * Server settings from before the test, restored in tearDown because ResourceConfig's fields
     * are static.
     */
    private final int env = ResourceConfig.envServer;
    private final String local = ResourceConfig.localServer;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // The tests reach this server with env 3 together with localServer set to its base URL.
        ResourceConfig.envServer = 3;
        ResourceConfig.localServer = server.baseUrl();
    }

    @After
    public void tearDown() throws Exception {
        ResourceConfig.envServer = env;
        ResourceConfig.localServer = local;
        HeraManager manager = HeraManager.getInstance();
        // The kv store may be null when a test never got that far.
        if (manager.getKvStore() != null) {
            manager.getKvStore().clear().commit();
        }
        // HeraManager and UpdateManager state is shared across tests through statics, so it is
        // replaced or nulled here rather than reset field by field.
        manager.setConfig(null);
        setStatic(Class.forName("app.hera.HeraManager$SingletonHolder"), "INSTANCE", newInstance());
        setStatic(UpdateManager.class, "instance", null);
        // Kept requests are cleared so each test counts only its own update calls.
        server.kept(UPDATE).clear();
    }

    /**
     * Calls HeraManager's private no-argument constructor by reflection.
     */
    private static HeraManager newInstance() throws Exception {
        java.lang.reflect.Constructor<HeraManager> c = HeraManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    /**
     * Writes a static field by reflection, private ones included, through setAccessible.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The update server's answer: the JSON enciphered as the app's request crypto reads it. */
    private static byte[] update(String json) {
        // The key must be the one the app's request crypto uses, or the host cannot read the
        // answer.
        return TeaCipher.encrypt(json.getBytes(StandardCharsets.UTF_8), "aaaaaaaaaaaaaaaa".getBytes());
    }

    /**
     * Builds a zip in memory from alternating arguments: each even index is an entry name and the
     * next index its UTF-8 text, so a call needs an even count of arguments.
     */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Starts the host and waits for its answer to whenReady. */
    private Boolean startAndWait() throws InterruptedException {
        AtomicReference<Boolean> ready = new AtomicReference<>();
        // The callback is registered before start, so it is already waiting when the host reports.
        HeraManager.getInstance().whenReady(ready::set);
        // The update answer below carries gameId 110, the same number as this label.
        HeraManager.getInstance().start(app, new HeraConfig.Builder().setLabel("110").build());
        idleUntil(() -> ready.get() != null);
        return ready.get();
    }

    @Test
    public void startDownloadsAndUnzipsTheFramework() throws Exception {
        server.route("/hera/framework-7.zip", (call, s) -> {
            try {
                return zip("service.js", "var framework = 7;", "view/page.css", "body{}");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        // result 0 with a url names the framework zip on this same server, so the download comes
        // back here.
        server.route(UPDATE, (call, s) -> update("{\"result\":0,\"data\":{\"gameId\":110,\"url\":\""
                + s.baseUrl() + "/hera/framework-7.zip\",\"Bussiness\":[]}}"));

        assertEquals(Boolean.TRUE, startAndWait());

        // Exactly one update query per start.
        assertEquals(1, server.kept(UPDATE).size());
        // Unzipping keeps the zip's folder layout, so view/page.css lands in a view subfolder.
        File base = new File(app.getFilesDir(), "hera/framework");
        assertEquals("var framework = 7;", FileUtils.readText(new File(base, "service.js")));
        assertEquals("body{}", FileUtils.readText(new File(base, "view/page.css")));
        RNLocalItem item = UpdateManager.getInstance().getItem("framework");
        assertEquals(server.baseUrl() + "/hera/framework-7.zip", item.getUrl());
        // After the install the item has no pending update, and the cache download folder for the
        // framework is gone.
        assertFalse(item.isHasUpdate());
        assertFalse(new File(app.getCacheDir(), "hera/download/framework").exists());
    }

    @Test
    public void noFrameworkOnTheServerMeansNotReady() throws Exception {
        // A nonzero result with no data: the host reports not ready and records no framework item.
        server.route(UPDATE, (call, s) -> update("{\"result\":1}"));

        assertEquals(Boolean.FALSE, startAndWait());
        assertEquals(1, server.kept(UPDATE).size());
        assertEquals(null, UpdateManager.getInstance().getItem("framework"));
    }

    @Test
    public void aCallbackThatWaitsAgainIsToldToo() throws Exception {
        server.route(UPDATE, (call, s) -> update("{\"result\":1}"));
        AtomicReference<Boolean> again = new AtomicReference<>();
        // The first callback registers a second one from inside its own call; the test expects
        // that nested callback to be told FALSE as well.
        HeraManager.getInstance().whenReady(status -> HeraManager.getInstance().whenReady(again::set));

        assertEquals(Boolean.FALSE, startAndWait());
        assertEquals(Boolean.FALSE, again.get());
    }

    @Test
    public void aMiniAppPackageIsDownloadedAndUnzippedForItsService() throws Exception {
        server.route(UPDATE, (call, s) -> update("{\"result\":1}"));
        server.route("/hera/game110.zip", (call, s) -> {
            try {
                return zip("service.html", "<html>service</html>", "app.js", "App({})");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        // The host is started first, with no framework on offer, before a package item is
        // registered.
        startAndWait();
        RNLocalItem item = new RNLocalItem();
        item.setName("game110");
        item.setUrl(server.baseUrl() + "/hera/game110.zip");
        // hasUpdate true marks the item for download by syncItem; a successful sync clears it.
        item.setHasUpdate(true);
        UpdateManager.getInstance().replaceItem(item);

        assertTrue(sync("game110"));

        // The package is unzipped into the directory AppPaths gives for the item's name.
        File dir = new File(new AppPaths("game110").getBaseDir(app));
        assertEquals("<html>service</html>", FileUtils.readText(new File(dir, "service.html")));
        assertFalse(UpdateManager.getInstance().getItem("game110").isHasUpdate());
    }

    @Test
    public void aPackageWithoutItsServicePageIsRefused() throws Exception {
        server.route(UPDATE, (call, s) -> update("{\"result\":1}"));
        server.route("/hera/broken.zip", (call, s) -> {
            try {
                // Only app.js and no service.html: the loader refuses the package, and the item
                // keeps its pending update.
                return zip("app.js", "App({})");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        startAndWait();
        RNLocalItem item = new RNLocalItem();
        item.setName("broken");
        item.setUrl(server.baseUrl() + "/hera/broken.zip");
        item.setHasUpdate(true);
        UpdateManager.getInstance().replaceItem(item);

        assertFalse(sync("broken"));
        assertTrue(UpdateManager.getInstance().getItem("broken").isHasUpdate());
    }

    /**
     * Runs syncItem and waits for its single result; assertNotNull fails the test if the wait
     * returned without an answer.
     */
    private boolean sync(String name) throws InterruptedException {
        AtomicReference<Boolean> done = new AtomicReference<>();
        FrameworkLoader.getInstance().syncItem(app, name, done::set);
        idleUntil(() -> done.get() != null);
        assertNotNull(done.get());
        return done.get();
    }
}
