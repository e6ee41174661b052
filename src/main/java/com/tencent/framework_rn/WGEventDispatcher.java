/*
 * Receives named events from the React Native layer and routes each one to a native handler:
 * finishing the hosting activity, opening an app scheme, preparing a share image, starting a
 * share, or answering version and cookie queries. Both bridge entry points go through
 * dispatchEvent, which maps the action string to an EventType; only the entry point that carries a
 * callback can send data back. Handlers use the activity given through setActivity. Image and
 * screen-capture work goes to the visible WGRNFragment found by searching the fragment tree.
 * Poster shares, whether they come from Share or Finish, become a share/poster URI that OpenSDK
 * handles.
 */
package com.tencent.framework_rn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mmkv.MMKV;
import com.tencent.rn.container.bridge.RNModuleBase;
import com.tencent.rn.mischneider.EventCallback;
import com.tencent.wegame.core.CoreContext;
import com.tencent.wegame.core.CoreInitializer;
import com.tencent.wegame.core.update.download.DownloadService;
import com.tencent.wegame.core.update.download.DownloadTask;
import com.tencent.wegame.core.update.download.SimpleDownloadListener;
import com.tencent.wegame.eventbus.TopicBus;
import com.tencent.wegame.framework.common.opensdk.OpenSDK;
import com.tencent.wegame.framework.common.url.CookieUtils;
import com.tencent.wegame.photogallery.imagewatch.PreviewImagesHandler;

import app.log2.Logger;
import app.loader.bundle.BundlePaths;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 微游的类， 用于接收rn 层发送来的事件
 *
 * 对应跳转 分享 查询信息 等功能
 *
 */
public class WGEventDispatcher extends RNModuleBase {


    /**
     * rn 传来的事件类型
     */
    public enum EventType {

        /**
         * NONE holds the empty action and is also what fromAction returns for any unmatched
         * string, so unknown actions reach the failure branch of dispatchEvent.
         */
        NONE(""),
        GET_USER_INFO("GetWGUserInfo"),
        FINISH("Finish"),
        LAUNCH("Launch"),
        SET_QR_URL("SetQRUrl"),
        SHARE("Share"),
        VERSION("Version");

        private String action;

        EventType(String action) {
            this.action = action;
        }

        /**
         * Linear, case-sensitive search over all constants, e.g. "Share" gives SHARE but "share"
         * gives NONE; a null action matches none of the non-null action strings and also yields
         * NONE.
         */
        public static EventType fromAction(String action) {
            for (EventType type : EventType.values()) {
                if (TextUtils.equals(action, type.action)) {
                    return type;
                }
            }
            return EventType.NONE;
        }

    }


    /**
     * 统一事件流转中心
     *
     * @param action   事件 类型
     * @param data     rn 传递的参数
     * @param callback 接收返回数据的回调
     */
    private void dispatchEvent(String action, ReadableMap data, EventCallback callback) {
        EventType eventType = EventType.fromAction(action);
        switch (eventType) {
            case FINISH:
                finishActivity(data);
                break;
            case LAUNCH:
                openScheme(data);
                break;
            case SET_QR_URL:
                showImage(data);
                break;
            case SHARE:
                share(data);
                break;
            case VERSION:
                getVersion(callback);
                break;
            case GET_USER_INFO:
                getCookie(callback);
                break;
            // Reached for NONE; with sendEvent the callback is null, so an unknown action fails
            // silently.
            default:
                if (callback != null) {
                    callback.onFailure("");
                }
        }
    }

