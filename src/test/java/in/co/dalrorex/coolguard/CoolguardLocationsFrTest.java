/*
 * Robolectric tests of the cold-room map page, reached as dashboard page 1 or through
 * Host.openMapPage. The site/status filter dialog writes one on/off value per site and per status
 * into SP_Map_Site. The cold-room picker is expected to list only rooms whose site is on and whose
 * status id the filter lets through. Expected picker counts are rebuilt from CoolGuardDatabase
 * rows and the stored filter values instead of being hard-coded. The last test checks that a query
 * of only spaces still hides the picker list after RefreshService stores a new load time in
 * SharedPreferenceDashboardTime.
 */
package in.co.dalrorex.coolguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import in.co.dalrorex.broadcast.RefreshService;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.host.Host;
import in.co.dalrorex.host.ShadowAppUpdateManagerFactory;
import in.co.dalrorex.model.Coldroom_Pojo;
import in.co.dalrorex.session.SP_Format;
import in.co.dalrorex.session.SP_Map_Site;
import in.co.dalrorex.session.SharedPreferenceDashboardTime;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppUpdateManagerFactory.class, qualifiers = "w360dp-h760dp")
public class CoolguardLocationsFrTest {

    @Test
    public void filtersSitesAndStatusesAndPicksAColdRoomBySearch() throws Exception {
        DashBoard dash = Host.login("demo", "demo123");
        Host.openPage(dash, 1);
        Host.run(500);
        assertTrue(dash.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof CoolguardLocationsFr);
        // The page opens with a dialog already showing; cancelling it here means the next
        // ShadowDialog.getLatestDialog call returns the room picker, not this one.
        Dialog playServices = ShadowDialog.getLatestDialog();
        assertTrue(playServices.isShowing());
        playServices.cancel();
        View page = dash.findViewById(R.id.container_body);

        // the filter screen: every stored site on, every status on
        page.findViewById(R.id.img_site_filter).performClick();
        // The cast fails if the filter click started anything other than dialog_site.
        dialog_site filter = (dialog_site) Host.openNext();
        Host.run(300);
        SP_Map_Site stored = new SP_Map_Site(Host.app());
        RecyclerView sites = filter.findViewById(R.id.rv_site_name), statuses = filter.findViewById(R.id.rv_site_sts);
        // The seeded data gives four site rows and three status rows, and every switch starts on.
        assertEquals(4, sites.getAdapter().getItemCount());
        assertEquals(3, statuses.getAdapter().getItemCount());
        Switch all = filter.findViewById(R.id.swichall);
        assertTrue(all.isChecked());

        // status "Disabled" off; all sites off (the first stays on); then Howrah Depot and Kolkata Central on again
        rowSwitch(statuses, 2).performClick();
        // After "all" is switched off the stored values read [1, 0, 0, 0], because the first site
        // keeps value 1, so the filter never ends with every site off.
        all.performClick();
        Host.run(300);
        assertEquals("[1, 0, 0, 0]", values(stored.getSiteList()).toString());
        List<String> names = new ArrayList<>();
        for (SP_Format site : stored.getSiteList()) names.add(site.getName());
        // Row positions are found by name in the stored list, so this assumes the recycler rows
        // follow the order of getSiteList.
        rowSwitch(sites, names.indexOf("Howrah Depot")).performClick();
        rowSwitch(sites, names.indexOf("Kolkata Central")).performClick();
        Host.run(500);
        CoolGuardDatabase db = new CoolGuardDatabase(Host.app());
        List<String> shown = new ArrayList<>();
        List<SP_Format> siteList = stored.getSiteList();
        for (SP_Format site : siteList) {
            // A site counts when it is the first one or one of the two switched back on. Its rooms
            // count unless their status id is 3, which the test takes to be the status switched
            // off at row 2.
            boolean on = site == siteList.get(0) || site.getName().equals("Howrah Depot") || site.getName().equals("Kolkata Central");
            assertEquals(on ? 1 : 0, site.getValue());
            for (Coldroom_Pojo.CrArr room : db.getNewColdRooms(String.valueOf(site.getId()))) {
                if (on && room.getCrStsId() != 3) shown.add(room.getCrName());
            }
        }
        // Only the third status row, index 2, is off.
        assertEquals("[1, 1, 0]", values(stored.getSiteSts()).toString());

        // the picker lists the cold rooms those filters let through, and searches them
        SearchView picker = page.findViewById(R.id.txt_spinner);
        // Clicking the SearchView's inner text field (framework id search_src_text) opens the room
        // list dialog; it does not start typing.
        picker.findViewById(Host.app().getResources().getIdentifier("android:id/search_src_text", null, null)).performClick();
        Dialog rooms = ShadowDialog.getLatestDialog();
        ListView list = rooms.findViewById(R.id.lv_vehicle);
        assertEquals(shown.size(), list.getAdapter().getCount());
        ((SearchView) rooms.findViewById(R.id.search_vehicle)).setQuery("store", false);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(!rooms.isShowing());
        assertEquals("Store 1 (Howrah Depot)", picker.getQuery().toString());
        // The picked room has no coordinates, so an alert follows; only its message is checked.
        AlertDialog noCoordinates = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Coordinates are not set for this Chiller please contact Example support.", shadowOf(noCoordinates).getMessage().toString());
    }

