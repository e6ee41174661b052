/*
 * Runs the app under Robolectric and shows where it ends up. main runs Launcher through JUnitCore
 * so that Robolectric's runner builds the sandbox. Launcher's @BeforeClass starts StandInServer
 * and the PC host, and system properties tell the app their addresses, before any activity is
 * built. launch() then prepares the host, starts the launcher activity and follows each activity
 * it starts, signing in with WeChat if the login button shows. It optionally follows the
 * start.args link, and show() lays out the last screen, prints its tree and writes a PNG. Settings
 * reach the app only through system properties.
 */
package com.tencent.wegame;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

import backend.StandInServer;
import motegame.pc.PcHostStandIn;

/**
 * Starts the app under Robolectric, as a phone would: the Application of the manifest, then the
 * launcher activity and the activities it starts, against the stand-in server on loopback. Then it
 * opens the screen named by -Dstart.args (a link such as wegame://host?a=b, opened as the app opens
 * links), prints the view tree and writes a PNG of it (README).
 * It plays the phone's part too: the app's own services bound, external storage mounted and
 * measured, screens with endless animations shown frame by frame, previews given their surfaces,
 * runtime permissions allowed, uploads going to the stand-in server, and a PC (the remote-play
 * stand-in) on loopback to pair with.
 * Not a test: surefire does not pick it up; run as `mvn -q test-compile exec:exec@start`.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        // Running Launcher through JUnitCore, not calling it directly, is what gives it
        // Robolectric's sandboxed classes and manifest.
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure f : result.getFailures()) {
            // Each failure's stack trace goes to stderr, and the exit code below reports overall
            // success.
            System.err.println(f.getTrace());
        }
        // Robolectric leaves a non-daemon main thread running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Uploads go to the stand-in server (the cloud upload stand-in PUTs files there); the PC starts. */
    private static void hostSide(StandInServer server) throws Exception {
        // Uploads are pointed at the /cos path under the server's base URL.
        System.setProperty("cos.endpoint", server.baseUrl() + "/cos");
        startPc();
    }

    /**
     * The PC stand-in with a game on it, at 127.0.0.1:9501 (TCP for the control channel, UDP for
     * discovery: the app's default probe port) or at free ports when those are taken; remote play's
     * discovery and speed test are pointed at it.
     */
    private static void startPc() throws Exception {
        PcHostStandIn pc = new PcHostStandIn("DESKTOP-STANDIN", "00:11:22:33:44:55");
        // A single game, id 1001, is listed on the PC so that there is something to pick after
        // pairing.
        pc.games.put(1001, "Stand-in Racer");
        // The defaults are 9501 for both TCP and UDP, and port is assigned in both branches below.
        int port, udp = 9501;
        try {
            port = pc.start(9501);
            pc.startDiscovery(udp);
        } catch (java.net.BindException e) {
            pc.stop();
            port = pc.start(0);
            // The socket is closed by try-with-resources before startDiscovery binds the port it
            // found.
            try (java.net.DatagramSocket free = new java.net.DatagramSocket(0, java.net.InetAddress.getLoopbackAddress())) {
                udp = free.getLocalPort();
            }
            pc.startDiscovery(udp);
        }
        // The probe and speed-test properties point the app at loopback and at the UDP port
        // actually in use.
        System.setProperty("mote.probe.host", "127.0.0.1");
        System.setProperty("mote.probe.port", String.valueOf(udp));
        System.setProperty("gamelink.speedtest.host", "127.0.0.1");
        // The printed link opens the PC scan screen directly when it is passed as start.args.
        System.out.println("PC stand-in: 127.0.0.1:" + port + " (wegame://mote_pc_scan?ip=127.0.0.1&port=" + port
                + "; discovery on udp " + udp + ")");
    }

    /**
     * NATIVE graphics makes draw() in show() render real pixels into the bitmap.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launcher {
        /** In the sandbox, as the tests start it: the chat server's AndroidAsync reads android.os.Build. */
        @BeforeClass
        public static void server() throws Exception {
            // Port 0 picks a free port, and the base URL reaches the app through the wegame.server
            // property.
            StandInServer server = StandInServer.start(0);
            System.setProperty("wegame.server", server.baseUrl());
            System.out.println("stand-in server: " + server.baseUrl());
            hostSide(server);
        }

        @Test
        public void launch() throws Exception {
            Context ctx = RuntimeEnvironment.getApplication();
            System.out.println("application: " + ctx.getClass().getName());
            // host() runs before the launcher activity is built, so storage, disk sizes and
            // service bindings are already in place when the app first asks for them.
            host();
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            Activity shown = follow(intent);
            // a signed-out start: the user signs in with WeChat on the login screen (the stand-in sign-in answers)
            View signIn = shown.findViewById(R.id.wxLogin);
            if (signIn != null) {
                System.out.println("login: WeChat");
                // After the click, up to 200 rounds of 20 ms looper time plus 20 ms of real sleep
                // wait for the next activity; the sleep lets the server's answer arrive over
                // loopback on its own thread. If nothing starts, the login screen stays.
                signIn.performClick();
                Intent next = null;
                for (int i = 0; i < 200 && next == null; i++) {
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                    next = Shadows.shadowOf(shown).getNextStartedActivity();
                    if (next == null) Thread.sleep(20);
                }
                if (next != null) shown = follow(next);
            }
            // Without -Dstart.args the default is empty and no link is opened.
            String link = System.getProperty("start.args", "");
            if (!link.isEmpty()) {
                System.out.println("link: " + link);
                // Under Robolectric, startActivity only records the intent; it is taken back below
                // and built by follow.
                shown.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
                if (next == null) throw new IllegalStateException("no activity takes " + link);
                shown = follow(next);
            }
            show(shown);
        }

        /**
         * What a phone gives and Robolectric doesn't by itself: mounted external storage, it and
         * the data directory measured as the disk that holds the app's files, each service of the
         * app's manifest bound to its own binder, and frames one frame interval apart, so that a
         * screen with an endless animation (the scanner's scan line) settles.
         */
        private static void host() throws Exception {
            // With the choreographer paused, frame callbacks run only as the idleFor steps advance
            // the clock, so an endless animation advances with each step.
            ShadowChoreographer.setPaused(true);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Application app = RuntimeEnvironment.getApplication();
            File disk = app.getFilesDir();
            // Both paths are registered with the real sizes of the disk that holds filesDir,
            // counted in blocks.
            for (File path : new File[] {Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
                ShadowStatFs.registerStats(path, blocks(disk.getTotalSpace()), blocks(disk.getFreeSpace()), blocks(disk.getUsableSpace()));
            }
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            // services is null when the manifest declares none, and then there is nothing to bind.
            if (info.services == null) return;
            for (ServiceInfo si : info.services) {
                try {
                    ComponentName cn = new ComponentName(app.getPackageName(), si.name);
                    Intent bind = new Intent().setComponent(cn);
                    // Each service is built, created and bound with an intent that names it. Any
                    // Throwable, such as a class that cannot be loaded, is only logged, so one
                    // service cannot stop the start.
                    IBinder binder = Robolectric.buildService(Class.forName(si.name).asSubclass(Service.class), bind)
                            .create().get().onBind(bind);
                    // each service's own binder for the intents that name it (a binder given without an
                    // intent would answer every bind, whatever service it names)
                    if (binder != null) Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, cn, binder);
                } catch (Throwable e) {
                    System.out.println("service " + si.name + " not bound: " + e);
                }
            }
        }

        private static int blocks(long bytes) {
            // Bytes become whole blocks, capped at Integer.MAX_VALUE because registerStats takes
            // ints; a larger disk reports exactly that cap.
            return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
        }

        /** What a display does: each shown TextureView with a listener gets its surface (the scanner's preview). */
        private static void surfaces(View v) {
            // Only a shown TextureView that has a listener gets a surface, at the view's current
            // size; the recursion reaches every descendant.
            if (v instanceof TextureView && v.isShown() && ((TextureView) v).getSurfaceTextureListener() != null) {
                ((TextureView) v).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), v.getWidth(), v.getHeight());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfaces(((ViewGroup) v).getChildAt(i));
            }
        }

        /** Starts the activity of an intent and then each activity it starts, up to the last. */
        private static Activity follow(Intent intent) throws Exception {
            Activity activity = null;
            // At most 8 activities are followed; the loop also ends when an activity starts
            // nothing.
            for (int i = 0; intent != null && i < 8; i++) {
                android.content.ComponentName target = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
                // An intent no activity takes is an error only for the first activity; after that
                // the last activity built is kept.
                if (target == null) {
                    if (activity == null) throw new IllegalStateException("no activity takes " + intent);
                    System.out.println("started: " + intent + " (no activity of the app takes it; staying on the last one)");
                    break;
                }
                String name = target.getClassName();
                Class<? extends Activity> cls;
                try {
                    cls = Class.forName(name).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    // the manifest names it, but its part has not joined the build yet
                    if (activity == null) throw new IllegalStateException("activity " + name + " is not in the build");
                    System.out.println("activity: " + name + " (not in the build; staying on the last one)");
                    break;
                }
                System.out.println("activity: " + cls.getName());
                // setup() takes the activity through create, start, resume and visible, so its
                // first frame of work is done before surfaces are given.
                activity = Robolectric.buildActivity(cls, intent).setup().get();
                surfaces(activity.getWindow().getDecorView());
                // Permissions requested during setup are allowed at once; the answered request is
                // kept so that allowStorage does not answer it a second time.
                ShadowActivity.PermissionsRequest answered = allow(activity, null);
                // 5 s of the screen's time, step by step, so that the answers of the servers and the PC,
                // which come over loopback in real time, reach it
                for (int t = 0; t < 50; t++) {
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                    Thread.sleep(40);
                }
                allowStorage(activity, answered);
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
                // the system's permission screen, answered in allow
                while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                    intent = Shadows.shadowOf(activity).getNextStartedActivity();
                }
            }
            return activity;
        }

        /**
         * The launcher's storage permission dialog, as a user answers it on a first start: confirm,
         * then allow what the app asks the system for.
         */
        private static void allowStorage(Activity activity, ShadowActivity.PermissionsRequest answered) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Acts only on a dialog that is still showing and has the confirm button; any other
            // dialog is left alone.
            View confirm = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.must_permission_button_Confirm) : null;
            if (confirm == null) return;
            System.out.println("dialog: storage permission -> confirm");
            confirm.performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Passing the earlier request means only a new request, one made by the confirm click,
            // gets answered.
            allow(activity, answered);
        }

        /** The system's permission screen, as a user answers it: allow what the app asks for, if not answered yet. */
        private static ShadowActivity.PermissionsRequest allow(Activity activity, ShadowActivity.PermissionsRequest answered) {
            // Requests are compared by identity: the same request object as last time means
            // nothing new was asked.
            ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
            if (asked == null || asked == answered) return answered;
            System.out.println("permissions: allow " + String.join(", ", asked.requestedPermissions));
            // Permissions are granted at the application level and the result is delivered to the
            // activity with every entry GRANTED.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            // 5 s of looper time lets the work that follows the grant run before the caller
            // continues.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            return asked;
        }

        private static void show(Activity activity) throws Exception {
            View root = activity.getWindow().getDecorView();
            // The size defaults to 480x800, and start.width and start.height override it.
            int w = Integer.getInteger("start.width", 480), h = Integer.getInteger("start.height", 800);
            // Measuring and laying out at exactly w by h makes the dump and the bitmap show the
            // screen at that size.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            dump(root, 0);
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // The PNG goes to start.png, by default target/start.png, and its parent directories
            // are created when missing.
            File png = new File(System.getProperty("start.png", "target/start.png"));
            if (png.getParentFile() != null) png.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }

        private static void dump(View v, int depth) {
            // Prints one line per view, indented two spaces per level, for example a line such as
            // "  TextView #title [0,48 480x56] "Hello"". The line holds the simple class name, the
            // id, position and size, a hidden mark and any text.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID) {
                try {
                    // The resource entry name when the id has one; ids without a resource entry
                    // throw and are printed in hex instead.
                    sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (RuntimeException ignored) {
                    sb.append(" #0x").append(Integer.toHexString(v.getId()));
                }
            }
            sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                    .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
            if (v.getVisibility() != View.VISIBLE) sb.append(" hidden");
            if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
            System.out.println(sb);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
