/*
 * Drives several settings screens for user 100 against the shared test server. It covers the about
 * page's version text and terms link, the traffic level list and its stored choice, the debug
 * web-address opener, the permission status page and the settings screen's logout flow. Each test
 * starts a screen with Robolectric and clicks views or list rows. It then inspects either the
 * setting stored through the service holder or the intent the screen starts next. The server
 * starts once per class and the app restarts before every test, and the traffic tests set the
 * stored level themselves so earlier choices cannot leak in.
 */
package com.tencent.wegame.settings;

import static com.tencent.wegame.TestViews.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;
import com.tencent.wegame.core.CoreContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.device2.AppInfoUtils;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.settings.test.TestInputWebActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @org.junit.BeforeClass
    public static void server() throws Exception {
        com.tencent.wegame.individual.MeTestSupport.server();
    }

    @org.junit.Before
    public void setUp() {
        com.tencent.wegame.individual.MeTestSupport.startApp("100");
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheTermsAsAWebLink() {
        TGPAboutUsActivity activity = Robolectric.buildActivity(TGPAboutUsActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.tv_aboutus_version);
        // The label is Version followed by the installed version name, and the download prompt for
        // a new version stays hidden.
        assertEquals("Version " + AppInfoUtils.getVersionName(activity), version.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.download_new_version).getVisibility());

        // A click switches the label to a V…(code) form, which the pattern checks as V, anything,
        // then digits in parentheses.
        version.performClick();
        assertTrue(version.getText().toString().matches("V.*\\(\\d+\\)"));

        activity.findViewById(R.id.tv_aboutus_useprotocol).performClick();
        // The terms open as an in-app web link whose host is web and whose url query parameter
        // names the terms page.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("web", web.getData().getHost());
        assertEquals("https://game.example/contract_software.shtml", web.getData().getQueryParameter("url"));
    }

    @Test
    public void trafficLevelTappedIsStoredAndCheckedOnTheNextVisit() {
        // Resets the stored level to 0 so the test does not depend on another test's choice.
        CoreContext.getServiceHolder().setTrafficType(0);
        TGPTrafficSettingActivity first = Robolectric.buildActivity(TGPTrafficSettingActivity.class).setup().get();
        ListView list = first.findViewById(android.R.id.list);
        // the catalog header, then the three levels
        assertEquals(4, list.getAdapter().getCount());
        // Position 0 is the header, so tapping position 2 stores level 1: the stored level is the
        // position minus one.
        View row = list.getAdapter().getView(2, null, list);
        list.performItemClick(row, 2, 2);
        assertEquals(1, CoreContext.getServiceHolder().getTrafficType());

        // A second, new activity reads the stored level, so the check mark shows that the choice
        // was persisted and not only held by the first screen.
        TGPTrafficSettingActivity second = Robolectric.buildActivity(TGPTrafficSettingActivity.class).setup().get();
        ListView list2 = second.findViewById(android.R.id.list);
        View checked = list2.getAdapter().getView(2, null, list2);
        View unchecked = list2.getAdapter().getView(1, null, list2);
        assertEquals(View.VISIBLE, checked.findViewById(R.id.level_check).getVisibility());
        // Unchecked rows hide their mark with INVISIBLE rather than GONE, which is the exact value
        // asserted.
        assertEquals(View.INVISIBLE, unchecked.findViewById(R.id.level_check).getVisibility());
    }

    @Test
    public void aTappedTrafficLevelIsCheckedAtOnce() {
        CoreContext.getServiceHolder().setTrafficType(0);
        TGPTrafficSettingActivity screen = Robolectric.buildActivity(TGPTrafficSettingActivity.class).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        // A layout pass is needed so the list has child views; getChildAt only reaches rows that
        // have been laid out.
        com.tencent.wegame.TestViews.layout(screen.getWindow().getDecorView());
        // Position 3 maps to level 2 under the same header offset.
        list.performItemClick(list.getChildAt(3), 3, 3);
        // Laying out again shows the changed check marks on the visible rows without reopening the
        // screen.
        com.tencent.wegame.TestViews.layout(screen.getWindow().getDecorView());
        assertEquals(2, CoreContext.getServiceHolder().getTrafficType());
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.level_check).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.level_check).getVisibility());
    }

    @Test
    public void debugOpenerWrapsAWebAddressInTheAppsWebLink() throws Exception {
        // Copy-on-write because the OpenSDK listener may run on another thread while the loop
        // below reads the list.
        java.util.List<String> opened = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.tencent.wegame.framework.common.opensdk.OpenSDK.getInstance().addListener((context, url) -> opened.add(url));
        TestInputWebActivity activity = Robolectric.buildActivity(TestInputWebActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.input);
        input.setText("https://page.example/a?b=1");
        activity.findViewById(R.id.go).performClick();

        // Polls up to 100 times, about two seconds, draining the main looper between sleeps; if no
        // link arrives, opened.get(0) fails the test.
        for (int i = 0; i < 100 && opened.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The typed address is not opened directly but wrapped in a link with scheme wegame and
        // host web, carrying the address in url and actionBar set to 1.
        android.net.Uri link = android.net.Uri.parse(opened.get(0));
        assertEquals("wegame", link.getScheme());
        assertEquals("web", link.getHost());
        assertEquals("https://page.example/a?b=1", link.getQueryParameter("url"));
        assertEquals("1", link.getQueryParameter("actionBar"));
    }

    @Test
    public void permissionsShowWhatIsGrantedAndARowOpensTheAppsSystemPage() {
        ResourceUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
        // Camera is granted and phone state denied, so the two status labels must show different
        // strings.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
        SecuritySettingActivity activity = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        assertEquals(activity.getString(R.string.security_setting_activity_1),
                ((TextView) activity.findViewById(R.id.tel_camera_status)).getText().toString());
        assertEquals(activity.getString(R.string.web_view_fragment_3),
                ((TextView) activity.findViewById(R.id.tel_setting_status)).getText().toString());

        // Tapping the phone-state row opens the system app details page for this package,
        // identified by the package URI's scheme-specific part.
        activity.findViewById(R.id.layout_tel_setting).performClick();
        Intent system = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals(activity.getPackageName(), system.getData().getSchemeSpecificPart());
    }

    @Test
    public void theSettingsLinkOpensTheScreenAndLogoutIsConfirmedThenRelaunchesThroughJump() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse(app.getString(R.string.app_page_scheme) + "://individual_setting?userId=100"));
        intent.setPackage(app.getPackageName());
        // The same settings link as in the autoplay test; resolving it confirms that the manifest
        // routes it to TGPSettingActivity.
        assertEquals(TGPSettingActivity.class.getName(), intent.resolveActivity(app.getPackageManager()).getClassName());

        // Holding a licence signs user 100 in, and the signed-in state is what offers the logout
        // row.
        com.tencent.wegame.individual.MeTestSupport.holdLicence("100");
        // the logout is broadcast through LocalBroadcastManager, whose one instance outlives a test's
        // application and keeps the logout receivers of earlier tests' main screens: start a fresh one
        java.lang.reflect.Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // Clearing the static field makes the next getInstance call build a new manager with no
        // receivers.
        broadcasts.set(null, null);
        TGPSettingActivity activity = Robolectric.buildActivity(TGPSettingActivity.class, intent).setup().get();
        // the login button gets its title 200 ms after onStart
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        View root = activity.getWindow().getDecorView();
        // The fixed layout lays out the list rows so the logout title can be found by its text.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        View logout = findText(root, activity.getString(R.string.t_g_p_setting_activity_10));
        assertTrue("the signed-in user is offered logout", logout != null);

        // Climbs to the row that is a direct child of the ListView, so the list's own item click
        // is performed.
        while (!(logout.getParent() instanceof ListView)) {
            logout = (View) logout.getParent();
        }
        ListView list = (ListView) logout.getParent();
        int position = list.getPositionForView(logout);
        list.performItemClick(logout, position, list.getItemIdAtPosition(position));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        findText(dialog.getWindow().getDecorView(), activity.getString(R.string.ok)).performClick();
        // Draining the looper runs the confirmed logout, so the relaunch intent is started before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        // After logout the screen starts a jump link and finishes itself.
        assertEquals("jump", next.getData().getHost());
        assertTrue(activity.isFinishing());
    }

}
