/*
 * Shows the sites stored in the local CoolGuardDatabase as a searchable RecyclerView list, and
 * lets the user share a screenshot of the screen or start the dashboard tour. onCreateView wires
 * the views and listeners, then calls getSites to fill the list. Typing in the search box filters
 * siteList through SearchSite, and clearing the box reloads it from the database. While the
 * fragment is resumed, broadcast receivers keyed by action strings move the list between loading,
 * error, empty and restored states, carrying the scroll position in recyclerViewState, and toggle
 * the share panel. onPause unregisters those receivers. Sharing needs storage permission; when it
 * is missing, the permission is requested and onRequestPermissionsResult repeats the capture.
 */
package in.co.dalrorex.fragments;

import android.Manifest;
import android.app.Activity;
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
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.adapters.AdapterDashBoard;
import in.co.dalrorex.alerts.AlertDialogBox;
import in.co.dalrorex.broadcast.ConnectivityReceiver;
import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.coolguard.Take_Tour_Dashboard;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.internetconnection.ConnectionDetector;
import in.co.dalrorex.jsonparser.App;
import in.co.dalrorex.jsonparser.JsonResponse;
import in.co.dalrorex.jsonparser.MakeJsonForRequest;
import in.co.dalrorex.jsonparser.ParseJson;
import in.co.dalrorex.jsonparser.VolleyCallback;
import in.co.dalrorex.model.Coldroom_Pojo;
import in.co.dalrorex.session.PrefManager;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentDashBoard extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    boolean isConnected = false;
    ConnectionDetector cd;
    ProgressBar progress_site;
    TextView txt_no_site;
    private RecyclerView recyclerView;
    private AdapterDashBoard mAdapter;
    CoolGuardDatabase coolGuardDatabase;
    MakeJsonForRequest jsonForRequest;
    VolleyCallback callback;
    private SearchView searchViewSides;
    JsonResponse jsonResponse;
    HashMap<String, String> userDetails = new HashMap<>();
    HashMap<String, String> readJsonDashBoard = new HashMap<>();
    String strjsonDashBoard;
    AlertDialogBox dialogBox;
    ParseJson parseJson;
    /**
     * Holds the last full list read from the database and is the base for every filter, so it has
     * to be reloaded (by getSites with an empty query, or by clearing the search box) before newly
     * stored sites can be found.
     */
    List<Coldroom_Pojo.SiteData> siteList = new ArrayList<>();
    private String TAG = FragmentDashBoard.class.getSimpleName();
    private Intent intent;
    private String strToken = "", jsondashBoard = "";
    private String resultjson = "";
    private TextView textHint;
    ImageView searchImage, imageTour, imageViewShare;
    private LinearLayout layoutShare;
    View view;
    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Kept in a field because onRequestPermissionsResult captures this root view later, when
        // no clicked view is at hand.
        view = inflater.inflate(R.layout.fragmentdashboard, container, false);

        // The share panel starts hidden. Only the "SHARE_DATA" broadcast shows it, and both button
        // listeners hide it again.
        layoutShare = view.findViewById(R.id.top_layout);
        layoutShare.setVisibility(View.GONE);

        // imageViewShare is bound to btnTour and imageTour to btnShare. Behaviour follows the
        // fields, so the btnTour view shares a screenshot and the btnShare view starts the tour.
        imageViewShare = view.findViewById(R.id.btnTour);
        imageTour = view.findViewById(R.id.btnShare);

        recyclerView = view.findViewById(R.id.rv_dashboard);
        txt_no_site = view.findViewById(R.id.txt_no_site);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        progress_site = view.findViewById(R.id.progress_site);
        progress_site.setVisibility(View.GONE);

        searchViewSides = view.findViewById(R.id.search);
        // The second call replaces the first, so the keyboard shows the Done action.
        searchViewSides.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchViewSides.setImeOptions(EditorInfo.IME_ACTION_DONE);
        textHint = view.findViewById(R.id.textHint);
        textHint.setVisibility(View.VISIBLE);

        // Finds SearchView's inner text field by its platform resource name. If no EditText is
        // found, the styling below is skipped.
        int id = getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText editText = (EditText) searchViewSides.findViewById(id);
        // Wrap width with weight 1 lets the field take the leftover width of a LinearLayout
        // parent, centred vertically.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;
        if (editText != null) {
            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            editText.setTextColor(getResources().getColor(R.color.white));
            editText.setLayoutParams(layoutParams);
        }
        // Tapping the collapsed search view expands it and hides the overlaid hint text.
        searchViewSides.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchViewSides.setIconified(false);
                textHint.setVisibility(View.INVISIBLE);
            }
        });
        // Finds the close button by its platform resource name. Setting the query to "" also fires
        // onQueryTextChange with empty text, which reloads the full list.
        int closeButtonId = searchViewSides.getContext().getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButtonImage = (ImageView) searchViewSides.findViewById(closeButtonId);
        closeButtonImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                searchViewSides.clearFocus();
                searchViewSides.setQuery("", false);
                textHint.setVisibility(View.VISIBLE);
            }
        });
        // Created before any listener can fire and before getSites runs at the end of this method,
        // since both rely on them.
        coolGuardDatabase = new CoolGuardDatabase(getActivity());
        cd = new ConnectionDetector(getActivity());
        dialogBox = new AlertDialogBox();

        searchViewSides.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit to the SearchView's default handling; filtering
                // has already happened as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // On every change, non-empty text filters siteList and empty text reloads the full
                // list and shows the hint again. For example, typing "No" becomes "no" and lists
                // only sites whose names contain "no". The text is not trimmed here, unlike in
                // getSites, so " no" matches only names containing " no".
                textHint.setVisibility(View.INVISIBLE);
                String query = newText.toLowerCase();
                if (query != null) {
                    if (query.length() > 0) {
                        SearchSite(query);
                        textHint.setVisibility(View.INVISIBLE);
                    } else {
                        // A fresh read so later filters start from current rows. A null or empty
                        // result shows the no-site text and hides the list.
                        siteList = coolGuardDatabase.getNewSidesFromDatabase();
                        if (siteList != null) {
                            if (siteList.size() > 0) {
                                progress_site.setVisibility(View.GONE);
                                txt_no_site.setVisibility(View.GONE);
                                mAdapter = new AdapterDashBoard(getActivity(), siteList);
                                recyclerView.setAdapter(mAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                textHint.setVisibility(View.VISIBLE);


                            } else {

                                txt_no_site.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                progress_site.setVisibility(View.GONE);

                            }
                        } else {

                            txt_no_site.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            progress_site.setVisibility(View.GONE);
                        }

                    }
                } else {
                    siteList = coolGuardDatabase.getNewSidesFromDatabase();
                    if (siteList != null) {
                        if (siteList.size() > 0) {
                            progress_site.setVisibility(View.GONE);
                            txt_no_site.setVisibility(View.GONE);
                            mAdapter = new AdapterDashBoard(getActivity(), siteList);
                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            textHint.setVisibility(View.VISIBLE);


                        } else {

                            txt_no_site.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            progress_site.setVisibility(View.GONE);
                        }
                    } else {

                        txt_no_site.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        progress_site.setVisibility(View.GONE);
                    }
                }


                // Returning true marks the text change as handled.
                return true;
            }
        });

        // Login details are read once each time the view is created.
        userDetails = coolGuardDatabase.getLoginDetails();

        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutShare.setVisibility(View.GONE);
                // Captures and shares only when write permission is already granted. Otherwise, on
                // Marshmallow and later, both storage permissions are requested and the share
                // continues in onRequestPermissionsResult. Below Marshmallow, with the permission
                // absent, the click does nothing.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The library's root-view capture uses the clicked button's root, so the image
                    // is the whole window content, not just the button.
                    bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(v);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/png");
                    // A new MediaStore image row provides a content Uri that the app picked in the
                    // chooser can read. PNG is lossless, so the quality value 100 has no effect.
                    // If opening or writing the stream fails, the error is printed and the method
                    // returns before the chooser opens, so the user sees nothing.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "title");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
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
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(share, "Share Image"));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    // Marshmallow+
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_READ_PERMISSION_REQUEST_CODE);
            }
        });
        imageTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutShare.setVisibility(View.GONE);
                // Sets the first-time-launch flag back to true, then opens the tour activity.
                PrefManager prefManager = new PrefManager(getActivity());
                prefManager.setFirstTimeLaunch(true);
                startActivity(new Intent(getActivity(), Take_Tour_Dashboard.class));
            }
        });

        // Runs last, once the views and the database exist. On a fresh view the search query is
        // empty, so the full list loads.
        getSites();
        return view;
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }

    /**
     * Shared by the requestPermissions call and the check in onRequestPermissionsResult; the two
     * only need to match.
     */
    int MY_READ_PERMISSION_REQUEST_CODE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first grant result is checked, which belongs to READ_EXTERNAL_STORAGE because
        // it is first in the request array. A denial, an empty result or any other request code
        // shows the settings dialog. The capture and share below repeat the click handler but use
        // the fragment's root view field.
        if (requestCode == MY_READ_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(view);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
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
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share Image"));
        } else {
            showSettingsDialog();
        }
    }

    /**
     * "GOTO SETTINGS" closes the dialog and then opens this app's settings page; "Cancel" only
     * closes it.
     */
    public void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void openSettings() {
        // A "package" Uri built from this app's package name points the settings screen at this
        // app. It is started for a result with request code 101.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Keeps the sites whose lowercased name contains query, which must already be lowercase. For
     * example, "cold" matches "North ColdRoom". The filtered list is shown but never stored in
     * siteList, so each new query still filters the full list. siteList stays empty until a
     * database read succeeds.
     */
    private void SearchSite(String query) {
        List<Coldroom_Pojo.SiteData> filteredSites = new ArrayList<>();
        for (int i = 0; i < siteList.size(); i++) {
            String siteName = siteList.get(i).getSiteName();
            if (siteName.toLowerCase().contains(query)) {
                filteredSites.add(siteList.get(i));
            }
        }
        if (filteredSites.size() > 0) {

            progress_site.setVisibility(View.GONE);
            txt_no_site.setVisibility(View.GONE);
            mAdapter = new AdapterDashBoard(getActivity(), filteredSites);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setVisibility(View.VISIBLE);

        } else {

            txt_no_site.setVisibility(View.VISIBLE);

            progress_site.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // This local detector shadows the field. A missing connection only shows a toast, because
        // the list itself comes from the local database.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        boolean isConnectingToInternet = cd.isConnectingToInternet();
        if (!isConnectingToInternet)
            Toast.makeText(getActivity(), "Internet connection is not available", Toast.LENGTH_SHORT).show();

        // Each receiver registered here is unregistered in onPause. Unregistering a receiver that
        // was never registered throws IllegalArgumentException, so both lists must stay in step.
        // Broadcasts sent while the fragment is paused are not received.
        getActivity().registerReceiver(broadcastReceiverShare, new IntentFilter("SHARE_DATA"));
        App.getInstance().onActivityResumed(getActivity());
        getActivity().registerReceiver(StoreRecyclerview_BR, new IntentFilter("RecyclerviewState"));
        getActivity().registerReceiver(StoreRecyclerview_Error, new IntentFilter("Error"));
        getActivity().registerReceiver(StoreRecyclerview_NoData, new IntentFilter("NoData"));
        getActivity().registerReceiver(ReStoreRecyclerview_BR, new IntentFilter("com.example.lems.androidevent"));
        getActivity().registerReceiver(broadcastReceiverLiveNotification, new IntentFilter("SEND_NOTE"));
        // SearchView's clearFocus also hides the soft keyboard, so it does not pop up when the
        // user returns to this screen.
        searchViewSides.clearFocus();

    }

    @Override
    public void onPause() {
        // Mirrors the registrations in onResume, one call per receiver.
        getActivity().unregisterReceiver(broadcastReceiverShare);
        getActivity().unregisterReceiver(StoreRecyclerview_BR);
        getActivity().unregisterReceiver(ReStoreRecyclerview_BR);
        getActivity().unregisterReceiver(StoreRecyclerview_Error);
        getActivity().unregisterReceiver(StoreRecyclerview_NoData);
        getActivity().unregisterReceiver(broadcastReceiverLiveNotification);
        super.onPause();
    }

    /**
     * Called from onCreateView and after a restore broadcast. With a query present, the filter
     * runs on the siteList already in memory without rereading the database, so sites stored since
     * the last full read stay hidden until the query is cleared. The query is trimmed and
     * lowercased before filtering.
     */
    public void getSites() {
        try {
            // With a query in the box, a refresh re-filters the list held in siteList instead of
            // showing everything. Exceptions are logged and swallowed here.
            if (searchViewSides.getQuery() != null && searchViewSides.getQuery().toString().length() > 0) {
                SearchSite(searchViewSides.getQuery().toString().trim().toLowerCase());
            } else {
                siteList = coolGuardDatabase.getNewSidesFromDatabase();

                if (siteList != null) {
                    if (siteList.size() > 0) {
                        txt_no_site.setVisibility(View.GONE);
                        progress_site.setVisibility(View.GONE);
                        mAdapter = new AdapterDashBoard(getActivity(), siteList);
                        recyclerView.setAdapter(mAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        txt_no_site.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        progress_site.setVisibility(View.GONE);
                    }
                } else {
                    txt_no_site.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    progress_site.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Logged under the literal tag "TAG", not the TAG field.
            Log.e("TAG", "error=" + e.toString());
        }
    }

    /**
     * On "SEND_NOTE", shows a dialog built from the "notification" and "notificationdate" extras;
     * a missing extra appears as the text "null" through string concatenation. The dialog is not
     * cancelable, so only OK closes it. getActivity is used while the receiver is registered,
     * which is only between onResume and onPause.
     */
    BroadcastReceiver broadcastReceiverLiveNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("CoolGuard Notification");
            builder.setMessage(intent.getStringExtra("notification") + "\n\n" + intent.getStringExtra("notificationdate"));
            builder.setCancelable(false);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        }
    };
    /**
     * On "SHARE_DATA", toggles the share panel. isShown is also false when an ancestor is hidden,
     * in which case the broadcast makes the panel visible.
     */
    BroadcastReceiver broadcastReceiverShare = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (layoutShare.isShown())
                layoutShare.setVisibility(View.GONE);
            else
                layoutShare.setVisibility(View.VISIBLE);
        }
    };

    /**
     * On "RecyclerviewState", marks the start of a refresh: the spinner shows over the list, and
     * the layout manager's scroll position is saved so that "com.example.lems.androidevent" can
     * put it back after the list is rebuilt.
     */
    BroadcastReceiver StoreRecyclerview_BR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "store");
            progress_site.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();

        }
    };
    /**
     * On "Error", hides the spinner and keeps the list visible with its old content.
     */
    BroadcastReceiver StoreRecyclerview_Error = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "error");
            progress_site.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
    };
    /**
     * On "NoData", hides the spinner and the list and shows the no-site text. It logs "error" just
     * as the Error receiver does, so the log does not tell the two apart.
     */
    BroadcastReceiver StoreRecyclerview_NoData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "error");
            progress_site.setVisibility(View.GONE);
            txt_no_site.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
    };

    /**
     * Null until the first "RecyclerviewState" broadcast stores a scroll position.
     */
    private Parcelable recyclerViewState;
    /**
     * On "com.example.lems.androidevent", hides the spinner, hands the saved scroll state to the
     * layout manager, and then calls getSites, which builds a new adapter from the database or
     * re-filters when a query is present.
     */
    BroadcastReceiver ReStoreRecyclerview_BR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progress_site.setVisibility(View.GONE);
            Log.e("TAG", "restore");
            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            getSites();
        }
    };


}
