/*
 * Drives MyFirebaseMessagingService directly, built by Robolectric, with what Firebase would
 * deliver. onNewToken must store the token in preferences. onMessageReceived, given a data-only
 * message with title and body, must post a notification that shows them and whose tap opens
 * SplashScreen.
 */
package com.dalvodex.fdsg;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dalvodex.fdsg.fcm.MyFirebaseMessagingService;
import com.dalvodex.fdsg.ui.activities.SplashScreen;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MyFirebaseMessagingService, handed what Firebase delivers (there is no push service here): a
 * new token and a message.
 */
public class PushNotificationTest extends AppTestBase {

    @Test
    public void aNewTokenIsStoredAndAMessageShowsANotificationThatOpensTheApp() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The token is read back from preferences under the key the app writes.
        service.onNewToken("push-token-1");
        assertEquals("push-token-1", prefString("deviceToen"));

        // The message carries only data fields, so the service itself must build the notification
        // from title and body.
        service.onMessageReceived(new RemoteMessage.Builder("deals@fcm.googleapis.com")
                .addData("title", "New deal nearby").addData("body", "Half-price family pizza").build());

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("New deal nearby", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half-price family pizza", shown.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the Intent wrapped in the notification's PendingIntent, and
        // isActivity confirms it starts an activity.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        assertTrue(shadowOf(shown.contentIntent).isActivity());
    }
}
