/*
 * Robolectric tests of the cold room performance screen for site 1, opened after a demo login. The
 * screen has three pages in a ViewFlipper (room list, chart and performance list), which the tests
 * move with finger swipes sent through fling. Dates are set through the pickers that pick opens.
 * The screen loads in the background, so waitFor polls until an adapter or the chart changes.
 * Expected values come from the rooms and sensors in CoolGuardDatabase and from the server's
 * answers, which report fetches with the stored token.
 */
package in.co.dalrorex.coolguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import in.co.dalrorex.broadcast.RefreshService;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.host.Host;
import in.co.dalrorex.host.ShadowAppUpdateManagerFactory;
import in.co.dalrorex.jsonparser.MakeJsonForRequest;
import in.co.dalrorex.model.Coldroom_Pojo;

/**
 * The fixed screen size gives every view a laid-out size, which the swipes, taps and drawings use
 * for their positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppUpdateManagerFactory.class, qualifiers = "w360dp-h760dp")
public class ColdRoomPerformanceTest {

    @Test
    public void listsColdRoomsSensorsChartsAPickedDayAndPerformanceOverARange() throws Exception {
        Host.login("demo", "demo123");
        CoolGuardDatabase db = new CoolGuardDatabase(Host.app());
        // report sends the stored login token, so its answers match what the screen received.
        String token = db.getLoginDetails().get("token");
        List<Coldroom_Pojo.CrArr> rooms = db.getNewColdRooms("1");
        List<Coldroom_Pojo.SenArr> sensors = db.getNewSensor(rooms.get(0).getCrId(), false);

        ColdRoomPerformance screen = (ColdRoomPerformance) Host.open(new Intent(Host.app(), ColdRoomPerformance.class)
                .putExtra("SIDEID", 1).putExtra("SIDE", "Kolkata Central"));
        RecyclerView coldRooms = screen.findViewById(R.id.rv_coldrooms);
        RecyclerView performance = screen.findViewById(R.id.rv_performance);
        LineChart chart = screen.findViewById(R.id.chart1);
        // The performance list loads last, so once it has an adapter the first room's sensors,
        // today's chart and the rows are in place.
        waitFor(() -> performance.getAdapter() != null);

        assertEquals("Kolkata Central", screen.getSupportActionBar().getTitle().toString());
        assertEquals(2, coldRooms.getAdapter().getItemCount());
        assertEquals(rooms.get(0).getCrName(), text(screen, R.id.txt_cr_name));
        assertEquals(sensors.size(), ((RecyclerView) screen.findViewById(R.id.recyclerview1)).getAdapter().getItemCount());
        assertEquals(sensors.get(0).getSenName(), text(screen, R.id.txt_sensor_name));
        // The label shows today as dd-MM-yyyy; the period for today is that day, then "to", then
        // the same day again.
        String day = text(screen, R.id.today_date);
        assertEquals(sensors.get(0).getSenName(), text(screen, R.id.graph_cr));
        assertTrue(chart.getData().getDataSetByIndex(0).getEntries().size() > 0);
        assertEquals(report(sensors.get(0).getSenId(), day + "to" + day, token).length(), performance.getAdapter().getItemCount());

        // search: the cold room list narrows to the matching names, and says so when none match
        SearchView search = screen.findViewById(R.id.searchcoldroom);
        // The match ignores case: "chamber b" keeps only the second room.
        search.setQuery("chamber b", false);
        assertEquals(1, coldRooms.getAdapter().getItemCount());
        search.setQuery("no such room", false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_no_coldroom).getVisibility());
        // An empty query shows both rooms again.
        search.setQuery("", false);
        assertEquals(2, coldRooms.getAdapter().getItemCount());

        // status tooltip
        screen.findViewById(R.id.img_cr_sts).performClick();
        PopupWindow tooltip = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        // The tooltip text is the first room's status string from the database.
        assertEquals(rooms.get(0).getCrStsStr(), ((TextView) tooltip.getContentView()).getText().toString());
        tooltip.dismiss();

        // swipe to the chart page; a picked day's chart holds that day's readings (the performance list reloads after it)
        ViewFlipper pages = screen.findViewById(R.id.view_flipper);
        // A right-to-left swipe low on the list (at 95% of its height, from 80% to 20% of its
        // width) moves the flipper forward one page.
        fling(screen, coldRooms, 0.95f, 0.8f, 0.2f);
        assertEquals(1, pages.getDisplayedChild());
        // Three days back, so the picked day must differ from today.
        pick(screen, R.id.today_date, -3);
        String picked = text(screen, R.id.today_date);
        assertTrue(!picked.equals(day));
        // Submitting reloads the performance list after the chart, so the test waits for both the
        // chart data and a new adapter.
        RecyclerView.Adapter<?> dayRows = performance.getAdapter();
        screen.findViewById(R.id.graph_submit).performClick();
        waitFor(() -> chart.getData() != null && performance.getAdapter() != dayRows);
        // A day without "to" makes report ask for that day's readings.
        assertChartHolds(chart, report(sensors.get(0).getSenId(), picked, token));

        // swipe to the performance page; rows over the picked range
        fling(screen, chart, 0.5f, 0.8f, 0.2f);
        assertEquals(2, pages.getDisplayedChild());
        // The from date moves five days back while the to date stays at today.
        pick(screen, R.id.date_from, -5);
        String from = text(screen, R.id.date_from);
        RecyclerView.Adapter<?> before = performance.getAdapter();
        screen.findViewById(R.id.btnsubmit).performClick();
        waitFor(() -> performance.getAdapter() != before);
        JSONArray rows = report(sensors.get(0).getSenId(), from + "to" + day, token);
        assertEquals(rows.length(), performance.getAdapter().getItemCount());
        // Lets the RecyclerView lay out its rows, so that getChildAt(0) exists.
        Host.run(200);
        View row = performance.getChildAt(0);
        assertEquals(rows.getJSONObject(0).getString("sen_name"), ((TextView) row.findViewById(R.id.senname)).getText().toString());
        assertEquals(rows.getJSONObject(0).getString("wout_evnt_percent"), ((TextView) row.findViewById(R.id.textProrr)).getText().toString());

        // a to date before the from date is refused
        pick(screen, R.id.date_to, -10);
        // Ten days back is before the from date five days back, so the screen keeps the to date at
        // today and shows the toast.
        assertEquals(day, text(screen, R.id.date_to));
        assertEquals("To date should not be smaller than From date", ShadowToast.getTextOfLatestToast());

        // and back
        fling(screen, performance, 0.5f, 0.2f, 0.8f);
        // The swipe above runs left to right, so it moves one page back.
        assertEquals(1, pages.getDisplayedChild());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aRowBoundAgainToARoomWithNoStoredSensorShowsThatRoom() throws Exception {
        Host.login("demo", "demo123");
        ColdRoomPerformance screen = (ColdRoomPerformance) Host.open(new Intent(Host.app(), ColdRoomPerformance.class)
                .putExtra("SIDEID", 1).putExtra("SIDE", "Kolkata Central"));
        RecyclerView coldRooms = screen.findViewById(R.id.rv_coldrooms);
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rv_performance)).getAdapter() != null);
        // Deletes the second room's stored sensors (cr_id 12) after the screen has loaded, so a
        // later bind finds none.
        new CoolGuardDatabase(Host.app()).getWritableDatabase().delete("new_sensor", "cr_id = 12", null);

        // Chamber A's row is bound again, to Chamber B, whose sensors are no longer stored.
        RecyclerView.ViewHolder row = coldRooms.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) coldRooms.getAdapter()).bindViewHolder(row, 1);
        // bindViewHolder above reuses row 0's holder as a scroll would, so every value shown for
        // the first room must be replaced.
        assertEquals("Chamber B", ((TextView) row.itemView.findViewById(R.id.textColdRoomName)).getText().toString());
        // Both temperature texts come out empty rather than keeping the first room's values.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.text_cr_commodity_temperature)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.textTemperature)).getText().toString());
        assertEquals("1", ((TextView) row.itemView.findViewById(R.id.tag)).getText().toString());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.img_multi_sensor).getVisibility());
    }

    @Test
    public void anotherRoomStartsAtItsFirstSensorAndTheRefreshKeepsIt() throws Exception {
        Host.login("demo", "demo123");
        CoolGuardDatabase db = new CoolGuardDatabase(Host.app());
        List<Coldroom_Pojo.CrArr> rooms = db.getNewColdRooms("1");
        // Index of the first room's last sensor, which the second room, having fewer sensors, does
        // not reach.
        int last = db.getNewSensor(rooms.get(0).getCrId(), false).size() - 1;
        ColdRoomPerformance screen = (ColdRoomPerformance) Host.open(new Intent(Host.app(), ColdRoomPerformance.class)
                .putExtra("SIDEID", 1).putExtra("SIDE", "Kolkata Central"));
        RecyclerView coldRooms = screen.findViewById(R.id.rv_coldrooms);
        RecyclerView performance = screen.findViewById(R.id.rv_performance);
        waitFor(() -> performance.getAdapter() != null);

        // the first room's last sensor (chart page), then the second room (fewer sensors), then the periodic refresh
        fling(screen, coldRooms, 0.95f, 0.8f, 0.2f);
        RecyclerView.Adapter<?> first = performance.getAdapter();
        ((RecyclerView) screen.findViewById(R.id.recyclerview1)).findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.card_sensor).performClick();
        // Tapping that sensor's card on the chart page reloads the chart and the performance list
        // for it.
        waitFor(() -> performance.getAdapter() != first);
        // Swipes back to the room list page.
        fling(screen, screen.findViewById(R.id.chart1), 0.5f, 0.2f, 0.8f);
        RecyclerView.Adapter<?> chosen = performance.getAdapter();
        // Opening the second room must start it at its own first sensor, not at the index chosen
        // in the first room.
        coldRooms.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_viewDetails).performClick();
        waitFor(() -> performance.getAdapter() != chosen);
        RecyclerView.Adapter<?> other = performance.getAdapter();
        // A run of the service reloads the screen once more; the checks below require that the
        // second room and its first sensor are kept.
        Robolectric.buildService(RefreshService.class).create().startCommand(0, 1);
        waitFor(() -> performance.getAdapter() != other);
        assertEquals(rooms.get(1).getCrName(), text(screen, R.id.txt_cr_name));
        assertEquals(db.getNewSensor(rooms.get(1).getCrId(), false).get(0).getSenName(), text(screen, R.id.graph_cr));
    }

    @Test
    public void aDatePickerOpenWhileTheScreenIsRecreatedStillSetsItsDate() throws Exception {
        Host.login("demo", "demo123");
        ColdRoomPerformance screen = (ColdRoomPerformance) Host.open(new Intent(Host.app(), ColdRoomPerformance.class)
                .putExtra("SIDEID", 1).putExtra("SIDE", "Kolkata Central"));
        Host.run(1000);
        screen.findViewById(R.id.date_from).performClick();
        Host.run(100);
        // recreate destroys this activity and builds a new one while the picker is still showing.
        screen.recreate();
        Host.run(1000);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker left showing belongs to the new instance, so its date must land on that
        // screen.
        ColdRoomPerformance again = (ColdRoomPerformance) picker.getOwnerActivity();
        assertTrue(again != screen && picker.isShowing());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -5);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        // The label is formatted in the login's stored time zone, so the expected text uses the
        // same zone.
        format.setTimeZone(TimeZone.getTimeZone(new CoolGuardDatabase(Host.app()).getLoginDetails().get("timeZone")));
        assertEquals(format.format(day.getTime()), text(again, R.id.date_from));
    }

    /**
     * Native graphics make draw produce real pixels, so the before and after bitmaps can be
     * compared.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapOnTheChartShowsTheValueMarker() throws Exception {
        Host.login("demo", "demo123");
        ColdRoomPerformance screen = (ColdRoomPerformance) Host.open(new Intent(Host.app(), ColdRoomPerformance.class)
                .putExtra("SIDEID", 1).putExtra("SIDE", "Kolkata Central"));
        LineChart chart = screen.findViewById(R.id.chart1);
        RecyclerView performance = screen.findViewById(R.id.rv_performance);
        waitFor(() -> chart.getData() != null && performance.getAdapter() != null);
        fling(screen, screen.findViewById(R.id.rv_coldrooms), 0.95f, 0.8f, 0.2f);
        assertEquals(1, ((ViewFlipper) screen.findViewById(R.id.view_flipper)).getDisplayedChild());

        // a finger's tap in the middle of the chart (down, a move within the touch slop, up)
        Bitmap before = drawn(chart);
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        // The middle of the chart in window coordinates, which is where dispatchTouchEvent expects
        // them.
        float x = at[0] + chart.getWidth() / 2f, y = at[1] + chart.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A one-pixel move stays within the touch slop, so the gesture counts as a tap and not as
        // a swipe.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x + 1, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 1, y, 0));
        Host.run(100);
        // The marker drawn after the tap changes the chart's pixels.
        assertFalse(before.sameAs(drawn(chart)));
        // The tap must not turn the page.
        assertEquals(1, ((ViewFlipper) screen.findViewById(R.id.view_flipper)).getDisplayedChild());
    }

    private static Bitmap drawn(View view) {
        // The view must already be laid out, because createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void assertChartHolds(LineChart chart, JSONArray readings) throws Exception {
        List<Entry> entries = chart.getData().getDataSetByIndex(0).getEntries();
        assertEquals(readings.length(), entries.size());
        // The count of x values must also equal the number of readings, one per reading.
        assertEquals(readings.length(), chart.getData().getXValCount());
        for (int i = 0; i < entries.size(); i++) {
            // Each entry's value is the reading's sen_val parsed as a float and compared exactly;
            // its x index is its position in the list.
            assertEquals(Float.parseFloat(readings.getJSONObject(i).getString("sen_val")), entries.get(i).getVal(), 0f);
            assertEquals(i, entries.get(i).getXIndex());
        }
    }

    /** The server's answer (arr_data) to the report of a day (dd-MM-yyyy) or, for "from" + "to" + "to", the performance. */
    private static JSONArray report(int senId, String dayOrPeriod, String token) throws Exception {
        MakeJsonForRequest requests = new MakeJsonForRequest();
        // A dd-MM-yyyy day contains no "to", so only a period string goes to the performance
        // request.
        String url = dayOrPeriod.contains("to") ? requests.jsonPerformance(senId, dayOrPeriod) : requests.jsonForReport(senId, dayOrPeriod, token);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Authorization", token);
        try (InputStream in = connection.getInputStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // When r is not 1 an empty array is returned, so a failed answer counts as zero rows
            // or readings.
            return answer.getInt("r") == 1 ? answer.getJSONObject("p").getJSONArray("arr_data") : new JSONArray();
        }
    }

    /** Taps a date label and sets the picker it opens to the given number of days from today. */
    private static void pick(ColdRoomPerformance screen, int label, int days) throws Exception {
        screen.findViewById(label).performClick();
        Host.run(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Counted from the current day; for example, -3 gives three days before today, and
        // Calendar rolls into the previous month or year as needed.
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the picked date, as a user's OK would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
    }

    /** A finger's horizontal swipe across the view at a fraction of its height, between fractions of its width. */
    private static void fling(ColdRoomPerformance screen, View over, float atY, float fromX, float toX) throws InterruptedException {
        int[] at = new int[2];
        over.getLocationInWindow(at);
        // y stays fixed while x runs between the two fractions of the width.
        float y = at[1] + over.getHeight() * atY, x0 = at[0] + over.getWidth() * fromX, x1 = at[0] + over.getWidth() * toX;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Five steps 10 ms apart each cover a fifth of the distance, and the last one lifts the
        // finger: for x0 800 and x1 200 the points are 680, 560, 440, 320 and 200.
        for (int i = 1; i <= 5; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y, 0));
        }
        Host.run(100);
    }

    private static String text(ColdRoomPerformance screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 50 polls of 200 ms, about ten seconds; the assertion then fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) Host.run(200);
        assertTrue(done.getAsBoolean());
    }
}
