/*
 * Robolectric tests of DashBoard after a Host login. They cover the site list on the dashboard
 * fragment, its search, and card clicks that start per-site screens or show toasts. They also
 * cover page switching by drawer position, and logout clearing the session, the database tables
 * and preferences. Further tests check that the NoData and BROADCAST_ACTION broadcasts hide and
 * show the list, and that DashBoard sends the user to Login when there is no session. The helpers
 * force a layout so rows can be read by adapter position.
 */
package in.co.dalrorex.coolguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.fragments.FragmentDashBoard;
import in.co.dalrorex.fragments.site_multi_line_chart;
import in.co.dalrorex.host.Host;
import in.co.dalrorex.jsonparser.JsonResponse;
import in.co.dalrorex.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

    /**
     * Positions 0 to 3 give FragmentDashBoard, CoolguardLocationsFr, NotificationsFr and
     * setting_Fr, per the asserts below; position 4 opens the logout confirmation instead.
     */
    private static Class<?> page(DashBoard dashBoard, int position) throws InterruptedException {
        Host.openPage(dashBoard, position);
        Host.run(300);
        return dashBoard.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass();
    }

    private static View row(RecyclerView list, int position) {
        // An exact 1000 × 6000 px layout binds all four rows. Without it,
        // findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.img_site_sts_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsFiltersAndOpensSitesAndPages() throws Exception {
        DashBoard dashBoard = Host.login("demo", "demo123");
        View page = dashBoard.findViewById(R.id.container_body);
        RecyclerView list = page.findViewById(R.id.rv_dashboard);
        assertEquals(4, list.getAdapter().getItemCount());

        // Kolkata Central has 2 rooms, 1 excellent and 1 needing attention. Its site icon is the
        // need-attention one, while the row at 1 shows excellent.
        View kolkata = row(list, 2);
        assertEquals("Kolkata Central", text(kolkata, R.id.txt_site_name));
        assertEquals("2 Cold Rooms", text(kolkata, R.id.txt_coldroom_count));
        assertEquals("1 Excellent", text(kolkata, R.id.txt_excellent));
        assertEquals("1 Need Attention", text(kolkata, R.id.txt_need_attention));
        assertEquals(R.drawable.ic_need_attention, icon(kolkata));
        assertEquals(R.drawable.ic_excellent, icon(row(list, 1)));
        View siliguri = row(list, 3);
        assertEquals(R.drawable.ic_0, icon(siliguri));
        // Siliguri Hub shows ic_0, and its performance link is disabled.
        assertFalse(siliguri.findViewById(R.id.lin_performance).isEnabled());

        // Neither the disabled site nor the site without cold rooms starts an activity; each only
        // shows a toast, and assertNull checks that nothing started.
        siliguri.findViewById(R.id.card).performClick();
        assertEquals("Siliguri Hub is disabled, please contact support.", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.card).performClick();
        assertEquals("Site does not have any coldroom", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        // The row is fetched again, which re-measures the list, before the clicks that do start
        // screens.
        kolkata = row(list, 2);
        kolkata.findViewById(R.id.card).performClick();
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(ColdRoomPerformance.class.getName(), next.getComponent().getClassName());
        // ColdRoomPerformance gets the site as int extra SIDEID. The chart gets it as string extra
        // site_id, "1" for Kolkata Central.
        assertEquals(1, next.getIntExtra("SIDEID", 0));
        kolkata.findViewById(R.id.lin_performance).performClick();
        next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(site_multi_line_chart.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("site_id"));

        SearchView search = page.findViewById(R.id.search);
        // "HOW" finds Howrah Depot, so matching ignores case. "zzz" shows the no-site text, and an
        // empty query restores all four rows.
        search.setQuery("HOW", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Howrah Depot", text(row(list, 0), R.id.txt_site_name));
        search.setQuery("zzz", false);
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_no_site).getVisibility());
        search.setQuery("", false);
        assertEquals(4, list.getAdapter().getItemCount());

        View shareBar = page.findViewById(R.id.top_layout);
        assertEquals(View.GONE, shareBar.getVisibility());
        // A toolbar click reveals top_layout.
        dashBoard.findViewById(R.id.toolbar).performClick();
        Host.run(100);
        assertEquals(View.VISIBLE, shareBar.getVisibility());

        assertEquals(CoolguardLocationsFr.class, page(dashBoard, 1));
        assertEquals(NotificationsFr.class, page(dashBoard, 2));
        assertEquals(setting_Fr.class, page(dashBoard, 3));
        assertEquals(FragmentDashBoard.class, page(dashBoard, 0));
        assertEquals("Dashboard", ((androidx.appcompat.widget.Toolbar) dashBoard.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void logoutConfirmsThenClearsTheSessionAndOpensLogin() throws Exception {
        DashBoard dashBoard = Host.login("demo", "demo123");
        CoolGuardDatabase db = new CoolGuardDatabase(Host.app());
        // A push registration id is stored first so the test can check that logout removes it.
        Host.app().getSharedPreferences("ah_firebase", 0).edit().putString("regId", "push-1").commit();
        Host.openPage(dashBoard, 4);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Logout?", shadowOf(confirm).getMessage().toString());
        assertEquals(4, db.getRecordCountTable("new_site"));
        assertFalse(Host.app().getSharedPreferences("IMAGEURL", 0).getAll().isEmpty());

        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = null;
        // Polls up to 25 × 200 ms for the Login start, because the logout finishes after the click
        // returns.
        for (int i = 0; i < 25 && next == null; i++) {
            Host.run(200);
            next = shadowOf(Host.app()).getNextStartedActivity();
        }
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertFalse(new SessionManager(Host.app()).isLoggedIn());
        assertTrue(db.getLoginDetails().isEmpty());
        for (String table : new String[]{"new_site", "new_coldroom", "new_sensor", "notification"}) {
            assertEquals(0, db.getRecordCountTable(table));
        }
        assertNull(Host.app().getSharedPreferences("ah_firebase", 0).getString("regId", null));
        // Only the server's "Logout Success" stops the refresh and clears IMAGEURL.
        assertTrue(Host.app().getSharedPreferences("IMAGEURL", 0).getAll().isEmpty());
        assertEquals("in.co.dalrorex.broadcast.RefreshService",
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aRefreshAfterANoDataAnswerShowsTheSitesAgain() throws Exception {
        DashBoard dashBoard = Host.login("demo", "demo123");
        View page = dashBoard.findViewById(R.id.container_body);
        // NoData hides the list. A later BROADCAST_ACTION shows it again and hides the no-site
        // text.
        dashBoard.sendBroadcast(new Intent("NoData"));
        Host.run(100);
        assertEquals(View.GONE, page.findViewById(R.id.rv_dashboard).getVisibility());

        dashBoard.sendBroadcast(new Intent(JsonResponse.BROADCAST_ACTION));
        Host.run(100);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_dashboard).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.txt_no_site).getVisibility());
    }

    @Test
    public void withoutASessionItOpensLoginAndCloses() throws Exception {
        // Host.boot without a login: opening DashBoard must start Login and finish itself.
        Host.boot();
        DashBoard dashBoard = (DashBoard) Host.open(new Intent(Host.app(), DashBoard.class));
        assertEquals(Login.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashBoard.isFinishing());
    }
}
