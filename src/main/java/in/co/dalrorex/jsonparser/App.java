package in.co.dalrorex.jsonparser;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import in.co.dalrorex.broadcast.ConnectivityReceiver;
import in.co.dalrorex.coolguard.ColdRoomPerformance;
import in.co.dalrorex.coolguard.CoolguardLocations;
import in.co.dalrorex.coolguard.CoolguardLocationsFr;
import in.co.dalrorex.coolguard.DashBoard;
import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.fragments.FragmentDashBoard;

/**
 * The application: one Volley request queue for the whole process, the connectivity listener,
 * and a record of the screen in front, which RefreshService reads to decide whether to refresh.
 */
public class App extends Application {

    private static App mInstance;
    private RequestQueue mRequestQueue;

    /**
     * The activity that last reported itself resumed, and the screen it shows: the activity
     * itself, or for DashBoard the page in container_body. Cleared when that activity reports a
     * pause. Read by RefreshService off the main thread.
     */
    private volatile Class<?> resumedActivity;
    private volatile Class<?> resumedScreen;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // A receiver for this action in the manifest gets nothing from Android 7 on, so it is
        // registered here for the life of the process.
        ContextCompat.registerReceiver(this, new ConnectivityReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    private synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    /**
     * Called from onResume by activities with themselves, and by DashBoard's pages with their
     * activity, so the page is taken from DashBoard's container_body.
     */
    public void onActivityResumed(Activity activity) {
        Class<?> screen = activity.getClass();
        if (activity instanceof DashBoard) {
            Fragment page = ((DashBoard) activity).getSupportFragmentManager().findFragmentById(R.id.container_body);
            screen = page != null ? page.getClass() : null;
        }
        resumedActivity = activity.getClass();
        resumedScreen = screen;
    }

    public void onActivityPaused(Activity activity) {
        if (activity.getClass() == resumedActivity) {
            resumedActivity = null;
            resumedScreen = null;
        }
    }

    /**
     * True while an activity whose data the refresh reloads is in front: cold room performance,
     * or the map activity.
     */
    public boolean isActivityInForeground() {
        Class<?> screen = resumedScreen;
        return screen == ColdRoomPerformance.class || screen == CoolguardLocations.class;
    }

    /**
     * True while DashBoard shows its dashboard page.
     */
    public boolean isFragmentInForeground() {
        return resumedScreen == FragmentDashBoard.class;
    }

    /**
     * True while DashBoard shows its map page.
     */
    public boolean isFragmentInForegroundMap() {
        return resumedScreen == CoolguardLocationsFr.class;
    }
}
