/*
 * Runs as a foreground service that, every 30 seconds after a first run at 1 second, pushes the
 * stored messaging registration id to the live dashboard. onCreate loads the login token and
 * promotes the service to the foreground: through a notification channel on Android O and later,
 * or with a bare notification otherwise. Each tick reads "regId" from the "ah_firebase"
 * preferences. When that id and DashBoard.instancedashBoard are both non-null, the tick passes the
 * id to GotoUpdateDevideId, and it broadcasts BROADCAST_ACTION whenever the dashboard exists. With
 * no live dashboard a tick does nothing beyond logging.
 */
package in.co.dalrorex.broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import in.co.dalrorex.coolguard.DashBoard;
import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.database.CoolGuardDatabase;

import java.util.HashMap;

public class FirebaseServiceTokenService extends Service {
    private static final String TAG = "RefreshService";
    /**
     * Created while the service is constructed on the main thread, so every tick runs on the main
     * thread.
     */
    private final Handler handler = new Handler();
    public static final String BROADCAST_ACTION = "com.example.lems.androidevent";
    DashBoard activityDashBoard;
    Intent intent;
    public String token  ="";
    CoolGuardDatabase db;


    int counter=0;
    HashMap<String,String> userinfo = new HashMap<>();
    @Override
    public void onCreate() {
        db = new CoolGuardDatabase(this);
        userinfo = db.getLoginDetails();
        token = userinfo.get("token");
        intent = new Intent(BROADCAST_ACTION);
        // On Android O and later a foreground notification needs a channel, which
        // startMyOwnForeground creates. Older versions get a bare notification with id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }else {
            startForeground(1,new Notification());
        }

    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Clearing pending callbacks first keeps a single loop, however many times the service is
        // started.
        handler.removeCallbacks(sendUpdatesToUI);
        handler.postDelayed(sendUpdatesToUI, 1000); // 1 second
    }

    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            DisplayLoggingInfo();
            // Reposts itself after each run, so ticks are 30 seconds apart, measured from the end
            // of one run.
            handler.postDelayed(this, 30000);
        }
    };
    SharedPreferences pref;

    String  firebase_id="";
    private void DisplayLoggingInfo() {

            Log.e(TAG, "Firebase Service Start");
            // Read fresh on each tick, because the static dashboard reference may be set or
            // cleared between ticks.
            activityDashBoard = DashBoard.instancedashBoard;
            pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
            // The null default means no id has been stored yet, and the update call is skipped.
            firebase_id = pref.getString("regId", null);
            if (firebase_id != null && activityDashBoard != null) {
                activityDashBoard.GotoUpdateDevideId(firebase_id);
            }

            if (activityDashBoard != null) {
                // Sent only while the dashboard exists, even when no registration id is stored.
                sendBroadcast(intent);
                Log.e(TAG, "Service Call");
            }


    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sendUpdatesToUI);
        super.onDestroy();
    }
    /**
     * Creates the "coolguard" channel with IMPORTANCE_NONE on Android O and later, then builds an
     * ongoing, minimum-priority notification on that channel and starts the foreground state with
     * id 2.
     */
    private void startMyOwnForeground(){

        NotificationChannel chan= null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "coolguard";
            chan = new NotificationChannel(CHANNEL_ID,
                    "My Background Service",
                    NotificationManager.IMPORTANCE_NONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chan.setLightColor(Color.BLUE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        }




        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(chan);
        }


        NotificationCompat.Builder notificationBuilder = null;
        // The channel id must match the one created above, because on Android O and later the
        // notification is shown through that channel.
        notificationBuilder = new NotificationCompat.Builder(this, "coolguard");
        // From Lollipop on, the notification uses the transparent logo tinted with the primary
        // color; earlier versions use the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_coolguard_transparent_logo_final);
            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        }

        notificationBuilder.setOngoing(true);
        notificationBuilder.setContentTitle("");
        // PRIORITY_MIN governs the notification before Android O; from O on, the channel's
        // importance applies instead.
        notificationBuilder.setPriority(Notification.PRIORITY_MIN);
        notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
        startForeground(2, notificationBuilder.build());

    }

    @androidx.annotation.Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
