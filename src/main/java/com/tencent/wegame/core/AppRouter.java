/*
 * Turns a URL string into navigation, choosing the branch by scheme: http and https open a web
 * view, while the app page schemes and "native" look up an activity class by the URI host. A found
 * class is started with each query parameter added as an extra, and an unknown host goes to
 * SafeIntentUtils.openHttpUrl. The "qtm" scheme takes the video branch. Each branch first builds a
 * Properties record of route type and URL.
 */
package com.tencent.wegame.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.log2.Logger;
import app.util.ActivityStarter;
import com.tencent.wegame.core.util.SafeIntentUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class AppRouter {

    private Map<String, Class<?>> routes = new HashMap<>();

    private void routeVideoPage(Context context, String url) {
        reportRoute(RouteType.VideoPage, url);
    }

    private void routeWebPage(Context context, String url) {
        reportRoute(RouteType.WebPage, url);
        WebViewActivity.Companion.launch(context, url);
    }

    /**
     * @return 当没有匹配到合法的route时返回false， 否则返回true
     */
    public boolean route(Context context, String url) {
        Logger.debug("AppRouter", "route: " + url);

        if(TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        if(uri == null || TextUtils.isEmpty(uri.getScheme())) return false;
        String scheme = uri.getScheme();
        // Web schemes are checked before the routes.isEmpty test, so they still open when no
        // native routes are present.
        if(scheme.equals("http") || scheme.equals("https")) {
            routeWebPage(context, url);
        } else if(routes.isEmpty()) {
            return false;
        } else if(scheme.equals(context.getResources().getString(StringResources.app_page_scheme))
                || scheme.equals(context.getResources().getString(StringResources.app_page_scheme_old))
                || scheme.equals("native")) {
            routeNative(context, uri);
        } else if(scheme.equals("qtm")) {
            routeVideoPage(context, url);
        } else {
            return false;
        }

        return true;
    }

    private void routeNative(Context context, Uri uri) {
        reportRoute(RouteType.NativePage, uri.toString());
        // A "login" host is recorded but starts no activity, and route still returns true.
        if(uri.getHost().equals("login")) {
            return;
        }

        Class<?> factory = routes.get(uri.getHost());
        if(factory != null) {
            Intent intent = new Intent(context, factory);
            Set<String> paramNames = uri.getQueryParameterNames();
            if(paramNames!=null) {
                for(String name : paramNames) {
                    putTypedExtra(intent, name, uri.getQueryParameter(name));
                }
            }
            ActivityStarter.start(context, intent);
        } else {
            SafeIntentUtils.openHttpUrl(context, uri.toString());
        }
    }

    private void putTypedExtra(Intent intent, String name, String value) {
        try {
            long val = Long.parseLong(value);
            // A long survives the int round trip only if it is in int range, so "42" becomes an
            // int extra and "5000000000" a long. "abc" or "1.5" throw and are stored as strings.
            if((long)((int)val) == val) {
                intent.putExtra(name, (int)val);
            }else {
                intent.putExtra(name, val);
            }
        }catch (NumberFormatException e) {
            intent.putExtra(name, value);
        }
    }

    private void reportRoute(RouteType type, String url) {
        Properties properties = new Properties();
        properties.put("type", type.value);
        if(url != null) {
            properties.put("url", url);
        }
    }

    private enum RouteType {
        WebPage("web_page"),
        NativePage("native_page"),
        VideoPage("video_page"),
        ;

        /**
         * Becomes the "type" property in reportRoute.
         */
        private String value;
        RouteType(String value) {
            this.value = value;
        }
    }
}
