/*
 * Hosts the main screen after login. It checks the stored session and login token, then either
 * sends the user to Login or sets up the navigation drawer, starts the background refresh service
 * and, until a device token has been accepted, the token service. Drawer picks go through
 * displayView, which swaps the fragment in the container and sets the toolbar title, or asks
 * whether to log out. Logout and device-token updates are sent through JsonResponse, with
 * callbacks that clear local tables and preferences or record the token status in the "firebase"
 * preferences. Receivers for two broadcasts are registered only while the session is logged in and
 * the screen is resumed.
 */
package in.co.dalrorex.coolguard;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.messaging.FirebaseMessaging;

import in.co.dalrorex.broadcast.FirebaseServiceTokenService;
import in.co.dalrorex.broadcast.RefreshService;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.fragments.FragmentDashBoard;
import in.co.dalrorex.internetconnection.ConnectionDetector;
import in.co.dalrorex.jsonparser.App;
import in.co.dalrorex.jsonparser.JsonResponse;
import in.co.dalrorex.jsonparser.MakeJsonForRequest;
import in.co.dalrorex.jsonparser.ParseJson;
import in.co.dalrorex.jsonparser.VolleyCallback;
import in.co.dalrorex.navigation.FragmentDrawer;
import in.co.dalrorex.session.SP_Map_Site;
import in.co.dalrorex.session.SessionManager;
import in.co.dalrorex.session.SharePreferenceNotificationId;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DashBoard extends AppCompatActivity implements in.co.dalrorex.navigation.FragmentDrawer.FragmentDrawerListener {
    private static String TAG = DashBoard.class.getSimpleName();
    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;
    /**
     * Holds the most recently created instance so that code outside the activity can reach its
     * public methods. It is set in onCreate.
     */
    public static DashBoard instancedashBoard;
    MakeJsonForRequest jsonForRequest;
    JsonResponse jsonResponse;
    private final Runnable mRunnable = new Runnable() {
        public void run() {

        }
    };
    RefreshService refreshService;
    SessionManager session;
    SharePreferenceNotificationId sharePreferenceNotificationId;
    boolean checkstatus = false;
    HashMap<String, String> getUserDetails;
    CoolGuardDatabase coolGuardDatabase;
    String userrole_id = "";
    String strToken = "";
    String password = "";
    boolean isConnected = false;
    VolleyCallback callback;
    ParseJson parseJson;
    Intent mServiceIntent;
    HashMap<String, String> userDetails;
    ConnectionDetector cd;
    SharedPreferences checkfirebaseStatus;
    String jsondashBoard, jsonUpdateDeviceId;
    MakeJsonForRequest makeJsonForRequest;
    String logoutResult = "";
    SharedPreferences prefupatefirebase;
    private TextView toolbarTextView;
    private ImageView imageView;
    BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    BroadcastReceiver broadcastReceiverLiveNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Read as the default when the "firbaseid" preference is missing, so on a first run the token
     * service is started. The update callback sets this field and writes it back to preferences.
     */
    private boolean firebase_id_got = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // Lets the messaging library generate a registration token automatically at startup.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        sharePreferenceNotificationId = new SharePreferenceNotificationId(this);
        userDetails = new HashMap<>();
        coolGuardDatabase = new CoolGuardDatabase(this);
        getUserDetails = coolGuardDatabase.getLoginDetails();
        session = new SessionManager(this);
        instancedashBoard = DashBoard.this;
        cd = new ConnectionDetector(this);
        // Both a logged-in session and a stored token are required. A null token, for example
        // after logout emptied the login table, routes to Login and finishes this activity, so the
        // back key does not return here.
        if (session.isLoggedIn() && getUserDetails.get("token") != null) {
            try {
                Log.e("TAG", "user login");
                drawerFragment = (FragmentDrawer)
                        getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
                drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
                drawerFragment.setDrawerListener(this);
                imageView = findViewById(R.id.profile);
                userDetails = coolGuardDatabase.getLoginDetails();
                strToken = userDetails.get("token");
                refreshService = new RefreshService();
                mServiceIntent = new Intent(this, refreshService.getClass());
                // Checking first avoids a second start request while the service is already alive.
                // From Android O onward, a start from here must use startForegroundService.
                if (!isMyServiceRunning(refreshService.getClass())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(mServiceIntent);
                    } else {
                        startService(mServiceIntent);
                    }
                }
                checkfirebaseStatus = getApplicationContext().getSharedPreferences("firebase", MODE_PRIVATE);
                // Example: with no stored value this reads false, so the token service starts.
                // Once the update callback has stored true, the start is skipped.
                if (!checkfirebaseStatus.getBoolean("firbaseid", firebase_id_got)) {
                    Intent firebaseServiceIntent = new Intent(this, FirebaseServiceTokenService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(firebaseServiceIntent);
                    } else {
                        startService(firebaseServiceIntent);
                    }
                }
                mToolbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the toolbar, whose subtitle set in displayView invites a tap,
                        // only broadcasts "SHARE_DATA". Responding to it is left to receivers of
                        // that action.
                        Intent shareReceiver = new Intent("SHARE_DATA");
                        sendBroadcast(shareReceiver);

                    }
                });

                if (getIntent().getExtras() != null) {
                    String page = getIntent().getStringExtra("Notificationcall");
                    // Putting the literal first keeps a missing extra, which comes back as null,
                    // from throwing. "1" opens the notifications page at position 2; anything else
                    // opens the dashboard.
                    if ("1".equals(page)) {
                        Log.e("TAG", "check notification call");
                        displayView(2);
                    } else {
                        Log.e("TAG", "check notification call false");
                        displayView(0);
                    }
                } else {
                    displayView(0);
                    Log.e("TAG", "normal display");
                }
            } catch (Exception e) {
            }
        } else {
            Intent LoginIntent = new Intent(this, Login.class);
            startActivity(LoginIntent);
            finish();
        }
    }

    /**
     * Compares fully qualified class names against each running service the ActivityManager
     * reports, and returns on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service status", "Running");
                return true;
            }
        }
        Log.i("Service status", "Not running");
        return false;
    }


    private Handler mHandler = new Handler();
    private boolean dashboardJsonStatus = false;

    /**
     * The request is built and sent on an AsyncTask background thread. The method returns
     * dashboardJsonStatus as it stands when execute returns; the background thread writes that
     * field later.
     */
    public boolean GoToDashBoard() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                userDetails = new HashMap<>();
                userDetails = coolGuardDatabase.getLoginDetails();
                strToken = userDetails.get("token");
                jsonForRequest = new MakeJsonForRequest();
                jsonResponse = new JsonResponse();
                jsondashBoard = jsonForRequest.dashBoardJson();
                dashboardJsonStatus = jsonResponse.makeDashBoardRequest(DashBoard.this, jsondashBoard, userDetails.get("token"), new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                    }
                });
            }
        });
        return dashboardJsonStatus;
    }

    /**
     * Sends the device token together with strToken, so strToken must already be set, as onCreate
     * does for a logged-in user. Returns whatever makeUpdateDeviceId returns, or an empty string
     * if building or sending the request throws.
     */
    public String GotoUpdateDevideId(String FirebaseToken) {
        Log.e("TAG", "GotoUpdateDevideId==");
        String updateResult;
        try {
            jsonForRequest = new MakeJsonForRequest();
            jsonResponse = new JsonResponse();
            jsonUpdateDeviceId = jsonForRequest.makeFirebaseUpdateRequest(strToken, FirebaseToken);
            updateResult = jsonResponse.makeUpdateDeviceId(this, jsonUpdateDeviceId, strToken, new VolleyCallback() {
                @Override
                public void onSuccessResponse(String result) {

                    try {
                        JSONObject object = new JSONObject(result);
                        // The update counts as accepted only when "s" is 0 and "r" is 1. A missing
                        // key throws JSONException and leaves the stored flag unchanged.
                        if (object.getInt("s") == 0 && object.getInt("r") == 1) {
                            firebase_id_got = true;
                            prefupatefirebase = getApplicationContext().getSharedPreferences("firebase", MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = prefupatefirebase.edit();
                            prefsEditor.putBoolean("firbaseid", firebase_id_got);
                            // commit writes synchronously, so the flag is on disk before the token
                            // service is stopped.
                            prefsEditor.commit();
                            stopService(new Intent(DashBoard.this, FirebaseServiceTokenService.class));
                            Log.e(TAG, "Firebase Service Stop");
                        } else {
                            // Storing false makes the next onCreate start the token service again.
                            firebase_id_got = false;
                            prefupatefirebase = getApplicationContext().getSharedPreferences("firebase", MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = prefupatefirebase.edit();
                            prefsEditor.putBoolean("firbaseid", firebase_id_got);
                            prefsEditor.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            updateResult = "";
        }
        return updateResult;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration depends on the session so that onPause, which checks the same condition,
        // unregisters exactly what was registered here.
        if (session.isLoggedIn()) {
            Log.e("TAG", "onresume dashboard");
            registerReceiver(broadcastReceiverLiveNotification, new IntentFilter("SEND_NOTE"));
            registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("REFRESH_TOKEN"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the application-wide App instance before the receivers are removed.
        App.getInstance().onActivityPaused(this);
        if (session.isLoggedIn()) {
            unregisterReceiver(broadcastReceiverLiveNotification);
            unregisterReceiver(mRegistrationBroadcastReceiver);
        }
    }

    @Override
    public void onDestroy() {

        // Both receivers are usually unregistered in onPause already, and the resulting exception
        // is caught. They are still registered when a logout ended the session before onPause.
        try {
            if (mRegistrationBroadcastReceiver != null) {
                unregisterReceiver(mRegistrationBroadcastReceiver);
                unregisterReceiver(broadcastReceiverLiveNotification);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise, on the dashboard fragment it asks before
        // leaving, and on any other page it returns to the dashboard instead of leaving.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(
                    R.id.container_body);
            if (currentFragment instanceof FragmentDashBoard) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard.this);
                builder.setMessage("Do you want to exit from the app?");
                builder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // finishAffinity closes this activity and every activity below it
                                // in the same task.
                                finishAffinity();
                            }
                        });
                builder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert11 = builder.create();
                alert11.show();
            } else {
                displayView(0);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Positions 0 to 3 each create a new fragment. Position 4 only shows the logout dialog and
     * falls through to default, so fragment stays null and the toolbar title becomes the app name.
     * Any other position does the same without showing a dialog.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        switch (position) {
            case 0:
                fragment = new FragmentDashBoard();
                title = getString(R.string.title_dash_board);
                break;

            case 1:
                fragment = new CoolguardLocationsFr();
                title = getString(R.string.title_Map);
                break;
            case 2:
                fragment = new NotificationsFr();
                title = getString(R.string.title_Notification);
                break;
            case 3:
                fragment = new setting_Fr();
                title = getString(R.string.title_Setting);
                break;
            case 4:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Logout");
                builder.setMessage("Do you want to Logout?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        // Logout needs the server call, so when offline it only shows a toast and
                        // the session stays active.
                        if (cd.isConnectingToInternet()) {
                            logoutResult();
                        } else {
                            Toast.makeText(DashBoard.this, "Internet connection not available", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();


                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            default:
                break;
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
            // executePendingTransactions() - method executes the operations including pending ones immediately;
            fragmentManager.executePendingTransactions();
        }
        // The title and the tap hint subtitle are set even when no fragment was shown, as in the
        // logout case.
        mToolbar.setTitle(title);
        mToolbar.setSubtitle(getResources().getString(R.string.txt_tap_here));
    }

    /**
     * Clears the stored last notification id, five database tables and the saved map site
     * preferences. The login table is among them, so the stored token is gone afterwards.
     */
    public void resetTables(Context ctx) {
        sharePreferenceNotificationId.resetPreviousMsgID();
        coolGuardDatabase.resetTable("notification");
        coolGuardDatabase.resetTable("login");
        coolGuardDatabase.resetTable("new_site");
        coolGuardDatabase.resetTable("new_sensor");
        coolGuardDatabase.resetTable("new_coldroom");
        SP_Map_Site sp = new SP_Map_Site(ctx);
        sp.resetSPSite();
    }

    private String logoutJosn;


    /**
     * Reads the token fresh from the login table, because it is sent with the logout request.
     */
    public void logoutResult() {
        userDetails = coolGuardDatabase.getLoginDetails();
        strToken = userDetails.get("token");
        makeJsonForRequest = new MakeJsonForRequest();
        jsonResponse = new JsonResponse();
        logoutJosn = makeJsonForRequest.logoutJson();
        parseJson = new ParseJson();
        jsonResponse.makeLogoutFunction(this, logoutJosn, strToken, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Log.e("Logout final Response", result);
                // A parsed result of 1 is the only case that also stops the refresh service. Every
                // branch resets the tables, clears "ah_firebase" and ends the session.
                if(parseJson.jsonParserLogout(result)==1){
                    stopService(mServiceIntent);
                    resetTables(DashBoard.this);
                    // When all four tables read empty after the reset, the "IMAGEURL" preferences
                    // are cleared too. Otherwise the reset is run a second time instead.
                    if (coolGuardDatabase.getRecordCountTable("notification") == 0 &&
                            coolGuardDatabase.getRecordCountTable("new_site") == 0 &&
                            coolGuardDatabase.getRecordCountTable("new_coldroom") == 0 &&
                            coolGuardDatabase.getRecordCountTable("new_sensor") == 0) {
                        getSharedPreferences("ah_firebase", MODE_PRIVATE).edit().clear().commit();
                        getSharedPreferences("IMAGEURL", MODE_PRIVATE).edit().clear().commit();
                        session.logoutUser();
                    } else {
                        resetTables(DashBoard.this);
                        getSharedPreferences("ah_firebase", MODE_PRIVATE).edit().clear().commit();
                        session.logoutUser();
                    }
                }else{
                    resetTables(DashBoard.this);
                    getSharedPreferences("ah_firebase", MODE_PRIVATE).edit().clear().commit();
                    session.logoutUser();
                }

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch while a view has focus hides the soft keyboard. The event is then passed on
        // and handled normally.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void updateUi(Intent intent) {


    }


}
