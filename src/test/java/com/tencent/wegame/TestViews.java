/*
 * Static helpers for the Robolectric screen tests. Depth-first searches find a TextView by exact
 * or partial text, collect every TextView's text, or find the first RecyclerView. Loops pump the
 * main looper until a condition holds or an activity start appears, and a fixed measure and layout
 * pass sizes a root view. Each search visits a view before its children, and earlier children
 * before later ones. The first match wins, and a search with no match returns null rather than
 * failing.
 */
package com.tencent.wegame;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.wegame.framework.common.opensdk.OpenSDK;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** View look-ups, looper waits and link opening that the screen tests share. */
public final class TestViews {
    private TestViews() {
    }

    /** The first TextView under v whose text is text. */
    public static TextView findText(View v, String text) {
        return find(v, text, false);
    }

    /** The first TextView under v whose text holds text. */
    public static TextView findTextContaining(View v, String text) {
        return find(v, text, true);
    }

    /**
     * Shared by findText and findTextContaining. With part true, a TextView showing "look" matches
     * "ok"; with part false, only the exact text "ok" does.
     */
    private static TextView find(View v, String text, boolean part) {
        if (v instanceof TextView) {
            String shown = ((TextView) v).getText().toString();
            if (part ? shown.contains(text) : shown.equals(text)) return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text, part);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Adds the text of every TextView under v to out. */
    public static void texts(View v, List<String> out) {
        collect(v, out, false);
    }

    /** Adds the text of every TextView under v that is shown to out. */
    public static void shownTexts(View v, List<String> out) {
        collect(v, out, true);
    }

    private static void collect(View v, List<String> out, boolean shownOnly) {
        // isShown also checks ancestors, so text inside a GONE or INVISIBLE container is left out
        // even when the TextView itself is VISIBLE.
        if (v instanceof TextView && (!shownOnly || v.isShown())) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, shownOnly);
        }
    }

    /**
     * A RecyclerView is returned as soon as it is met, so one nested inside it is never reached.
     */
    public static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the app's calls go out on background threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most ten seconds of wall time; past the deadline the loop just stops without failing,
        // and the caller's own assertions decide.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time to post their results before the next idle.
            Thread.sleep(20);
        }
        // One more idle after the condition holds, so callbacks posted together with the result
        // also run before the caller checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the link to OpenSDK as the app opens links, and returns the activity intent it started. */
    public static Intent openLink(Application app, String link) throws InterruptedException {
        // The link is the failure message, so a link OpenSDK refuses is named in the report.
        assertTrue(link, OpenSDK.getInstance().handle(app, link));
        Intent intent = null;
        // Up to 200 tries 25 ms apart, about five seconds, because the start can be posted later
        // than the handle call returns.
        for (int i = 0; i < 200 && intent == null; i++) {
            ShadowLooper.idleMainLooper();
            intent = Shadows.shadowOf(app).getNextStartedActivity();
            if (intent == null) Thread.sleep(25);
        }
        assertNotNull(link, intent);
        return intent;
    }

    /** Measures and lays root out on a 480 x 800 screen. */
    public static void layout(View root) {
        // EXACTLY specs force 480 by 800 px whatever the root's own layout params ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, against the storage folder of the
     * test that first asked; a test that hands out file URIs forgets them first.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // Reads the private static field by reflection; clearing the map makes the next lookup
        // resolve its roots again.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }
}
