/*
 * Builds WGHeraActivity directly from a wghera miniapp link and checks how it maps the query. The
 * app_name parameter becomes the title, and entry is decoded and loaded into the WebView that is
 * the content view's first child. When the name or icon is missing, defaults are written into the
 * Intent's extras.
 */
package com.tencent.miniapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WGHeraActivityTest {

    @Test
    public void linkOpensTheMiniAppEntry() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("wghera://miniapp?entry=https%3A%2F%2Fmini.example%2Findex.html&app_name=Demo"));
        WGHeraActivity activity = Robolectric.buildActivity(WGHeraActivity.class, intent).setup().get();

        assertEquals("Demo", activity.getTitle().toString());
        // With no app_icon in the query, the activity stores an empty-string extra rather than
        // leaving it out.
        assertEquals("", activity.getIntent().getStringExtra("app_icon"));
        // The WebView is found as the first child of android.R.id.content, and Robolectric's
        // shadow reports the last URL it loaded.
        WebView webView = (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://mini.example/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void missingNameAndIconGetDefaults() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wghera://miniapp?entry=https%3A%2F%2Fmini.example%2F"));
        WGHeraActivity activity = Robolectric.buildActivity(WGHeraActivity.class, intent).setup().get();

        // A missing app_name becomes two spaces in the Intent's extras.
        assertEquals("  ", activity.getIntent().getStringExtra("app_name"));
        assertTrue(activity.getIntent().hasExtra("app_icon"));
    }
}
