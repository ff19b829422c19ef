/*
 * Drives the sign-in screen: it checks the typed username and password, checks for a connection,
 * then sends a login request that also carries the push token. The reply is split into fields and
 * written to the local database and a login session. What happens next depends on the user state
 * in the reply: one kind of user gets a first dashboard request before DashBoard opens, and a new
 * user goes straight to DashBoard. The text fields, button, spinner, database and push token are
 * fields shared by onCreate, onClick, the Volley callbacks and three broadcast receivers. Those
 * receivers are live only between onResume and onPause, where they are registered and unregistered
 * in matching pairs.
 */
package in.co.dalrorex.coolguard;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.iid.FirebaseInstanceId;

import in.co.dalrorex.alerts.AlertDialogBox;
import in.co.dalrorex.api.ToastMessage;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.internetconnection.ConnectionDetector;
import in.co.dalrorex.jsonparser.JsonResponse;
import in.co.dalrorex.jsonparser.MakeJsonForRequest;
import in.co.dalrorex.jsonparser.ParseJson;
import in.co.dalrorex.jsonparser.VolleyCallback;
import in.co.dalrorex.session.SessionManager;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener, and the only view it is attached to is the login button,
 * so every call to onClick means a login attempt.
 */
public class Login extends AppCompatActivity implements View.OnClickListener {

    private EditText text_username,text_password;
    Typeface myTypeface1,myTypeface2,myTypeface3;
    TextView textViewCompany;
    private Button btn_login;
    ConnectionDetector cd;
    boolean isConnected = false;
    CoolGuardDatabase coolGuardDatabase;
    HashMap<String,String> hashUserDetails = new HashMap<>();
    AlertDialogBox alertDialogBox;
    SessionManager sessionManager;
    AlertDialogBox dialogBox;
    MakeJsonForRequest jsonForRequest;
    JsonResponse jsonResponse;
    String loginJson,refreshToken;
    String resultJson;
    ParseJson jsonparser;
    private String  strResponse;
    private String str_username, str_password;
    private String jsonResult;
    SharedPreferences sharedPreferencesCustomerImage;
    private ProgressBar progressBar;
    SharedPreferences pref;