    @Test
    public void aSearchAfterAllSitesOffShowsThemOff() throws Exception {
        DashBoard dash = Host.openMapPage();
        dash.findViewById(R.id.img_site_filter).performClick();
        dialog_site filter = (dialog_site) Host.openNext();
        Host.run(300);
        // With every site off, the stored list keeps only index 0 on, so the site at index 1 reads
        // 0.
        filter.findViewById(R.id.swichall).performClick();
        Host.run(300);
        SP_Format second = new SP_Map_Site(Host.app()).getSiteList().get(1);
        assertEquals(0, second.getValue());
        ((SearchView) filter.findViewById(R.id.search)).setQuery(second.getName(), false);
        Host.run(300);
        RecyclerView sites = filter.findViewById(R.id.rv_site_name);
        assertEquals(1, sites.getAdapter().getItemCount());
        assertFalse(rowSwitch(sites, 0).isChecked());
    }

    @Test
    public void aSearchOfOnlySpacesStaysAppliedWhenTheRefreshArrives() throws Exception {
        DashBoard dash = Host.openMapPage();
        SearchView picker = dash.findViewById(R.id.container_body).findViewById(R.id.txt_spinner);
        picker.findViewById(Host.app().getResources().getIdentifier("android:id/search_src_text", null, null)).performClick();
        Dialog rooms = ShadowDialog.getLatestDialog();
        ListView list = rooms.findViewById(R.id.lv_vehicle);
        ((SearchView) rooms.findViewById(R.id.search_vehicle)).setQuery("  ", false);
        assertEquals(View.GONE, list.getVisibility());

        // the periodic refresh keeps the query as typed: still no rows to tap
        SharedPreferenceDashboardTime time = new SharedPreferenceDashboardTime(Host.app());
        String before = time.getKeyEpochtime();
        // startCommand(0, 1) passes flags 0 and start id 1, starting the reload directly instead
        // of waiting for a schedule.
        Robolectric.buildService(RefreshService.class).create().startCommand(0, 1);
        // Polls up to 50 times at 200 ms until the stored load time differs. String.valueOf turns
        // null into "null", so a missing value still compares.
        for (int i = 0; i < 50 && String.valueOf(before).equals(String.valueOf(time.getKeyEpochtime())); i++) Host.run(200);
        // The extra second lets the page handle the reload before the list is checked.
        Host.run(1000);
        assertTrue(!String.valueOf(before).equals(time.getKeyEpochtime()));
        assertEquals(View.GONE, list.getVisibility());
    }

    private static Switch rowSwitch(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not bound, so this works
        // only for positions laid out on the screen size set in @Config.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.switch_name);
    }

    /**
     * Keeps list order, so toString gives a form such as "[1, 1, 0]" for the asserts.
     */
    private static List<Integer> values(List<SP_Format> list) {
        List<Integer> values = new ArrayList<>();
        for (SP_Format f : list) values.add(f.getValue());
        return values;
    }
}
