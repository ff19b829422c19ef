/*
 * Checks that the tour button on each of the four drawer pages and on the cold room performance
 * screen opens that page's tour activity. While the tour is shown, the tour flag reads true, and
 * tapping done clears the flag and finishes the tour.
 */
package in.co.dalrorex.coolguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.dalrorex.host.Host;

@RunWith(RobolectricTestRunner.class)
public class TakeTourTest {

    @Test
    public void eachPagesTourButtonOpensItsTourAndTheTourEndsItself() throws Exception {
        DashBoard dash = Host.login("demo", "demo123");
        SharedPreferences flag = Host.app().getSharedPreferences("coolguard_tour", 0);
        // Drawer pages 0-3, then the cold room performance screen; the map page's tour is its btnTour.
        int[] button = {R.id.btnShare, R.id.btnTour, R.id.btnShare, R.id.btnShare, R.id.btnShare};
        Class<?>[] tour = {Take_Tour_Dashboard.class, Take_Tour_Map.class, Take_Tour_Notification.class,
                Take_Tour_Settings.class, Take_Tour_ColdroomPerformance.class};
        for (int i = 0; i < tour.length; i++) {
            View page;
            if (i < 4) {
                Host.openPage(dash, i);
                Host.run(300);
                page = dash.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
            } else {
                // For the activity, the decor view serves as the page root, so the same
                // findViewById call works for all five cases.
                page = Host.open(new Intent(dash, ColdRoomPerformance.class).putExtra("SIDEID", 1)
                        .putExtra("SIDE", "Kolkata Central")).getWindow().getDecorView();
            }
            while (shadowOf(Host.app()).getNextStartedActivity() != null) ;
            // The started-activity queue was just drained, so openNext sees only the tour this
            // click starts.
            page.findViewById(button[i]).performClick();
            Activity shown = Host.openNext();
            assertEquals(tour[i], shown.getClass());
            // The flag is read with the opposite default each time, so a missing key cannot make
            // either check pass.
            assertTrue(flag.getBoolean("is_first_time_launch", false));
            shown.findViewById(R.id.btn_tour_done).performClick();
            assertFalse(flag.getBoolean("is_first_time_launch", true));
            assertTrue(shown.isFinishing());
        }
    }
}
