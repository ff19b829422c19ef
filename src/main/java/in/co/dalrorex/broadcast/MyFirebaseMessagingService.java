package in.co.dalrorex.broadcast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.co.dalrorex.api.APIS;
import in.co.dalrorex.coolguard.DashBoard;
import in.co.dalrorex.coolguard.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Push messages. A new token is stored as "regId" (FirebaseServiceTokenService sends it to the
 * server) and handed to Login; a message is posted as a notification that opens the
 * notifications page, and sent to open screens as "SEND_NOTE".
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e(TAG, "new token: " + token);
        SharedPreferences pref = getApplicationContext().getSharedPreferences(APIS.SHARED_PREF, MODE_PRIVATE);
        pref.edit().putString("regId", token).commit();

        // Login's receiver is not exported, so the broadcast is addressed to this package.
        Intent refreshToken = new Intent("REFRESH_TOKEN");
        refreshToken.putExtra("token", token);
        refreshToken.setPackage(getPackageName());
        sendBroadcast(refreshToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String message = null;
        if (remoteMessage.getNotification() != null) {
            message = remoteMessage.getNotification().getBody();
        }
        if (message == null) {
            message = remoteMessage.getData().get("message");
        }
        if (message == null) {
            message = remoteMessage.getData().get("body");
        }
        String date = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).format(new Date());

        showNotification(message);

        Intent sendNote = new Intent("SEND_NOTE");
        sendNote.putExtra("notification", message);
        sendNote.putExtra("notificationdate", date);
        sendNote.setPackage(getPackageName());
        sendBroadcast(sendNote);
    }

    /**
     * Posts the message on a channel of its own that the shade shows (the services' "coolguard"
     * channel hides its notices). A tap opens DashBoard on the notifications page.
     */
    private void showNotification(String message) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel("coolguard_alerts",
                    "CoolGuard alerts",
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(chan);
        }

        Intent intent = new Intent(this, DashBoard.class);
        intent.putExtra("Notificationcall", "1");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "coolguard_alerts");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_coolguard_transparent_logo_final);
            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        }
        notificationBuilder.setContentTitle("CoolGuard Notification");
        notificationBuilder.setContentText(message);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        manager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }
}
