/*
 * Checks how the real Application starts under Robolectric against a local StandInServer. The
 * server starts once for the class, and its base URL goes into the wegame.server system property
 * before any test runs. Robolectric builds the Application for each test, so start-up reads that
 * property. The tests then check the application's type, the services found through
 * ServiceLocator, and the environment written to shared preferences and ResourceConfig.
 */
package com.tencent.wegame.core;

import android.content.Context;

import com.tencent.wegame.cloudplayer.CloudVideoService;
import com.tencent.wegame.framework.resource.ResourceConfig;
import com.tencent.wegame.player.WGVideoPlayerService;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegame.service.business.WGVideoPlayerServiceProtocol;
import com.tencent.wegame.service.business.cloudvideo.CloudVideoServiceProtocol;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.service2.ServiceLocator;
import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app under Robolectric starts as it does on a device: the manifest's Application (WeGameApp)
 * hands every registrar to CoreInitializer, and the server named by -Dwegame.server becomes the
 * environment the app talks to.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreInitializerTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the server take any free port, and baseUrl() then holds the one it chose.
        server = StandInServer.start(0);
        System.setProperty("wegame.server", server.baseUrl());
    }

    @Test
    public void theApplicationIsWeGameApp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WeGameApp);
        // WeGameApp.getApplication() must return the very instance that Robolectric created.
        assertEquals(RuntimeEnvironment.getApplication(), WeGameApp.getApplication());
    }

    @Test
    public void theRegistrarsServicesAreRegistered() {
        assertTrue(ServiceLocator.getService(WGVideoPlayerServiceProtocol.class) instanceof WGVideoPlayerService);
        assertTrue(ServiceLocator.getService(CloudVideoServiceProtocol.class) instanceof CloudVideoService);
        assertNotNull(ServiceLocator.getService(ReportServiceProtocol.class));
    }

    @Test
    public void theServerPropertyIsStoredAsTheServerEnvironment() {
        Context app = RuntimeEnvironment.getApplication();
        // Once the property is set, both the stored type and the static ResourceConfig.envServer
        // read 3. The 0 default makes a missing key fail.
        assertEquals(3, app.getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE).getInt("key_evn_type", 0));
        assertEquals(server.baseUrl(), app.getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE).getString("key_evn_server", null));
        assertEquals(3, ResourceConfig.envServer);
        assertEquals(server.baseUrl(), ResourceConfig.localServer);
    }
}
