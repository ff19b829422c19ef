/*
 * Lists the stored notifications, fetches new ones from the server and keeps the local store at
 * 200 rows at most. onCreateView binds the views, shows the database rows through
 * getDataFromNotifications and, when online, asks the server for records after the last stored
 * message id through getNotificationFromApi. showNotification writes the reply's records into the
 * database and reloads the list. The broadcasts registered in onResume drive the rest of the work:
 * SEND_NOTE fetches again, DELETE_NOTE reloads the list and EMPTY_NOTIFICATION hides the progress
 * bar. Rows are deleted through the database, either the adapter's selected rows or the whole
 * notification table.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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

/**
 * Notifications page of the drawer: the fragment form of Notifications. The share bar is toggled
 * by the "SHARE_DATA" broadcast that DashBoard's toolbar sends.
 */
public class NotificationsFr extends Fragment {

    SwipeRefreshLayout refreshlayout;
    private Parcelable recyclerViewState;
    private RecyclerView rv_notification;
    private CoolGuardDatabase coolGuardDatabase;
    /**
     * Login details, read from the database again on each fetch; their "token" entry is sent with
     * the notification request.
     */
    private HashMap<String, String> userDetails;
    /**
     * Public so that code outside this class can set it; onResume reads it and sets it back to
     * false.
     */
    public boolean isShare = false;
    private FloatingActionButton btnDelete;
    /**
     * Rows last shown, newest first; getDataFromNotifications replaces this list on each call.
     */
    List<NotificationModel> listNotification;
    AdapterNotifications adapterNotifications;
    private TextView textViewCountNotification;
    private RelativeLayout activity_notification;
    LinearLayout layoutDelete;
    ProgressBar progressBar;
    private LinearLayout layoutShare;
    ConnectionDetector cd;
    Bitmap bitmap;
    MakeJsonForRequest jsonForRequest;
    JsonResponse jsonResponse;
    String jsondashBoard;
    SharePreferenceNotificationId sharePreferenceNotificationId;
    /**
     * Records parsed from the latest reply, in the server's order; showNotification builds a new
     * list on each call.
     */
    ArrayList<HashMap<String, String>> arrayListJsonNotiCount;
    /**
     * Counts calls to onResume; a fetch happens there only when this count is above zero.
     */
    int checkOnResume = 0;
    ImageView imageViewShare, imageTour;
    TextView deleteAll;
    View view;
    /**
     * Request code sent with the storage permission request made by the screenshot button.
     */
    int MY_READ_PERMISSION_REQUEST_CODE = 1;

    public NotificationsFr() {
    }

