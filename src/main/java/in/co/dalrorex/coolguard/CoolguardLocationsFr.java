/*
 * Shows cold rooms as map markers, lets the user pick one from a searchable dialog to fly the
 * camera to it, opens a site filter screen, and shares a screenshot of the screen. A load runs
 * through setUpClusterManager, which starts MyAsyncTask: getItems reads the stored site and status
 * selections off the UI thread, turns them into id lists and queries the database into crlist,
 * then setItems on the UI thread refreshes the open picker, restores or clears the chosen room,
 * updates or creates markers and installs the info window adapter. Loads start from onMapReady,
 * from a filter broadcast that first clears the map, and from a refresh broadcast that keeps the
 * current selection. The fields crlist, filteredlist, markerlist and the two id lists are shared
 * by all of these paths, and each receiver is registered and unregistered in a matching pair of
 * lifecycle callbacks.
 */
package in.co.dalrorex.coolguard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.ScreenCaptureListener;

import in.co.dalrorex.adapters.custom_spinner_adapter;
import in.co.dalrorex.broadcast.ConnectivityReceiver;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.internetconnection.ConnectionDetector;
import in.co.dalrorex.jsonparser.App;
import in.co.dalrorex.model.Coldroom_Pojo;
import in.co.dalrorex.session.PrefManager;
import in.co.dalrorex.session.SP_Format;
import in.co.dalrorex.session.SP_Map_Site;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own map-ready callback, as the click listener for the site filter icon, and as the
 * connectivity listener handed to App in onResume; the other callback methods it implements do
 * nothing.
 */
