/*
 * Checks the site performance chart against the server's own data. The test logs in through Host,
 * opens the chart screen for a site, and lets the looper run until the chart has data. It then
 * fetches the same records straight from the server, with the session token as Authorization, and
 * compares them point by point. A second site with no records must show the no-data text, with the
 * progress bar and the chart hidden.
 */
package in.co.dalrorex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.host.Host;
import in.co.dalrorex.host.ShadowAppUpdateManagerFactory;
import in.co.dalrorex.jsonparser.MakeJsonForRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppUpdateManagerFactory.class)
public class SitePerformanceTest {

    @Test
    public void plotsTheThreeCountsOfEachRecordAndSaysWhenASiteHasNone() throws Exception {
        // Login goes through the app's Login screen, which stores the session; the token read next
        // comes from that stored session.
        Host.login("demo", "demo123");
        String token = new CoolGuardDatabase(Host.app()).getLoginDetails().get("token");

        site_multi_line_chart site = open("1", "Kolkata Central");
        LineChart chart = site.findViewById(R.id.chart1);
        // Waits at most 50 rounds of 200 ms of looper time, about 10 seconds, and stops as soon as
        // the chart holds data.
        for (int i = 0; i < 50 && chart.getData() == null; i++) Host.run(200);
        assertEquals("Site Performance - Kolkata Central", site.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertTrue(((TextView) site.findViewById(R.id.txt_chart_month)).getText().toString().startsWith("For the month of "));
        JSONArray records = records("1", token);
        LineData data = chart.getData();
        assertEquals(records.length(), data.getXValCount());
        // The two arrays line up by index: data set 0, labelled "Excellent", plots ex_cnt, and so
        // on for the other two.
        String[] labels = {"Excellent", "Need Attention", "Disabled"}, counts = {"ex_cnt", "att_cnt", "dis_cnt"};
        assertEquals(3, data.getDataSetCount());
        for (int set = 0; set < 3; set++) {
            assertEquals(labels[set], data.getDataSetByIndex(set).getLabel());
            for (int i = 0; i < records.length(); i++) {
                // Entry i of each data set must equal that count in record i exactly. The delta of
                // 0f is enough because whole counts convert to float without loss.
                assertEquals(records.getJSONObject(i).getInt(counts[set]), data.getDataSetByIndex(set).getEntries().get(i).getVal(), 0f);
            }
        }

        // Durgapur Yard has no cold room, so no record: the server answers r=3
        site_multi_line_chart empty = open("4", "Durgapur Yard");
        TextView noData = empty.findViewById(R.id.nodata);
        // The same bounded wait, this time until the no-data text becomes visible.
        for (int i = 0; i < 50 && noData.getVisibility() != View.VISIBLE; i++) Host.run(200);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.chart1).getVisibility());
    }

    private static site_multi_line_chart open(String id, String name) throws Exception {
        return (site_multi_line_chart) Host.open(new Intent(Host.app(), site_multi_line_chart.class)
                .putExtra("site_id", id).putExtra("site_name", name));
    }

    /** The server's records of the site, asked for as the app asks. */
    private static JSONArray records(String siteId, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(new MakeJsonForRequest().jsonSitePerformance(siteId)).openConnection();
        connection.setRequestProperty("Authorization", token);
        try (InputStream in = connection.getInputStream()) {
            // The records sit under p.arr_data of the response body.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("p").getJSONArray("arr_data");
        }
    }
}
