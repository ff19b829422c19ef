/*
 * Shows the user's cold rooms as map markers coloured by status, lets the user pick one from a
 * searchable dialog to move the camera to it, and can share a screenshot of the screen. When the
 * map is ready, setUpClusterManager runs MyAsyncTask. Its getItems step reads the saved site and
 * status filters and loads crlist from the database in the background, and setItems then refreshes
 * the picker, the selected room and the markers on the UI thread. Broadcasts trigger reloads: the
 * filter action clears all markers and reloads with flag 0, while the refresh action reloads with
 * flag 1, which keeps the selected room. crlist, filteredlist, markerlist, the filter id lists and
 * the reused info window view are fields shared by all of these paths.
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
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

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

import github.nisrulz.screenshott.ScreenShott;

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
import java.util.Objects;

/**
 * The activity registers itself as the map-ready callback, as App's connectivity listener and as
 * the click listener for the site filter button.
 */
public class CoolguardLocations extends AppCompatActivity implements OnMapReadyCallback,
        AdapterView.OnItemSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Stays null until onMapReady runs, and it is never set when the Play services check in
     * onCreate fails; setItems and addMarker dereference it directly.
     */
    private GoogleMap mMap;

    LocationManager locationManager;

    private GoogleApiClient googleApiClient;

    /**
     * Rooms that match the current site and status filters. getItems replaces it on the background
     * thread, and callColdroomDialog replaces it too; picker positions index into it while the
     * search text is empty.
     */
    List<Coldroom_Pojo.CrArr> crlist = new ArrayList<>();
    /**
     * Rooms whose name contains the picker's search text, rebuilt on each keystroke by
     * search_Lv_coldrooms; picker positions index into it while the search text is non-empty.
     */
    List<Coldroom_Pojo.CrArr> filteredlist = new ArrayList<>();

    ImageView img_site_filter;
    /**
     * Ids of sites and of statuses whose saved filter value is 1, as built by getIds; both are
     * passed to the database query for crlist.
     */
    List<Integer> sitelist_Int = new ArrayList<>();
    List<Integer> sitests_Int = new ArrayList<>();

    CoolGuardDatabase db;
    SP_Map_Site sp_map_site;

    /**
     * One marker for each room whose coordinates are not "0", in the order addMarker added them;
     * each marker's tag holds its CrArr. BR_RenderMap empties this list so that the next setItems
     * rebuilds every marker instead of updating it in place.
     */
    List<Marker> markerlist = new ArrayList<>();

    MapWrapperLayout mapWrapperLayout;

    TextView info_txt_cr_id, info_txt_cr_type, info_txt_sensor_sts, txt_info_str,
            textHint;

    private SearchView txt_spinner;

    private LinearLayout layoutShare;
    private Toolbar toolbar;

    Dialog dialog;
    ListView lv_vehi;
    SearchView searchView;
    TextView txt_no_data;
    /**
     * Login details from the database; only the home_lat and home_lon entries are read here, to
     * centre the map.
     */
    HashMap<String, String> hashToken = new HashMap<>();

    LinearLayout lin_info_cr, lin_info_str;
    custom_spinner_adapter adapter;
    /**
     * Inflated once and returned for every marker's info window, so each call to getInfoContents
     * overwrites the text and visibility that the previous marker left behind.
     */
    private ViewGroup infoWindow;

    ImageView imageViewShare, imageTour;
    ProgressBar progress_refresh;

    /**
     * Action of the broadcast that makes BR_RenderMap clear the map and reload it from the saved
     * filters.
     */
    public static final String BroadCast_Action_filter = "Action_filter";

    /**
     * Converts density-independent pixels to whole pixels, rounding half up: 10 dp at density 1.5
     * gives 15 + 0.5 = 15.5, which truncates to 15, and 0 dp always gives 0.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Request code sent with the storage permission request in the share handler.
     */
    int MY_READ_PERMISSION_REQUEST_CODE = 1;
    /**
     * The setup runs in this order: toolbar, share and tour buttons, database and login details,
     * the info window views, the render receiver, the Play services check with the map request,
     * and then the search field that works as a button.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);

        toolbar = findViewById(R.id.toolbar_locations);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Map");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_drawer));
        toolbar.setSubtitle(getResources().getString(R.string.txt_tap_here));

        // The share panel starts hidden; a tap on the toolbar broadcasts SHARE_DATA and
        // broadcastReceiverShare toggles the panel.
        layoutShare = findViewById(R.id.top_layout);
        layoutShare.setVisibility(View.GONE);

        // The view with id btnTour is stored as imageViewShare and gets the screenshot share
        // handler; the view with id btnShare is stored as imageTour and opens the tour.
        imageViewShare = findViewById(R.id.btnTour);
        imageTour = findViewById(R.id.btnShare);
        progress_refresh = findViewById(R.id.progress_refresh);



        imageViewShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each panel action closes the share panel before it acts.
                layoutShare.setVisibility(View.GONE);
                // Without write permission the tap only asks for the permissions and shares
                // nothing, so the user has to tap again after granting them.
                if (ContextCompat.checkSelfPermission(CoolguardLocations.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Share a screenshot of the screen through the media store
                    bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(v);
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("image/png");
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "title");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    // Creates a new, empty image entry in external media storage; the screenshot
                    // is streamed into the Uri it returns, and that Uri is then shared.
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    OutputStream outstream;
                    try {
                        outstream = getContentResolver().openOutputStream(uri);
                        // The bitmap is written as PNG, for which the quality value of 100 has no
                        // effect. A failed insert or write is printed, and nothing is shared.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                        outstream.close();
                    } catch (Exception e) {
                        System.err.println(e.toString());
                        return;
                    }
                    // The chooser lets the user pick which app receives the PNG through
                    // EXTRA_STREAM.
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(i, "Share Image"));
                } else {
                    // Ask for storage permissions
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Runtime permission requests exist only from API 23, so on older versions
                        // the else branch does nothing.
                        requestPermissions(new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_READ_PERMISSION_REQUEST_CODE);


                    }
                }
            }
        });

        imageTour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutShare.setVisibility(View.GONE);
                // The first-time-launch flag is set to true each time the tour is opened from this
                // screen.
                PrefManager prefManager = new PrefManager(CoolguardLocations.this);
                prefManager.setFirstTimeLaunch(true);
                Intent intent = new Intent(CoolguardLocations.this, Take_Tour_Map.class);
                startActivity(intent);
            }
        });

        toolbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // broadcastReceiverShare is registered only between onResume and onPause, so the
                // toggle works only while this screen is in the foreground.
                sendBroadcast(new Intent("SHARE_DATA"));
            }
        });

        db = new CoolGuardDatabase(this);
        mapWrapperLayout = (MapWrapperLayout) findViewById(R.id.map_relative_layout);
        // Read once here; onMapReady uses the home coordinates from it.
        hashToken = db.getLoginDetails();

        // Inflated without a parent because the view is handed to the map as info window contents
        // and never added to a layout here.
        infoWindow = (ViewGroup) getLayoutInflater().inflate(R.layout.map_custom_info_window, null);

        info_txt_cr_id = infoWindow.findViewById(R.id.txt_cr_id);
        txt_info_str = infoWindow.findViewById(R.id.txt_info_str);
        info_txt_cr_type = infoWindow.findViewById(R.id.txt_cr_type);
        info_txt_sensor_sts = infoWindow.findViewById(R.id.txt_sensor_sts);
        lin_info_cr = infoWindow.findViewById(R.id.lin_info_cr);
        lin_info_str = infoWindow.findViewById(R.id.lin_info_str);
        // Registered in onCreate and unregistered in onDestroy rather than in onResume and
        // onPause, so a filter broadcast sent while another activity, such as dialog_site, covers
        // this one still reaches it.
        registerReceiver(BR_RenderMap, new IntentFilter(CoolguardLocations.BroadCast_Action_filter));
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        // Without Play services only the error dialog is shown; the map is never requested, so
        // onMapReady never runs and mMap stays null.
        if (status != ConnectionResult.SUCCESS) {
            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
            dialog.show();

        } else {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // onMapReady runs later, once the map is ready, and starts the first load.
            mapFragment.getMapAsync(this);
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            try {
                // The map's location button is found by its tag, and its parent holds the other
                // built-in controls; if the lookup fails, the exception is caught and the controls
                // stay where they were.
                View locationButton = mapFragment.getView().findViewWithTag("GoogleMapMyLocationButton");

                final ViewGroup parent = (ViewGroup) locationButton.getParent();

                // Posted to the parent's message queue so the moves run after the current pass
                // rather than inside onCreate.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        // Move the map's built-in buttons to the bottom right corner
                        try {
                            // Every child of that parent is moved, not only the location button.
                            int parentCount = parent.getChildCount();

                            for (int i = 0; i < parentCount; i++) {

                                final View businessView = parent.getChildAt(i);
                                // The cast assumes the parent lays its children out as a
                                // RelativeLayout; a different type throws and the catch below
                                // stops the loop for the remaining children.
                                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) businessView.getLayoutParams();

                                // Remove first the old rule, or the rules will combine.
                                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                // Mirrors the left margin on the right; the bottom margin is 40
                                // raw pixels, not dp.
                                params.rightMargin = params.leftMargin;
                                params.bottomMargin = 40;
                                businessView.requestLayout();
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

        sp_map_site = new SP_Map_Site(this);
        txt_spinner = findViewById(R.id.txt_spinner);
        txt_spinner.clearFocus();
        textHint = findViewById(R.id.textHint);

        // The close button is found through its framework id name, then disabled and blanked so
        // the user cannot clear the shown room name.
        ImageView closebutton = txt_spinner.findViewById(txt_spinner.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null));
        closebutton.setEnabled(false);
        closebutton.setImageDrawable(null);
        int searchSrcTextId = txt_spinner.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        // The text field is made non-focusable with no cursor, so the SearchView acts as a button:
        // a tap on the field or on the view opens the room picker instead of letting the user
        // type.
        EditText searchEditText = txt_spinner.findViewById(searchSrcTextId);
        searchEditText.setCursorVisible(false);
        searchEditText.setFocusable(false);
        searchEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callColdroomDialog();
            }
        });

        txt_spinner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callColdroomDialog();
            }
        });
        // Handled by onClick(View), which opens the site filter screen.
        img_site_filter = findViewById(R.id.img_site_filter);
        img_site_filter.setOnClickListener(this);
    }

    /**
     * Rebuilds crlist from the database on the UI thread, using the filter ids that the last
     * getItems stored, and shows a picker dialog over it. Picking a room shows its name in the
     * search field, stores its id in the field's tag and moves the camera to the room.
     */
    private void callColdroomDialog() {
        hideKeyboard(this);
        if (crlist != null) {
            if (crlist.size() > 0) {
                crlist.clear();
            }
        }
        // Before the first getItems has finished, both id lists are still empty.
        crlist = db.getAllNewColdRoomsSite(sitelist_Int, sitests_Int);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and taps outside do not close the dialog; only the close icon or picking a
        // room does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_vehicle_listview_dialog);

        lv_vehi = dialog.findViewById(R.id.lv_vehicle);
        txt_no_data = dialog.findViewById(R.id.txt_no_data);
        searchView = dialog.findViewById(R.id.search_vehicle);
        RelativeLayout dialog_main = dialog.findViewById(R.id.dialog_main);
        ImageView txt_close = dialog.findViewById(R.id.txt_close);
        // A tap on the dialog background takes focus from the search field so the keyboard can go
        // away.
        dialog_main.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "hide keyboard=");
                searchView.clearFocus();
            }
        });
        // The list fling velocity is scaled by 0 when there are rooms and by 8 when the list is
        // empty.
        if (crlist.size() > 0) {

            adapter = new custom_spinner_adapter(CoolguardLocations.this, crlist);
            lv_vehi.setAdapter(adapter);
            txt_no_data.setVisibility(View.GONE);
            lv_vehi.setVelocityScale(0.00f);

        } else {
            txt_no_data.setVisibility(View.VISIBLE);
            lv_vehi.setVelocityScale(8.00f);
        }

        lv_vehi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list the position indexes into has to match the list search_Lv_coldrooms
                // gave the adapter: with crlist [Alpha, Beta, Gamma] and query "ga", the adapter
                // shows only [Gamma], so position 0 must come from filteredlist.
                Coldroom_Pojo.CrArr s = new Coldroom_Pojo.CrArr();

                if (searchView.getQuery() != null) {

                    if (searchView.getQuery().toString().length() > 0) {
                        s = filteredlist.get(position);
                    } else {
                        s = crlist.get(position);
                    }
                } else {
                    s = crlist.get(position);
                }

                // The hint is hidden because the field now shows the picked room's name.
                textHint.setVisibility(View.INVISIBLE);

                // For example, "R1 (North)". The tag holds the room id, which setItems reads with
                // flag 1 to reselect the room after a refresh.
                txt_spinner.setQuery(s.getCrName() + " (" + s.getSitename() + ")", false);
                txt_spinner.setTag(s.getCrId());

                try {

                    dialog.dismiss();

                    // Coordinates are strings, and only the exact string "0" in either one counts
                    // as unset; otherwise the camera moves to zoom 10, bearing 10 and tilt 50.
                    if (!s.getLat().equals("0") && !s.getLon().equals("0")) {
                        LatLng latLng = new LatLng(Double.parseDouble(s.getLat()), Double.parseDouble(s.getLon()));
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(latLng)
                                .zoom(10)
                                .bearing(10)
                                .tilt(50)
                                .build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    } else {
                        // Rooms without coordinates get an alert that names the room type instead
                        // of a camera move.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CoolguardLocations.this);
                        builder.setMessage("Coordinates are not set for this " + s.getCrTypeStr() + " please contact northwind support.");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                } catch (Exception e) {
                    // A failed coordinate parse or a null map is only logged; the dialog has
                    // already been dismissed at that point.
                    Log.e("TAG", "error ==" + e.toString());
                }

            }
        });


        txt_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Every keystroke re-filters the list; returning false leaves the SearchView's default
        // handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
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

        // Shown only after all handlers are attached.
        dialog.show();
    }

    /**
     * Static helper that hides the soft keyboard for the window of the focused view.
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
     * Rebuilds filteredlist with rooms whose name contains s_name, ignoring case and skipping null
     * names: "AL" matches "Cold Alpha" and "Hall B". A non-empty query gets a new adapter over
     * filteredlist, or the "no data" text if nothing matches. A null or empty query shows all of
     * crlist again.
     */
    private void search_Lv_coldrooms(String s_name) {

        if (filteredlist != null) {
            if (filteredlist.size() > 0) {
                filteredlist.clear();
            }
        }

        if (s_name != null) {
            if (s_name.length() > 0) {
                for (int i = 0; i < crlist.size(); i++) {
                    if (crlist.get(i).getCrName() != null) {
                        if (crlist.get(i).getCrName().toLowerCase().contains(s_name.toLowerCase())) {
                            filteredlist.add(crlist.get(i));
                        }
                    }
                }
                if (filteredlist != null) {
                    if (filteredlist.size() > 0) {

                        adapter = new custom_spinner_adapter(CoolguardLocations.this, filteredlist);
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
                if (crlist.size() > 0) {

                    adapter = new custom_spinner_adapter(CoolguardLocations.this, crlist);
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

                adapter = new custom_spinner_adapter(CoolguardLocations.this, crlist);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow is handled like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back always starts DashBoard and then finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, DashBoard.class);
        startActivity(intent);
        super.onBackPressed();

    }

    /**
     * Registers the four receivers that onPause unregisters; the two must stay paired, because
     * unregistering a receiver that is not registered throws.
     */
    @Override
    protected void onResume() {
        ConnectionDetector cd = new ConnectionDetector(this);
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            // Internet connection is not present
            Toast.makeText(this, "Internet connection is not available", Toast.LENGTH_SHORT).show();
        }
        // Tells App that this activity is resumed and makes it the connectivity listener.
        App.getInstance().onActivityResumed(this);
        App.getInstance().setConnectivityListener(this);
        registerReceiver(broadcastReceiverShare, new IntentFilter("SHARE_DATA"));
        registerReceiver(broadcastReceiverRefresh, new IntentFilter("com.example.lems.androidevent"));
        registerReceiver(StoreRecyclerview_BR, new IntentFilter("RecyclerviewState"));
        registerReceiver(BRReceiver_Error, new IntentFilter("Error"));
        super.onResume();
    }


    /**
     * A "RecyclerviewState" broadcast shows the small refresh spinner; an "Error" broadcast or a
     * refresh broadcast hides it again.
     */
    BroadcastReceiver StoreRecyclerview_BR = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "store");
            progress_refresh.setVisibility(View.VISIBLE);
        }

    };

    BroadcastReceiver BRReceiver_Error = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "store");
            progress_refresh.setVisibility(View.GONE);
        }

    };
    /**
     * Periodic refresh: reloads the rooms with flag 1, so setItems keeps the room the user picked
     * if it is still in the filtered list.
     */
    BroadcastReceiver broadcastReceiverRefresh = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            progress_refresh.setVisibility(View.GONE);
            Log.e("TAG", "coolguardlocations refresh after 1 minute");
            setUpClusterManager(1);

        }
    };



    @Override
    protected void onPause() {
        // Undoes onResume's registrations; BR_RenderMap stays registered until onDestroy.
        unregisterReceiver(broadcastReceiverRefresh);
        unregisterReceiver(broadcastReceiverShare);
        unregisterReceiver(StoreRecyclerview_BR);
        unregisterReceiver(BRReceiver_Error);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(BR_RenderMap);
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Turns off the map toolbar, turns on the zoom buttons, centres the camera on the home
        // point and starts the first load.
        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        try {

            // Both home coordinates must be present; the camera position sets only a target, and a
            // value that does not parse is logged and the camera is left where it was.
            if (hashToken.get("home_lat") != null && hashToken.get("home_lon") != null) {
                Log.e("TAG", "move camera");
                Log.e("TAG", "camera lat==" + hashToken.get("home_lat"));
                Log.e("TAG", "camera long==" + hashToken.get("home_lon"));
                LatLng latLng = new LatLng(Double.parseDouble(hashToken.get("home_lat")), Double.parseDouble(hashToken.get("home_lon")));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLng)
                        .build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } catch (Exception e) {
            Log.e("TAG", "error=" + e.toString());
        }

        // Flag 0 means the first setItems clears any selected room.
        setUpClusterManager(0);

        // getPixelsFromDp(this, 0) is always 0, so the wrapper gets a 0 pixel offset.
        this.mapWrapperLayout.init(this.mMap, getPixelsFromDp(this, 0));
    }

    @Override
    public void onLocationChanged(Location location) {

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
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    BroadcastReceiver broadcastReceiverShare = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // isShown is also false when an ancestor is hidden, in which case the panel is set to
            // visible.
            if (layoutShare.isShown()) {
                layoutShare.setVisibility(View.GONE);
            } else {
                layoutShare.setVisibility(View.VISIBLE);
            }
        }
    };
    Bitmap bitmap;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_site_filter) {
            callFilterDialog();
        }
    }

    /**
     * Seeds the saved site list only when none is stored or the stored list is empty, so filter
     * choices the user already saved are kept; then opens dialog_site. For sites A (id 7) and B
     * (id 9), the seed entries are built from (7, 0, "A", 1, true) and (9, 1, "B", 1, true).
     */
    private void callFilterDialog() {
        List<SP_Format> sp_format_list_sites = new ArrayList<>();
        List<Coldroom_Pojo.SiteData> sites = db.getNewSidesFromDatabase();
        for (int i = 0; i < sites.size(); i++) {
            sp_format_list_sites.add(new SP_Format(sites.get(i).getSiteId(), i, sites.get(i).getSiteName(), 1, true));
        }
        SP_Map_Site sp_map_site = new SP_Map_Site(CoolguardLocations.this);

        if (sp_map_site.getSiteList() == null) {
            sp_map_site.createSP_Map_Site_name(sp_format_list_sites);
        } else if (sp_map_site.getSiteList().size() == 0) {
            sp_map_site.createSP_Map_Site_name(sp_format_list_sites);
        }

        Intent intent = new Intent(CoolguardLocations.this, dialog_site.class);
        startActivity(intent);

    }


    /**
     * Starts a MyAsyncTask that carries the flag through to setItems: 1 keeps the selected room,
     * any other value resets it. An exception from execute is only logged.
     */
    private void setUpClusterManager(int flag) {
        try {
            new MyAsyncTask(flag).execute();
        } catch (Exception e) {
            Log.e("TAG", "exception e===" + e.toString());
        }
    }


    /**
     * Runs on MyAsyncTask's background thread. By default, statuses 1, 2 and 3 are created with
     * value 1 and every site from the database is created with value 1, so with nothing saved
     * every room is shown.
     */
    public void getItems() {
        // Load the saved status and site filters, creating defaults when none are stored
        List<SP_Format> sitests = new ArrayList<>(), sp_format_list_sites = new ArrayList<>();
        if (sp_map_site.getSiteSts() != null) {
            sitests = sp_map_site.getSiteSts();
        } else {
            sitests.add(new SP_Format(1, 0, " Excellent ", 1, true));
            sitests.add(new SP_Format(2, 0, " Need Attention ", 1, true));
            sitests.add(new SP_Format(3, 0, " Disabled ", 1, true));
            sp_map_site.createSP_Map_Site_sts(sitests);
            sitests = sp_map_site.getSiteSts();
        }


        // Uses the saved site list when one exists and otherwise seeds it from the database, the
        // same way callFilterDialog does, then reads it back from storage.
        if (sp_map_site.getSiteList() != null) {
            sp_format_list_sites = sp_map_site.getSiteList();
        } else {
            List<Coldroom_Pojo.SiteData> sites = db.getNewSidesFromDatabase();
            for (int i = 0; i < sites.size(); i++) {
                sp_format_list_sites.add(new SP_Format(sites.get(i).getSiteId(), i, sites.get(i).getSiteName(), 1, true));
            }
            sp_map_site.createSP_Map_Site_name(sp_format_list_sites);
            sp_format_list_sites = sp_map_site.getSiteList();
        }


        if (sitelist_Int.size() > 0) {
            sitelist_Int.clear();
        }

        if (sitests_Int.size() > 0) {
            sitests_Int.clear();

        }
        // Only entries whose value is 1 become filter ids.
        sitelist_Int = getIds(sp_format_list_sites);
        sitests_Int = getIds(sitests);

        // crlist is replaced here, and the next setItems reads the new list.
        crlist = db.getAllNewColdRoomsSite(sitelist_Int, sitests_Int);
    }

    /**
     * Collects the ids of entries whose value is 1: [(7, value 1), (9, value 0)] gives [7]. A null
     * list gives an empty list.
     */
    public List<Integer> getIds(List<SP_Format> list) {
        List<Integer> ids = new ArrayList<>();

        if (list != null) {
            for (SP_Format val : list) {
                if (val.getValue() == 1) {
                    ids.add(val.getId());
                }
            }
        }

        return ids;

    }



    /**
     * Every touch hides the soft keyboard if any view has focus, and then the touch is dispatched
     * normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Runs on the UI thread after getItems. With a non-empty crlist it refreshes an open picker,
     * then restores or resets the selected room, then updates or adds markers. With an empty or
     * null crlist it disables the search field and leaves the markers alone. An exception anywhere
     * is logged and skips every later step, including setting the info window adapter.
     */
    public void setItems(int flag) {
        try {
            if (crlist != null) {
                if (crlist.size() > 0) {

                    if (dialog != null) {
                        if (dialog.isShowing()) {

                            // An open picker is refreshed against the new crlist, and a non-empty
                            // query is re-applied.
                            if (searchView.getQuery() != null) {

                                if (searchView.getQuery().length() > 0) {
                                    // The query is lower-cased here, but the search lower-cases it
                                    // again in any case.
                                    search_Lv_coldrooms(searchView.getQuery().toString().toLowerCase());
                                } else if (crlist.size() > 0) {

                                    adapter = new custom_spinner_adapter(CoolguardLocations.this, crlist);
                                    lv_vehi.setAdapter(adapter);
                                    lv_vehi.setVisibility(View.VISIBLE);
                                    txt_no_data.setVisibility(View.GONE);
                                } else {
                                    lv_vehi.setVisibility(View.GONE);
                                    txt_no_data.setVisibility(View.VISIBLE);

                                }
                            } else if (crlist.size() > 0) {

                                adapter = new custom_spinner_adapter(CoolguardLocations.this, crlist);
                                lv_vehi.setAdapter(adapter);
                                lv_vehi.setVisibility(View.VISIBLE);
                                txt_no_data.setVisibility(View.GONE);
                            } else {
                                lv_vehi.setVisibility(View.GONE);
                                txt_no_data.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                    // With flag 1, the room id in the field's tag is looked up in the new crlist.
                    // If tag 42 is still there, the name is refreshed and the camera moves; if
                    // room 42 is filtered out, or the tag is empty, the field is reset. Flag 0
                    // always resets.
                    if (flag == 1) {
                        if (txt_spinner.getTag() != null) {
                            if (String.valueOf(txt_spinner.getTag()).length() > 0) {
                                Log.e("ETAg", "tag  not null ");
                                int idd = Integer.parseInt(String.valueOf(txt_spinner.getTag()));
                                boolean isitmatch = false;
                                for (Coldroom_Pojo.CrArr crArr : crlist) {
                                    if (idd == crArr.getCrId()) {
                                        try {
                                            Log.e("ETAg", "idd match");

                                            if (crArr.getCrName() != null) {
                                                if (crArr.getSitename() != null) {

                                                    if (crArr.getCrName().length() > 0) {
                                                        if (crArr.getSitename().length() > 0) {

                                                            // The shown text is replaced only when both the name
                                                            // and the site name are non-empty.
                                                            txt_spinner.setQuery(crArr.getCrName() + " (" + crArr.getSitename() + ")", false);
                                                        }
                                                    }
                                                }
                                            }

                                            txt_spinner.setTag(crArr.getCrId());
                                            txt_spinner.setEnabled(true);
                                            txt_spinner.setClickable(true);

                                            if (!crArr.getLat().equals("0") && !crArr.getLon().equals("0")) {
                                                LatLng latLng = new LatLng(Double.parseDouble(crArr.getLat()), Double.parseDouble(crArr.getLon()));
                                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                                        .target(latLng)
                                                        .zoom(10)
                                                        .bearing(10)
                                                        .tilt(50)
                                                        .build();
                                                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                            } else {
                                                Log.e("TAG", "lat longi 0 ");

                                            }

                                        } catch (Exception e) {
                                            Log.e("TAG", "error ==" + e.toString());
                                        }
                                        isitmatch = true;
                                        break;
                                    }
                                }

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


                    // Markers already on the map are moved, restyled and retagged in place by
                    // matching room ids. A room that has no marker yet gets none on this path, and
                    // a marker whose room is missing from crlist keeps its old state. An empty
                    // markerlist builds all markers through addMarker.
                    if (markerlist != null) {
                        if (markerlist.size() > 0) {
                            for (Marker m : markerlist) {
                                Coldroom_Pojo.CrArr s_mark = (Coldroom_Pojo.CrArr) m.getTag();
                                for (Coldroom_Pojo.CrArr crArr : crlist) {
                                    if (crArr.getCrId() == s_mark.getCrId()) {
                                        if (!crArr.getLat().equals("0") && !crArr.getLon().equals("0")) {
                                            LatLng latLng = new LatLng(Double.parseDouble(crArr.getLat()), Double.parseDouble(crArr.getLon()));
                                            m.setPosition(latLng);
                                            m.setDraggable(true);

                                            // Rooms with a non-empty info string get the "m" icon
                                            // and the info string as title; the others get the "s"
                                            // icon and the title "name,type". Status 1 and 2 pick
                                            // their own icons, and any other status picks the
                                            // third. For example, status 2 with no info string
                                            // gives ic_2_s_4x and the title "R1,T".
                                            if (crArr.getInfoStr() != null) {
                                                if (crArr.getInfoStr().length() > 0 && !crArr.getInfoStr().isEmpty()) {
                                                    if (crArr.getCrStsId() == 1) {
                                                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_1_m_4x));
                                                        m.setTitle(crArr.getInfoStr());

                                                    } else if (crArr.getCrStsId() == 2) {
                                                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_2_m_4x));
                                                        m.setTitle(crArr.getInfoStr());

                                                    } else {
                                                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_3_m_4x));
                                                        m.setTitle(crArr.getInfoStr());

                                                    }

                                                } else {
                                                    if (crArr.getCrStsId() == 1) {

                                                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_1_s_4x));
                                                        m.setTitle(crArr.getCrName() + "," + crArr.getCrTypeStr());

                                                    } else if (crArr.getCrStsId() == 2) {

                                                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_2_s_4x));
                                                        m.setTitle(crArr.getCrName() + "," + crArr.getCrTypeStr());

                                                    } else {

                                                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_3_s_4x));
                                                        m.setTitle(crArr.getCrName() + "," + crArr.getCrTypeStr());

                                                    }
                                                }

                                            } else {

                                                if (crArr.getCrStsId() == 1) {

                                                    m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_1_s_4x));
                                                    m.setTitle(crArr.getCrName() + "," + crArr.getCrTypeStr());

                                                } else if (crArr.getCrStsId() == 2) {

                                                    m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_2_s_4x));
                                                    m.setTitle(crArr.getCrName() + "," + crArr.getCrTypeStr());

                                                } else {
                                                    m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_3_s_4x));
                                                    m.setTitle(crArr.getCrName() + "," + crArr.getCrTypeStr());

                                                }
                                            }
                                            // Retagged with the fresh room data, so the info
                                            // window shows the latest values.
                                            m.setTag(crArr);


                                        } else {
                                            Log.e("TAG", "issue 0 lat or longi");

                                        }

                                        break;
                                    }
                                }
                            }
                        } else {
                            addMarker();

                        }
                    } else {
                        addMarker();

                    }

                } else {
                    // The hint says no room is available and the search field is disabled.
                    resetSearchviewColdroom_NoAvailable();

                }
            } else {
                resetSearchviewColdroom_NoAvailable();

            }

            // Set on every call. getInfoContents returns the shared infoWindow filled in for the
            // tapped marker, and getInfoWindow returns null so the map keeps its default frame
            // around those contents.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(final Marker marker) {
                    // Each marker's tag is the CrArr that addMarker or the update loop above set
                    // on it.
                    final Coldroom_Pojo.CrArr s = (Coldroom_Pojo.CrArr) marker.getTag();
                    if (s.getInfoStr() != null) {
                        if (s.getInfoStr().length() > 0 && !s.getInfoStr().isEmpty()) {
                            lin_info_cr.setVisibility(View.GONE);
                            lin_info_str.setVisibility(View.VISIBLE);
                            txt_info_str.setText(s.getInfoStr());

                        } else {
                            lin_info_cr.setVisibility(View.VISIBLE);
                            lin_info_str.setVisibility(View.GONE);

                            info_txt_cr_id.setText(s.getCrName());
                            info_txt_cr_type.setText(s.getCrTypeStr());

                            // With an empty info string, the line shows the first sensor's value
                            // from getNewSensor when getSenAnDig() is 1. Otherwise the text is
                            // only cleared and the visibility left by the previous marker stays,
                            // because the view is shared.
                            List<Coldroom_Pojo.SenArr> senlist = db.getNewSensor(s.getCrId(), true);
                            if (senlist != null) {
                                if (senlist.size() > 0) {

                                    if (senlist.get(0).getSenAnDig() == 1) {
                                        info_txt_sensor_sts.setText(senlist.get(0).getSenValObj()
                                                .getSenVal());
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
                        lin_info_cr.setVisibility(View.VISIBLE);
                        lin_info_str.setVisibility(View.GONE);

                        info_txt_cr_id.setText(s.getCrName());
                        info_txt_cr_type.setText(s.getCrTypeStr());

                        // With a null info string, the line shows the room's status string instead
                        // of a sensor value, and is hidden unless the first sensor has
                        // getSenAnDig() equal to 1.
                        List<Coldroom_Pojo.SenArr> senlist = db.getNewSensor(s.getCrId(), true);
                        if (senlist != null) {
                            if (senlist.size() > 0) {

                                if (senlist.get(0).getSenAnDig() == 1) {
                                    info_txt_sensor_sts.setText(s.getCrStsStr());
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

                    // The wrapper is handed the marker together with the view that is returned for
                    // it.
                    mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);

                    return infoWindow;
                }

                @Override
                public View getInfoWindow(Marker marker) {
                    return null;

                }
            });

        } catch (
                Exception e) {
            Log.e("TAG", "setItems error==" + e.toString());
        }

    }

    /**
     * Adds one marker for each room with coordinates, tags it with its room and appends it to
     * markerlist, then animates the camera to fit all of them with 20 pixels of padding. If no
     * room has coordinates, the bounds builder throws, and setItems catches the exception.
     */
    public void addMarker() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Coldroom_Pojo.CrArr s : crlist) {

            // Only the exact string "0" in either coordinate leaves a room without a marker.
            if (!s.getLat().equals("0") && !s.getLon().equals("0")) {
                LatLng latlon = new LatLng(Double.parseDouble(s.getLat()), Double.parseDouble(s.getLon()));

                final MarkerOptions markerOptions = new MarkerOptions().position(latlon)
                        .draggable(true);
                // The icon and title follow the same rule as in setItems' update loop, so markers
                // look the same whether they are added here or updated there.
                if (s.getInfoStr() != null) {
                    if (s.getInfoStr().length() > 0 && !s.getInfoStr().isEmpty()) {

                        if (s.getCrStsId() == 1) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_1_m_4x));
                            markerOptions.title(s.getInfoStr());

                        } else if (s.getCrStsId() == 2) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_2_m_4x));
                            markerOptions.title(s.getInfoStr());

                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_3_m_4x));
                            markerOptions.title(s.getInfoStr());

                        }
                    } else {
                        if (s.getCrStsId() == 1) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_1_s_4x));
                            markerOptions.title(s.getCrName() + "," + s.getCrTypeStr());

                        } else if (s.getCrStsId() == 2) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_2_s_4x));
                            markerOptions.title(s.getCrName() + "," + s.getCrTypeStr());

                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_3_s_4x));
                            markerOptions.title(s.getCrName() + "," + s.getCrTypeStr());

                        }
                    }

                } else {

                    if (s.getCrStsId() == 1) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_1_s_4x));
                        markerOptions.title(s.getCrName() + "," + s.getCrTypeStr());

                    } else if (s.getCrStsId() == 2) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_2_s_4x));
                        markerOptions.title(s.getCrName() + "," + s.getCrTypeStr());

                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_3_s_4x));
                        markerOptions.title(s.getCrName() + "," + s.getCrTypeStr());

                    }
                }

                // The tag carries the room data that the info window and later updates read.
                final Marker m = mMap.addMarker(markerOptions);

                m.setTag(s);

                //for zoom view
                builder.include(m.getPosition());

                markerlist.add(m);

            } else {
                Log.e("TAG", "issue 0 lat or longi");

            }
        }

        LatLngBounds bounds = builder.build();
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 20);
        mMap.animateCamera(cu);
    }

    /**
     * Clears the selection: the text is emptied and the tag set to "", which makes a later
     * setItems with flag 1 reset the field again. The field stays enabled.
     */
    public void resetSearchviewColdroom() {

        textHint.setHint("Search coldroom");
        textHint.setVisibility(View.VISIBLE);
        txt_spinner.setQuery("", false);
        txt_spinner.clearFocus();
        txt_spinner.setTag("");
        txt_spinner.setEnabled(true);
        txt_spinner.setClickable(true);

    }

    /**
     * Same as resetSearchviewColdroom, but the hint says no room is available and the field is
     * disabled, so the picker cannot be opened.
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
     * Removes every marker and empties markerlist, so the reload that follows rebuilds all markers
     * through addMarker; flag 0 resets the selected room.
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

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }


    /**
     * Loads the rooms in the background and then applies them on the UI thread, passing the given
     * flag through to setItems.
     */
    private class MyAsyncTask extends AsyncTask<Void, Void, String> {
        ProgressBar progressBar;
        int flag;

        public MyAsyncTask(int flag) {
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {

            // The full-screen progress bar, which is separate from progress_refresh, is shown for
            // the whole load.
            progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }


        @Override
        protected String doInBackground(Void... voids) {
            // Only reads storage and the database; no view is touched on this thread.
            getItems();
            return "ttt";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so setItems can update the views and markers; the bar is
            // hidden even when setItems has logged an error.
            setItems(flag);
            progressBar.setVisibility(View.GONE);

            super.onPostExecute(result);
        }
    }

}
