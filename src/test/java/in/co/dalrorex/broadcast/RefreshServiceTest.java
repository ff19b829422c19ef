/*
 * Robolectric check of RefreshService. It must reload the dashboard list only while the
 * dashboard's own page is in front and the load time stored in SharedPreferenceDashboardTime is
 * missing or more than a minute old. Each reload stores a new time and sets a new adapter, which
 * the test detects by identity.
 */
package in.co.dalrorex.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import in.co.dalrorex.coolguard.DashBoard;
import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.host.Host;
import in.co.dalrorex.session.SharedPreferenceDashboardTime;

@RunWith(RobolectricTestRunner.class)
public class RefreshServiceTest {

    /** Lets the service's next tick (every 20 s) run, and its answer arrive. */
    private static String tick(SharedPreferenceDashboardTime time) throws InterruptedException {
        // String.valueOf lets a null time compare as "null". Polling stops when the stored time
        // changes or after 25 × 200 ms, so an unchanged return value means no reload happened.
        String before = time.getKeyEpochtime();
        Host.run(20000);
        for (int i = 0; i < 25 && String.valueOf(before).equals(String.valueOf(time.getKeyEpochtime())); i++) Host.run(200);
        // Gives the list time to take the reloaded data.
        Host.run(100);
        return time.getKeyEpochtime();
    }

    @Test
    public void reloadsWhileTheDashboardIsInFrontOnceAMinuteHasPassed() throws Exception {
        DashBoard dashBoard = Host.login("demo", "demo123");
        List<String> started = new ArrayList<>();
        // Drains the started-service queue to find the start made by login.
        for (Intent i; (i = shadowOf(Host.app()).getNextStartedService()) != null; ) started.add(i.getComponent().getClassName());
        assertTrue(started.contains(RefreshService.class.getName()));

        SharedPreferenceDashboardTime time = new SharedPreferenceDashboardTime(Host.app());
        RecyclerView list = dashBoard.findViewById(R.id.rv_dashboard);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        ServiceController<RefreshService> service = Robolectric.buildService(RefreshService.class).create().startCommand(0, 1);

        // No load time stored yet: the first tick (after 1 s) reloads at once, and the list is rebuilt.
        Host.run(1000);
        String loaded = tick(time);
        assertNotNull(loaded);
        assertNotSame(shown, list.getAdapter());
        assertEquals(4, list.getAdapter().getItemCount());

        // Less than a minute since that load: no reload.
        shown = list.getAdapter();
        assertEquals(loaded, tick(time));
        assertSame(shown, list.getAdapter());

        // A minute ago: reloads.
        String minuteAgo = String.valueOf(System.currentTimeMillis() - 61000);
        // Going 61000 ms back puts the stored time past the one-minute limit.
        time.setKeyEpochtime(minuteAgo);
        assertTrue(Long.parseLong(tick(time)) > Long.parseLong(loaded));
        assertNotSame(shown, list.getAdapter());

        // Another page in front (settings): no reload.
        Host.openPage(dashBoard, 3);
        // Position 3 is the settings page in the drawer's order.
        Host.run(200);
        time.setKeyEpochtime(minuteAgo);
        assertEquals(minuteAgo, tick(time));
        // Destroying the service stops its ticks from running on after the test.
        service.destroy();
    }
}
