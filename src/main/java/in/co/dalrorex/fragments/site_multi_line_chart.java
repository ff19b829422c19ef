/*
 * Shows one site's performance as a three-line chart of excellent, attention-needed and disabled
 * counts over time. onCreate configures the toolbar and chart. Only when a connection is available
 * does sendRequestServer post a request built from the site id and the login token. The response
 * callback hands the text to getData, which reads the "p" object into site_performance_Pojo and
 * either draws it with setDataToLineChart or shows the no-data view. hashToken, filled in
 * sendRequestServer, supplies the token and the time zone used when formatting dates. A broadcast
 * with action "EMPTY", received only while the activity is resumed, hides the progress bar and
 * shows the no-data text.
 */
package in.co.dalrorex.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;

import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.graph.CustomMyMarkerView;
import in.co.dalrorex.internetconnection.ConnectionDetector;
import in.co.dalrorex.jsonparser.JsonResponse;
import in.co.dalrorex.jsonparser.MakeJsonForRequest;
import in.co.dalrorex.jsonparser.VolleyCallback;
import in.co.dalrorex.model.site_performance_Pojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class site_multi_line_chart extends AppCompatActivity implements
        OnChartGestureListener,
        OnChartValueSelectedListener {

    private static final String TAG = "site_perforamance";
    private Toolbar toolbar;


    LineChart mChart;

    ConnectionDetector cd;

    TextView textViewNoData,txt_chart_month,txt_date,txt_lable;

    ProgressBar progress;


    String site_id;

    private HashMap<String, String> hashToken = new HashMap<>();

    JsonResponse jsonResponse;
    MakeJsonForRequest makeJsonForRequest, jsonForRequest;

    CoolGuardDatabase db;

    String jsonPerformance, resultjson;

    /**
     * Hides the spinner and shows the no-data text. It doesn't change the chart's or labels'
     * visibility.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progress.setVisibility(View.GONE);

            textViewNoData.setVisibility(View.VISIBLE);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_multi_line_chart);

        toolbar = findViewById(R.id.toolbar_coldroomperformance);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cd = new ConnectionDetector(site_multi_line_chart.this);


        textViewNoData = findViewById(R.id.nodata);
        txt_chart_month = findViewById(R.id.txt_chart_month);
        txt_date = findViewById(R.id.txt_date);
        txt_lable = findViewById(R.id.txt_lable);
        textViewNoData.setVisibility(View.GONE);
        progress = findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        db = new CoolGuardDatabase(site_multi_line_chart.this);

        // site_id stays null when the intent has no "site_id" extra, and it is passed as is to
        // jsonSitePerformance.
        if (getIntent() != null) {

            site_id = getIntent().getStringExtra("site_id");

            if (getIntent().getStringExtra("site_name") != null) {
                String site_name = getIntent().getStringExtra("site_name");
                getSupportActionBar().setTitle("Site Performance - " + site_name);
            }

        }


        mChart = findViewById(R.id.chart1);

        // All result views start hidden, and getData reveals them depending on whether records
        // came back.
        mChart.setVisibility(View.GONE);
        txt_date.setVisibility(View.GONE);
        txt_lable.setVisibility(View.GONE);
        txt_chart_month.setVisibility(View.GONE);


        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);

        // no description text
        mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable touch gestures
        mChart.setTouchEnabled(true);
        // Only horizontal zoom is allowed. The Y range is set by calculateMinMax once data
        // arrives.
        mChart.setScaleYEnabled(false);

        LimitLine ll1 = new LimitLine(3f, "");
        ll1.setLineWidth(4f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(10f);


        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // A skip of 0 asks the axis to draw every x label. Most labels are blank strings, so only
        // day changes show.
        xAxis.setLabelsToSkip(0);

        mChart.getAxisRight().setEnabled(false);


        mChart.animateXY(3000, 3000);


        Legend l = mChart.getLegend();

        l.setForm(Legend.LegendForm.CIRCLE);


        // Without a connection, no request is sent and the screen stays empty, with neither the
        // chart nor the no-data text shown.
        if (cd.isConnectingToInternet()) {

            sendRequestServer();


        } else {
            progress.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onResume() {
        // Registering in onResume and unregistering in onPause keeps the calls paired. An "EMPTY"
        // broadcast sent while the activity is paused is not received.
        registerReceiver(broadcastReceiver, new IntentFilter("EMPTY"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }


    public void sendRequestServer() {

        progress.setVisibility(View.VISIBLE);
        // Login details are reloaded on every request. The "timeZone" entry loaded here is also
        // read later by getData and compareDate.
        hashToken = db.getLoginDetails();
        makeJsonForRequest = new MakeJsonForRequest();
        jsonResponse = new JsonResponse();

        try {
            jsonPerformance = makeJsonForRequest.jsonSitePerformance(site_id);
            resultjson = jsonResponse.makePerformanceRequest(site_multi_line_chart.this,
                    jsonPerformance, hashToken.get("token"), new VolleyCallback() {
                        // Runs on a successful response, hiding the spinner before the text is
                        // parsed.
                        @Override
                        public void onSuccessResponse(String result) {
                            progress.setVisibility(View.GONE);
                            getData(result);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void getData(String value) {

        List<String> xAxisLabel = new ArrayList<>();
        List<String> yAxisLabel = new ArrayList<>();


        try {
            JSONObject mainObj = new JSONObject(value);

            JSONObject pObj = mainObj.getJSONObject("p");

            Gson gson = new Gson();

            site_performance_Pojo siteperformance = gson.fromJson(pObj.toString(), site_performance_Pojo.class);
            // A null or empty arrData shows the no-data text and hides the chart and its labels.
            if (siteperformance.getArrData() != null && !siteperformance.getArrData().isEmpty()) {
                textViewNoData.setVisibility(View.GONE);
                mChart.setVisibility(View.VISIBLE);
                txt_date.setVisibility(View.VISIBLE);
                txt_lable.setVisibility(View.VISIBLE);
                txt_chart_month.setVisibility(View.VISIBLE);
                setDataToLineChart(siteperformance.getArrData());

                // The month heading comes from the first record's date, converted with the stored
                // time zone.
                String chartMonth = db.convertDateToMonth(siteperformance.getArrData().get(0).getRecDate(), hashToken.get("timeZone"));
                txt_chart_month.setText("For the month of " + chartMonth);


            } else {

                textViewNoData.setVisibility(View.VISIBLE);
                mChart.setVisibility(View.GONE);
                txt_date.setVisibility(View.GONE);
                txt_lable.setVisibility(View.GONE);
                txt_chart_month.setVisibility(View.GONE);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any failure, including one thrown inside setDataToLineChart, is only printed. Views
            // already made visible above stay visible.
            e.printStackTrace();
        }

    }

    public void setDataToLineChart(List<site_performance_Pojo.ArrDatum> arrData) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        ArrayList<Entry> yVals3 = new ArrayList<Entry>();
        final ArrayList<String> xAxisLabelfinal = new ArrayList<String>();
        ArrayList<String> xAxisLabel = new ArrayList<String>();
        ArrayList<String> xAxisLabelJava = new ArrayList<String>();

        if (xAxisLabelJava.size()>0){
            xAxisLabelJava.clear();
        }



        // Record i becomes point i in each of the three series, so every series and label list has
        // one entry per record, in the response's order.
        for (int i = 0; i < arrData.size(); i++) {

            yVals1.add(new Entry(Float.valueOf(arrData.get(i).getExCnt()), i));
            yVals2.add(new Entry(Float.valueOf(arrData.get(i).getAttCnt()), i));
            yVals3.add(new Entry(Float.valueOf(arrData.get(i).getDisCnt()), i));

            // Date and time joined form the raw x values handed to LineData. The formatter below
            // replaces what is displayed.
            xAxisLabel.add(arrData.get(i).getRecDate() + arrData.get(i).getRecTime());

            // compareDate reduces each date to its two-digit day, which is used only to decide
            // where labels appear.
            xAxisLabelJava.add(compareDate(arrData.get(i).getRecDate()));


        }

        // The marker view receives the full record list and is drawn when a point is highlighted.
        CustomMyMarkerView mv = new CustomMyMarkerView(this, R.layout.custom_marker_view, arrData);
        mv.setClipChildren(false);
        mv.setClipToPadding(false);

        // set the marker to the chart
        mChart.setMarkerView(mv);

        Log.e("TAG", "xAxisLabel==" + xAxisLabelJava.toString());

        if (xAxisLabelJava.size()>0){

            Log.e("TAG", "xAxisLabel sizeee==" + xAxisLabelJava.size());


            if (xAxisLabelfinal.size()>0){
                xAxisLabelfinal.clear();
            }


        // a label is shown only on the last point of each day
        for (int g = 0; g < xAxisLabelJava.size(); g++) {

            // Each point except the last is compared with the next one. For example, days "05",
            // "05", "06" give "" and "05", and the final step adds "06", so each day's label sits
            // on its last point.
            if (g+1 <xAxisLabelJava.size()){
                if (xAxisLabelJava.get(g+1).equalsIgnoreCase(xAxisLabelJava.get(g))){

                    Log.e("TAG", "same date");
                    xAxisLabelfinal.add("");

                }else {

                    Log.e("TAG", "no same date");
                    xAxisLabelfinal.add(xAxisLabelJava.get(g));

                }



            }



        }

        // The last point has no next point, so it always gets its day. This keeps xAxisLabelfinal
        // the same size as arrData, which the formatter's index lookup relies on. getData only
        // calls this method with a non-empty list, so size-1 is in range.
        xAxisLabelfinal.add(xAxisLabelJava.get(xAxisLabelJava.size()-1));

    }


        Log.e("TAG", "xAxisLabelfinal==" + xAxisLabelfinal.toString());
        Log.e("TAG", "xAxisLabelfinal sizee==" + xAxisLabelfinal.size());



        // index is the x position being labelled, so this returns the label built above for that
        // record.
        mChart.getXAxis().setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler
                    viewPortHandler) {
                return xAxisLabelfinal.get(index);
            }
        });

        // Series colours come from site_green, site_red and site_gray, and value text on points is
        // turned off for all three.
        LineDataSet d1 = new LineDataSet(yVals1, "Excellent");
        d1.setColor(getResources().getColor(R.color.site_green));
        d1.setCircleColor(getResources().getColor(R.color.site_green));
        d1.setCircleColorHole(getResources().getColor(R.color.site_green));
        d1.setCircleRadius(2);
        d1.setDrawValues(false);


        LineDataSet d2 = new LineDataSet(yVals2, "Need Attention");
        d2.setColor(getResources().getColor(R.color.site_red));
        d2.setCircleColor(getResources().getColor(R.color.site_red));
        d2.setCircleColorHole(getResources().getColor(R.color.site_red));
        d2.setCircleRadius(2);
        d2.setDrawValues(false);

        LineDataSet d3 = new LineDataSet(yVals3, "Disabled");
        d3.setColor(getResources().getColor(R.color.site_gray));
        d3.setCircleColor(getResources().getColor(R.color.site_gray));
        d3.setCircleColorHole(getResources().getColor(R.color.site_gray));
        d3.setCircleRadius(2);
        d3.setDrawValues(false);

        // store all dataset
        List<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        sets.add(d1);
        sets.add(d2);
        sets.add(d3);

        // pass data set to LineData
        LineData data = new LineData(xAxisLabel, sets);

        // finally set data to chart
        mChart.setData(data);

        // This must run after setData, since it reads the Y limits from the data just set.
        calculateMinMax(mChart, 5);

        mChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Y labels are floored to whole numbers. Granularity 1 below keeps the axis from
                // repeating the same whole number at fractional steps.
                return String.valueOf((int) Math.floor(value));
            }
        });

        YAxis leftAxis = mChart.getAxis(YAxis.AxisDependency.LEFT);
        leftAxis.setGranularity(1f);
        leftAxis.setGranularityEnabled(true);

        mChart.animateY(5000);


    }


    /**
     * These gesture and selection callbacks are required by the two listener interfaces registered
     * in onCreate, and they do nothing.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture
            lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture
            lastPerformedGesture) {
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
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float
            velocityY) {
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's up arrow acts like the back button. The item is still passed on to
            // super afterwards.
            onBackPressed();


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the day of month of a "yyyy-MM-dd" date as two digits; an input ending in "-07"
     * gives "07". Parsing and formatting use the same zone, either the stored "timeZone" or the
     * device default. An unrecognised zone ID makes TimeZone.getTimeZone return GMT.
     * DateFormat.parse reads only the leading part that matches, so any text after the date is
     * ignored.
     */
    public String compareDate(String xvalDate) {

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

        // here to chnage time zone to user area
        if (hashToken.get("timeZone") != null) {

            sdfDate.setTimeZone(TimeZone.getTimeZone(hashToken.get("timeZone")));
            dayFormat.setTimeZone(TimeZone.getTimeZone(hashToken.get("timeZone")));

        } else {
            sdfDate.setTimeZone(TimeZone.getDefault());
            dayFormat.setTimeZone(TimeZone.getDefault());
        }

        Date getDate = null;
        try {
            getDate = sdfDate.parse(xvalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayFormat.format(getDate);
    }

    /**
     * Makes the left axis span at least minRange units. For example, min 2 and max 4 with minRange 5
     * have a range of 2, so the max becomes 4 + 3 = 7. Wider ranges keep the chart's own limits.
     */
    private void calculateMinMax(LineChart chart, int minRange) {

        float maxLineData = chart.getData().getYMax();
        float minLineData = chart.getData().getYMin();
        float rangeline = maxLineData - minLineData;
        if (rangeline < minRange) {
            chart.getAxisLeft().setAxisMaxValue(maxLineData + (minRange - rangeline));
            // The minimum is pinned to the data's minimum, so all the added range goes above the
            // lines.
            chart.getAxisLeft().setAxisMinValue(minLineData);
        }
    }
}
