/*
 * Runs as a foreground service that, every 20 seconds after a first run at 1 second, asks for a
 * dashboard refresh while one of the app's tracked screens is in the foreground. The check runs
 * off the main thread through AsyncTask.execute. It reads the last stored epoch time from
 * SharedPreferenceDashboardTime and goes ahead only if none is stored or at least one whole minute
 * has passed. A refresh broadcasts "RecyclerviewState" and then either calls GoToDashBoard on the
 * live DashBoard or, with no dashboard, sends a dashboard request itself using the token from the
 * login details. Destroying the service broadcasts "restartservice" to Restarter.
 */
package in.co.dalrorex.broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import in.co.dalrorex.coolguard.DashBoard;
import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.jsonparser.App;
import in.co.dalrorex.jsonparser.JsonResponse;
import in.co.dalrorex.jsonparser.MakeJsonForRequest;
import in.co.dalrorex.jsonparser.VolleyCallback;
import in.co.dalrorex.session.SharedPreferenceDashboardTime;

import java.util.Date;
import java.util.HashMap;

public class RefreshService extends Service {
    private static final String TAG = "RefreshService";
    private final Handler handler = new Handler();
    public static final String BROADCAST_ACTION = "com.example.lems.androidevent";
    DashBoard activityDashBoard;
    Intent intent;
    public String token  ="";
    CoolGuardDatabase db;


    int counter=0;
    HashMap<String,String> userinfo = new HashMap<>();

    SharedPreferenceDashboardTime sp;

    @Override
    public void onCreate() {
        // The database and the time preferences are opened here because the loop reads both on
        // later ticks.
        db = new CoolGuardDatabase(this);
        sp = new  SharedPreferenceDashboardTime(this);
        userinfo = db.getLoginDetails();
        token = userinfo.get("token");
        intent = new Intent(BROADCAST_ACTION);
        // On Android O and later the notification needs a channel, which startMyOwnForeground
        // creates. Older versions get a bare notification with id 1.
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
            // Reposted as soon as the tick hands its work to a background thread, so ticks come
            // every 20 seconds whether or not the previous work has finished.
            handler.postDelayed(this, 20000);
        }
    };

    String jsondashBoard;

    MakeJsonForRequest jsonForRequest;
    JsonResponse jsonResponse;
    boolean dashboardJsonStatus;
    HashMap<String, String> userDetails;
    String strToken;


    private void DisplayLoggingInfo() {
        // AsyncTask.execute runs the body on AsyncTask's default serial executor, so queued ticks
        // run one after another rather than at the same time.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
               // Nothing happens unless at least one of the three foreground flags kept by App is
               // set.
               if(App.getInstance().isActivityInForeground()||App.getInstance().isFragmentInForeground()||App.getInstance().isFragmentInForegroundMap())
               {
                   if(sp.getKeyEpochtime()!=null)
                   {
                       Date date = new Date();
                       // The stored value is an epoch time in milliseconds held as a string. For
                       // example, a stored time 90,000 ms ago gives 90,000 / 1000 / 60 = 1 minute
                       // after integer division.
                       long diffMillis = date.getTime()-Long.parseLong(sp.getKeyEpochtime());
                       long diffMinutes = diffMillis / 1000 / 60;
                       Log.e("TAG", "tagggg=="+diffMinutes);
                       // A difference of 60,000 ms gives 1, so the refresh runs. A difference of
                       // 59,999 ms gives 0, so only a log line is written.
                       if(diffMinutes>=1)
                       {
                           Log.d(TAG, "entered DisplayLoggingInfo");
                           // Read fresh on each tick, because the dashboard may have appeared or
                           // gone since the last one.
                           activityDashBoard = DashBoard.instancedashBoard;
                           // Sent on every refresh, whether or not a dashboard exists.
                           Intent intent = new Intent("RecyclerviewState");
                           sendBroadcast(intent);
                           if (activityDashBoard != null) {
                               activityDashBoard.GoToDashBoard();
                               Log.e(TAG, "Service Call actvitydashvoard if");
                           } else {
                               Log.e("TAG", "activityDashBoard==" + activityDashBoard);
                               // Without a live dashboard, the request body comes from
                               // MakeJsonForRequest.dashBoardJson and is sent with the token from
                               // the stored login details.
                               userDetails = new HashMap<>();
                               userDetails = db.getLoginDetails();
                               strToken = userDetails.get("token");
                               jsonForRequest = new MakeJsonForRequest();
                               jsonResponse = new JsonResponse();
                               jsondashBoard = jsonForRequest.dashBoardJson();
                               dashboardJsonStatus = jsonResponse.makeDashBoardRequest(getApplicationContext(), jsondashBoard, userDetails.get("token"), new VolleyCallback() {
                                   @Override
                                   public void onSuccessResponse(String result) {

                                   }
                               });
                           }
                       }
                       else
                       {
                           Log.e("TAG", "api diffrence is less than 1 minutes");
                       }
                   }
                   else
                   {
                       // A missing stored time is treated as due, so this branch runs the same
                       // refresh with no waiting period.
                       Log.d(TAG, "entered DisplayLoggingInfo");
                       activityDashBoard = DashBoard.instancedashBoard;
                       Intent intent = new Intent("RecyclerviewState");
                       sendBroadcast(intent);
                       if (activityDashBoard != null) {
                           activityDashBoard.GoToDashBoard();
                           Log.e(TAG, "Service Call");
                       } else {
                           Log.e("TAG", "activityDashBoard==" + activityDashBoard);
                           userDetails = new HashMap<>();
                           userDetails = db.getLoginDetails();
                           strToken = userDetails.get("token");
                           jsonForRequest = new MakeJsonForRequest();
                           jsonResponse = new JsonResponse();
                           jsondashBoard = jsonForRequest.dashBoardJson();
                           dashboardJsonStatus = jsonResponse.makeDashBoardRequest(getApplicationContext(), jsondashBoard, userDetails.get("token"), new VolleyCallback() {
                               @Override
                               public void onSuccessResponse(String result) {

                               }
                           });
                       }
                   }

               }
               else
               {
                   Log.e("TAG", "issueeee colroomperfomnce not open");
               }

            }
        });




    }

    @Override
    public void onDestroy() {
        // Removing the callbacks stops the loop. The broadcast after it names Restarter as its
        // class, so it is delivered to that receiver with the action "restartservice".
        super.onDestroy();
        handler.removeCallbacks(sendUpdatesToUI);
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("restartservice");
        broadcastIntent.setClass(this, Restarter.class);
        this.sendBroadcast(broadcastIntent);
    }
    /**
     * Creates the "coolguard" channel with IMPORTANCE_NONE on Android O and later, then builds an
     * ongoing, minimum-priority notification on it and starts the foreground state with id 2.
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
        // The channel id must match the channel created above, because on Android O and later the
        // notification is shown through that channel.
        notificationBuilder = new NotificationCompat.Builder(this, "coolguard");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_coolguard_transparent_logo_final);
            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        }

        notificationBuilder.setOngoing(true);
        notificationBuilder.setContentTitle("");
        notificationBuilder.setPriority(Notification.PRIORITY_MIN);
        notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
        // Uses foreground id 2 here, while the pre-O path in onCreate uses id 1.
        startForeground(2, notificationBuilder.build());

    }

    @androidx.annotation.Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
