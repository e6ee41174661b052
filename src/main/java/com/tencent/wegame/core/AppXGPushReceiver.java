/*
 * Handles push SDK callbacks. Pass-through text messages become local notifications: the JSON
 * content is parsed into a title, an optional description and a url, and tapping the notification
 * opens that url. This is skipped when app push is disabled in the core service holder. When a
 * notification is shown, its custom content is parsed as a PushJump; if the jump URI's host is
 * chat_room, a trace event is reported with the video id and current user id. Register, unregister
 * and click callbacks only log, and the tag callbacks do nothing.
 */
package com.tencent.wegame.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import app.log2.Logger;
import app.device2.IntentUtils;
import app.service2.ServiceLocator;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class AppXGPushReceiver extends XGPushBaseReceiver {

    /**
     * TAG is read once, when the logger below is built.
     */
    private static String TAG = "AppPush";
    private static Logger.TaggedLogger logger = new Logger.TaggedLogger(TAG);

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
            XGPushShowedResult notifiShowedRlt) {
        logger.info("onNotifactionShowedResult: " + notifiShowedRlt);
        // 获取自定义key-value
        try {
            SessionServiceProtocol session = ServiceLocator.getService(SessionServiceProtocol.class);
            // userId stays empty when no session service is registered, and the empty value is
            // still reported.
            String userId = "";
            if (session != null) {
                userId = session.userId();
            }
            ReportServiceProtocol reportService = ServiceLocator.getService(ReportServiceProtocol.class);
            // Nothing is reported when the report service is missing. Any exception from parsing
            // or reporting is caught below and only printed.
            if (notifiShowedRlt != null && reportService != null) {
                PushJump push = PushJump.parse(notifiShowedRlt.getCustomContent());
                if (push != null) {
                    String jumpUri = push.getJumpIntent();

                    if (!TextUtils.isEmpty(jumpUri)) {
                        Uri uriJumpIntent = Uri.parse(jumpUri);
                        String host = uriJumpIntent.getHost();
                        if ("chat_room".equals(host)) {
                            String videoId = uriJumpIntent.getQueryParameter("videoId");
                            // A chat_room URI with no videoId still reports, with an empty
                            // video_id, because Properties.setProperty rejects null values.
                            if (videoId == null) {
                                videoId = "";
                            }
                            Properties properties = new Properties();
                            properties.setProperty("video_id", videoId);
                            properties.setProperty("user_id", userId);
                            reportService.traceEvent(AppContextHolder2.onKickOff(),"03001012",properties);
                        }
                    }
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    // 反注册的回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        logger.info("onUnregisterResult: result=" + errorCode);
    }

    // 注册的回调
    @Override
    public void onRegisterResult(Context context, int errorCode,
            XGPushRegisterResult message) {
        logger.info("onRegisterResult: " + message);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        logger.info("onTextMessage: " + message);
        if (message == null) {
            return;
        }

        // The disabled check runs before parsing, so disabled pushes are dropped without being
        // validated.
        if (CoreContext.getServiceHolder().isAppPushDisabled()) {
            logger.info("app push is disabled");
            return;
        }

        UserInfoHolder userInfo = parseMessage(message.getContent());
        if (userInfo == null) {
            return;
        }

        showNotification(context, userInfo);
    }

    // 通知点击回调
    @Override
    public void onNotifactionClickedResult(Context context,
            XGPushClickedResult message) {
        logger.info("onNotifactionClickedResult: " + message);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    private void showNotification(Context context, UserInfoHolder userInfo) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        mBuilder.setAutoCancel(true);
        // -1 has every bit set, which turns on all default sound, vibration and light behaviours,
        // the same as NotificationCompat.DEFAULT_ALL.
        mBuilder.setDefaults(-1);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), MipmapIds.ic_launcher));
        mBuilder.setSmallIcon(DrawableIds.icon_push);
        mBuilder.setContentTitle(userInfo.title);

        // Content text is set only when the message had a description.
        if (userInfo.subtitle != null) {
            mBuilder.setContentText(userInfo.subtitle);
        }

        Intent intent = IntentUtils.createViewIntent(userInfo.url);
        // Request code 0 is shared by all notifications. An existing PendingIntent with an equal
        // intent is updated rather than duplicated, and FLAG_ONE_SHOT lets it be sent only once.
        int startActivityFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, startActivityFlag);
        mBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotifyManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The url serves as the notification tag with id 1. A second message with the same url
        // replaces the first, while different urls stack.
        mNotifyManager.notify(userInfo.url, 1, mBuilder.build());
    }

    /**
     * Returns null for null input, invalid JSON, a missing title or url (getString throws), or an
     * empty title or url; description is optional.
     */
    private UserInfoHolder parseMessage(String msg) {
        if (msg == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(msg);
            UserInfoHolder userInfo = new UserInfoHolder();

            userInfo.title = json.getString("title");
            // subtitle stays null when description is absent, and showNotification then skips the
            // content text.
            userInfo.subtitle = json.optString("description", null);
            userInfo.url = json.getString("url");

            if (TextUtils.isEmpty(userInfo.title)
                    || TextUtils.isEmpty(userInfo.url)) {
                logger.error("discard illegal message: " + msg);
                return null;
            }

            return userInfo;
        } catch (JSONException e) {
            logger.error("parse content failed: " + e.getMessage());
            return null;
        }
    }
}
