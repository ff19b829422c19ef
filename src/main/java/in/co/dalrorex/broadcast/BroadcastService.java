/*
 * Runs a repeating job on the main thread for as long as the service lives. Each start posts a
 * runnable that writes a log line and reposts itself every 90 seconds, and destroying the service
 * cancels it.
 */
package in.co.dalrorex.broadcast;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;

public class BroadcastService extends Service {
    private static final String TAG = BroadcastService.class.getSimpleName();
    private final Handler handler = new Handler();
    public static final String BROADCAST_ACTION = "in.co.dalrorex.broadcast.DATABASE_CHANGEDED";
    public Intent intent;
    public String token  ="";
    int counter=0;
    HashMap<String,String> userinfo = new HashMap<>();
    @Override
    public void onCreate() {
        super.onCreate();
        intent = new Intent(BROADCAST_ACTION);

    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Removing pending callbacks before posting means a repeated start restarts the loop
        // instead of adding a second one.
        handler.removeCallbacks(sendUpdatesToUI);
        handler.post(sendUpdatesToUI);
    }

    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            DisplayInformation();
            // The runnable reposts itself after each run, so the 90 seconds count from the end of
            // one run.
            handler.postDelayed(this,90000); // 90 seconds
        }
    };

    private void DisplayInformation() {
        Log.d(TAG, "Call Service");
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sendUpdatesToUI);
        super.onDestroy();
    }


    @androidx.annotation.Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
}