    /**
     * 分享 功能 ，
     * 无 type 时 截屏分享
     * <p>
     * 功能1 分享图片
     * <p>
     * 功能2 三点弹窗分享
     */
    private void share(ReadableMap data) {
        // Without a "type" key, a screen capture starts on the visible WGRNFragment; an int
        // game_id is passed as its decimal string (123 becomes "123"), otherwise an empty string.
        // If no fragment is visible, nothing happens.
        if (!data.hasKey("type")) {
            WGRNFragment wgrnFragment = (WGRNFragment) findWGRNFragment(activity.getSupportFragmentManager());
            if (wgrnFragment != null) {
                if (data.hasKey("game_id")) {
                    String gameId = String.valueOf(data.getInt("game_id"));
                    wgrnFragment.startScreenCapture(gameId);
                } else {
                    wgrnFragment.startScreenCapture("");
                }
            }
        } else {
            // A missing key or a value of the wrong type in getString or getInt throws; the catch
            // logs it so a bad payload does not break the bridge call.
            try {
                String type = data.getString("type");
                if (type.equals("pop_window")) {//三点弹窗分享
                    // -1 is published when game_id is absent; a type other than pop_window or
                    // poster does nothing.
                    int gameId = -1;
                    if (data.hasKey("game_id")) {
                        gameId = data.getInt("game_id");
                    }

                    TopicBus.getInstance().publish("MENU_CLICK", gameId);

                } else if (type.equals("poster")) {//图片分享
                    // poster and backgroundUrl are read without hasKey checks, so a payload
                    // lacking either ends in the catch below and shares nothing.
                    sharePoster(data.getString("poster"), data.getString("backgroundUrl"), data.hasKey("game_id") ? String.valueOf(data.getInt("game_id")) : "");
                }
            } catch (Exception e) {
                Logger.error("WGEventDispatcher", e.getMessage());
            }
        }
    }


    /**
     * 给 activity 设置监听器
     *
     * @param activity RN 所在的 FragmentActivity
     */
    @Override
    public void setActivity(FragmentActivity activity) {
        super.setActivity(activity);
        // Registers a new PreviewImagesHandler on the activity lifecycle for each activity set
        // here.
        activity.getLifecycle().addObserver(new PreviewImagesHandler());
    }

    /**
     * 事件处理
     *
     * @param action 所来源的事件
     * @param data   传递的参数
     */
    @Override
    public void sendEvent(String action, ReadableMap data) {
        // No callback is passed, so Version and GetWGUserInfo produce no reply on this path.
        dispatchEvent(action, data, null);
    }

    /**
     * 消息处理
     *
     * @param action   事件
     * @param data     传遞的參數
     * @param listener 回调
     */
    @Override
    public void sendEventWithTarget(String action, ReadableMap data, EventCallback listener) {
        dispatchEvent(action, data, listener);
    }

    /**
     * Depth-first search: each added, visible fragment is returned if it is a WGRNFragment,
     * otherwise its child fragments are searched. Hidden or unattached fragments and their
     * subtrees are skipped, the first match in list order wins, and null means none was found.
     */
    private Fragment findWGRNFragment(FragmentManager fragmentManager) {
        List<Fragment> childFragments = fragmentManager.getFragments();
        if (childFragments.size() == 0) {
            return null;
        }

        for (Fragment frag : childFragments) {
            if (frag != null && frag.isAdded() && frag.isVisible()) {
                if (frag instanceof WGRNFragment) {
                    return frag;
                }

                Fragment childFrag = findWGRNFragment(frag.getChildFragmentManager());
                if (childFrag instanceof WGRNFragment) {
                    return childFrag;
                }
            }
        }

        return null;
    }

    /**
     * Replies with a JSON string holding one "cookie" field built from the auth type and process
     * name; a null auth type falls back to "visit". If building throws, the error is logged and
     * the callback still gets onSuccess with the empty object "{}".
     */
    private void getCookie(EventCallback listener) {
        JSONObject res = new JSONObject();
        try {
            String process = CoreInitializer.getProcessName();
            String authType;
            authType = CoreContext.getAuthManager().getAuthType() == null ? "visit" : CoreContext.getAuthManager().getAuthType().toString();
            res.put("cookie", CookieUtils.buildCookie(activity, authType, process));
        } catch (Exception e) {
            Logger.error("WGEventDispatcher", e.getMessage());
        }

        if (listener != null) {
            listener.onSuccess(res.toString());
        }
    }