public class CoolguardLocationsFr extends Fragment implements OnMapReadyCallback, AdapterView.OnItemSelectedListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Action string that BR_RenderMap listens for; it is public so that other classes can
     * broadcast it and make this fragment rebuild every marker.
     */
    public static final String BroadCast_Action_filter = "Action_filter";
    custom_spinner_adapter adapter;
    Bitmap bitmap;
    LinearLayout lin_info_cr, lin_info_str;
    TextView info_txt_cr_id, info_txt_cr_type, info_txt_sensor_sts, txt_info_str;
    /**
     * Rooms from the latest database query; it is replaced by getItems and by callColdroomDialog,
     * and it backs the picker's full list, the marker updates and the restore of the chosen room.
     */
    List<Coldroom_Pojo.CrArr> crlist = new ArrayList<>();
    /**
     * Name-matched subset of crlist; its contents are cleared and refilled in place by
     * search_Lv_coldrooms, and item clicks index into it whenever the picker's query is non-empty,
     * so it must match the adapter currently on the list.
     */
    List<Coldroom_Pojo.CrArr> filteredlist = new ArrayList<>();
    View view;
    TextView textHint;
    ImageView imageViewShare, imageTour;
    private LinearLayout layoutShare;
    SearchView searchView;
    ListView lv_vehi;
    LocationManager locationManager;
    ProgressBar progress_refresh;
    /**
     * The picker dialog most recently built by callColdroomDialog; setItems refreshes its list
     * only while isShowing() is true.
     */
    Dialog dialog;
    TextView txt_no_data, txtCRName;
    CoolGuardDatabase db;
    SP_Map_Site sp_map_site;
    /**
     * Ids of the stored site and status entries whose value is 1, set by getItems and reused by
     * callColdroomDialog for the same database query.
     */
    List<Integer> sitelist_Int = new ArrayList<>();
    List<Integer> sitests_Int = new ArrayList<>();
    /**
     * Login details from the database; the keys read here are lbl_cr_name for labels and home_lat
     * and home_lon for the initial camera position.
     */
    HashMap<String, String> hashToken = new HashMap<>();
    int MY_READ_PERMISSION_REQUEST_CODE = 1;
    /**
     * Shows the refresh spinner on the "RecyclerviewState" action; it is registered only between
     * onResume and onPause.
     */
    BroadcastReceiver StoreRecyclerview_BR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "store");
            progress_refresh.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Hides the refresh spinner on the "Error" action, with the same onResume and onPause
     * registration.
     */
    BroadcastReceiver BRReceiver_Error = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "store");
            progress_refresh.setVisibility(View.GONE);
        }
    };
    /**
     * Hides the spinner and reloads with page type 1, so the chosen room is kept and the camera
     * re-centers on it if it is still listed. The map is not cleared here, so existing markers are
     * updated in place rather than recreated.
     */
    BroadcastReceiver broadcastReceiverRefresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progress_refresh.setVisibility(View.GONE);
            Log.e("TAG", "coolguardlocations refresh after 1 minute");
            setUpClusterManager(1);
        }
    };
    /**
     * Assigned only in onMapReady, so it stays null until the map has loaded.
     */
    private GoogleMap mMap;
    private GoogleApiClient googleApiClient;
    /**
     * Markers created by addMarker, each tagged with its room object; setItems matches them by
     * room id to update them, and when the list is empty addMarker builds them all again.
     */
    List<Marker> markerlist = new ArrayList<>();
    /**
     * Initialised in onMapReady and told in getInfoContents which marker is showing the shared
     * info view.
     */
    MapWrapperLayout mapWrapperLayout;
    /**
     * A single view inflated once and returned for every marker's info contents, so each call must
     * set the text and visibility of every part it uses.
     */
    private ViewGroup infoWindow;
    /**
     * Registered from onCreateView to onDestroy rather than with the other receivers, so a filter
     * broadcast also rebuilds while the fragment is paused. markerlist is emptied before the load,
     * which makes setItems call addMarker; without that step setItems would keep updating Marker
     * objects already removed by clear().
     */
    public BroadcastReceiver BR_RenderMap = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "renderrrrr");
            // mMap stays null without Play services; the filters and the picker still reload.
            if (mMap != null) mMap.clear();
            markerlist.clear();
            setUpClusterManager(0);
        }
    };
    ImageView img_site_filter;
    /**
     * A SearchView used only to display the chosen room; its tag holds that room's id, or "" after
     * a reset, and setItems(1) reads it to restore the selection.
     */
    private SearchView txt_spinner;
    /**
     * Toggles the top bar that holds the share and tour buttons each time a "SHARE_DATA" broadcast
     * arrives.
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
     * Converts dp to pixels and rounds to the nearest int by adding 0.5 before truncating; for
     * example, 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26, and 0 dp gives
     * 0.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Wires up the views and listeners, then checks Play services. Only when the check succeeds is
     * the map requested, and only then do its own buttons get moved. When it fails, the data load
     * is started directly at the end, because onMapReady will never be called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_locations_fr, container, false);
        layoutShare = (LinearLayout) view.findViewById(R.id.top_layout);
        layoutShare.setVisibility(View.GONE);
        imageTour = (ImageView) view.findViewById(R.id.btnTour);
        imageViewShare = (ImageView) view.findViewById(R.id.btnShare);
        progress_refresh = (ProgressBar) view.findViewById(R.id.progress_refresh);

        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutShare.setVisibility(View.GONE);
                // On completion the captured bitmap passes through a storage permission check and
                // is then written to the media store and offered through a share chooser; failed
                // and started events are ignored.
                Instacapture.capture(getActivity(), new ScreenCaptureListener() {
                    @Override
                    public void onCaptureComplete(final Bitmap bitmap) {

                        // Dexter asks for both storage permissions together and, because
                        // onSameThread is set, reports back on the calling thread.
                        Dexter.withActivity(getActivity())
                                .withPermissions(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                .withListener(new MultiplePermissionsListener() {
                                    // Runs once the check finishes, whatever the outcome; the
                                    // report is not read, so the media store insert is attempted
                                    // whether or not the permissions were granted.
                                    @Override
                                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("image/png");
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.TITLE, "title");
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                                Uri uri;
                                // Any failure in the insert, in opening the stream or in
                                // compressing the image is printed, and the method returns before
                                // the chooser, so nothing is shared.
                                try {
                                    uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    OutputStream outstream = getActivity().getContentResolver().openOutputStream(uri);
                                    // PNG is lossless, so the quality argument of 100 has no
                                    // effect; the format matches the MIME type set on the intent
                                    // and the content values.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                                    outstream.close();
                                } catch (Exception e) {
                                    System.err.println(e.toString());
                                    return;
                                }
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                startActivity(Intent.createChooser(intent, "Share Image"));

                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                        // Continues straight to the system permission prompt
                                        // without showing any rationale of its own.
                                        permissionToken.continuePermissionRequest();
                                    }

                                }).withErrorListener(new PermissionRequestErrorListener() {
                                    @Override
                                    public void onError(DexterError dexterError) {

                                    }
                                })

                                .onSameThread()
                                .check();



                    }

                    @Override
                    public void onCaptureFailed(Throwable e) {
                    }

                    @Override
                    public void onCaptureStarted() {
                    }
                });

            }
        });

        imageTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutShare.setVisibility(View.GONE);
                // Marks the first-time-launch flag in PrefManager before opening the tour screen.
                PrefManager prefManager=new PrefManager(getActivity());
                prefManager.setFirstTimeLaunch(true);
                Intent intent=new Intent(getActivity(),Take_Tour_Map.class);
                startActivity(intent);
            }
        });

        // The database must exist before getLoginDetails is called, and hashToken is read later by
        // the labels, onMapReady and the resets.
        db = new CoolGuardDatabase(getActivity());
        mapWrapperLayout = (MapWrapperLayout) view.findViewById(R.id.map_relative_layout);
        hashToken = db.getLoginDetails();


        // Inflated with no parent, so no layout parameters from a root are applied; the view lives
        // only as the map's info contents.
        infoWindow = (ViewGroup) getLayoutInflater().inflate(R.layout.map_custom_info_window, null);
        info_txt_cr_id = (TextView) infoWindow.findViewById(R.id.txt_cr_id);
        txt_info_str = (TextView) infoWindow.findViewById(R.id.txt_info_str);
        info_txt_cr_type = (TextView) infoWindow.findViewById(R.id.txt_cr_type);
        info_txt_sensor_sts = (TextView) infoWindow.findViewById(R.id.txt_sensor_sts);
        lin_info_cr = (LinearLayout) infoWindow.findViewById(R.id.lin_info_cr);
        lin_info_str = (LinearLayout) infoWindow.findViewById(R.id.lin_info_str);
        // Unregistered in onDestroy; this pairing differs from the receivers registered in
        // onResume.
        getActivity().registerReceiver(BR_RenderMap, new IntentFilter(BroadCast_Action_filter));
        // Any result other than SUCCESS shows the Play services error dialog with request code 10
        // and skips the map setup entirely.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (status != ConnectionResult.SUCCESS) {
            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, getActivity(), requestCode);
            dialog.show();

        } else {
            SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            // The map arrives later through onMapReady on the main thread.
            supportMapFragment.getMapAsync(this);

            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            googleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            try {
                // Finds the map's my-location button by its tag and takes its parent. If no such
                // view exists, getParent is called on null and the exception is caught below,
                // leaving the buttons where they were.
                View locationButtonParent = ((View) (supportMapFragment.getView().findViewWithTag("GoogleMapMyLocationButton")).getParent());
                final ViewGroup parent = (ViewGroup) locationButtonParent;
                // move the map's own buttons to the bottom-right corner
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs after the current UI message. Each child's RelativeLayout rules
                            // are switched from top-left to bottom-right; a child whose params are
                            // not RelativeLayout params throws, and the catch stops the loop for
                            // the remaining children.
                            int childCount = parent.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View child = parent.getChildAt(i);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
                                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                // Mirrors the left margin onto the right side and sets a fixed
                                // 40-pixel bottom margin.
                                params.rightMargin = params.leftMargin;
                                params.bottomMargin = 40;
                                child.requestLayout();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        sp_map_site = new SP_Map_Site(getActivity());
        txt_spinner = (SearchView) view.findViewById(R.id.txt_spinner);
        txt_spinner.clearFocus();
        textHint = (TextView) view.findViewById(R.id.textHint);
        try {
            if (hashToken != null) {
                if (hashToken.get("lbl_cr_name") != null) {
                    textHint.setText("Search " + hashToken.get("lbl_cr_name"));
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "ERror=" + e.toString());
        }
        // Framework view ids are looked up by name. The close button is disabled and its image
        // removed, so the shown room name cannot be cleared by hand.
        int searchImgId = txt_spinner.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView v = (ImageView) txt_spinner.findViewById(searchImgId);
        v.setEnabled(false);
        v.setImageDrawable(null);
        // The inner text field is made non-focusable with no cursor, so taps on it or on the
        // SearchView open the picker instead of starting to type.
        int id = this.txt_spinner.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        EditText textView = (EditText) this.txt_spinner.findViewById(id);
        textView.setCursorVisible(false);
        textView.setFocusable(false);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callColdroomDialog();
            }
        });
        txt_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callColdroomDialog();
            }
        });
        img_site_filter = (ImageView) view.findViewById(R.id.img_site_filter);
        img_site_filter.setOnClickListener(this);
        // Without Play services onMapReady never runs; the filters and the cold rooms load here.
        if (status != ConnectionResult.SUCCESS) setUpClusterManager(0);
        return view;
    }

    /**
     * Re-queries crlist using the id lists last built by getItems, so the picker follows the
     * current filters. It then builds a new dialog each time and stores its list, no-data text and
     * search views in fields, where search_Lv_coldrooms and setItems use them.
     */
    private void callColdroomDialog() {
        hideKeyboard(getActivity());
        if (crlist != null) {
            if (crlist.size() > 0) {
                crlist.clear();
            }
        }
        crlist = db.getAllNewColdRoomsSite(sitelist_Int, sitests_Int);
       dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel disabled, back and outside taps do not close the dialog; the close icon and
        // choosing a room are the ways out.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_vehicle_listview_dialog);
        lv_vehi = (ListView) dialog.findViewById(R.id.lv_vehicle);
        txt_no_data = (TextView) dialog.findViewById(R.id.txt_no_data);

    txtCRName = (TextView) dialog.findViewById(R.id.txtCRName);
    searchView = (SearchView) dialog.findViewById(R.id.search_vehicle);
        try {
            if (hashToken != null) {
                if (hashToken.get("lbl_cr_name") != null) {
                    searchView.setQueryHint("Search " + hashToken.get("lbl_cr_name"));
                    txtCRName.setText("Select " + hashToken.get("lbl_cr_name"));
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "ERror=" + e.toString());
        }
        RelativeLayout dialog_main = (RelativeLayout) dialog.findViewById(R.id.dialog_main);
        ImageView txt_close = (ImageView) dialog.findViewById(R.id.txt_close);
        // A tap on the dialog background removes focus from the search field.
        dialog_main.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("TAG", "hide keyboard=");
            searchView.clearFocus();
        }
    });

    // An empty result shows the no-data text instead of the list.
    if (crlist.size() > 0) {
        adapter = new custom_spinner_adapter(getActivity(), crlist);
        lv_vehi.setAdapter(adapter);
        txt_no_data.setVisibility(View.GONE);
        lv_vehi.setVelocityScale(0);

    } else {
        txt_no_data.setVisibility(View.VISIBLE);
        lv_vehi.setVelocityScale(8);

    }
    lv_vehi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The index refers to whichever adapter is on the list: filteredlist while the query
            // is non-empty, crlist otherwise. For example, with rooms Alpha, Beta and Gamma and
            // the query "ga", filteredlist is [Gamma], so index 0 selects Gamma.
            Coldroom_Pojo.CrArr crArr=new Coldroom_Pojo.CrArr();
            if (searchView.getQuery() != null) {
                if (searchView.getQuery().toString().length() > 0) {
                    crArr = filteredlist.get(i);
                } else {
                    crArr = crlist.get(i);
                }
            } else {
                crArr = crlist.get(i);
            }
            textHint.setVisibility(View.INVISIBLE);
            // Shows "name (site)" and stores the room id in the tag, which setItems(1) later uses
            // to restore the selection.
            txt_spinner.setQuery(crArr.getCrName() + " (" + crArr.getSitename() + ")", false);
            txt_spinner.setTag(crArr.getCrId());
            try {
                dialog.dismiss();
                // Only the exact text "0" in either coordinate counts as unset and shows a notice
                // naming the room type. Other text goes to parseDouble, and a parse failure, or a
                // null map, is caught and logged below.
                if (crArr.getLat().equals("0")||crArr.getLon().equals("0")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Coordinates are not set for this "+crArr.getCrTypeStr()+" please contact Example support.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }else{
                    LatLng latLng = new LatLng(Double.parseDouble(crArr.getLat()),Double.parseDouble(crArr.getLon()));
                    // Zoom 10 with a 10-degree bearing and a 50-degree tilt.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(latLng).zoom(10).bearing(10).tilt(50).build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }catch (Exception e){
                Log.e("TAG","error =="+e.toString());
            }
        }
    });
    txt_close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    });
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        // Returning false from both callbacks leaves the SearchView's default handling in place;
        // the list is re-filtered on every text change.
        @Override
        public boolean onQueryTextSubmit(String newText) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            try {
                search_Lv_coldrooms(newText);
            } catch (Exception e) {
                Log.e("TAG", "search errror==" + e.toString());
            }
            return false;
        }
    });
    dialog.show();
}

    /**
     * hideSoftInputFromWindow needs a window token, taken from the focused view or, when nothing
     * has focus, from a new detached view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Case-insensitive substring match on the room name only, over crlist; rows with a null name
     * never match. Null or empty text shows the full crlist again. Either way, the list is shown
     * when there are rows and the no-data text when there are none.
     */
    private void search_Lv_coldrooms(String newText) {
        if (filteredlist != null) {
            if (filteredlist.size() > 0) {
                filteredlist.clear();
            }
        }
        if (newText != null) {
            if (newText.length() > 0) {
                //showing filtered list data
                for (int i = 0; i < crlist.size(); i++) {
                    // For example, the text "RO" matches "Cold Room 1", because "cold room 1"
                    // contains "ro".
                    if (crlist.get(i).getCrName() != null) {
                        if (crlist.get(i).getCrName().toLowerCase().contains(newText.toLowerCase())) {
                            filteredlist.add(crlist.get(i));
                        }
                    }
                }
                // A new adapter is built over the same filteredlist object that item clicks read,
                // keeping click positions aligned with the rows shown.
                if (filteredlist != null) {
                    if (filteredlist.size() > 0) {
                        adapter = new custom_spinner_adapter(getActivity(), filteredlist);
                        lv_vehi.setAdapter(adapter);
                        lv_vehi.setVisibility(View.VISIBLE);
                        txt_no_data.setVisibility(View.GONE);
                    } else {
                        lv_vehi.setVisibility(View.GONE);
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    lv_vehi.setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty query restores the full list, so item clicks go back to indexing
                // crlist.
                if (crlist.size() > 0) {
                    adapter = new custom_spinner_adapter(getActivity(), crlist);
                    lv_vehi.setAdapter(adapter);
                    lv_vehi.setVisibility(View.VISIBLE);
                    txt_no_data.setVisibility(View.GONE);
                } else {
                    lv_vehi.setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (crlist.size() > 0) {
                adapter = new custom_spinner_adapter(getActivity(), crlist);
                lv_vehi.setAdapter(adapter);
                lv_vehi.setVisibility(View.VISIBLE);
                txt_no_data.setVisibility(View.GONE);
            } else {
                lv_vehi.setVisibility(View.GONE);
                txt_no_data.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void onResume() {
        // Only a toast is shown when offline; the receivers are still registered and later loads
        // still run.
        if (!new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Internet connection is not available", Toast.LENGTH_SHORT).show();
        }
        App.getInstance().onActivityResumed(getActivity());
        App.getInstance().setConnectivityListener(this);
        // Each of these four registrations is undone in onPause, so every resume registers them
        // afresh.
        getActivity().registerReceiver(broadcastReceiverShare, new IntentFilter("SHARE_DATA"));
        getActivity().registerReceiver(broadcastReceiverRefresh, new IntentFilter("com.example.lems.androidevent"));
        getActivity().registerReceiver(StoreRecyclerview_BR, new IntentFilter("RecyclerviewState"));
        getActivity().registerReceiver(BRReceiver_Error, new IntentFilter("Error"));
        super.onResume();
    }

    @Override
    public void onPause() {
        // Unregisters exactly the four receivers registered in onResume.
        getActivity().unregisterReceiver(broadcastReceiverRefresh);
        getActivity().unregisterReceiver(broadcastReceiverShare);
        getActivity().unregisterReceiver(StoreRecyclerview_BR);
        getActivity().unregisterReceiver(BRReceiver_Error);
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Undoes the registration of BR_RenderMap made in onCreateView.
        getActivity().unregisterReceiver(BR_RenderMap);
        super.onDestroy();
    }

    /**
     * Stores the map, turns off the toolbar and turns on the zoom controls. It then centers on the
     * home position when both keys are present, starts a page-type-0 load, and initialises the
     * wrapper with a 0-pixel offset.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        try {
            // A non-numeric home value makes parseDouble throw and is only logged. If addMarker
            // runs later, its bounds animation moves the camera again.
            if (hashToken.get("home_lat") != null && hashToken.get("home_lon") != null) {
                Log.e("TAG", "move camera");
                Log.e("TAG", "camera lat==" + hashToken.get("home_lat"));
                Log.e("TAG", "camera long==" + hashToken.get("home_lon"));
                LatLng latLng = new LatLng(Double.parseDouble(hashToken.get("home_lat")), Double.parseDouble(hashToken.get("home_lon")));
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } catch (Exception e) {
            Log.e("TAG", "error=" + e.toString());
        }
        setUpClusterManager(0);
        mapWrapperLayout.init(mMap, getPixelsFromDp(getActivity(), 0));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onClick(View view) {
        // Only the site filter icon is routed through this fragment's own listener.
        if (view.getId() == R.id.img_site_filter) {
            callFilterDialog();
        }
    }

    /**
     * Seeds the stored site list from the database when there is none, or when it is empty, so
     * earlier choices are kept. It then opens dialog_site as a separate activity; nothing here
     * waits for its result.
     */
    private void callFilterDialog() {
        List<SP_Format> listSite = new ArrayList<>();
        List<Coldroom_Pojo.SiteData> list = db.getNewSidesFromDatabase();
        for (int i = 0; i < list.size(); i++) {
            // Every site is added with the same constructor arguments that getItems uses for its
            // default entries, so all sites start out selected in the same way.
            listSite.add(new SP_Format(list.get(i).getSiteId(), i, list.get(i).getSiteName(), 1, true));
        }
        // A separate SP_Map_Site instance from the field, built over the same activity.
        SP_Map_Site sp_map_site = new SP_Map_Site(getActivity());
        if (sp_map_site.getSiteList() == null) {
            sp_map_site.createSP_Map_Site_name(listSite);
        } else {
            if (sp_map_site.getSiteList().size() == 0) {
                sp_map_site.createSP_Map_Site_name(listSite);
            }
        }
        Intent intent = new Intent(getActivity(), dialog_site.class);
        startActivity(intent);
    }

    /**
     * Page type 0 clears the chosen room after the load, while 1 tries to keep it. Each call
     * starts a new task, and an exception while starting it is logged.
     */
    private void setUpClusterManager(int page_type) {
        try {
            new MyAsyncTask(page_type).execute();
        } catch (Exception e) {
            Log.e("TAG", "exception e===" + e.toString());
        }

    }

    /**
     * Runs on the background thread from doInBackground. When no status list is stored, three
     * default entries with ids 1 to 3 are saved. When no site list is stored, every site from the
     * database is saved. A stored but empty site list is used as it is.
     */
    public void getItems() {
        List<SP_Format> listSiteSts = new ArrayList<>();
        List<SP_Format> listSite = new ArrayList<>();
        if (sp_map_site.getSiteSts() != null) {
            listSiteSts = sp_map_site.getSiteSts();
        } else {
            List<SP_Format> listSistes = new ArrayList<>();
            listSistes.add(new SP_Format(1, 0, " Excellent ", 1, true));
            listSistes.add(new SP_Format(2, 0, " Need Attention ", 1, true));
            listSistes.add(new SP_Format(3, 0, " Disabled ", 1, true));
            sp_map_site.createSP_Map_Site_sts(listSistes);
            listSiteSts = sp_map_site.getSiteSts();
        }
        // A null site list is seeded here, but an empty one is reseeded only by callFilterDialog.
        if (sp_map_site.getSiteList() != null) {
            listSite = sp_map_site.getSiteList();
        } else {
            List<SP_Format> listSistes = new ArrayList<>();
            List<Coldroom_Pojo.SiteData> list = db.getNewSidesFromDatabase();
            for (int i = 0; i < list.size(); i++) {
                listSistes.add(new SP_Format(list.get(i).getSiteId(), i, list.get(i).getSiteName(), 1, true));
            }
            sp_map_site.createSP_Map_Site_name(listSistes);
            listSite = sp_map_site.getSiteList();
        }
        // The old lists are emptied before being replaced, which also empties the list objects
        // passed to the previous database call.
        if (sitelist_Int.size() > 0) {
            sitelist_Int.clear();
        }
        if (sitests_Int.size() > 0) {
            sitests_Int.clear();
        }
        sitelist_Int = getIds(listSite);
        sitests_Int = getIds(listSiteSts);
        // The two id lists built above are the only inputs to this query.
        crlist = db.getAllNewColdRoomsSite(sitelist_Int, sitests_Int);
    }

    /**
     * Keeps the id of each entry whose value is 1, in list order; a null list gives an empty list.
     * For example, status entries with ids 1, 2 and 3, where only entry 3 has a value other than
     * 1, give [1, 2].
     */
    public List<Integer> getIds(List<SP_Format> list) {
        List<Integer> ints = new ArrayList<>();
        if (list != null) {
            for (SP_Format sp : list) {
                if (sp.getValue() == 1) {
                    ints.add(sp.getId());
                }
            }
        }

        return ints;
    }

    /**
     * Runs on the UI thread after getItems. With rooms present it refreshes an open picker,
     * restores the chosen room when flag is 1 and clears it otherwise, then updates or creates
     * markers; with no rooms it disables the picker and leaves the markers alone. The info window
     * adapter is installed last, so an exception at any earlier step, caught at the end, skips it.
     */
    public void setItems(int flag) {
        try {
            // A null or empty crlist leaves the picker disabled, showing the fixed not-available
            // hint.
            if (crlist != null) {
                if (crlist.size() > 0) {
                    // Keeps an open picker in step with the new crlist, re-applying the current
                    // query so item clicks still match the rows shown.
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            if (searchView.getQuery() != null) {
                                if (searchView.getQuery().length()>0) {
                                    search_Lv_coldrooms(searchView.getQuery().toString().toLowerCase());
                                }else{
                                    if (crlist.size() > 0) {
                                        adapter = new custom_spinner_adapter(getActivity(), crlist);
                                        lv_vehi.setAdapter(adapter);
                                        lv_vehi.setVisibility(View.VISIBLE);
                                        txt_no_data.setVisibility(View.GONE);
                                    } else {
                                        lv_vehi.setVisibility(View.GONE);
                                        txt_no_data.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                if (crlist.size() > 0) {
                                    adapter = new custom_spinner_adapter(getActivity(), crlist);
                                    lv_vehi.setAdapter(adapter);
                                    lv_vehi.setVisibility(View.VISIBLE);
                                    txt_no_data.setVisibility(View.GONE);
                                } else {
                                    lv_vehi.setVisibility(View.GONE);
                                    txt_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    // Only page type 1 tries to keep the chosen room; any other type clears the
                    // display and the tag.
                    if (flag == 1) {
                        if (txt_spinner.getTag() != null) {
                            if (String.valueOf(txt_spinner.getTag()).length() > 0) {
                                Log.e("ETAg", "tag  not null ");
                                // The tag is the int room id from a click or from an earlier
                                // restore, or "" after a reset, and the length check keeps "" away
                                // from parseInt; an id of 42 is stored as 42, read as "42" and
                                // parsed back to 42.
                                int id = Integer.parseInt(String.valueOf(txt_spinner.getTag()));
                                boolean isitmatch = false;
                                // Stops at the first room with the same id. When the room is
                                // found, its label is refreshed only if both name and site are
                                // non-empty, and the camera moves unless a coordinate is "0".
                                for (Coldroom_Pojo.CrArr crArr : crlist) {
                                    if (id == crArr.getCrId()) {
                                        isitmatch = true;
                                        try {
                                            Log.e("ETAg", "idd match");
                                            if (crArr.getCrName() != null) {
                                                if (crArr.getSitename() != null) {
                                                    if (crArr.getCrName().length() > 0 && crArr.getSitename().length() > 0) {
                                                        txt_spinner.setQuery(crArr.getCrName() + " (" + crArr.getSitename() + ")", false);
                                                    }
                                                }
                                            }
                                            txt_spinner.setTag(crArr.getCrId());
                                            txt_spinner.setEnabled(true);
                                            txt_spinner.setClickable(true);
                                            if (crArr.getLat().equals("0")||crArr.getLon().equals("0")){
                                                Log.e("TAG","lat longi 0 ");
                                            }else{
                                                LatLng latLng = new LatLng(Double.parseDouble(crArr.getLat()), Double.parseDouble(crArr.getLon()));
                                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                                        .target(latLng).zoom(10).bearing(10).tilt(50).build();
                                                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                            }
                                        } catch (Exception e) {
                                            Log.e("TAG", "error ==" + e.toString());
                                        }
                                        break;
                                    }
                                }
                                // The chosen room is not in the new list, for example after a
                                // filter change, so the selection is cleared.
                                if (!isitmatch) {
                                    Log.e("ETAg", "idddn ot match null");
                                    resetSearchviewColdroom();
                                }
                            } else {
                                Log.e("ETAg", "tag lenght null if");
                                resetSearchviewColdroom();
                            }
                        } else {
                            Log.e("ETAg", "tag null else");
                            resetSearchviewColdroom();
                        }
                    } else {
                        Log.e("ETAg", "tag flag not 1");
                        resetSearchviewColdroom();
                    }
                    // Each existing marker is matched by room id against the new crlist and
                    // updated in place. Markers whose room is missing keep their old state, and
                    // new rooms get no marker here, because addMarker runs only when markerlist is
                    // empty.
                    if (markerlist != null) {
                        if (markerlist.size() > 0) {
                            for (Marker marker : markerlist) {
                                // Every marker made by addMarker carries its room object as its
                                // tag.
                                Coldroom_Pojo.CrArr crArr = (Coldroom_Pojo.CrArr) marker.getTag();
                                for (Coldroom_Pojo.CrArr crArr1 : crlist) {
                                    if (crArr1.getCrId() == crArr.getCrId()) {
                                        // A room whose latitude or longitude is "0" keeps its
                                        // previous position, icon, title and tag, because of the
                                        // break below.
                                        if (crArr1.getLat().equals("0")||crArr1.getLon().equals("0")){
                                            Log.e("TAG","issue 0 lat or longi");
                                            break;
                                        }
                                        marker.setPosition(new LatLng(Double.parseDouble(crArr1.getLat()), Double.parseDouble(crArr1.getLon())));
                                        marker.setDraggable(true);
                                        // A non-empty info string picks the _m_ icon set and uses
                                        // the info string as the title; otherwise the _s_ set is
                                        // used with a "name,type" title. Status id 1 and 2 choose
                                        // the matching icon, and any other value the third. For
                                        // example, status 2 with info "abc" gives ic_2_m_4x titled
                                        // "abc".
                                        if (crArr1.getInfoStr() != null) {
                                            if (crArr1.getInfoStr().length() > 0) {
                                                if (!crArr1.getInfoStr().isEmpty()) {
                                                    if (crArr1.getCrStsId() == 1) {
                                                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_1_m_4x));
                                                        marker.setTitle(crArr1.getInfoStr());
                                                    } else if (crArr1.getCrStsId() == 2) {
                                                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_2_m_4x));
                                                        marker.setTitle(crArr1.getInfoStr());
                                                    } else {
                                                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_3_m_4x));
                                                        marker.setTitle(crArr1.getInfoStr());
                                                    }
                                                } else {
                                                    if (crArr1.getCrStsId() == 1) {
                                                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_1_s_4x));
                                                        marker.setTitle(crArr1.getCrName() + "," + crArr1.getCrTypeStr());
                                                    } else if (crArr1.getCrStsId() == 2) {
                                                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_2_s_4x));
                                                        marker.setTitle(crArr1.getCrName() + "," + crArr1.getCrTypeStr());
                                                    } else {
                                                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_3_s_4x));
                                                        marker.setTitle(crArr1.getCrName() + "," + crArr1.getCrTypeStr());
                                                    }
                                                }
                                            } else {
                                                if (crArr1.getCrStsId() == 1) {
                                                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_1_s_4x));
                                                    marker.setTitle(crArr1.getCrName() + "," + crArr1.getCrTypeStr());
                                                } else if (crArr1.getCrStsId() == 2) {
                                                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_2_s_4x));
                                                    marker.setTitle(crArr1.getCrName() + "," + crArr1.getCrTypeStr());
                                                } else {
                                                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_3_s_4x));
                                                    marker.setTitle(crArr1.getCrName() + "," + crArr1.getCrTypeStr());
                                                }
                                            }
                                        } else {
                                            if (crArr1.getCrStsId() == 1) {
                                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_1_s_4x));
                                                marker.setTitle(crArr1.getCrName() + "," + crArr1.getCrTypeStr());
                                            } else if (crArr1.getCrStsId() == 2) {
                                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_2_s_4x));
                                                marker.setTitle(crArr1.getCrName() + "," + crArr1.getCrTypeStr());
                                            } else {
                                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_3_s_4x));
                                                marker.setTitle(crArr1.getCrName() + "," + crArr1.getCrTypeStr());
                                            }
                                        }
                                        // The tag is replaced with the fresh room object, so the
                                        // info window reads the new data.
                                        marker.setTag(crArr1);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // No markers exist yet, after a first load or after BR_RenderMap
                            // cleared them, so all are created from crlist.
                            addMarker();
                        }
                    } else {
                        addMarker();
                    }
                } else {
                    resetSearchviewColdroom_NoAvailable();
                }
            } else {
                resetSearchviewColdroom_NoAvailable();
            }


            // Installed after every load; setting it again replaces the previous adapter.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                // Returning null keeps the default window frame and puts getInfoContents inside
                // it.
                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {

                    // The room comes from the marker's tag, which both addMarker and the update
                    // loop set.
                    Coldroom_Pojo.CrArr crArr = (Coldroom_Pojo.CrArr) marker.getTag();


                    // A non-empty info string shows only the info line. Otherwise the room name
                    // and type are shown, and the sensor line is filled from the first sensor
                    // returned by getNewSensor for this room id.
                    if (crArr.getInfoStr() != null) {
                        if (crArr.getInfoStr().length() > 0 && !crArr.getInfoStr().isEmpty()) {
                            lin_info_cr.setVisibility(View.GONE);
                            lin_info_str.setVisibility(View.VISIBLE);
                            txt_info_str.setText(crArr.getInfoStr());
                        } else {
                            lin_info_cr.setVisibility(View.VISIBLE);
                            lin_info_str.setVisibility(View.GONE);
                            info_txt_cr_id.setText(crArr.getCrName());
                            info_txt_cr_type.setText(crArr.getCrTypeStr());
                            List<Coldroom_Pojo.SenArr> senArrs = db.getNewSensor(crArr.getCrId(), true);
                            if (senArrs != null) {
                                if (senArrs.size() > 0) {
                                    // For a non-null but empty info string, the sensor line shows
                                    // the first sensor's value when getSenAnDig() returns 1, and
                                    // is otherwise blanked without changing its visibility.
                                    if (senArrs.get(0).getSenAnDig() == 1) {
                                        // Shown again here, since an earlier null-info marker may
                                        // have hidden the sensor line of the shared view.
                                        info_txt_sensor_sts.setText(senArrs.get(0).getSenValObj().getSenVal());
                                        info_txt_sensor_sts.setVisibility(View.VISIBLE);
                                    } else {
                                        info_txt_sensor_sts.setText("");
                                    }
                                } else {
                                    info_txt_sensor_sts.setText("");
                                }
                            } else {
                                info_txt_sensor_sts.setText("");
                            }
                        }
                    } else {
                        // For a null info string, the sensor line shows the room's status text
                        // when the first sensor's getSenAnDig() returns 1, and is hidden in every
                        // other case.
                        lin_info_cr.setVisibility(View.VISIBLE);
                        lin_info_str.setVisibility(View.GONE);
                        info_txt_cr_id.setText(crArr.getCrName());
                        info_txt_cr_type.setText(crArr.getCrTypeStr());
                        List<Coldroom_Pojo.SenArr> senArrs = db.getNewSensor(crArr.getCrId(), true);
                        if (senArrs != null) {
                            if (senArrs.size() > 0) {
                                if (senArrs.get(0).getSenAnDig() == 1) {
                                    info_txt_sensor_sts.setText(crArr.getCrStsStr());
                                    info_txt_sensor_sts.setVisibility(View.VISIBLE);
                                } else {
                                    info_txt_sensor_sts.setVisibility(View.GONE);
                                }
                            } else {
                                info_txt_sensor_sts.setVisibility(View.GONE);
                            }
                        } else {
                            info_txt_sensor_sts.setVisibility(View.GONE);
                        }

                    }


                    // The marker and the shared view go to the wrapper before the same view is
                    // returned to the map.
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                    return infoWindow;

                }
            });
        } catch (Exception e) {
            Log.e("TAG", "setItems error==" + e.toString());
        }

    }

    /**
     * Creates one marker per room in crlist, skipping rooms with a "0" coordinate. Each marker is
     * tagged with its room, appended to markerlist and added to the bounds, and the camera then
     * animates to fit every marker with 20 pixels of padding.
     */
    public void addMarker() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Coldroom_Pojo.CrArr crArr : crlist) {
            // Only the exact text "0" is skipped; any other text is parsed, and a parse failure
            // ends the whole call in setItems' catch.
            if (crArr.getLat().equals("0")||crArr.getLon().equals("0")){
                Log.e("TAG","issue 0 lat or longi");
            }else {
                LatLng latLng = new LatLng(Double.parseDouble(crArr.getLat()), Double.parseDouble(crArr.getLon()));
                // The icon and title rules are the same as in the update loop in setItems, so new
                // and updated markers look alike.
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).draggable(true);

                if (crArr.getInfoStr() != null) {
                    if (crArr.getInfoStr().length() > 0) {
                        if (!crArr.getInfoStr().isEmpty()) {
                            if (crArr.getCrStsId() == 1) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_1_m_4x));
                                markerOptions.title(crArr.getInfoStr());
                            } else if (crArr.getCrStsId() == 2) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_2_m_4x));
                                markerOptions.title(crArr.getInfoStr());
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_3_m_4x));
                                markerOptions.title(crArr.getInfoStr());
                            }
                        } else {
                            if (crArr.getCrStsId() == 1) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_1_s_4x));
                                markerOptions.title(crArr.getCrName() + "," + crArr.getCrTypeStr());
                            } else if (crArr.getCrStsId() == 2) {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_2_s_4x));
                                markerOptions.title(crArr.getCrName() + "," + crArr.getCrTypeStr());
                            } else {
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_3_s_4x));
                                markerOptions.title(crArr.getCrName() + "," + crArr.getCrTypeStr());
                            }
                        }
                    } else {
                        if (crArr.getCrStsId() == 1) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_1_s_4x));
                            markerOptions.title(crArr.getCrName() + "," + crArr.getCrTypeStr());
                        } else if (crArr.getCrStsId() == 2) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_2_s_4x));
                            markerOptions.title(crArr.getCrName() + "," + crArr.getCrTypeStr());
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_3_s_4x));
                            markerOptions.title(crArr.getCrName() + "," + crArr.getCrTypeStr());
                        }
                    }
                } else {
                    if (crArr.getCrStsId() == 1) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_1_s_4x));
                        markerOptions.title(crArr.getCrName() + "," + crArr.getCrTypeStr());
                    } else if (crArr.getCrStsId() == 2) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_2_s_4x));
                        markerOptions.title(crArr.getCrName() + "," + crArr.getCrTypeStr());
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_3_s_4x));
                        markerOptions.title(crArr.getCrName() + "," + crArr.getCrTypeStr());
                    }
                }
                Marker m = mMap.addMarker(markerOptions);
                m.setTag(crArr);
                builder.include(m.getPosition());
                markerlist.add(m);
            }
        }
        // LatLngBounds.Builder.build throws when no point was included, for example when every
        // room has a "0" coordinate. The exception is caught in setItems, which then skips
        // installing the info window adapter.
        LatLngBounds bounds = builder.build();
        int padding = 20; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        mMap.animateCamera(cu);

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    /**
     * Clears the chosen room while leaving the picker usable: the query and the tag are emptied,
     * and the hint label is set again from lbl_cr_name.
     */
    public void resetSearchviewColdroom() {
        try {
            if (hashToken != null) {
                if (hashToken.get("lbl_cr_name") != null) {
                    textHint.setHint("Search " + hashToken.get("lbl_cr_name"));
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "ERror=" + e.toString());
        }
        textHint.setVisibility(View.VISIBLE);
        txt_spinner.setQuery("", false);
        txt_spinner.clearFocus();
        // An empty tag makes the next setItems(1) skip the restore and reset again.
        txt_spinner.setTag("");
        txt_spinner.setEnabled(true);
        txt_spinner.setClickable(true);
    }

    /**
     * Same reset as above, except that the hint shows fixed text and the picker is disabled and
     * made non-clickable.
     */
    public void resetSearchviewColdroom_NoAvailable() {
        textHint.setHint("Coldroom not available");
        textHint.setVisibility(View.VISIBLE);
        txt_spinner.setQuery("", false);
        txt_spinner.clearFocus();
        txt_spinner.setTag("");
        txt_spinner.setClickable(false);
        txt_spinner.setEnabled(false);
    }

    /**
     * Splits one load across threads: the UI work in onPreExecute and onPostExecute surrounds
     * getItems on the background thread.
     */
    private class MyAsyncTask extends AsyncTask<Void, Void, String> {

        /**
         * Copied from the constructor and passed to setItems, so a refresh load keeps the
         * selection and a filter or first load clears it.
         */
        int page_type;
        ProgressBar progressBar;

        public MyAsyncTask(int page_type) {
            this.page_type = page_type;
        }

        @Override
        protected void onPreExecute() {
            // Looked up from the fragment's view on each run, so overlapping tasks share the same
            // progress bar.
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {

            // The returned string only passes through to onPostExecute, which does not use it.
            getItems();
            return "ttt";
        }

        @Override
        protected void onPostExecute(String s) {
            // setItems runs before the progress bar is hidden; it catches its own exceptions, so
            // the bar is hidden even after a failure.
            setItems(page_type);
            progressBar.setVisibility(View.GONE);
            super.onPostExecute(s);
        }
    }
}