    /**
     * Each SHARE_DATA broadcast flips the share bar between shown and gone. layoutShare is bound
     * in onCreateView, which runs before onResume registers this receiver.
     */
    BroadcastReceiver broadcastReceiverShare = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (layoutShare.isShown()) {
                layoutShare.setVisibility(View.GONE);
            } else {
                layoutShare.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * On EMPTY_NOTIFICATION only the progress bar is hidden; the list is left as it is.
     */
    BroadcastReceiver broadcastReceiverEmptyNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * On DELETE_NOTE the list is rebuilt from the database, so rows deleted anywhere in the app
     * also leave the screen.
     */
    BroadcastReceiver broadcastReceiverDeleteNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getDataFromNotifications();
        }
    };

    /**
     * SEND_NOTE comes from the push service when a message arrives. When offline the broadcast is
     * ignored.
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notifications, container, false);

        // The database must be open before getDataFromNotifications runs further down.
        coolGuardDatabase = new CoolGuardDatabase(getActivity());

        layoutShare = (LinearLayout) view.findViewById(R.id.top_layout);
        // The share bar starts hidden; only a SHARE_DATA broadcast shows it.
        layoutShare.setVisibility(View.GONE);
        // As in Notifications, btnTour takes the screenshot and btnShare opens the tour.
        imageViewShare = (ImageView) view.findViewById(R.id.btnTour);
        imageTour = (ImageView) view.findViewById(R.id.btnShare);
        imageViewShare.setOnClickListener((v) -> {
            layoutShare.setVisibility(View.GONE);
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Captures the root view that holds the tapped button.
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(v);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                // Inserts an image row into external MediaStore to get a uri, then writes the PNG
                // into it; PNG is lossless, so the quality of 100 is ignored.
                Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    OutputStream outstream;
                    outstream = getActivity().getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    return;
                }
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                // Below Android 6 there is no runtime request, so this tap does nothing there. On
                // 6 and up both storage permissions are requested and no screenshot is taken on
                // this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_READ_PERMISSION_REQUEST_CODE);
                }
            }
        });
        imageTour.setOnClickListener((v) -> {
            layoutShare.setVisibility(View.GONE);
            PrefManager prefManager = new PrefManager(getActivity());
            // Sets the first-time flag before the tour opens; the tour's button clears it again.
            prefManager.setFirstTimeLaunch(true);
            startActivity(new Intent(getActivity(), Take_Tour_Notification.class));
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        deleteAll = (TextView) view.findViewById(R.id.deleteAll);
        refreshlayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshlayoutNotification);
        // Pull to refresh stays off. In this class, fetches start only at creation, on resume and
        // on SEND_NOTE.
        refreshlayout.setEnabled(false);
        layoutDelete = (LinearLayout) view.findViewById(R.id.layout_delete);
        layoutDelete.setVisibility(View.GONE);

        activity_notification = (RelativeLayout) view.findViewById(R.id.activity_notification);
        btnDelete = (FloatingActionButton) view.findViewById(R.id.btnDelete);
        textViewCountNotification = (TextView) view.findViewById(R.id.countNotification);

        rv_notification = (RecyclerView) view.findViewById(R.id.rv_notifications);
        rv_notification.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Needs the recycler, the count text, btnDelete and layoutDelete bound above. It shows the
        // stored rows before any network reply comes in.
        getDataFromNotifications();

        // Both objects must exist before the fetch below and before onResume registers the
        // receiver that uses them.
        sharePreferenceNotificationId = new SharePreferenceNotificationId(getActivity());
        cd = new ConnectionDetector(getActivity());

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        // The request carries the last stored message id, or "0" when none has been saved yet.
        if (cd.isConnectingToInternet()) {
            if (sharePreferenceNotificationId.getLastMessageID() != null) {
                getNotificationFromApi(sharePreferenceNotificationId.getLastMessageID());
            } else {
                getNotificationFromApi("0");
            }
        }

        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Do you want to delete all notifications?");
                builder.setTitle("Alert");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Empties the notification table. The list is reloaded only when
                                // the count then reads zero.
                                coolGuardDatabase.resetTable("notification");
                                if (coolGuardDatabase.getRecordCountTable("notification") == 0) {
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

        return view;
    }

    public void showData() {
        try {
            // This local list, taken from the adapter, hides the field of the same name; only
            // entries flagged as selected are deleted.
            List<NotificationModel> listNotification = adapterNotifications.getSelectedNotification();

            // When the adapter gives a null or empty list, nothing happens, not even the toast.
            if (listNotification != null && !listNotification.isEmpty()) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < listNotification.size(); i++) {
                    NotificationModel notificationModel = listNotification.get(i);

                    if (notificationModel.isSelected()) {
                        list.add(notificationModel.getNotificationId());
                    }
                }

                // The list has entries but none is flagged, so only the toast is shown.
                if (list.size() == 0) {
                    Toast.makeText(getActivity(), "Please select notification for delete", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Do you want to delete selected notifications?");
                    builder.setTitle("Alert");
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Each delete sends DELETE_NOTE, which reloads the list.
                                    for (int i = 0; i < list.size(); i++) {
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

    // Shows the notifications stored in the database, newest first, or the empty view when there
    // are none
    public void getDataFromNotifications() {
        listNotification = coolGuardDatabase.getNotificationFromDatabase("DESC");
        // With no rows, the recycler and the delete controls are hidden and the count text is
        // shown.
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
            // The scroll state is kept while the new adapter replaces the old one.
            recyclerViewState = rv_notification.getLayoutManager().onSaveInstanceState();
            // A new adapter is built over the new list on each call.
            adapterNotifications = new AdapterNotifications(this, getActivity(), listNotification);
            rv_notification.setAdapter(adapterNotifications);
            rv_notification.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        }
    }


    public void getNotificationFromApi(String messageVale) {
        // Hidden again in onSuccessResponse or by an EMPTY_NOTIFICATION broadcast.
        progressBar.setVisibility(View.VISIBLE);
        this.userDetails = coolGuardDatabase.getLoginDetails();

        jsonForRequest = new MakeJsonForRequest();
        jsonResponse = new JsonResponse();

        // The request body holds the message id that the caller passed in.
        jsondashBoard = jsonForRequest.jsonNotification(messageVale);

        jsonResponse.makePerformanceRequestNotification(getActivity(), this.jsondashBoard, userDetails.get("token"), new VolleyCallback() {

            @Override
            public void onSuccessResponse(String result) {
                progressBar.setVisibility(View.GONE);
                // Parsing and database writes run in the callback, after the reply has arrived.
                showNotification(result);
            }
        });

    }

    /**
     * Parses a reply of the form {r, s, p: {arr_data: [{rec_id, msg}, ...]}}. Records are stored
     * only when r is 1 and s is 0. They are stored one at a time, and then the list is reloaded
     * once.
     */
    public void showNotification(String result) {
        arrayListJsonNotiCount = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jsonObj = new JSONObject(result);
            int r = jsonObj.getInt("r");
            int s = jsonObj.getInt("s");

            if (r == 1 && s == 0) {

                JSONObject pobj = jsonObj.getJSONObject("p");
                JSONArray jsonArray_notify_message = pobj.getJSONArray("arr_data");

                for (int i = 0; i < jsonArray_notify_message.length(); i++) {
                    JSONObject explrObject_message = (JSONObject) jsonArray_notify_message.get(i);

                    // The first (newest) record becomes the last known message id
                    if (i == 0) {
                        // The saved id is replaced only when resetPreviousMsgID returns true. The
                        // next request then starts from this record's id.
                        if (sharePreferenceNotificationId.resetPreviousMsgID()) {
                            sharePreferenceNotificationId.createMessageId(explrObject_message.getString("rec_id"));
                        }
                    }

                    HashMap<String, String> mapjson = new HashMap<String, String>();
                    mapjson.put("count_id", String.valueOf(i));
                    mapjson.put("recId", explrObject_message.getString("rec_id"));
                    mapjson.put("msg", explrObject_message.getString("msg"));
                    this.arrayListJsonNotiCount.add(mapjson);
                }

                // Caps the records handled at 200. With 250 in the reply, indices 0 to 199 are
                // stored and the rest are dropped.
                int arrayListSize = 0;
                if (this.arrayListJsonNotiCount.size() >= 200) {
                    arrayListSize = 200;
                } else {
                    arrayListSize = this.arrayListJsonNotiCount.size();
                }

                // Keep at most 200 stored notifications, dropping the oldest when full
                for (int j = 0; j < arrayListSize; j++) {
                    HashMap<String, String> mapFromJsonArray = this.arrayListJsonNotiCount.get(j);

                    // Read again in ascending order on every pass, so index 0 is the oldest row
                    // and the count includes rows added by earlier passes. Example: with 198 rows
                    // stored and 5 new records, two are added directly (up to 200), and each of
                    // the other three first deletes the oldest row.
                    List<NotificationModel> listNotification = coolGuardDatabase.getNotificationFromDatabase("ASC");

                    if (listNotification.size() < 200) {
                        coolGuardDatabase.addNotification(mapFromJsonArray.get("msg"), mapFromJsonArray.get("recId"));
                    } else {
                        // deleteEntryFromDb always returns true, so the add always follows the
                        // delete.
                        if (deleteEntryFromDb(0, listNotification)) {
                            coolGuardDatabase.addNotification(mapFromJsonArray.get("msg"), mapFromJsonArray.get("recId"));
                        }
                    }
                }
                // Runs only when every record parsed and was stored.
                getDataFromNotifications();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the row at that position of listNotification. Always returns true.
     */
    public boolean deleteEntryFromDb(int position, List<NotificationModel> listNotification) {

        NotificationModel notificationModel = listNotification.get(position);
        coolGuardDatabase.deleteNotification(String.valueOf(notificationModel.getNotificationId()));
        return true;
    }

    @Override
    public void onResume() {
        // This local detector hides the field; here it only decides the toast and the fetch.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Internet connection is not available", Toast.LENGTH_SHORT).show();
        }

        // Reports the hosting activity as resumed. For DashBoard, App records the page in
        // container_body, so this fragment counts as the screen in front.
        App.getInstance().onActivityResumed(getActivity());
        // Registered here and unregistered in onPause, one to one.
        getActivity().registerReceiver(broadcastReceiverShare, new IntentFilter("SHARE_DATA"));
        getActivity().registerReceiver(broadcastReceiverEmptyNotification, new IntentFilter("EMPTY_NOTIFICATION"));
        getActivity().registerReceiver(broadcastReceiverLiveNotification, new IntentFilter("SEND_NOTE"));
        getActivity().registerReceiver(broadcastReceiverDeleteNotification, new IntentFilter("DELETE_NOTE"));

        // The first resume follows onCreateView, which has already fetched. A true isShare (set
        // when a notification was shared as text) skips one fetch and is then cleared.
        if (checkOnResume != 0) {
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
        // Counted after the check, so the first resume skips the fetch.
        checkOnResume++;
        super.onResume();
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so these four calls must match the ones in onResume.
        getActivity().unregisterReceiver(broadcastReceiverShare);
        getActivity().unregisterReceiver(broadcastReceiverEmptyNotification);
        getActivity().unregisterReceiver(broadcastReceiverLiveNotification);
        getActivity().unregisterReceiver(broadcastReceiverDeleteNotification);
        super.onPause();
    }
}
