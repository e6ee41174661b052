package com.tencent.wegame.moment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wegame.core.ApiConfig;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.FragmentSwitchPresenter;
import com.tencent.wegame.moment.intl_main.MomentMainFragment;

import java.util.Collections;

import kotlin.jvm.JvmClassMappingKt;

/** What the Moments tests share: the Post tab as MainActivity shows it, feed answers, view look-ups. */
public final class MomentTestSupport {
    private MomentTestSupport() {
    }

    /** The Post tab put in the activity as MainActivity does (tab 0 through FragmentSwitchPresenter). */
    public static Fragment postTab(FragmentActivity activity) {
        FragmentSwitchPresenter presenter = new FragmentSwitchPresenter(index -> { }, "MainActivity",
                android.R.id.content, activity.getSupportFragmentManager(),
                Collections.singletonList(JvmClassMappingKt.getKotlinClass(MomentMainFragment.class)), null);
        presenter.switchTo(0, null);
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("0");
        tab.setUserVisibleHint(true);
        return tab;
    }

    /** The first text view under v whose text holds text. */
    public static TextView findText(View v, String text) {
        return com.tencent.wegame.TestViews.findTextContaining(v, text);
    }

    /** A feed service's path on the stand-in server. */
    public static String feedPath(String name) {
        return CoreContext.resolveRoute(ApiConfig.Endpoint.PROFILE).baseUrl().encodedPath() + "mwg_feeds_proxy/" + name;
    }

    /** One last page of visible text posts (type 4), each by its own author. */
    public static JsonObject feeds(String... texts) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("is_finish", 1);
        o.addProperty("next", 0);
        JsonArray list = new JsonArray();
        for (int i = 0; i < texts.length; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("iid", "iid" + texts[i].hashCode());
            f.addProperty("type", 4);
            f.addProperty("show_flag", 1);
            f.addProperty("game_id", 10048);
            f.addProperty("time", 1700000000L);
            f.addProperty("now_time", 1700000100L);
            JsonObject data = new JsonObject();
            data.addProperty("content", texts[i]);
            f.addProperty("data", data.toString());
            JsonObject owner = new JsonObject();
            owner.addProperty("uid", String.valueOf(200 + i));
            owner.addProperty("nick", "Author" + i);
            f.add("owner_info", owner);
            list.add(f);
        }
        o.add("time_list", list);
        o.add("tran_list", new JsonArray());
        return o;
    }

    /** Runs the main looper and lays the screen out until a text view holding text shows (or ~5 s pass). */
    public static TextView showUntil(View root, String text) throws InterruptedException {
        TextView shown = null;
        for (int i = 0; i < 250 && shown == null; i++) {
            idleOnce(root);
            shown = findText(root, text);
        }
        return shown;
    }

    public static void idleOnce(View root) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** Clicks the nearest clickable view holding the text (a tab, a button). */
    public static void clickText(View root, String text) {
        View v = findText(root, text);
        while (!v.hasOnClickListeners() && !v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
