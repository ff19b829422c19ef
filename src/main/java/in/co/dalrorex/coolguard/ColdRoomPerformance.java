/*
 * Shows one site's cold rooms from the local database as a searchable list, plus the selected
 * room's details, its sensors in a horizontal strip, a one-day line chart of a sensor's readings
 * and a date-range performance list, spread over swipeable flipper pages. onCreate picks room 0
 * and sensor 0 and calls loadReport, which fetches readings on a background thread. getData parses
 * the reply, and setDataToLineChart draws it and, for row 0 or a refresh, calls loadPerform, whose
 * reply getResultPerform turns into the list. Date texts and range strings are static so the
 * nested date picker can write them. A refresh broadcast, handled only between onResume and
 * onPause, reruns this chain through loadColdroomData.
 */
package in.co.dalrorex.coolguard;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.adapters.AdapterColdRooms;
import in.co.dalrorex.adapters.AdapterPerfomance;
import in.co.dalrorex.broadcast.ConnectivityReceiver;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.fragments.RecyclerViewAdapter;
import in.co.dalrorex.graph.MyMarkerView;
import in.co.dalrorex.internetconnection.ConnectionDetector;
import in.co.dalrorex.jsonparser.App;
import in.co.dalrorex.jsonparser.JsonResponse;
import in.co.dalrorex.jsonparser.MakeJsonForRequest;
import in.co.dalrorex.jsonparser.VolleyCallback;
import in.co.dalrorex.model.Coldroom_Pojo;
import in.co.dalrorex.model.sensor_graph_Pojo;
import in.co.dalrorex.model.sensor_report_Pojo;
import in.co.dalrorex.session.PrefManager;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own chart gestures, chart value selection, connectivity changes,
 * cold room row selection and sensor selection, and passes itself to the adapters it builds.
 */
public class ColdRoomPerformance extends AppCompatActivity implements View.OnClickListener, OnChartGestureListener, OnChartValueSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener, AdapterColdRooms.ItemSelected, RecyclerViewAdapter.sensorSelected {

