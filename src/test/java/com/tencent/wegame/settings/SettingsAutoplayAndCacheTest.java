/*
 * Opens the settings screen through its app link, then drives two of its list rows by title. One
 * is the Wi-Fi autoplay switch, whose new state is read back from the MMKV default store. The
 * other is the cache row, whose confirmation dialog must delete a file written into the external
 * cache directory. The row and switchIn helpers walk the view tree from a visible title up to its
 * ListView row and then down to a Switch. close tears the activity down and drops the held licence
 * after each test.
 */
package com.tencent.wegame.settings;

import static com.tencent.wegame.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.mmkv.MMKV;
import com.tencent.wegame.TestViews;
import com.tencent.wegame.autoplay2.AutoPlayKeys;
import com.tencent.wegame.individual.MeTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The settings screen, opened by its link: the Wi-Fi autoplay switch is stored for the players,
 * and the cache row shows the cached size and, confirmed, empties the cache folders.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAutoplayAndCacheTest {

    /**
     * Kept in a field so close can pause, stop and destroy the activity even when an assertion
     * fails partway through.
     */
    private ActivityController<TGPSettingActivity> controller;

    @After
    public void close() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        MeTestSupport.dropLicence();
    }

    /**
     * Climbs from the title text to the direct child of the ListView, which is the view that
     * getPositionForView and performItemClick need; if the title is not on screen, the assertion
     * fails with the title as its message.
     */
    private static View row(View root, String title) {
        View v = findText(root, title);
        assertNotNull(title, v);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Depth-first search that returns the first Switch found, or null when the subtree has none.
     */
    private static Switch switchIn(View v) {
        if (v instanceof Switch) return (Switch) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                Switch s = switchIn(((android.view.ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    @Test
    public void autoplaySwitchIsStoredAndConfirmedClearEmptiesTheCache() throws Exception {
        MeTestSupport.server();
        MeTestSupport.startApp("100");
        MeTestSupport.holdLicence("100");
        // Marks external storage as mounted so the external cache directory is available for the
        // file written below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getExternalCacheDir(), "old-picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 written bytes give the cache a non-zero size for the screen to find.
            out.write(new byte[4096]);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(app.getString(R.string.app_page_scheme) + "://individual_setting?userId=100"));
        intent.setPackage(app.getPackageName());
        // Checks that the manifest routes the link to the settings activity before the activity is
        // built from it.
        assertEquals(TGPSettingActivity.class.getName(), intent.resolveActivity(app.getPackageManager()).getClassName());
        controller = Robolectric.buildActivity(TGPSettingActivity.class, intent).setup();
        TGPSettingActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // Waiting for hasCache keeps the cache row from being clicked before the screen has
        // measured the cache.
        TestViews.idleUntil(() -> activity.hasCache);
        // A fixed 480 by 4000 layout lays out every list row, so findText and getPositionForView
        // can reach rows far down the list.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);

        Switch wifi = switchIn(row(root, activity.getString(R.string.t_g_p_setting_activity_2)));
        // Wi-Fi autoplay starts enabled; one click must store false, and because decodeBool
        // defaults to true here, a key that was never written would fail the check.
        assertTrue(wifi.isChecked());
        wifi.performClick();
        assertFalse(MMKV.defaultMMKV().decodeBool(AutoPlayKeys.INSTANCE.getWifiAutoPlayKey(), true));

        View cache = row(root, activity.getString(R.string.t_g_p_setting_activity_3));
        ListView list = (ListView) cache.getParent();
        int position = list.getPositionForView(cache);
        // The click goes through the ListView's item-click path rather than the row's own
        // listener, using the row's real position and id.
        list.performItemClick(cache, position, list.getItemIdAtPosition(position));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != null && confirm.isShowing());
        findText(confirm.getWindow().getDecorView(), activity.getString(R.string.ok)).performClick();
        // The deletion happens on the main looper after OK, so the looper is drained before the
        // file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
    }
}
