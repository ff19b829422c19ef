/*
 * Tests the settings page (drawer page 3) and the screens it opens. On About, both links open
 * through a chooser when online, while offline they start nothing and show a toast. The event
 * notification screen lists five events from the server and filters them by search. Its all switch
 * and row switches send updates, and the tests check these by reopening the screen, because each
 * open fetches the state again. The helpers read the chooser, send real touch events and wait for
 * the list.
 */
package in.co.dalrorex.coolguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.host.Host;
import in.co.dalrorex.jsonparser.MakeJsonForRequest;

@RunWith(RobolectricTestRunner.class)
public class SettingFrTest {

    /**
     * Consumes the next started activity, so each call must follow exactly one click that opens a
     * chooser.
     */
    private static Intent chosen() {
        Intent chooser = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view;
    }

    /** A finger's tap: down and up on the view's centre. */
    private static void tap(View v) throws InterruptedException {
        // Down and up share downTime t, and the up comes 50 ms later at the view's centre, e.g. a
        // 100×40 switch is touched at (50, 20); the long run gives the update request time to
        // finish before the screen is reopened.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        Host.run(1500);
    }

    /** Opens the event settings from the settings page and waits for the server's list. */
    private static RecyclerView events(DashBoard dash) throws Exception {
        dash.findViewById(R.id.LinNotification).performClick();
        Activity screen = Host.openNext();
        assertTrue(screen instanceof notification_event_setting);
        RecyclerView list = screen.findViewById(R.id.rv_eventNotification);
        // Waits up to 50 rounds of 200 for the adapter to be set, then runs once more so rows are
        // bound before the callers read holders.
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) Host.run(200);
        Host.run(200);
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static boolean on(RecyclerView list, int position) {
        return ((CompoundButton) row(list, position, R.id.switch_name)).isChecked();
    }

    private static CompoundButton all(RecyclerView list) {
        // swichall is in the activity layout, not in a row, so it is found through the list's
        // context.
        return ((Activity) list.getContext()).findViewById(R.id.swichall);
    }

    @Test
    public void aboutLinksAndEventSwitchesReachTheServer() throws Exception {
        DashBoard dash = Host.login("demo", "demo123");
        Host.openPage(dash, 3);
        Host.run(300);

        dash.findViewById(R.id.Lin_About).performClick();
        Activity about = Host.openNext();
        assertTrue(about instanceof About);
        about.findViewById(R.id.websiteLink).performClick();
        assertEquals("http://www.app-site.example", chosen().getDataString());
        about.findViewById(R.id.privacypolicyurl).performClick();
        assertEquals("http://vendor-site.example/Mobappprivacy.aspx", chosen().getDataString());
        // The current network info is saved so it can be restored before events(), which needs the
        // server again.
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi network makes the link tap start nothing and show the toast
        // instead.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        about.findViewById(R.id.privacypolicyurl).performClick();
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);

        RecyclerView list = events(dash);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Temperature above range", ((TextView) row(list, 0, R.id.txt_name)).getText().toString());
        SearchView search = ((Activity) list.getContext()).findViewById(R.id.search);
        // Passing false filters without submitting; "door" leaves one event, and an empty query
        // brings back all five.
        search.setQuery("door", false);
        Host.run(200);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Door open", ((TextView) row(list, 0, R.id.txt_name)).getText().toString());
        search.setQuery("", false);
        Host.run(200);
        assertEquals(5, list.getAdapter().getItemCount());

        // The server's state decides; each reload of the screen asks it again.
        boolean was = all(list).isChecked();
        // Flipping the all switch and reopening the screen shows every row and the all switch at
        // the new state.
        tap(all(list));
        list = events(dash);
        assertEquals(!was, all(list).isChecked());
        for (int i = 0; i < 5; i++) assertEquals(!was, on(list, i));
        // Turning row 0 back makes it differ from the other four, so the all switch reads off
        // either way, e.g. if was is true, row 0 is on and the rest are off.
        tap(row(list, 0, R.id.switch_name));
        list = events(dash);
        assertEquals(was, on(list, 0));
        for (int i = 1; i < 5; i++) assertEquals(!was, on(list, i));
        assertEquals(false, all(list).isChecked());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aRowBoundAgainToAnEventWithEmptyStatusSwitchesThatEvent() throws Exception {
        DashBoard dash = Host.login("demo", "demo123");
        String token = new CoolGuardDatabase(Host.app()).getLoginDetails().get("token");
        // Before the screen opens, the event with id "5" is sent an empty status directly, using
        // the login token as the Authorization header; getInputStream is what sends the request.
        HttpURLConnection blank = (HttpURLConnection) new URL(new MakeJsonForRequest().jsonUpdateEventNotification("5", "")).openConnection();
        blank.setRequestProperty("Authorization", token);
        blank.getInputStream().close();
        Host.openPage(dash, 3);
        Host.run(300);
        RecyclerView list = events(dash);
        // Row 0's state is kept to show later that the tap below did not change it.
        boolean first = on(list, 0);

        // The first row is bound again, to "Power failure", whose status is empty, and switched on.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, 4);
        // The holder at position 0 now shows "Power failure", the event at position 4 whose status
        // was emptied above.
        assertEquals("Power failure", ((TextView) row.itemView.findViewById(R.id.txt_name)).getText().toString());
        // The tap goes to the rebound holder, and after the reload the update must land on event 4
        // while row 0 keeps its earlier state.
        tap(row.itemView.findViewById(R.id.switch_name));
        list = events(dash);
        assertEquals(true, on(list, 4));
        assertEquals(first, on(list, 0));
    }

    @Test
    public void theAllSwitchKeepsATapTheServerTook() throws Exception {
        DashBoard dash = Host.login("demo", "demo123");
        Host.openPage(dash, 3);
        Host.run(300);
        RecyclerView list = events(dash);
        // Unlike the first test, this checks the screen in place: after the server round trip, the
        // all switch and all five rows stay flipped without a reload.
        boolean was = all(list).isChecked();
        tap(all(list));
        assertEquals(!was, all(list).isChecked());
        for (int i = 0; i < 5; i++) assertEquals(!was, on(list, i));
    }
}