    /**
     * Takes a token from a REFRESH_TOKEN broadcast only while refreshToken is still null, so a
     * token already read in onCreate is never replaced.
     */
    BroadcastReceiver mRegistrationBroadcastReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String  regId = intent.getStringExtra("token");
            if(refreshToken==null)
            {
                refreshToken=regId;
            }
        }
    };

    private String TAG = Login.class.getSimpleName();
    private String LoginResponse = "";
    VolleyCallback callback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        text_username = (EditText) findViewById(R.id.text_username);
        text_password = (EditText) findViewById(R.id.text_password);
        dialogBox = new AlertDialogBox();
        textViewCompany=(TextView) findViewById(R.id.company_info);
        myTypeface1 = Typeface.createFromAsset(getAssets(), "helvetica_neue_lt_pro_65_medium.otf");
        myTypeface2 = Typeface.createFromAsset(getAssets(), "helvetica_neue_lt_std_45_light.otf");
        myTypeface3 = Typeface.createFromAsset(getAssets(), "helvetica_neue_lt_std_75_bold.otf");
        cd = new ConnectionDetector(Login.this);
        alertDialogBox = new AlertDialogBox();
        progressBar = (ProgressBar) findViewById(R.id.progresslogin);
        progressBar.setVisibility(View.GONE);
        coolGuardDatabase = new CoolGuardDatabase(this);
        // Each time the screen is created, the login and notification tables are reset, before
        // GotoLogin can add a new login row.
        coolGuardDatabase.resetTable("login");
        coolGuardDatabase.resetTable("notification");

        pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        // The Firebase token can still be null at this point; the REFRESH_TOKEN receiver fills it
        // in later if a token arrives while the screen is resumed.
        refreshToken = FirebaseInstanceId.getInstance().getToken();
        sessionManager = new SessionManager(Login.this);
        sessionManager.isLoggedIn();
        // This only warns; the screen stays usable, and onClick checks the connection again before
        // sending anything.
        if (!cd.isConnectingToInternet()) {
            alertDialogBox.showAlertDialog(Login.this, "Alert", "Internet connection is not available",1);
        }
        text_username.setTypeface(myTypeface1);
        text_password.setTypeface(myTypeface1);
        textViewCompany.setTypeface(myTypeface2);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setTypeface(myTypeface3);
        btn_login.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // Both inputs are trimmed, so a value made only of spaces counts as empty below.
        str_username = text_username.getText().toString().trim();
        str_password = text_password.getText().toString().trim();
        String regId = pref.getString("regId", null);
        Log.e(TAG, "Firebase reg id: " + refreshToken);

        // Checks run in order: both empty marks both fields, one empty marks only that field, and
        // the network is checked only after both have text. Example: username "ab" with password "
        // " trims to an empty password, so only the password error shows and no request is sent.
        if ((str_username.length() == 0) && (str_password.length() == 0)) {
            text_username.setError("Enter User Name");
            text_password.setError("Enter Password");

        } else if (str_username.length() == 0) {
            text_username.setError("Please enter your username");

        } else if (str_password.length() == 0) {
            text_password.setError("Please enter your password");
        }
        else if (cd.isConnectingToInternet())
        {

            // refreshToken is passed as it stands and may still be null if no token has been
            // obtained yet.
            GotoLogin(str_username, str_password, refreshToken);

        } else {
            alertDialogBox.showAlertDialog(Login.this, "Alert", "Internet connection is not available",1);
        }

    }

    /**
     * Toggles the same spinner that GotoLogin shows and the receivers hide.
     */
    public void showProgress() {

        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {

        progressBar.setVisibility(View.GONE);
    }


    /**
     * Disables both fields and the button so a second request can't start while one is pending. In
     * this class, the only code that enables them again is the INVALID_LOGIN receiver; on success
     * the activity finishes instead.
     */
    public void GotoLogin(String email, String password,String pushkey) {

        progressBar.setVisibility(View.VISIBLE);
        text_username.setEnabled(false);
        text_password.setEnabled(false);
        btn_login.setEnabled(false);
        jsonForRequest = new MakeJsonForRequest();
        jsonResponse = new JsonResponse();
        // The email argument receives the typed username from onClick.
        loginJson = jsonForRequest.makeLoginJson(email,password,pushkey);
        jsonparser = new ParseJson();
        // The reply is handled in the callback below; later branches read the reply given to the
        // callback, not resultJson.
        resultJson = jsonResponse.makeJsonLoginRequest(Login.this, loginJson, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                // The response carries the session token, so only its arrival is logged
                Log.e("LOGIN RESPONSE", "received");
                jsonResult = jsonparser.jsonParserLogin(result);

                // Parsed result is a "|"-separated list of login fields
                String[] parts = jsonResult.split(Pattern.quote("|"));
                // Expected layout after the split: state, user state, then username, user id,
                // token, logo URL, time zone, home latitude, home longitude and a label at indices
                // 2 to 9. Example: "Login Success|new_user|a|7|t|u|z|1|2|L" gives ten parts.
                String strResponseState = parts[0];
                String strUserState = parts[1];
                // Only two combinations are handled. For any other state pair the callback does
                // nothing, and the form stays disabled until an INVALID_LOGIN or NoData broadcast
                // arrives.
                if (strResponseState.equals("Login Success") && strUserState.equals("not_n")) {

                    String username = parts[2];
                    String userId = parts[3];
                    String token = parts[4];
                    String custLogo = parts[5];
                    String timeZone = parts[6];
                    String homeLat = parts[7];
                    String homeLon = parts[8];
                    String lblCrName = parts[9];
                    // The logo URL goes to the "IMAGEURL" preferences under "imageurl"; commit
                    // writes synchronously before the database insert.
                    SharedPreferences imageurl = getApplicationContext().getSharedPreferences("IMAGEURL", MODE_PRIVATE);
                    SharedPreferences.Editor imageedit = imageurl.edit();
                    imageedit.putString("imageurl", custLogo);
                    imageedit.commit();
                    // The stored row keeps username, token, time zone, home coordinates and label;
                    // userId is read but not stored.
                    boolean resp = coolGuardDatabase.addLogin(username, token, timeZone, homeLat, homeLon, lblCrName);
                    if (resp) {
                        // The session is created only after the database insert reports success.
                        sessionManager.createLoginSession("COOLGUARD","COOLGUARD");

                        jsonForRequest = new MakeJsonForRequest();
                        jsonResponse = new JsonResponse();
                        String jsonDashReq = jsonForRequest.dashBoardJson();
                        hashUserDetails = coolGuardDatabase.getLoginDetails();
                        Log.e("LOGIN REQUEST DASHBOARD",token);
                        // Fetches dashboard data with the new token first; DashBoard opens only
                        // from this success callback or from the NoData broadcast.
                        jsonResponse.makeDashBoardRequestFirstTime(Login.this, jsonDashReq,token, new VolleyCallback() {
                            @Override
                            public void onSuccessResponse(String result) {

                                startActivity(new Intent(Login.this,DashBoard.class));
                                finish();
                            }
                        });

                    }


                } else if (strResponseState.equals("Login Success") && strUserState.equals("new_user")) {

                    String username = parts[2];
                    String userId = parts[3];
                    String token = parts[4];
                    String timeZone = parts[6];
                    String homeLat = parts[7];
                    String homeLon = parts[8];
                    String lblCrName = parts[9];

                    boolean resp = coolGuardDatabase.addLogin(username, token, timeZone, homeLat, homeLon, lblCrName);
                    if (resp) {
                        sessionManager.createLoginSession("COOLGUARD","COOLGUARD");
                        startActivity(new Intent(Login.this,DashBoard.class));
                        finish();
                    } else {

                        ToastMessage.getMessage(Login.this,"Problem for insertation");
                    }

                }
            }
        });
    }

    /**
     * Restores the form after a rejected login so the user can edit and resubmit.
     */
    BroadcastReceiver broadcastReceiverInvalid = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

                text_username.setEnabled(true);
                text_password.setEnabled(true);
                btn_login.setEnabled(true);
                progressBar.setVisibility(View.GONE);
            }

    };

    /**
     * Hides the spinner and still moves on to DashBoard, ending this screen.
     */
    BroadcastReceiver broadcastReceiver_NoData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

                progressBar.setVisibility(View.GONE);
                startActivity(new Intent(Login.this,DashBoard.class));
                finish();
        }

    };

    @Override
    public void onResume() {
        // Cancels every notification this app has posted, each time the screen comes to the front.
        NotificationManager nMgr = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        nMgr.cancelAll();
        super.onResume();
        // Registering in onResume pairs with unregistering in onPause; unregistering a receiver
        // that was never registered throws, so the two lists must stay in step. Not-exported
        // receivers get broadcasts only from this app.
        ContextCompat.registerReceiver(this, broadcastReceiverInvalid, new IntentFilter("INVALID_LOGIN"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, broadcastReceiver_NoData, new IntentFilter("NoData"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mRegistrationBroadcastReceiver, new IntentFilter("REFRESH_TOKEN"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiverInvalid);
        unregisterReceiver(broadcastReceiver_NoData);
        unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation; "yes" calls finishAffinity, which closes this activity and
        // those below it in the task, and "No" only closes the dialog.
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle("Alert");
        alertbox.setMessage("Do you want to exit from app?");
        alertbox.setPositiveButton("yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishAffinity();
            }
        });
        alertbox.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertbox.create().show();
    }


}