    /**
     * Unlike getCookie, this reply is a WritableMap: "ver" comes from the bundle version code, and
     * the other three fields are fixed strings.
     */
    private void getVersion(EventCallback listener) {

        String versionCode = BundlePaths.getVersionCode(activity.getApplicationContext());
        WritableMap result = Arguments.createMap();
        result.putString("ver", versionCode);
        result.putString("platform", "android");
        result.putString("app", "wegame");
        result.putString("rn_ver", "4");
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    /**
     * Gives the visible fragment a local copy of the image at "url" as its share tag; a missing or
     * empty url, or no visible fragment, ends the call with no change.
     */
    private void showImage(@NonNull ReadableMap data) {
        if (!data.hasKey("url")) {
            Logger.warn("WGEventDispatcher", "map doesn't have key 'scheme' ");
            return;
        }

        final String imageUrl = data.getString("url");
        if (TextUtils.isEmpty(imageUrl)) {
            Logger.warn("WGEventDispatcher", "path is empty");
            return;
        }

        final WGRNFragment fragment = (WGRNFragment) findWGRNFragment(activity.getSupportFragmentManager());
        if (fragment == null) {
            return;
        }

        // 已下载过的图片直接使用本地缓存路径
        String key = MMKV.defaultMMKV().decodeString(imageUrl);
        // The default MMKV store maps each image URL to the absolute path where it was saved; a
        // hit counts only if that file still exists, otherwise the image is downloaded again.
        if (!TextUtils.isEmpty(key) && new File(key).exists()) {
            fragment.setShareTag(key);
            return;
        }
        // Named from the current millisecond in the cache dir, giving "<millis>.png", so each
        // download writes its own file.
        final File file = new File(activity.getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".png");

        DownloadService service = DownloadService.ServiceFactory.create(activity, null);
        service.startDownload(DownloadTask.DownloadTaskFactory.create(imageUrl, file, false), new SimpleDownloadListener() {
            @Override
            public void onFinish(DownloadTask task, boolean success, boolean isCanceled) {
                // Only a successful download records the URL-to-path entry and sets the tag;
                // failed or canceled downloads change neither. The fragment set is the one found
                // when the call began.
                if (success) {
                    MMKV.defaultMMKV().encode(imageUrl, file.getAbsolutePath());
                    fragment.setShareTag(file.getAbsolutePath());
                }
            }
        });
    }


    /**
     * After the null check, the activity is finished in every case, even when the payload handling
     * throws.
     */
    private void finishActivity(@NonNull ReadableMap data) {
        if (activity == null) {
            Logger.warn("WGEventDispatcher", "activity is null");
            return;
        }


        try {
            HashMap map = data.toHashMap();
            // An empty payload sets no result. A payload with both poster and backgroundUrl starts
            // a poster share; any other non-empty payload goes back to the caller as RESULT_OK
            // extras.
            if (map.size() != 0) {
                if (data.hasKey("poster") && data.hasKey("backgroundUrl")) {
                    sharePoster(data.getString("poster"), data.getString("backgroundUrl"), data.hasKey("game_id") ? String.valueOf(data.getInt("game_id")) : "");
                } else {

                    Intent intent = new Intent();
                    intent.putExtras(Arguments.toBundle(data));
                    activity.setResult(Activity.RESULT_OK, intent);
                }
            }
        } catch (Exception e) {
            Logger.error("WGEventDispatcher", e.getMessage());
        }

        activity.finish();
    }

    /**
     * Needs a non-empty "scheme" and a non-null activity; the raw string is handed to OpenSDK.
     */
    private void openScheme(@NonNull ReadableMap data) {
        if (!data.hasKey("scheme")) {
            Logger.warn("WGEventDispatcher", "map doesn't have key 'scheme' ");
            return;
        }

        String scheme = data.getString("scheme");
        if (TextUtils.isEmpty(scheme)) {
            Logger.warn("WGEventDispatcher", "scheme is empty");
            return;
        }

        if (activity == null) {
            Logger.warn("WGEventDispatcher", "activity is null");
            return;
        }

        OpenSDK.getInstance().handle(activity, scheme);
    }


    private void sharePoster(String posterJson, String imgUrl, String gameId) {

        // Yields "<app_page_scheme>://share/poster?poster=…&game_id=…&backgroundUrl=…", with each
        // value percent-encoded by Uri.Builder, so the poster JSON travels as query text; an empty
        // gameId gives "game_id=".
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(activity.getResources().getString(R.string.app_page_scheme))
                .authority("share")
                .path("/poster")
                .appendQueryParameter("poster", posterJson)
                .appendQueryParameter("game_id", gameId)
                .appendQueryParameter("backgroundUrl", imgUrl)
                .build();
        OpenSDK.getInstance().handle(activity, builder.toString());
    }
}
