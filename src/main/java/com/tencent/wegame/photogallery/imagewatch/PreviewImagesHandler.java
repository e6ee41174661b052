/*
 * Handles app-scheme links whose host is previewImages by opening an image viewer. It registers
 * itself as a URL matcher with OpenSDK while the owning lifecycle is started, and on stop it
 * unregisters and releases the controller. jump reads a start index and a JSON array of image URLs
 * from the query, validates them and hands them to an ImageWatcherController created on first use
 * and then reused.
 */
package com.tencent.wegame.photogallery.imagewatch;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import app.log2.Logger;

import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.framework.common.opensdk.UrlJumper;
import com.tencent.wegame.photogallery.PhotoGalleryResourceIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PreviewImagesHandler implements UrlJumper, LifecycleObserver {
    private Logger.TaggedLogger log = new Logger.TaggedLogger("PreviewImagesHandler");
    private ImageWatcherController imageWatcherController;

    /**
     * The scheme comes from the app_call_scheme string resource; both scheme and host are compared
     * with case-sensitive equals.
     */
    @Override
    public boolean matches(Context context, String url) {
        Uri uri = Uri.parse(url);
        return uri != null
                && uri.getScheme() != null
                && uri.getScheme().equals(context.getResources().getString(PhotoGalleryResourceIds.app_call_scheme))
                && uri.getHost() != null
                && uri.getHost().equals("previewImages");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        OpenSDK.getInstance().addMatcher(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        OpenSDK.getInstance().removeMatcher(this);
        if (imageWatcherController != null) {
            imageWatcherController.release();
        }
    }

    @Override
    public void jump(Context context, String url, int resultId) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            log.error("url is null");
            return;
        }
        String current = uri.getQueryParameter("current");
        if (TextUtils.isEmpty(current)) {
            log.error("current is empty");
            return;
        }
        String urlsValue = uri.getQueryParameter("urls");
        if (TextUtils.isEmpty(urlsValue)) {
            log.error("urls is empty");
            return;
        }

        try {
            // Malformed JSON, a non-numeric current or a context that is not a FragmentActivity
            // all throw inside this block and end in the catch, which only logs.
            JSONArray urlArray = new JSONArray(urlsValue);
            List<String> urlsList = new ArrayList<>();
            for (int i = 0; i < urlArray.length(); i++) {
                urlsList.add(urlArray.getString(i));
            }
            int currentValue = Integer.parseInt(current);
            // An empty urls array makes every index fail this check, so nothing is shown.
            if (currentValue >= urlsList.size() || currentValue < 0) {
                log.error("current is bigger then urls.size() or smaller then 0");
                return;
            }
            if (imageWatcherController == null) {
                imageWatcherController = new ImageWatcherController((FragmentActivity) context);
            }
            imageWatcherController.showImages(currentValue, urlsList);

        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }
}
