/*
 * Sends push broadcasts to the app under Robolectric and reads back what the notification manager
 * holds. The receiver reacts to XGPushBaseReceiver.ACTION_PUSH_MESSAGE with a JSON "content" extra
 * holding title, description and url. The main looper has to be idled after each broadcast before
 * anything is checked.
 */
package com.tencent.wegame.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message from XG push shows a notification whose tap opens the message's link. */
@RunWith(RobolectricTestRunner.class)
public class AppXGPushReceiverTest {

    @Test
    public void pushMessageShowsANotificationOpeningItsLinkAndOneWithoutLinkIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        String link = "wegame://web?url=http%3A%2F%2F127.0.0.1%2Fnews.html";
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .putExtra("content", "{\"title\":\"New post\",\"description\":\"Read it\",\"url\":\"" + link + "\"}"));
        // Broadcasts are delivered on the main looper, so no notification is posted until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // The notification is looked up with the link as its tag and 1 as its id.
        Notification n = shadowOf(nm).getNotification(link, 1);
        assertEquals("New post", shadowOf(n).getContentTitle().toString());
        // The tap target is the PendingIntent's saved Intent, whose data must equal the link
        // unchanged.
        assertEquals(link, shadowOf(n.contentIntent).getSavedIntent().getDataString());

        // a message without a link is dropped
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .putExtra("content", "{\"title\":\"New post\",\"description\":\"\",\"url\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        // The count is still one: the empty-url message added nothing, and the earlier
        // notification stays.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }
}
