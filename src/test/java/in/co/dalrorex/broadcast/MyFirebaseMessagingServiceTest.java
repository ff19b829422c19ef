/*
 * Robolectric checks of the push messaging service. A new token must be stored under regId and
 * passed to the Login screen in front. A received message must show as an alert over the open
 * screen and as exactly one posted notification, whose tap opens the dashboard on its
 * notifications page.
 */
package in.co.dalrorex.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import in.co.dalrorex.coolguard.DashBoard;
import in.co.dalrorex.coolguard.Login;
import in.co.dalrorex.coolguard.NotificationsFr;
import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void newTokenIsStoredAndHandedToLogin() throws Exception {
        Activity login = Host.loginScreen();
        // onNewToken is called directly on a created service, with no push connection involved.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-token-2");
        Host.run(100);
        assertEquals("push-token-2", Host.app().getSharedPreferences("ah_firebase", 0).getString("regId", null));
        // refreshToken is private, so reflection reads the value the service handed to the open
        // Login instance.
        Field sent = Login.class.getDeclaredField("refreshToken");
        sent.setAccessible(true);
        assertEquals("push-token-2", sent.get(login));
    }

    @Test
    public void messageIsPostedOpensTheNotificationsPageAndReachesTheOpenScreen() throws Exception {
        Host.login("demo", "demo123");
        // Only the data key message is set; both the notification text and the alert are expected
        // to carry it.
        RemoteMessage message = new RemoteMessage.Builder("coolguard@gcm.googleapis.com")
                .addData("message", "Chamber A (Kolkata Central): door opened").build();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        Host.run(100);

        // The alert shows over the open screen, and its text is checked with startsWith so that
        // text added after the message is allowed.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Chamber A (Kolkata Central): door opened"));

        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Chamber A (Kolkata Central): door opened",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A channel with IMPORTANCE_NONE would hide the notification, so any other importance is
        // required.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE,
                manager.getNotificationChannel(posted.get(0).getChannelId()).getImportance());
        // The saved intent is the one a tap on the notification would start.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        DashBoard opened = (DashBoard) Host.open(tap);
        assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof NotificationsFr);
    }
}
