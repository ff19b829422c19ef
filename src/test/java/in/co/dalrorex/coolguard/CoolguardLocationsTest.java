/*
 * Opens CoolguardLocations as its own activity after login. One test checks two behaviours: a
 * picker query of only spaces keeps the room list hidden across a RefreshService reload, and
 * switching off the third status in the filter changes how many rooms the picker lists. The
 * expected count is summed from CoolGuardDatabase rooms of every stored site whose status id is
 * not 3.
 */
package in.co.dalrorex.coolguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
public class CoolguardLocationsTest {

    @Test
    public void keepsASearchOfOnlySpacesOnRefreshAndFiltersWithoutPlayServices() throws Exception {
        Host.login("demo", "demo123");
        Activity map = Host.open(new Intent(Host.app(), CoolguardLocations.class));
        // Cancels the dialog shown on open, so later getLatestDialog calls find the room picker.
        ShadowDialog.getLatestDialog().cancel();
        SharedPreferenceDashboardTime time = new SharedPreferenceDashboardTime(Host.app());
        Robolectric.buildService(RefreshService.class).create().startCommand(0, 1);
        // Passing null waits until any load time is stored at all, since String.valueOf of a null
        // String is "null".
        refreshed(time, null);

        // the picker with a query of only spaces lists nothing, and the next refresh keeps it so
        View field = map.findViewById(Host.app().getResources().getIdentifier("android:id/search_src_text", null, null));
        field.performClick();
        Dialog rooms = ShadowDialog.getLatestDialog();
        ListView list = rooms.findViewById(R.id.lv_vehicle);
        assertEquals(View.VISIBLE, list.getVisibility());
        ((SearchView) rooms.findViewById(R.id.search_vehicle)).setQuery("  ", false);
        assertEquals(View.GONE, list.getVisibility());
        String loaded = time.getKeyEpochtime();
        // Moves the stored load time 61 seconds into the past, then runs 20 seconds. A new load
        // time must appear after that while the query of spaces stays applied.
        time.setKeyEpochtime(String.valueOf(System.currentTimeMillis() - 61000));
        Host.run(20000);
        refreshed(time, loaded);
        assertEquals(View.GONE, list.getVisibility());
        rooms.findViewById(R.id.txt_close).performClick();

        // a filter change (status "Disabled" off) reloads the rooms the picker lists
        map.findViewById(R.id.img_site_filter).performClick();
        dialog_site filter = (dialog_site) Host.openNext();
        Host.run(300);
        RecyclerView statuses = filter.findViewById(R.id.rv_site_sts);
        // Row 2 of the status list is switched off, the same status the count below leaves out
        // with id 3.
        statuses.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switch_name).performClick();
        Host.run(500);
        // No site was switched off in this test, so rooms of every stored site count.
        int shown = 0;
        CoolGuardDatabase db = new CoolGuardDatabase(Host.app());
        for (SP_Format site : new SP_Map_Site(Host.app()).getSiteList()) {
            for (Coldroom_Pojo.CrArr room : db.getNewColdRooms(String.valueOf(site.getId()))) {
                if (room.getCrStsId() != 3) shown++;
            }
        }
        // Reopening the picker must show the recount.
        field.performClick();
        assertEquals(shown, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_vehicle)).getAdapter().getCount());
    }

    /** Waits for RefreshService's reload (a new load time) and lets the screen take it. */
    private static void refreshed(SharedPreferenceDashboardTime time, String before) throws InterruptedException {
        // Polls up to 50 × 200 ms, about 10 seconds, then allows one more second. The assert fails
        // if the time never changed from before.
        for (int i = 0; i < 50 && String.valueOf(before).equals(String.valueOf(time.getKeyEpochtime())); i++) Host.run(200);
        Host.run(1000);
        assertTrue(!String.valueOf(before).equals(time.getKeyEpochtime()));
    }
}