    /**
     * Static so the static DatePickerDialog can write the chosen chart date into it directly;
     * loadReport reads it back when building the chart request.
     */
    public static TextView btn_fromdate;
    /**
     * Performance range texts, static for the same reason; checkdate parses them back with the
     * dd-MM-yyyy pattern to compare a newly picked date.
     */
    public static TextView btn_performfromdate, btn_performtodate;
    /**
     * Site name and id come from the launching intent; str_fromDate and str_toDate hold the
     * performance range in dd-MM-yyyy and are written by the date picker, by loadPerform and by
     * the resets to a sensor's reading date.
     */
    public static String sideName = "", str_fromDate = "", str_toDate = "", str_site_id = "";
    /**
     * Sensor row used by both submit buttons; getItemPosition sets it back to 0.
     */
    public int globalTag = 0;
    TextView txt_sensor_name, txt_sensor_temp, txt_sensor_temp_rnge, txt_sensor_date, txt_no_sensor_report, submit_graph, txt_cr_name, txt_cr_type, txt_commodity_name, btn_submit_image, graphCr, txt_no_coldroom, textHint, txtstartLable, txtendLable;
    Bitmap bitmap;
    RecyclerViewAdapter RecyclerViewHorizontalAdapter;
    LinearLayoutManager RecyclerViewLayoutManager;
    List<Coldroom_Pojo.CrArr> coldRoomsList;
    ProgressBar progressBarGraph, progressSensorReport;
    JSONObject jsonObjectParent, jsonObject_P = null;
    ImageView img_LeftScroll, img_right_scroll, img_commodity_sts, img_cr_sts, img_gauge, imageViewShare, imageTour;
    JsonResponse jsonResponse;
    Typeface typeface1, typeface2, typeface3;
    YAxis leftAxis;
    XAxis xAxis;
    ViewTreeObserver vto;
    /**
     * itemselected is the cold room row and sensorPositionselected the sensor row that the refresh
     * path reloads.
     */
    int itemselected, sensorPositionselected;
    CoolGuardDatabase coolGuardDatabase;
    /**
     * resultjson takes the return value of the request helpers; the chart and the list are filled
     * from the strings passed to the callbacks, not from this field.
     */
    String jsonReport, jsonPerformance, resultjson = "";
    private RecyclerView recyclerView;
    ArrayList<Integer> arrayListProgressValue = null;
    Button btnPerformCr, bt3, bt2, bt1;
    LinearLayout gestureCatcher, rLayout;
    private LineChart mChart;
    private ViewFlipper viewFlipper;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    boolean isSearchEnable = false;
    AdapterColdRooms adapterColdRooms;
    /**
     * Rooms matching the current search text; shared by the query listener and the refresh
     * receiver, which clear it before refilling.
     */
    List<Coldroom_Pojo.CrArr> filteredList = new ArrayList<>();
    ConnectionDetector cd;
    /**
     * Sensors of the room currently shown, replaced from the database whenever a room is loaded;
     * the row indexes passed to loadReport and loadPerform point into this list.
     */
    List<Coldroom_Pojo.SenArr> sensorlist = new ArrayList<>();
    sensor_graph_Pojo graph_data_final = new sensor_graph_Pojo();
    String unit, today;
    String strReportDate;
    String[] DigitalValues = {"Opened", "Closed"};
    private LinearLayout layoutShare;
    BroadcastReceiver broadcastReceiverLiveNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Detail object from the last chart reply that carried one; a non-null d0/d1 pair makes the
     * chart show those two texts instead of numeric y labels.
     */
    sensor_graph_Pojo.SenDetObj senDetObj = new sensor_graph_Pojo.SenDetObj();
    /**
     * Fling thresholds used by MyGestureDetector, in pixels and pixels per second, to decide
     * whether a touch is a page swipe.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    SimpleDateFormat sdf;
    /**
     * Times and values of the current chart reply, kept in step by index; loadReport clears both
     * before each request and getData appends to them.
     */
    ArrayList<String> listXDates = new ArrayList<>();
    ArrayList<String> listXfuels = new ArrayList<>();
    /**
     * Login details from the database; the code reads the key "timeZone" for date formatting and
     * "token" for requests. Static so DatePickerDialog can read the time zone too.
     */
    private static HashMap<String, String> hashToken = new HashMap<>();
    int MY_READ_PERMISSION_REQUEST_CODE = 1;
    private String TAG = ColdRoomPerformance.class.getSimpleName();
    private Toolbar toolbar;
    private RecyclerView rv_coldrooms, rv_performance;
    private AdapterPerfomance adapterPerformance;
    private SearchView searchViewcoldRooms;
    MakeJsonForRequest makeJsonForRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cold_room_performance);
        // All setup runs inside one try block, so an exception is logged and every step after it,
        // including the listeners and the first load, is skipped.
        try {
            toolbar = findViewById(R.id.toolbar_coldroomperformance);

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Cold Rooms");
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
            toolbar.setSubtitle(getResources().getString(R.string.txt_tap_here));
            // A tap on the toolbar sends a SHARE_DATA broadcast; broadcastReceiverShare picks it
            // up and toggles the share/tour bar, so the tap only has an effect while that receiver
            // is registered.
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBroadcast(new Intent("SHARE_DATA"));
                }
            });
            cd = new ConnectionDetector(this);
            coolGuardDatabase = new CoolGuardDatabase(this);
            // Loaded before any date formatting or request below, since both read the time zone
            // and the token from it.
            hashToken = coolGuardDatabase.getLoginDetails();
            initializeView();
            // Highlights one of the three indicator buttons for the flipper page in view: page 0
            // lights bt2, page 1 lights bt1 and page 2 lights bt3, with circle2 for the active one
            // and circle for the others.
            viewFlipper.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    //viewed page number
                    if (viewFlipper.getDisplayedChild() == 0) {
                        setButton(bt2, 4, 15, R.drawable.circle2);
                        setButton(bt1, 4, 15, R.drawable.circle);
                        setButton(bt3, 4, 15, R.drawable.circle);
                    } else if (viewFlipper.getDisplayedChild() == 1) {
                        setButton(bt1, 4, 15, R.drawable.circle2);
                        setButton(bt2, 4, 15, R.drawable.circle);
                        setButton(bt3, 4, 15, R.drawable.circle);
                    } else if (viewFlipper.getDisplayedChild() == 2) {
                        setButton(bt3, 4, 15, R.drawable.circle2);
                        setButton(bt2, 4, 15, R.drawable.circle);
                        setButton(bt1, 4, 15, R.drawable.circle);
                    }
                }
            });
            //  Declaring Share and Tour Layout
            layoutShare = findViewById(R.id.top_layout);
            // The share/tour bar starts hidden and is shown or hidden by the toolbar broadcast.
            layoutShare.setVisibility(View.GONE);
            imageViewShare = findViewById(R.id.btnTour);
            imageTour = findViewById(R.id.btnShare);
            // Saves a PNG screenshot of the root view to the shared image store and offers it to
            // other apps through a chooser. Without write-storage permission it only asks for read
            // and write storage permission, so the user must tap again after granting.
            imageViewShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layoutShare.setVisibility(View.GONE);
                    if (ContextCompat.checkSelfPermission(ColdRoomPerformance.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        //  Taking screenshot and storing it inside Variable Bitmap
                        bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(view);
                        //  Creating new Intent
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/png");
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "title");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                        // insert returns the content URI of the new image row; the bitmap is
                        // written to that URI and the same URI is sent as EXTRA_STREAM.
                        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        try {
                            OutputStream outstream;
                            outstream = getContentResolver().openOutputStream(uri);
                            // PNG is lossless, so the quality value 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                            outstream.close();
                        } catch (Exception e) {
                            System.err.println(e.toString());
                            // A failed write ends the handler here, so no chooser opens.
                            return;
                        }
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(intent, "Share Image"));
                    } else {
                        // Below API 23 the runtime request is skipped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_READ_PERMISSION_REQUEST_CODE);
                    }
                }
            });
            imageTour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layoutShare.setVisibility(View.GONE);
                    PrefManager prefManager = new PrefManager(ColdRoomPerformance.this);
                    // make first time launch TRUE
                    prefManager.setFirstTimeLaunch(true);
                    Intent intent = new Intent(ColdRoomPerformance.this, Take_Tour_ColdroomPerformance.class);
                    startActivity(intent);
                }
            });


            Date d = new Date();
            // Today's date in dd-MM-yyyy for the stored time zone, or the device zone when none is
            // stored.
            sdf = new SimpleDateFormat("dd-MM-yyyy");

            if (hashToken.get("timeZone") != null)
                sdf.setTimeZone(TimeZone.getTimeZone(hashToken.get("timeZone")));
            else
                sdf.setTimeZone(TimeZone.getDefault());
            today = sdf.format(d);

            Log.e("TAG", "today date==" + today);

            sideName = getIntent().getStringExtra("SIDE");
            // A missing SIDEID extra gives 0, so the id string becomes "0".
            str_site_id = String.valueOf(getIntent().getIntExtra("SIDEID", 0));

            toolbar.setTitle(sideName);


            // The first selection is room 0 and its sensor 0: the three date texts and both range
            // strings are set to that sensor's reading date, then the room list, the sensor strip
            // and the chart are loaded. loadReport with row 0 also triggers loadPerform once the
            // chart reply is handled. With no rooms or no sensors nothing is loaded and the date
            // texts stay empty.
            coldRoomsList = coolGuardDatabase.getNewColdRooms(str_site_id);
            if (coldRoomsList != null && coldRoomsList.size() > 0) {
                sensorlist = coolGuardDatabase.getNewSensor(coldRoomsList.get(0).getCrId(), false);

                if (sensorlist != null && sensorlist.size() > 0) {
                    String str_todaysdate = coolGuardDatabase.convertDate(sensorlist.get(0).getEpoachTime(), hashToken.get("timeZone"));
                    btn_fromdate.setText(str_todaysdate);
                    btn_performfromdate.setText(str_todaysdate);
                    btn_performtodate.setText(str_todaysdate);
                    str_toDate = str_todaysdate;
                    str_fromDate = str_todaysdate;
                    loadColdRoomsSensorAdapter(coldRoomsList, 0);
                    addSensorHorizontalRecyclerview(coldRoomsList, 0, 0, 0);
                    loadReport(sensorlist, 0, 0);
                }
            }

            // Each date text opens a DatePickerDialog whose flag says which field it sets: 1 the
            // chart date, 2 the performance start, 3 the performance end.
            btn_fromdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFragment newFragment = new DatePickerDialog(1);
                    newFragment.show(getFragmentManager(), "Select  From date");
                }
            });
            btn_performfromdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFragment newFragment = new DatePickerDialog(2);
                    newFragment.show(getFragmentManager(), "Select  From date");
                }
            });
            btn_performtodate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFragment newFragment = new DatePickerDialog(3);
                    newFragment.show(getFragmentManager(), "Select  From date");
                }
            });


            // Both submit buttons go through onClick to getDateFromButton, which tells them apart
            // by view id.
            btn_submit_image.setOnClickListener(this);
            submit_graph.setOnClickListener(this);

            searchViewcoldRooms.setOnQueryTextListener(listener);
            // One detector serves the room list, the performance list and the flipper container,
            // so a horizontal fling on any of them changes the page.
            gestureDetector = new GestureDetector(this, new MyGestureDetector());
            // Returns the detector's result, which is true for a down event because
            // MyGestureDetector.onDown returns true.
            gestureListener = new View.OnTouchListener() {
                public boolean onTouch(final View view, final MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            };

            rv_performance.setOnTouchListener(this.gestureListener);
            rv_coldrooms.setOnTouchListener(this.gestureListener);
            gestureCatcher.setOnTouchListener(this.gestureListener);

            arrayListProgressValue = new ArrayList<>();


        } catch (Exception e) {
            Log.e("TAG", "errorr==" + e.toString());
        }
    }

    /**
     * Binds the views and configures the chart once; onCreate calls it before any data is loaded,
     * and the code after that call relies on these fields.
     */
    private void initializeView() {

        searchViewcoldRooms = findViewById(R.id.searchcoldroom);
        searchViewcoldRooms.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchViewcoldRooms.setImeOptions(EditorInfo.IME_ACTION_DONE);
        textHint = findViewById(R.id.textHint);
        textHint.setVisibility(View.VISIBLE);

        // The SearchView's inner text field is looked up by its framework id so its text colour,
        // gravity and layout can be changed; if the lookup finds nothing, the styling is skipped.
        int id = getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText searchEditText = (EditText) searchViewcoldRooms.findViewById(id);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        params.gravity = Gravity.CENTER;
        if (searchEditText != null) {
            searchEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            searchEditText.setTextColor(getResources().getColor(R.color.white));
            searchEditText.setLayoutParams(params);
        }
        // Tapping anywhere on the search view expands it and hides the separate hint text.
        searchViewcoldRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchViewcoldRooms.setIconified(false);
                textHint.setVisibility(View.INVISIBLE);
            }
        });
        // The framework close button gets a handler that ends searching, clears the query and
        // reloads data for cold room row 0.
        int closeButtonId = searchViewcoldRooms.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView closebutton = (ImageView) searchViewcoldRooms.findViewById(closeButtonId);

        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearchEnable = false;
                searchViewcoldRooms.clearFocus();
                searchViewcoldRooms.setQuery("", false);
                textHint.setVisibility(View.VISIBLE);
                // Reloads room 0 with the stored sensor row and refreshflag 1, so the chart and
                // the performance list are both requested again.
                loadColdroomData(0);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview1);
        int largePadding = getResources().getDimensionPixelSize(R.dimen.spacing);
        // SpacesItemDecoration adds the spacing dimension to the right of each sensor card except
        // the last.
        recyclerView.addItemDecoration(new SpacesItemDecoration(largePadding));
        RecyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(RecyclerViewLayoutManager);

        img_right_scroll = findViewById(R.id.img_right_scroll);
        img_LeftScroll = findViewById(R.id.img_LeftScroll);

        txt_sensor_name = findViewById(R.id.txt_sensor_name);
        img_gauge = findViewById(R.id.img_gauge);
        txt_sensor_temp = findViewById(R.id.txt_sensor_temp);
        txt_sensor_temp_rnge = findViewById(R.id.txt_sensor_temp_rnge);
        txt_sensor_date = findViewById(R.id.txt_sensor_date);
        progressBarGraph = findViewById(R.id.progressGraph);
        progressSensorReport = findViewById(R.id.progressSensorReport);
        txt_no_sensor_report = findViewById(R.id.txt_txt_no_sensor_report);


        bt1 = findViewById(R.id.btn1);
        bt2 = findViewById(R.id.btn2);
        bt3 = findViewById(R.id.btn3);
        btnPerformCr = findViewById(R.id.btnperformcr);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        rv_performance = (RecyclerView) findViewById(R.id.rv_performance);
        submit_graph = findViewById(R.id.graph_submit);
        btn_performfromdate = findViewById(R.id.date_from);
        btn_performtodate = findViewById(R.id.date_to);
        btn_fromdate = findViewById(R.id.today_date);
        graphCr = findViewById(R.id.graph_cr);
        txt_cr_name = findViewById(R.id.txt_cr_name);
        txt_cr_type = findViewById(R.id.txt_cr_type);
        txt_commodity_name = findViewById(R.id.txt_commodity_name);
        img_cr_sts = findViewById(R.id.img_cr_sts);
        img_commodity_sts = findViewById(R.id.img_commodity_sts);
        btn_submit_image = findViewById(R.id.btnsubmit);
        gestureCatcher = findViewById(R.id.layout_fliper);
        rv_coldrooms = findViewById(R.id.rv_coldrooms);
        txt_no_coldroom = findViewById(R.id.txt_no_coldroom);
        txtstartLable = findViewById(R.id.txtStartLable);
        txtendLable = findViewById(R.id.txtEndLable);

        mChart = findViewById(R.id.chart1);
        xAxis = mChart.getXAxis();
        leftAxis = mChart.getAxisLeft();
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);
        mChart.setTouchEnabled(true);
        mChart.setPinchZoom(false);
        LimitLine ll = new LimitLine(10f, "");
        ll.setLineWidth(1f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(12f);
        xAxis.addLimitLine(ll);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setSpaceBetweenLabels(4);
        leftAxis.setTypeface(typeface2);
        leftAxis.setTextSize(12f);
        leftAxis.setTextColor(Color.WHITE);

        xAxis.setDrawGridLines(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTypeface(typeface2);
        xAxis.setTextSize(12f);
        mChart.getLowestVisibleXIndex();
        mChart.setScaleEnabled(false);
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.animateX(2500);
        mChart.setDescription("");
        settypeFace();

    }

    /**
     * Filters the cold room list while the user types. A non-empty query re-reads the site's rooms
     * from the database and keeps those whose name contains the query, ignoring case; for example,
     * query "b" keeps "Room B1" and "bay 2". The matches get a new adapter with row 0 selected, or
     * the "no cold room" text shows when nothing matches. An empty query restores the full list.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String searchStr) {

            textHint.setVisibility(View.INVISIBLE);
            try {
                if (searchStr != null && !searchStr.isEmpty() && searchStr.length() > 0) {
                    isSearchEnable = true;
                    textHint.setVisibility(View.INVISIBLE);
                    final String queryStr = searchStr.toLowerCase();
                    if (filteredList.size() > 0) {
                        filteredList.clear();
                    }
                    coldRoomsList = coolGuardDatabase.getNewColdRooms(str_site_id);
                    for (int k = 0; k < coldRoomsList.size(); k++) {
                        String name = coldRoomsList.get(k).getCrName().toLowerCase();
                        if (name.contains(queryStr))
                            filteredList.add(coldRoomsList.get(k));
                    }

                    if (filteredList != null) {
                        if (filteredList.size() > 0) {
                            rv_coldrooms.setLayoutManager(new LinearLayoutManager(ColdRoomPerformance.this));
                            adapterColdRooms = new AdapterColdRooms(ColdRoomPerformance.this, ColdRoomPerformance.this, filteredList, str_site_id, ColdRoomPerformance.this, 0);
                            rv_coldrooms.setAdapter(adapterColdRooms);
                            txt_no_coldroom.setVisibility(View.GONE);
                            rv_coldrooms.setVisibility(View.VISIBLE);
                        } else {
                            txt_no_coldroom.setVisibility(View.VISIBLE);
                            rv_coldrooms.setVisibility(View.GONE);
                        }
                    } else {
                        txt_no_coldroom.setVisibility(View.VISIBLE);
                        rv_coldrooms.setVisibility(View.GONE);
                    }

                } else {
                    isSearchEnable = false;
                    textHint.setVisibility(View.VISIBLE);
                    rv_coldrooms.setVisibility(View.VISIBLE);
                    adapterColdRooms = new AdapterColdRooms(ColdRoomPerformance.this, ColdRoomPerformance.this, coldRoomsList, str_site_id, ColdRoomPerformance.this, 0);
                    rv_coldrooms.setAdapter(adapterColdRooms);
                    txt_no_coldroom.setVisibility(View.GONE);
                    rv_coldrooms.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning true marks the text change as handled by this listener.
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false lets the SearchView perform its default submit action; filtering
            // already happened while the user typed.
            return false;
        }
    };

    /**
     * Rebuilds the vertical room list with row index marked as selected; each call makes a new
     * adapter rather than updating the old one.
     */
    public void loadColdRoomsSensorAdapter(List<Coldroom_Pojo.CrArr> coldRoomsList, int index) {
        rv_coldrooms.setHasFixedSize(true);
        rv_coldrooms.setNestedScrollingEnabled(false);
        rv_coldrooms.setLayoutManager(new LinearLayoutManager(this));
        adapterColdRooms = new AdapterColdRooms(this, this, coldRoomsList, str_site_id, this, index);
        rv_coldrooms.setAdapter(adapterColdRooms);
        rv_coldrooms.invalidate();
        txt_no_coldroom.setVisibility(View.GONE);
        rv_coldrooms.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the performance list for the sensor at position over the given range. The range is
     * stored in the static fields first, and the background task reads those fields, not the
     * parameters, when it builds the request. Offline, it shows the empty-report state and a toast
     * instead.
     */
    public void loadPerform(final List<Coldroom_Pojo.SenArr> sensorlist, final int position, final String str_fromDate, final String str_toDate) {
        if (cd.isConnectingToInternet()) {
            progressSensorReport.setVisibility(View.VISIBLE);
            // The parameter names shadow the static fields, hence the class-qualified assignments.
            ColdRoomPerformance.str_toDate = str_toDate;
            ColdRoomPerformance.str_fromDate = str_fromDate;

            try {
                // Taken on the calling thread, so a bad position throws here and is caught below
                // before any request starts.
                final Coldroom_Pojo.SenArr coldRoomModel = sensorlist.get(position);


                makeJsonForRequest = new MakeJsonForRequest();
                jsonResponse = new JsonResponse();

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {

                        // The range goes into the request as one string: the start date, the
                        // literal "to", then the end date. Start A and end B give "AtoB".
                        jsonPerformance = makeJsonForRequest.jsonPerformance(coldRoomModel.getSenId(), ColdRoomPerformance.str_fromDate + "to" + ColdRoomPerformance.str_toDate);

                        // The reply is passed to getResultPerform together with the sensor id; the
                        // progress bar stays visible until that reply is parsed.
                        resultjson = jsonResponse.makePerformanceRequest(ColdRoomPerformance.this, jsonPerformance, hashToken.get("token"), new VolleyCallback() {

                            @Override
                            public void onSuccessResponse(String result) {
                                Log.e(TAG, "PERFORM RESULT IS" + result);
                                getResultPerform(result, coldRoomModel.getSenId());
                            }
                        });
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            progressSensorReport.setVisibility(View.INVISIBLE);
            txt_no_sensor_report.setVisibility(View.VISIBLE);
            rv_performance.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "Internet connection is not available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Turns the performance reply into the list. Field "r" selects the case: 3 means no data and
     * shows the empty state, while 1 parses object "p" with Gson into sensor_report_Pojo and shows
     * its rows. Any other value changes nothing, so the progress bar stays as it was. Parse errors
     * are only logged.
     */
    public void getResultPerform(String resultjson, int senid) {
        try {
            jsonObjectParent = new JSONObject(resultjson);
            if (jsonObjectParent.getInt("r") == 3) {
                Toast.makeText(this, "Data not available", Toast.LENGTH_SHORT).show();
                progressSensorReport.setVisibility(View.INVISIBLE);
                txt_no_sensor_report.setVisibility(View.VISIBLE);
                rv_performance.setVisibility(View.INVISIBLE);
            } else if (jsonObjectParent.getInt("r") == 1) {
                progressSensorReport.setVisibility(View.INVISIBLE);
                txt_no_sensor_report.setVisibility(View.INVISIBLE);
                rv_performance.setVisibility(View.VISIBLE);

                jsonObject_P = jsonObjectParent.getJSONObject("p");
                sensor_report_Pojo sensorperformModel = new Gson().fromJson(jsonObject_P.toString(), sensor_report_Pojo.class);
                List<sensor_report_Pojo.ArrDatum> sensorPerformLis = sensorperformModel.getArrData();
                adapterPerformance = new AdapterPerfomance(this, sensorPerformLis);
                rv_performance.setLayoutManager(new LinearLayoutManager(this));
                rv_performance.setAdapter(adapterPerformance);
            }

        } catch (JSONException e) {
            Log.e(TAG, "JSOS EXCE INSIDE attachPerform" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "MAIN EXCE INSDE attachPerform" + e.getMessage());
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Receivers are registered here and removed in onPause, so refresh and share broadcasts are
     * handled only while the screen is in the foreground. Each register must stay matched by an
     * unregister in onPause, since unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    @Override
    public void onResume() {
        // A local detector shadows the field and is used only to warn once per resume when
        // offline.
        ConnectionDetector cd = new ConnectionDetector(this);
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(this, "Internet connection is not available", Toast.LENGTH_SHORT).show();
        }
        registerReceiver(broadcastReceiverShare, new IntentFilter("SHARE_DATA"));
        App.getInstance().onActivityResumed(this);
        registerReceiver(broadcastReceiverLiveNotification, new IntentFilter("SEND_NOTE"));
        registerReceiver(broadcastReceiverRefresh, new IntentFilter("com.example.lems.androidevent"));
        App.getInstance().setConnectivityListener(this);
        super.onResume();

    }

    /**
     * Removes the same three receivers that onResume registered.
     */
    @Override
    public void onPause() {
        unregisterReceiver(broadcastReceiverShare);
        unregisterReceiver(broadcastReceiverLiveNotification);
        unregisterReceiver(broadcastReceiverRefresh);
        super.onPause();
    }

    /**
     * Toggles the share/tour bar each time the toolbar sends SHARE_DATA.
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
     * Reloads the screen when the "com.example.lems.androidevent" broadcast arrives. With search
     * text present, it only re-filters the rooms already in coldRoomsList and keeps itemselected
     * as the selection, without reloading the chart or the performance list. Without search text,
     * it calls loadColdroomData, which re-reads the database and reloads both.
     */
    BroadcastReceiver broadcastReceiverRefresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (searchViewcoldRooms.getQuery() != null) {
                if (searchViewcoldRooms.getQuery().length() > 0) {
                    isSearchEnable = true;
                    textHint.setVisibility(View.INVISIBLE);
                    // Trimmed here, unlike in onQueryTextChange, so trailing spaces in the box do
                    // not block a match.
                    final String query = searchViewcoldRooms.getQuery().toString().trim().toLowerCase();
                    if (filteredList.size() > 0) {
                        filteredList.clear();
                    }
                    for (int k = 0; k < coldRoomsList.size(); k++) {
                        String name = coldRoomsList.get(k).getCrName().toLowerCase();
                        if (name.contains(query))
                            filteredList.add(coldRoomsList.get(k));
                    }

                    rv_coldrooms.setLayoutManager(new LinearLayoutManager(ColdRoomPerformance.this));
                    adapterColdRooms = new AdapterColdRooms(ColdRoomPerformance.this, ColdRoomPerformance.this, filteredList, str_site_id, ColdRoomPerformance.this, itemselected);
                    rv_coldrooms.setAdapter(adapterColdRooms);
                    txt_no_coldroom.setVisibility(View.GONE);
                    rv_coldrooms.setVisibility(View.VISIBLE);

                } else {
                    loadColdroomData(itemselected);
                }
            } else {
                loadColdroomData(itemselected);
            }
        }
    };

    /**
     * Handles the chart reply for sensor row rowindex. Times and values from the array in "p" are
     * appended to listXDates and listXfuels, which loadReport cleared before sending, and are then
     * drawn by setDataToLineChart. An empty or missing array clears the chart, shows "No Chart
     * Data" and hides the start/end labels.
     */
    public void getData(String data, final int rowindex, final int refreshflag) {
        // Chart touches go through the page-swipe detector too. The listener returns false, so the
        // chart's own onTouchEvent still gets each event and a tap shows the value marker.
        mChart.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        try {
            JSONObject jsonObject = new JSONObject(data);
            jsonObject = jsonObject.getJSONObject("p");
            // graph_data_final is replaced on each reply, but senDetObj is replaced only when the
            // reply carries a detail object, so otherwise the previous one stays.
            graph_data_final = new Gson().fromJson(jsonObject.toString(), sensor_graph_Pojo.class);
            if (graph_data_final.getArrData() != null) {
                if (graph_data_final.getArrData().size() > 0) {
                    for (int o = 0; o < graph_data_final.getArrData().size(); o++) {
                        sensor_graph_Pojo.ArrDatum obj = graph_data_final.getArrData().get(o);
                        listXDates.add(obj.getTime());
                        listXfuels.add(obj.getSenVal());
                    }
                    progressBarGraph.setVisibility(View.INVISIBLE);
                    mChart.setVisibility(View.VISIBLE);
                    if (graph_data_final.getSenDetObj() != null)
                        senDetObj = graph_data_final.getSenDetObj();

                    setDataToLineChart(listXfuels, listXDates, rowindex, refreshflag);
                } else {
                    progressBarGraph.setVisibility(View.INVISIBLE);
                    mChart.clear();
                    mChart.setNoDataText("No Chart Data");
                    mChart.invalidate();
                    txtstartLable.setVisibility(View.GONE);
                    txtendLable.setVisibility(View.GONE);
                    mChart.notifyDataSetChanged();
                    // The performance list is reloaded after the chart only for the first sensor
                    // row or on a refresh. That reload asks for the charted sensor, rowindex.
                    if (rowindex == 0 || refreshflag == 1) {
                        loadPerform(sensorlist, rowindex, str_fromDate, str_toDate);
                    }
                }

            } else {
                progressBarGraph.setVisibility(View.INVISIBLE);
                mChart.clear();
                txtstartLable.setVisibility(View.GONE);
                txtendLable.setVisibility(View.GONE);
                mChart.setNoDataText("No Chart Data");
                mChart.invalidate();
                mChart.notifyDataSetChanged();
                if (rowindex == 0 || refreshflag == 1) {
                    loadPerform(sensorlist, rowindex, str_fromDate, str_toDate);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the line chart. Each time string becomes a time-of-day label in the stored zone, and
     * each value becomes an Entry whose x index is its position, so the i-th label sits under the
     * i-th point; values "4.5" and "5.0" become entries (4.5, 0) and (5.0, 1). A value that is not
     * a float throws NumberFormatException, which the catch below logs.
     */
    public void setDataToLineChart(ArrayList<String> listXfuels, ArrayList<String> listXDates, int rowindex, int refreshflag) {
        try {
            ArrayList<String> xValues = new ArrayList<String>();
            for (int o = 0; o < listXDates.size(); o++) {
                String str_time = coolGuardDatabase.convertTimeWithoutAMPM(listXDates.get(o), hashToken.get("timeZone"));
                xValues.add(str_time);
            }

            final ArrayList<String> listFuelValues = new ArrayList<String>();
            listFuelValues.clear();
            listFuelValues.addAll(listXfuels);

            Log.e("TAG", "listFuelValues==" + listFuelValues.size());
            ArrayList<Entry> yValues = new ArrayList<Entry>();
            for (int oo = 0; oo < listFuelValues.size(); oo++) {
                yValues.add(new Entry(Float.parseFloat(listFuelValues.get(oo)), oo));
            }
            // Granularity 1 keeps y labels at least one unit apart, and three labels are asked for
            // without forcing the count.
            leftAxis.setGranularityEnabled(true);
            leftAxis.setGranularity(1f);
            // When the detail object has both d0 and d1, the numeric y labels are hidden, d0 and
            // d1 fill the end and start texts, and the marker gets the detail object; otherwise
            // the marker is built without it and numeric labels show.
            if (senDetObj != null) {
                if (senDetObj.getD0() != null && senDetObj.getD1() != null) {

                    txtendLable.setText(senDetObj.getD0());
                    txtstartLable.setText(senDetObj.getD1());
                    MyMarkerView mv = new MyMarkerView(ColdRoomPerformance.this, R.layout.marker_lsit, senDetObj);

                    mChart.setMarkerView(mv);
                    leftAxis.setDrawLabels(false);
                } else {
                    MyMarkerView mv = new MyMarkerView(ColdRoomPerformance.this, R.layout.marker_lsit);
                    mChart.setMarkerView(mv);
                    leftAxis.setDrawLabels(true);
                }
            } else {
                MyMarkerView mv = new MyMarkerView(ColdRoomPerformance.this, R.layout.marker_lsit);
                mChart.setMarkerView(mv);
                leftAxis.setDrawLabels(true);
            }
            leftAxis.setLabelCount(3, false);

            LineDataSet set1;

            // loadReport clears the chart before each request, which drops its data, so a load
            // started there takes the else branch and builds a new data set; this branch only
            // swaps the x labels of the existing set.
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                mChart.getData().setXVals(xValues);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                // A non-empty unit, which loadReport sets for analog sensors, shows the legend and
                // hides the start/end texts; an empty unit hides the legend and shows those texts.
                if (unit != null && unit.length() > 0 && !unit.isEmpty()) {
                    mChart.getLegend().setEnabled(true);
                    Legend l = mChart.getLegend();
                    l.setTextColor(Color.WHITE);
                    // Tablet-sized screens get the larger legend text.
                    if (isTablet(this))
                        l.setTextSize(13f);
                    else
                        l.setTextSize(10f);
                    l.setForm(Legend.LegendForm.CIRCLE);

                    txtstartLable.setVisibility(View.GONE);
                    txtendLable.setVisibility(View.GONE);
                    set1 = new LineDataSet(yValues, "");
                } else {

                    set1 = new LineDataSet(yValues, "");
                    mChart.getLegend().setEnabled(false);
                    txtstartLable.setVisibility(View.VISIBLE);
                    txtendLable.setVisibility(View.VISIBLE);

                }

                set1.setColor(Color.parseColor("#FFFFFF"));

                set1.setCircleColor(Color.parseColor("#FFFFFF"));
                set1.setLineWidth(1f);
                set1.setValueTypeface(typeface2);
                set1.setCircleRadius(1f);
                set1.setDrawCircleHole(true);
                set1.setValueTextSize(1f);
                set1.setFillColor(Color.WHITE);
                set1.setDrawFilled(true);
                set1.setDrawFilled(true);
                // Below API 18 a solid black fill is used instead of the fade_red drawable.
                if (Utils.getSDKInt() >= 18) {
                    // fill drawable only supported on api level 18 and above
                    Drawable drawable = ContextCompat.getDrawable(ColdRoomPerformance.this, R.drawable.fade_red);
                    set1.setFillDrawable(drawable);
                } else {
                    set1.setFillColor(Color.BLACK);
                }


                ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                dataSets.add(set1); // add the datasets


                // The x labels are passed separately from the entries, which refer to them by
                // index.
                LineData data = new LineData(xValues, dataSets);

                // set data
                mChart.setData(data);
                mChart.invalidate();
            }
            Log.e("TAG", "rowwwwindex==" + rowindex);
            // The same chaining as in getData: the first row or a refresh triggers loadPerform for
            // the charted sensor. Because it sits after the chart is built, an exception above
            // skips it.
            if (rowindex == 0 || refreshflag == 1) {
                loadPerform(sensorlist, rowindex, str_fromDate, str_toDate);
            }


        } catch (Exception e) {
            Log.e("TAG", "error=" + e.toString());
        }

    }
    public void settypeFace() {


    }

    /**
     * Sets all three date texts and both range strings to the reading date of the sensor at index,
     * in the stored time zone.
     */
    public void changeDateOfSensor(List<Coldroom_Pojo.SenArr> sensorlist, int index) {
        String str_dates = coolGuardDatabase.convertDate(sensorlist.get(index).getEpoachTime(), hashToken.get("timeZone"));
        btn_fromdate.setText(str_dates);
        btn_performfromdate.setText(str_dates);
        btn_performtodate.setText(str_dates);
        str_toDate = str_dates;
        str_fromDate = str_dates;


    }

    /**
     * Starts a chart load for sensor row rowindex. It clears the previous points and the chart,
     * shows the progress bar and titles the chart with the sensor name. It sets unit from the
     * sensor when getSenAnDig is 1 and to empty otherwise, then sends the request on a background
     * thread with the chart date and the token. The reply goes to getData with the same rowindex
     * and refreshflag. Offline, it shows the empty chart and empty list states.
     */
    public void loadReport(List<Coldroom_Pojo.SenArr> sensorlist, final int rowindex, final int refreshflag) {
        if (cd.isConnectingToInternet()) {
            txtendLable.setVisibility(View.GONE);
            txtstartLable.setVisibility(View.GONE);
            progressBarGraph.setVisibility(View.VISIBLE);
            listXDates.clear();
            listXfuels.clear();
            mChart.invalidate();
            mChart.clear();
            // rowindex must be a valid index into sensorlist; this line sits outside the try block
            // below.
            graphCr.setText(sensorlist.get(rowindex).getSenName());


            try {
                final Coldroom_Pojo.SenArr coldRoomModel = sensorlist.get(rowindex);
                if (coldRoomModel.getSenAnDig() == 1) {
                    unit = coldRoomModel.getSenValObj().getSenUnit();
                } else {
                    unit = "";
                }
                makeJsonForRequest = new MakeJsonForRequest();
                jsonResponse = new JsonResponse();

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {

                        // The chart date text is read on the background thread when the request is
                        // built, not when loadReport is called.
                        jsonReport = makeJsonForRequest.jsonForReport(coldRoomModel.getSenId(), btn_fromdate.getText().toString().trim(), hashToken.get("token"));
                        Log.e("MY REPORT REQUEST", jsonReport);

                        resultjson = jsonResponse.makeReportRequest(ColdRoomPerformance.this, jsonReport, new VolleyCallback() {
                            @Override
                            public void onSuccessResponse(String resultjson) {
                                getData(resultjson, rowindex, refreshflag);
                            }
                        });

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressBarGraph.setVisibility(View.INVISIBLE);
            mChart.clear();
            mChart.setNoDataText("No Chart Data");
            mChart.invalidate();
            mChart.notifyDataSetChanged();
            Toast.makeText(this, "Internet connection is not available", Toast.LENGTH_SHORT).show();
            progressSensorReport.setVisibility(View.INVISIBLE);
            txt_no_sensor_report.setVisibility(View.VISIBLE);
            rv_performance.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "END, lastGesture: " + lastPerformedGesture);
        // Highlights are cleared after any gesture other than a single tap, so the value marker
        // stays up only after a tap.
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            mChart.highlightValues(null);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    public boolean isTablet(Context ctx) {
        // Both large and extra-large screens count as tablets.
        boolean xlarge = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

        return (xlarge || large);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Only btn_submit_image and submit_graph register this activity as their click listener.
        getDateFromButton(view);
    }


    /**
     * Date picker for the three date texts. Its flag says which one it writes; the picker starts
     * at today, cannot go past the start of the current UTC day, and writes its result into the
     * activity's static texts and range strings.
     */
    public static class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

        int flag;

        /**
         * Empty constructor for the framework, which recreates fragments through it; the flag then
         * comes from the arguments.
         */
        public DatePickerDialog() {
        }

        public DatePickerDialog(int flag) {
            this.flag = flag;
            // Kept in the arguments, so a dialog recreated after rotation or restore keeps its target.
            Bundle args = new Bundle();
            args.putInt("flag", flag);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Read from the arguments rather than the field, so a recreated dialog still knows its
            // target.
            flag = getArguments().getInt("flag");
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            Date date = c.getTime();
            long time = date.getTime();
            // Subtracting the remainder of one day's milliseconds gives midnight UTC of the
            // current day. For example, 90,000,000 ms leaves a remainder of 3,600,000, so the
            // maximum becomes 86,400,000 ms.
            long subtractedDayTime = date.getTime() % (24 * 60 * 60 * 1000);
            long maxDateTime = (time - subtractedDayTime);
            dialog.getDatePicker().setMaxDate(maxDateTime);
            return dialog;
        }


        /**
         * The picked day is combined with the current time of day in myCal, formatted in the
         * stored zone and applied according to flag. Flags 2 and 3 are first checked against the
         * other end of the range, and a toast replaces the change when the order would be wrong.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picker's own values are read instead of the parameters; both hold the same date.
            int yr = view.getYear();
            int month = view.getMonth();
            int dayofMonth = view.getDayOfMonth();

            //Create a Calendar instance
            Calendar myCal = Calendar.getInstance();
            //Set the year, month and day to the Calendar
            // (0 for January, 1 for February and so on.)
            myCal.set(yr, month, dayofMonth);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

            if (hashToken.get("timeZone") != null)
                dateFormat.setTimeZone(TimeZone.getTimeZone(hashToken.get("timeZone")));
            else
                dateFormat.setTimeZone(TimeZone.getDefault());
            String strdate = dateFormat.format(myCal.getTime());
            Log.e("TAG", "strdatee==" + strdate);
            // Flag 1 changes only the chart date text and leaves the static range strings alone.
            if (flag == 1) {
                btn_fromdate.setText(strdate);
            }
            if (flag == 2) {
                boolean isDateTrue = checkdate(myCal.getTime(), 1);
                if (isDateTrue) {
                    Toast.makeText(getActivity(), "From date should be smaller than To date", Toast.LENGTH_SHORT).show();
                } else {
                    btn_performfromdate.setText(strdate);
                    str_fromDate = strdate;
                }
            }
            if (flag == 3) {
                boolean isDateTrue = checkdate(myCal.getTime(), 2);
                if (isDateTrue) {
                    Toast.makeText(getActivity(), "To date should not be smaller than From date", Toast.LENGTH_SHORT).show();
                } else {
                    btn_performtodate.setText(strdate);
                    str_toDate = strdate;
                }
            }
        }

        /**
         * Returns true when the picked date breaks the range. In mode 1 (new start) it is true
         * only if the date falls on a different day than the shown end date and after it. In mode
         * 2 (new end) it is true if the date is before midnight of the shown start date; because
         * the picked date carries the current time of day, picking the start day itself passes.
         * Unparsable text makes it return false.
         */
        private boolean checkdate(Date fd, int frominttodate) {

            boolean isSmaller_equal = false;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                if (hashToken.get("timeZone") != null)
                    sdf.setTimeZone(TimeZone.getTimeZone(hashToken.get("timeZone")));
                else
                    sdf.setTimeZone(TimeZone.getDefault());
                Date fromtodate = null;

                if (frominttodate == 1) {
                    fromtodate = sdf.parse(btn_performtodate.getText().toString().trim());
                    // Formatting fd and parsing it back drops its time of day, so the two values
                    // compare as whole days.
                    if (!fromtodate.equals(sdf.parse(sdf.format(fd)))) {
                        if (fd.after(fromtodate)) {
                            isSmaller_equal = true;
                        }
                    }
                } else {
                    fromtodate = sdf.parse(btn_performfromdate.getText().toString().trim());
                    isSmaller_equal = fd.before(fromtodate);
                }


            } catch (ParseException e) {
                e.printStackTrace();
            }
            return isSmaller_equal;
        }

    }

    /**
     * Handles the two submit buttons. The performance submit requests the list for row globalTag
     * over the shown range when both texts are non-empty. The chart submit reloads the chart for
     * row globalTag with refreshflag 0, so the list also reloads only when globalTag is 0.
     */
    public void getDateFromButton(View view) {

        Log.e("TAG", "getDateFromButton=" + sensorlist.toString());
        String str_from_date = btn_performfromdate.getText().toString();
        String str_to_date = btn_performtodate.getText().toString();
        String str_report_date = btn_fromdate.getText().toString();


        String performance_fromdate = str_from_date.substring(str_from_date.indexOf(":") + 1);
        String performance_todate = str_to_date.substring(str_to_date.indexOf(":") + 1);

        if (view.getId() == R.id.btnsubmit) {
            // The range strings are overwritten with the date texts as shown before the request is
            // sent.
            if (str_from_date.length() != 0 && str_to_date.length() != 0) {
                str_fromDate = str_from_date;
                str_toDate = str_to_date;
                loadPerform(sensorlist, globalTag, str_from_date, str_to_date);
            }
        } else if (view.getId() == R.id.graph_submit) {
            progressBarGraph.setVisibility(View.VISIBLE);
            strReportDate = str_report_date.trim();
            // With no sensors loaded, the chart submit only shows the progress bar.
            if (sensorlist.size() > 0)
                loadReport(sensorlist, globalTag, 0);
        }

    }

    /**
     * Width and height are in pixels.
     */
    private void setButton(Button btn, int width, int height, int circle) {
        btn.setWidth(width);
        btn.setHeight(height);
        btn.setBackgroundResource(circle);
    }

    @Override
    protected void onDestroy() {
        if (coolGuardDatabase != null) {
            // Closes the database helper opened in onCreate together with the activity.
            coolGuardDatabase.close();
        }
        super.onDestroy();
    }

    /**
     * Turns horizontal flings into flipper page changes.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event keeps the detector tracking the gesture, so
            // onFling can fire.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // Flings that drift more than 250 px vertically are not treated as swipes.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;

                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    // A finger moving from x 400 to x 250 at 300 px/s gives 150 > 120 and 300 >
                    // 200, so the next page slides in; the mirrored case below shows the previous
                    // page.
                    viewFlipper.setInAnimation(ColdRoomPerformance.this,R.anim.left_in);
                    viewFlipper.setOutAnimation(ColdRoomPerformance.this,R.anim.left_out);
                    viewFlipper.showNext();
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    viewFlipper.setInAnimation(ColdRoomPerformance.this,R.anim.right_in);
                    viewFlipper.setOutAnimation(ColdRoomPerformance.this,R.anim.right_out);
                    viewFlipper.showPrevious();
                }
            } catch (Exception e) {
            }
            // Every path returns false, so the fling is never reported as consumed.
            return false;
        }

    }

    /**
     * Gives each sensor card a right gap equal to the spacing, except the last, which gets none;
     * the first also gets a zero left gap. With three cards, positions 0 and 1 get the gap and 2
     * gets 0, while a single card is position 0 and gets the gap.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int rightmargin;

        public SpacesItemDecoration(int rightmargin) {
            this.rightmargin = rightmargin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
                outRect.right = rightmargin;
            } else if (parent.getChildLayoutPosition(view) == (parent.getAdapter()
                    .getItemCount() - 1)) {
                outRect.right = 0;
            } else if (parent.getChildLayoutPosition(view) > 0 && parent.getChildLayoutPosition(view)
                    < (parent.getAdapter().getItemCount() - 1)) {
                outRect.right = rightmargin;
            } else {
                outRect.right = rightmargin;
            }
        }

    }

    public class MyYAxisValueFormatter implements YAxisValueFormatter {

        private String[] mValues;

        public MyYAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return null;

        }
    }

    /**
     * Each touch on the screen first hides the soft keyboard if some view has focus, then is
     * dispatched as usual; this also closes the keyboard opened by the search box.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();

        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stores the cold room selection that the refresh receiver reloads. A tapped room shows its
     * first sensor, so the sensor selection goes back to 0.
     */
    @Override
    public void getItemPosition(int position) {
        this.itemselected = position;
        this.sensorPositionselected = globalTag = 0;
    }

    /**
     * Remembers the tapped sensor row for later reloads; globalTag, which the submit buttons use,
     * is not changed here.
     */
    @Override
    public void sensorposition(int selected) {
        this.sensorPositionselected = selected;
    }

    /**
     * Reloads everything for cold room index from the database: the room list, the sensor strip
     * for sensorPositionselected, and the chart with refreshflag 1, which makes the chart path
     * reload the performance list for that sensor too. Index 2 with sensor 1 shows room 2's sensor
     * 1 and sets all dates to that sensor's reading date. A negative index does nothing; index
     * must lie within the room list and the stored sensor row within that room's sensors.
     */
    public void loadColdroomData(int index) {
        Log.e("TAG", "coldrooomperformance 1 minute refresh");
        Log.e("TAG", "itemselected==" + index + "\tsensorposition==" + sensorPositionselected);
        if (index > -1) {
            // The old lists are cleared before the fresh copies are read.
            if (coldRoomsList.size() > 0)
                coldRoomsList.clear();
            if (sensorlist.size() > 0)
                sensorlist.clear();

            coldRoomsList = coolGuardDatabase.getNewColdRooms(str_site_id);
            if (coldRoomsList != null && coldRoomsList.size() > 0) {
                sensorlist = coolGuardDatabase.getNewSensor(coldRoomsList.get(index).getCrId(), false);

                if (sensorlist != null && sensorlist.size() > 0) {
                    String str_todaysdate = "";
                    if (sensorPositionselected > 0) {
                        str_todaysdate = coolGuardDatabase.convertDate(sensorlist.get(sensorPositionselected).getEpoachTime(), hashToken.get("timeZone"));
                    } else {
                        str_todaysdate = coolGuardDatabase.convertDate(sensorlist.get(0).getEpoachTime(), hashToken.get("timeZone"));
                    }
                    btn_fromdate.setText(str_todaysdate);
                    btn_performfromdate.setText(str_todaysdate);
                    btn_performtodate.setText(str_todaysdate);
                    str_toDate = str_todaysdate;
                    str_fromDate = str_todaysdate;
                    loadColdRoomsSensorAdapter(coldRoomsList, index);
                    addSensorHorizontalRecyclerview(coldRoomsList, index, sensorPositionselected, sensorPositionselected);
                    loadReport(sensorlist, sensorPositionselected, 1);
                }
            }
        }
    }

    /**
     * Fills the cold room header for row position: name, type, commodity, a status icon (ids 1 and
     * 2 map to their own drawables, any other id to ic_0) and a commodity icon found by the name
     * "ic_" plus the icon id. Exceptions are only logged.
     */
    public void changeColdroomdata(List<Coldroom_Pojo.CrArr> datacheck, int position) {
        try {


            txt_cr_name.setText(datacheck.get(position).getCrName());
            txt_cr_type.setText(datacheck.get(position).getCrTypeStr());
            txt_commodity_name.setText(datacheck.get(position).getCmdtyName());
            // Tapping the status icon shows its status text in a tooltip above it, only when that
            // text is non-empty; datacheck and position are read at tap time.
            img_cr_sts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (datacheck.get(position).getCrStsStr() != null && datacheck.get(position).getCrStsStr().length() > 0) {
                        new SimpleTooltip.Builder(ColdRoomPerformance.this)
                                .anchorView(v)
                                .text(datacheck.get(position).getCrStsStr())
                                .gravity(Gravity.TOP)
                                .onDismissListener(new SimpleTooltip.OnDismissListener() {
                                    @Override
                                    public void onDismiss(SimpleTooltip tooltip) {
                                        System.out.println("dismiss " + tooltip);
                                    }
                                })
                                .onShowListener(new SimpleTooltip.OnShowListener() {
                                    @Override
                                    public void onShow(SimpleTooltip tooltip) {
                                        System.out.println("show " + tooltip);
                                    }
                                })
                                .build()
                                .show();
                    }
                }
            });
            if (datacheck.get(position).getCrStsId() == 1) {
                img_cr_sts.setImageDrawable(getResources().getDrawable(R.drawable.ic_excellent));
            } else if (datacheck.get(position).getCrStsId() == 2) {
                img_cr_sts.setImageDrawable(getResources().getDrawable(R.drawable.ic_need_attention));
            } else {
                img_cr_sts.setImageDrawable(getResources().getDrawable(R.drawable.ic_0));
            }

            Context context = img_commodity_sts.getContext();
            // getIdentifier returns 0 when no drawable has that name.
            int resoureId = context.getResources().getIdentifier("ic_" + datacheck.get(position).getCmdtyIconId(), "drawable", context.getPackageName());
            img_commodity_sts.setImageResource(resoureId);
        } catch (Exception e) {
            Log.e("TAG", "Errror=" + e.toString());
        }

    }

    /**
     * Fills the sensor card for row index. Analog sensors (getSenAnDig 1) show a gauge chosen by
     * status id 1, 2 or 3 with a fallback drawable, plus a range line; other sensors hide both. A
     * range of 2 to 8 with unit "°C" reads "2°C to 8°C".
     */
    public void changeSensorData(List<Coldroom_Pojo.SenArr> sensorlist, final int index) {
        Coldroom_Pojo.SenArr senarr = new Coldroom_Pojo.SenArr();
        senarr = sensorlist.get(index);
        txt_sensor_name.setText(senarr.getSenName());
        if (senarr.getSenAnDig() == 1) {
            img_gauge.setVisibility(View.VISIBLE);
            if (senarr.getSenStsId() == 1) {
                img_gauge.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_x_1));
            } else if (senarr.getSenStsId() == 2) {
                img_gauge.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_x_3));
            } else if (senarr.getSenStsId() == 3) {
                img_gauge.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_x_2));
            } else {
                img_gauge.setImageDrawable(getResources().getDrawable(R.drawable.ic_1_x_0));
            }
        } else {
            img_gauge.setVisibility(View.GONE);
        }


        txt_sensor_temp.setText(senarr.getSenStsStr());
        // Date and time of the reading, both converted in the stored time zone.
        txt_sensor_date.setText(coolGuardDatabase.convertDate(senarr.getEpoachTime(), hashToken.get("timeZone")) + " " + coolGuardDatabase.convertTime(senarr.getEpoachTime(), hashToken.get("timeZone")));

        if (senarr.getSenAnDig() == 1) {
            Coldroom_Pojo.SenValObj senvalObj = new Coldroom_Pojo.SenValObj();
            senvalObj = senarr.getSenValObj();
            txt_sensor_temp_rnge.setVisibility(View.VISIBLE);
            txt_sensor_temp_rnge.setText("" + senvalObj.getRngMin() + senvalObj.getSenUnit() + " to " + senvalObj.getRngMax() + senvalObj.getSenUnit());
        } else {
            txt_sensor_temp_rnge.setVisibility(View.GONE);
            txt_sensor_temp_rnge.setText("");
        }
    }

    /**
     * Shows room index: it fills the header, re-reads that room's sensors into sensorlist, fills
     * the card for sensorPosition and rebuilds the horizontal strip with row selected marked. Both
     * callers in this class pass the same value for sensorPosition and selected. An index outside
     * either list throws and is only logged.
     */
    public void addSensorHorizontalRecyclerview(List<Coldroom_Pojo.CrArr> coldRoomsList, int index, int sensorPosition, int selected) {
        try {
            Log.e("TAG", "possii==" + selected);
            int crId = coldRoomsList.get(index).getCrId();
            changeColdroomdata(coldRoomsList, index);

            if (sensorlist.size() > 0)
                sensorlist.clear();

            sensorlist = coolGuardDatabase.getNewSensor(crId, false);
            Log.e("TAG", "index sensorlist==" + sensorlist);
            changeSensorData(sensorlist, sensorPosition);
            RecyclerViewHorizontalAdapter = new RecyclerViewAdapter(this, sensorlist, this, selected);
            recyclerView.setAdapter(RecyclerViewHorizontalAdapter);
        } catch (Exception e) {
            Log.e("TAG", "eryyyy=" + e.toString());
        }

    }
}
