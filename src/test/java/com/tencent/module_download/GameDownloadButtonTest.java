/*
 * Runs a ranked game's download button end to end. The rank route returns one game whose
 * download_url points at a /files route on the same server. The fragment lists that game, the
 * first tap downloads the package and reports enter_game, and a later tap opens the installer on a
 * content URI. Before the fragment is added, the download setup is rebuilt through Robolectric
 * shadows and reflection so the download runs without prompts. rowOf and buttonIn find the button
 * inside the game's row.
 */
package com.tencent.module_download;

import static com.tencent.wegame.TestViews.idleUntil;
import static com.tencent.wegame.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.bootuphelper.BoosterServer;
import com.tencent.priveza.downloadservice.impl.LocalDownloadService;
import com.tencent.wegame.framework.common.view.progressbutton.WGProgressButton;
import com.tencent.wegame.gamestore.GameMobileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import backend.StandInServer;

/** A ranked game's download button: downloads the package from the server, then hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadButtonTest {
    /**
     * Rank and report paths, used both to register routes and to look up recorded calls with
     * kept().
     */
    static final String RANK = "/api/10048/mobile/lua/proxy/index/wegameapp_store_main/get_mobile_game_rank";
    static final String ENTER_GAME = "/api/10048/mobile/lua/proxy/index/wegameapp_gamesvr/enter_game";

    @Test
    public void downloadThenInstall() throws Exception {
        StandInServer server = BoosterServer.start();
        // The body "gamma-apk-bytes" is 15 characters, which matches the file_size of 15 given in
        // download_info.
        server.route("/files/gamma.apk", (call, s) -> "gamma-apk-bytes");
        server.route(RANK, (call, s) -> {
            JsonObject g = new JsonObject();
            g.addProperty("game_id", 103);
            g.addProperty("name", "Gamma Run");
            g.addProperty("status", 1);
            g.addProperty("apk_name", "com.example.gamma");
            JsonObject info = new JsonObject();
            // Built from s.baseUrl() so the download URL points back at this server whatever port
            // it got.
            info.addProperty("download_url", s.baseUrl() + "/files/gamma.apk");
            info.addProperty("file_size", 15);
            g.add("download_info", info);
            JsonArray games = new JsonArray();
            games.add(g);
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("next_page", -1);
            o.add("game_info_list", games);
            return o;
        });
        BoosterServer.startApp();
        // the download step of the start again, so its download folder is this test's storage
        // (an earlier test of this JVM may have run the start against its own)
        java.lang.reflect.Method step = com.tencent.wegame.core.initsteps.PriveZaInitStep.class.getDeclaredMethod("execute");
        step.setAccessible(true);
        step.invoke(new com.tencent.wegame.core.initsteps.PriveZaInitStep());
        Application app = RuntimeEnvironment.getApplication();
        // Cached FileProvider roots are dropped so the installer URI is built against this test's
        // storage.
        com.tencent.wegame.TestViews.forgetFileProviderRoots();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers LocalDownloadService's binder under its ComponentName, so a bindService for
        // that component connects to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocalDownloadService.class),
                Robolectric.setupService(LocalDownloadService.class).onBind(null));
        // Reports 1000 total, free and available blocks for the data directory, so a free-space
        // check on it has room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        // on Wi-Fi (on mobile data the app asks first)
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameMobileFragment fragment = new GameMobileFragment();
        fragment.setCurrentTab(0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // idleUntil pumps until the game's name appears in the fragment's views.
        idleUntil(() -> findText(fragment.getView(), "Gamma Run") != null);
        TextView name = findText(fragment.getView(), "Gamma Run");
        assertNotNull(name);
        // rowOf climbs to the list item that holds the name, and buttonIn searches that item for
        // its WGProgressButton.
        WGProgressButton button = buttonIn(rowOf(name));
        assertEquals(View.VISIBLE, button.getVisibility());

        // the first tap downloads the package; when it is in, the game is reported to the server
        idleUntil(() -> false == server.kept(RANK).isEmpty());
        button.performClick();
        // The report comes after the package has finished downloading, so waiting for it also
        // waits for the download.
        idleUntil(() -> !server.kept(ENTER_GAME).isEmpty());
        // Exactly one fetch of the package file.
        assertEquals(1, server.kept("/files/gamma.apk").size());
        JsonObject report = server.kept(ENTER_GAME).get(0).json();
        assertEquals(103, report.get("game_id").getAsInt());
        // The report carries the ranked game's id 103 and a from value of 3.
        assertEquals(3, report.get("from").getAsInt());

        // the finished package goes to the installer, and so does the next tap
        shadowOf(android.os.Looper.getMainLooper()).idle();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the installer the finished download opened
        }
        button.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is shared through a content URI whose authority is the app's package name
        // plus ".provider".
        assertTrue(install.getData().toString().startsWith("content://" + app.getPackageName() + ".provider/"));
    }

    /**
     * Climbs parents until the next parent is a RecyclerView, so the result is the list item view.
     * If there is no RecyclerView above, it stops at the topmost View ancestor.
     */
    static View rowOf(View v) {
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Depth-first search in child order that returns the first WGProgressButton found, or null if
     * none.
     */
    static WGProgressButton buttonIn(View v) {
        if (v instanceof WGProgressButton) return (WGProgressButton) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WGProgressButton b = buttonIn(g.getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

}
