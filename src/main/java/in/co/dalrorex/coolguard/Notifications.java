/*
 * Shows the user's notifications from the local CoolGuardDatabase in a list and pulls newer ones
 * from the server. getNotificationFromApi sends the last stored message id, or "0" when none is
 * stored, together with the login token. Its callback passes the reply to showNotification, which
 * records the newest rec_id, stores the rows while keeping the table at 200 entries, and calls
 * getDataFromNotifications to redraw the list from the database. Four broadcast receivers,
 * registered in onResume and removed in onPause, toggle the share panel, hide the spinner, reload
 * the list or start a fetch. Delete, share and tour actions are wired to views in onCreate.
 */
package in.co.dalrorex.coolguard;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.adapters.AdapterNotifications;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.internetconnection.ConnectionDetector;
import in.co.dalrorex.jsonparser.App;
import in.co.dalrorex.jsonparser.JsonResponse;
import in.co.dalrorex.jsonparser.MakeJsonForRequest;
import in.co.dalrorex.jsonparser.VolleyCallback;
import in.co.dalrorex.model.NotificationModel;
import in.co.dalrorex.session.PrefManager;
import in.co.dalrorex.session.SharePreferenceNotificationId;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notifications extends AppCompatActivity {

    SwipeRefreshLayout refreshlayout;
    private Parcelable recyclerViewState;
    private RecyclerView rv_notification;
    private CoolGuardDatabase coolGuardDatabase;
    private Button btnDeleteMessage;
    private  Toolbar toolbarNotification;
    private HashMap<String, String> userDetails;
    /**
     * When true, the next onResume skips its server fetch and clears the flag instead.
     */
    public boolean isShare = false;
    private FloatingActionButton btnDelete;
    List<NotificationModel> listNotification;
    AdapterNotifications adapterNotifications;
    private TextView textViewCountNotification;
    private RelativeLayout activity_notification;
    LinearLayout layoutDeleteAll,layoutDelete;
    HashMap<String, String> hashMapLoginDetails;
    ProgressBar progressBar;
    private LinearLayout layoutShare;
    ConnectionDetector cd;
    Bitmap bitmap;
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    MakeJsonForRequest jsonForRequest;
    JsonResponse jsonResponse;
    String jsondashBoard ;
    SharePreferenceNotificationId sharePreferenceNotificationId;
    IntentFilter intentFilter;
    ArrayList<HashMap<String, String>> arrayListJsonNotiCount;
    int netWorkStatus =0 ;
    /**
     * Counts onResume calls; only a value of zero is tested, so onResume can tell the first resume
     * after onCreate from later ones.
     */
    int checkOnResume = 0;
    ImageView imageViewShare , imageTour;
    TextView deleteAll;
    Menu mMenu;
    /**
     * Request code passed to requestPermissions when storage access is missing for sharing a
     * screenshot.
     */
    int MY_READ_PERMISSION_REQUEST_CODE = 1;

    @Override
    public void onBackPressed() {
        // The dashboard is started before the default back handling finishes this activity, so
        // leaving by back or by the toolbar home arrow opens DashBoard.
        startActivity(new Intent(Notifications.this, DashBoard.class));
        super.onBackPressed();
    }



    /**
     * Handles "SHARE_DATA", which the toolbar click sends, so each toolbar tap shows the share
     * panel if it is hidden and hides it if it is showing.
     */
    BroadcastReceiver broadcastReceiverShare = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(layoutShare.isShown()){
                layoutShare.setVisibility(View.GONE);
            } else {
                layoutShare.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * On "EMPTY_NOTIFICATION" only the spinner is hidden; the list is left as it is.
     */
    BroadcastReceiver broadcastReceiverEmptyNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through onBackPressed, so it also opens DashBoard.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On "DELETE_NOTE" the list is rebuilt from the database, so rows removed elsewhere disappear
     * from the screen.
     */
    BroadcastReceiver broadcastReceiverDeleteNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getDataFromNotifications();
        }
    };

    /**
     * On "SEND_NOTE" a fetch starts only when a connection is present; the stored last message id
     * is sent, or "0" when none is stored, as in onCreate and onResume.
     */
    BroadcastReceiver broadcastReceiverLiveNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (cd.isConnectingToInternet()) {
                if (sharePreferenceNotificationId.getLastMessageID() != null) {
                    getNotificationFromApi(sharePreferenceNotificationId.getLastMessageID());
                } else {
                    getNotificationFromApi("0");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notifications2);

        coolGuardDatabase = new CoolGuardDatabase(this);

        layoutShare = (LinearLayout)findViewById(R.id.top_layout);
        layoutShare.setVisibility(View.GONE);
        imageViewShare = (ImageView) findViewById(R.id.btnTour);
        imageTour = (ImageView) findViewById(R.id.btnShare);
        // Sharing hides the panel, captures the root view of the tapped view as a bitmap, writes
        // it as a PNG into MediaStore and opens a share chooser with that content Uri.
        imageViewShare.setOnClickListener((v) -> {
            layoutShare.setVisibility(View.GONE);
            if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(v);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                // A MediaStore row is created first so the chooser gets a content Uri. If writing
                // the bitmap throws, the error is printed and nothing is shared.
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    OutputStream outstream;
                    outstream = getContentResolver().openOutputStream(uri);
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    return;
                }
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                // Without the write permission the request is made only on API 23 and above; on
                // older versions nothing happens on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_READ_PERMISSION_REQUEST_CODE);
                }
            }
        });
        // The first-launch flag is set to true before the tour screen starts.
        imageTour.setOnClickListener((v) -> {
            layoutShare.setVisibility(View.GONE);
            PrefManager prefManager = new PrefManager(this);
            prefManager.setFirstTimeLaunch(true);
            startActivity(new Intent(Notifications.this, Take_Tour_Notification.class));
        });

        // When the stored username is empty the login screen is started, but onCreate goes on
        // building this screen.
        if (coolGuardDatabase.getLoginDetails().get("username").isEmpty()) {
            Intent intent = new Intent(Notifications.this, Login.class);
            startActivity(intent);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        deleteAll = (TextView) findViewById(R.id.deleteAll);
        refreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayoutNotification);
        // Pull-to-refresh is disabled here; fetches are started by code, not by a swipe.
        refreshlayout.setEnabled(false);
        layoutDelete = (LinearLayout)findViewById(R.id.layout_delete);
        layoutDelete.setVisibility(View.GONE);

        activity_notification = (RelativeLayout) findViewById(R.id.activity_notification);
        toolbarNotification = (Toolbar) findViewById(R.id.toolbar_notification);
        setSupportActionBar(toolbarNotification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifications");

        toolbarNotification.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbarNotification.setSubtitle(getResources().getString(R.string.txt_tap_here));
        btnDelete = (FloatingActionButton) findViewById(R.id.btnDelete);
        textViewCountNotification = (TextView) findViewById(R.id.countNotification);

        rv_notification = (RecyclerView) findViewById(R.id.rv_notifications);
        rv_notification.setLayoutManager(new LinearLayoutManager(this));
        // The list is first filled from the database alone, so stored notifications show before
        // any network reply.
        getDataFromNotifications();


        // These two must be created before the connectivity check below and before any receiver or
        // onResume fetch uses them.
        sharePreferenceNotificationId = new SharePreferenceNotificationId(this);
        cd = new ConnectionDetector(this);


        // The toolbar does not toggle the panel itself; it sends "SHARE_DATA", which only the
        // share receiver handles, so the tap has no effect while that receiver is unregistered.
        toolbarNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("SHARE_DATA");
                sendBroadcast(intent);
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }


        });

        // When offline no fetch is made and the list from the database stays as it is.
        if (cd.isConnectingToInternet()) {
            if (sharePreferenceNotificationId.getLastMessageID() != null) {
                getDataFromNotifications();
                getNotificationFromApi(sharePreferenceNotificationId.getLastMessageID());
            } else {
                getDataFromNotifications();
                getNotificationFromApi("0");
            }
        }

        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Notifications.this);
                builder.setMessage("Do you want to delete all notifications?");
                builder.setTitle("Alert");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The list is reloaded only when the table reads back empty after
                                // the reset; with a nonzero count the screen keeps the old rows.
                                coolGuardDatabase.resetTable("notification");
                                if(coolGuardDatabase.getRecordCountTable("notification")==0) {
                                    getDataFromNotifications();
                                }
                            }
                        });
                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });


    }

    /**
     * The adapter returns the selected notifications; ids are collected from those still marked
     * selected, and deletion from the database runs only after the user confirms.
     */
    public void showData() {
        try {
            List<NotificationModel> listNotification = adapterNotifications.getSelectedNotification();

            if (listNotification != null && !listNotification.isEmpty()) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < listNotification.size(); i++) {
                    NotificationModel notificationModel = listNotification.get(i);

                    // Only rows whose isSelected is true contribute an id, so a returned list with
                    // no selected rows produces the toast below.
                    if (notificationModel.isSelected()) {
                        list.add(notificationModel.getNotificationId());
                    }
                }

                // An empty id list means nothing to delete, so a toast is shown instead of the
                // dialog.
                if(list.size()==0){
                    Toast.makeText(this, "Please select notification for delete", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Notifications.this);
                    builder.setMessage("Do you want to delete selected notifications?");
                    builder.setTitle("Alert");
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Each selected id is deleted one by one; the ids were
                                    // collected before the dialog opened.
                                    for(int i=0;i<list.size();i++){
                                        coolGuardDatabase.deleteNotification(list.get(i));
                                    }
                                }
                            });
                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Shows the notifications stored in the database, or the empty view when there are none
    public void getDataFromNotifications() {
        // Rows come back in descending order, so the newest appear at the top.
        listNotification = coolGuardDatabase.getNotificationFromDatabase("DESC");
        // With zero rows the list and both delete controls are hidden and the count view is shown
        // instead.
        if (listNotification.size() == 0) {
            rv_notification.setVisibility(View.GONE);
            textViewCountNotification.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
            layoutDelete.setVisibility(View.GONE);

        } else {

            rv_notification.setVisibility(View.VISIBLE);
            textViewCountNotification.setVisibility(View.GONE);

            btnDelete.setVisibility(View.VISIBLE);
            layoutDelete.setVisibility(View.VISIBLE);

            Log.e("Notification List Size", "" + listNotification.size());
            // The scroll state is captured and reapplied before the adapter is replaced, so the
            // visible position is kept while the list changes.
            recyclerViewState = rv_notification.getLayoutManager().onSaveInstanceState();
            rv_notification.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            // A new adapter is built from the fresh list on every call, so the selections made in
            // the previous adapter are dropped.
            adapterNotifications = new AdapterNotifications(null, this, listNotification);
            rv_notification.setAdapter(adapterNotifications);
        }
    }


    /**
     * The spinner is shown before the request; the success callback hides it, and
     * "EMPTY_NOTIFICATION" can also hide it.
     */
    public void getNotificationFromApi(String messageVale){
        progressBar.setVisibility(View.VISIBLE);
        this.userDetails = coolGuardDatabase.getLoginDetails();

        jsonForRequest = new MakeJsonForRequest();
        jsonResponse = new JsonResponse();

        // messageVale is the last known message id, or "0" when none is stored, passed into the
        // request body.
        jsondashBoard = jsonForRequest.jsonNotification(messageVale);

        // The token from the stored login details goes with the request; showNotification runs
        // only from the success callback.
        jsonResponse.makePerformanceRequestNotification(this, this.jsondashBoard, userDetails.get("token"), new VolleyCallback() {

            @Override
            public void onSuccessResponse(String result) {
                progressBar.setVisibility(View.GONE);
                showNotification(result);
            }
        });

    }

    /**
     * The reply counts as successful only when "r" is 1 and "s" is 0; any other pair leaves the
     * database and screen unchanged.
     */
    public void showNotification (String result) {
        arrayListJsonNotiCount = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jsonObj = new JSONObject(result);
            int r = jsonObj.getInt("r");
            int s = jsonObj.getInt("s");

            if (r == 1 && s == 0) {

                JSONObject pobj = jsonObj.getJSONObject("p");
                JSONArray jsonArray_notify_message = pobj.getJSONArray("arr_data");

                for (int i = 0; i < jsonArray_notify_message.length(); i++) {
                    // Each element of "p.arr_data" is read for its "rec_id" and "msg" fields; a
                    // missing field throws and stops the whole parse.
                    JSONObject explrObject_message = (JSONObject) jsonArray_notify_message.get(i);

                    // The first (newest) record becomes the last known message id
                    if(i==0){
                        // The id is saved only when resetPreviousMsgID returns true, so the next
                        // fetch sends this rec_id.
                        if(sharePreferenceNotificationId.resetPreviousMsgID()){
                            sharePreferenceNotificationId.createMessageId(explrObject_message.getString("rec_id"));
                        }
                    }

                    HashMap<String, String> mapjson = new HashMap<String, String>();
                    // count_id is the element's position in the reply, starting at 0.
                    mapjson.put("count_id", String.valueOf(i));
                    mapjson.put("recId", explrObject_message.getString("rec_id"));
                    mapjson.put("msg", explrObject_message.getString("msg"));
                    this.arrayListJsonNotiCount.add(mapjson);
                }

                int arrayListSize = 0;
                // Only the first 200 elements are stored; a reply of 250 elements stores elements
                // 0 through 199.
                if (this.arrayListJsonNotiCount.size() >= 200) {
                    arrayListSize = 200;
                } else {
                    arrayListSize = this.arrayListJsonNotiCount.size();
                }

                // Keep at most 200 stored notifications, dropping the oldest when full
                for (int j = 0; j < arrayListSize; j++) {
                    HashMap<String, String> mapFromJsonArray = new HashMap<String, String>();
                    mapFromJsonArray = this.arrayListJsonNotiCount.get(j);

                    // The table is read again on every pass, so the size check sees rows inserted
                    // by earlier passes. With 198 stored and 5 incoming, the first two passes add
                    // rows (199, then 200), and the last three each delete the first ascending row
                    // before adding, ending at 200.
                    List<NotificationModel> listNotification = coolGuardDatabase.getNotificationFromDatabase("ASC");

                    if (listNotification.size() < 200) {
                        coolGuardDatabase.addNotification(mapFromJsonArray.get("msg"), mapFromJsonArray.get("recId"));
                    } else {
                        if (deleteEntryFromDb(0, listNotification)) {
                            coolGuardDatabase.addNotification(mapFromJsonArray.get("msg"), mapFromJsonArray.get("recId"));
                        }
                    }
                }
                // The screen is refreshed once after all rows are written.
                getDataFromNotifications();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The row deleted is the one at that position of listNotification. This always returns true, so
     * the caller's insert always follows.
     */
    public boolean deleteEntryFromDb(int position, List<NotificationModel> listNotification) {

        NotificationModel notificationModel = listNotification.get(position);
        coolGuardDatabase.deleteNotification(String.valueOf(notificationModel.getNotificationId()));
        return true;
    }

    @Override
    public void onResume() {
        // A local ConnectionDetector is used here, so this check works before onCreate's field is
        // used.
        ConnectionDetector cd = new ConnectionDetector(this);
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(Notifications.this, "Internet connection is not available", Toast.LENGTH_SHORT).show();
        }


        App.getInstance().onActivityResumed(this);
        // Receivers are registered here and unregistered in onPause, so each resume/pause pair
        // balances; broadcasts sent while paused are not received.
        registerReceiver(broadcastReceiverShare,new IntentFilter("SHARE_DATA"));
        registerReceiver(broadcastReceiverEmptyNotification,new IntentFilter("EMPTY_NOTIFICATION"));
        registerReceiver(broadcastReceiverLiveNotification,new IntentFilter("SEND_NOTE"));
        registerReceiver(broadcastReceiverDeleteNotification,new IntentFilter("DELETE_NOTE"));

      // The first resume after onCreate skips fetching because onCreate already started one; later
      // resumes fetch unless isShare is set.
      if(checkOnResume!=0){
        if (!isShare) {
            if (cd.isConnectingToInternet()) {
                if (sharePreferenceNotificationId.getLastMessageID() != null) {
                    getNotificationFromApi(sharePreferenceNotificationId.getLastMessageID());
                } else {
                    getNotificationFromApi("0");
                }
            }
        } else {
            isShare = false;
        }
      }
        // The counter is raised on every resume, so every later resume passes the check above.
        checkOnResume++;
        super.onResume();
    }

    @Override
    public void onPause() {
        // All four receivers registered in onResume are removed here, keeping registrations
        // matched.
        unregisterReceiver(broadcastReceiverShare);
        unregisterReceiver(broadcastReceiverEmptyNotification);
        unregisterReceiver(broadcastReceiverLiveNotification);
        unregisterReceiver(broadcastReceiverDeleteNotification);
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch while a view has focus hides the soft keyboard, then the event is dispatched
        // as usual.
        if (getCurrentFocus() != null) {

            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);

        }
        return super.dispatchTouchEvent(ev);
    }

}
