/*
 * Each test drives ModuleUpdater against a local HttpServer that serves an in-memory zip. The
 * LocalConfigManager writes into a temporary directory, and its record map starts the "p2p" module
 * at V1. update() builds the request for V2 and blocks on a latch until a callback fires, leaving
 * the outcome in failure or succeeded for the test to check. The third test instead swaps static
 * fields of TVKFactoryManager by reflection so the running engine reports a chosen version, then
 * puts them back.
 */
package com.tencent.qqlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.TVKTencentDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.moduleupdate.LocalConfigManager;
import com.tencent.qqlive.moduleupdate.ModuleFileStore;
import com.tencent.qqlive.moduleupdate.ModuleInfo;
import com.tencent.qqlive.moduleupdate.ModuleLoaderHolder;
import com.tencent.qqlive.moduleupdate.ModuleUpdater;
import com.tencent.qqlive.moduleupdate.TVKLocalFileInfo;
import com.tencent.qqlive.moduleupdate.TVKLocalInfoRecord;
import com.tencent.qqlive.moduleupdate.UpdateCallback;
import com.tencent.qqlive.moduleupdate.UpdateLibFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A module update downloads the module's zip, checks its md5, unpacks it into the module's
 * name_version folder and records the new version; a zip whose md5 differs is not unpacked.
 */
@RunWith(RobolectricTestRunner.class)
public class TvkModuleUpdateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private byte[] zip;
    private LocalConfigManager config;
    private String dir;
    /**
     * Starts at -1 so a reported failure code can be told apart from no failure; onUpdateFailed
     * overwrites it.
     */
    private int failure = -1;
    private boolean succeeded;

    @Before
    public void setUp() throws Exception {
        // The zip holds one entry, libp2p.so, whose text the success test reads back after
        // unpacking.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry("libp2p.so"));
        out.write("p2p engine v2".getBytes("UTF-8"));
        out.closeEntry();
        out.close();
        zip = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to this path gets the whole zip, with its exact length sent as the content
        // length.
        server.createContext("/modules/p2p.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            OutputStream body = exchange.getResponseBody();
            body.write(zip);
            body.close();
        });
        server.start();

        // Ends with a separator so that dir + "p2p_V2" and dir + "p2p" name folders inside the
        // temporary root.
        dir = tmp.getRoot().getAbsolutePath() + File.separator;
        config = new LocalConfigManager();
        config.setContext(RuntimeEnvironment.application);
        config.getParams().setFilesDir(dir);
        // This V1 record with a libp2p.so entry is what the update replaces; the md5 test checks
        // that it stays at V1.
        TVKLocalInfoRecord record = new TVKLocalInfoRecord();
        record.setVersion("V1");
        Map<String, TVKLocalFileInfo> files = new HashMap<>();
        files.put("libp2p.so", new TVKLocalFileInfo());
        record.setFileMap(files);
        config.getRecordMap().put("p2p", record);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    private void update(String md5) throws Exception {
        ModuleInfo info = new ModuleInfo();
        info.setModuleName("p2p");
        info.setVersion("V2");
        info.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/modules/p2p.zip");
        info.setMd5(md5);
        // One count is enough because either outcome callback counts down; onUpdateResult does
        // not, so it cannot end the wait by itself.
        final CountDownLatch done = new CountDownLatch(1);
        new ModuleUpdater(config).update(info, new UpdateCallback() {
            @Override public void onUpdateSucceeded() { succeeded = true; done.countDown(); }
            @Override public void onUpdateFailed(int errorCode) { failure = errorCode; done.countDown(); }
            @Override public void onUpdateResult(int result) { }
        });
        // The 20-second bound turns an update that never calls back into a failed test instead of
        // a hung one.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        // The 16-byte digest becomes 32 lowercase hex characters; %02x pads small bytes, so 0x0a
        // gives "0a", and a negative byte such as -1 gives "ff" because a Byte is formatted in its
        // own width.
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void theNewVersionIsUnpackedIntoItsFolderAndRecorded() throws Exception {
        update(md5(zip));

        assertTrue(succeeded);
        File lib = new File(dir + "p2p_V2", "libp2p.so");
        assertEquals("p2p engine v2", new String(Files.readAllBytes(lib.toPath()), "UTF-8"));
        // After a successful update no plain "p2p" folder exists beside the versioned one.
        assertFalse(new File(dir + "p2p").exists());
        assertEquals("V2", config.getRecordMap().get("p2p").getVersion());
    }

    @Test
    public void aZipWithAnotherMd5IsNotUnpacked() throws Exception {
        // Any 32-digit value other than md5(zip) takes the mismatch path: the updater reports code
        // 7, no V2 folder appears and the record keeps V1.
        update("00000000000000000000000000000000");

        assertEquals(7, failure);
        assertFalse(new File(dir + "p2p_V2").exists());
        assertEquals("V1", config.getRecordMap().get("p2p").getVersion());
    }

    @Test
    public void theP2pModuleLoadedAtTheRunningVersionNeedsNoUpdate() throws Exception {
        // This store belongs to the shared singleton, so the folder made here is removed in
        // finally to leave other tests unaffected.
        ModuleFileStore store = ModuleLoaderHolder.getInstance().getFileManager();
        store.initModule(dir, "", 0, "", "", RuntimeEnvironment.application);
        Field root = ModuleFileStore.class.getDeclaredField("root");
        root.setAccessible(true);
        File p2p = new File((File) root.get(store), "p2p");
        // made is true only when this test created the folder, so the cleanup never deletes one
        // that already existed.
        boolean made = p2p.mkdirs();
        Field manager = TVKFactoryManager.class.getDeclaredField("downloadManager");
        Field has = TVKFactoryManager.class.getDeclaredField("hasDownloadManger");
        manager.setAccessible(true);
        has.setAccessible(true);
        // Both fields are static; their old values are kept so finally can restore them for later
        // tests.
        Object oldManager = manager.get(null);
        Object oldHas = has.get(null);
        // the running engine's version, as the native engine reports it
        manager.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ITVKDownloadManager.class},
                (proxy, method, args) -> "getCurrentVersion".equals(method.getName()) ? "V1.0.2" : null));
        // Marks the fake manager as present, next to the manager field itself.
        has.set(null, true);
        try {
            // The recorded library version equals the one the proxy reports, V1.0.2 on both sides,
            // and the assertion expects that to need no update.
            UpdateLibFacade.getInstance().setLibVersion("p2p", "V1.0.2");

            assertFalse(TVKTencentDownloadProxy.requireUpdateP2PModule());
        } finally {
            manager.set(null, oldManager);
            has.set(null, oldHas);
            if (made) {
                p2p.delete();
            }
        }
    }
}
