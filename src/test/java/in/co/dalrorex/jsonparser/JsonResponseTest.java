package in.co.dalrorex.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.co.dalrorex.broadcast.RefreshService;
import in.co.dalrorex.coolguard.DashBoard;
import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.host.Host;
import in.co.dalrorex.session.SharedPreferenceDashboardTime;

/** The s/r answers of the server that JsonResponse turns into broadcasts, each once. */
@RunWith(RobolectricTestRunner.class)
public class JsonResponseTest {

    private static boolean sent(String action) {
        for (Intent intent : shadowOf(Host.app()).getBroadcastIntents()) if (action.equals(intent.getAction())) return true;
        return false;
    }

    @Test
    public void refusedLoginThenNoSiteUserGetsTheEmptyDashboardAndNoNotifications() throws Exception {
        Activity login = Host.loginScreen();
        EditText user = login.findViewById(R.id.text_username), password = login.findViewById(R.id.text_password);
        View button = login.findViewById(R.id.btn_login);
        user.setText("nosite");
        password.setText("wrong");
        button.performClick();
        assertFalse(button.isEnabled());
        for (int i = 0; i < 25 && !button.isEnabled(); i++) Host.run(200);
        assertTrue(sent("INVALID_LOGIN"));
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled() && user.isEnabled() && password.isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.progresslogin).getVisibility());

        password.setText("nosite123");
        button.performClick();
        Activity dashBoard = null;
        for (int i = 0; i < 25 && dashBoard == null; i++) {
            Host.run(200);
            dashBoard = Host.openNext();
        }
        assertTrue(sent("NoData"));
        assertTrue(dashBoard instanceof DashBoard);
        assertEquals(View.VISIBLE, dashBoard.findViewById(R.id.txt_no_site).getVisibility());
        assertEquals(View.GONE, dashBoard.findViewById(R.id.rv_dashboard).getVisibility());

        Host.openPage(dashBoard, 2);
        for (int i = 0; i < 25 && !sent("EMPTY_NOTIFICATION"); i++) Host.run(200);
        assertTrue(sent("EMPTY_NOTIFICATION"));
        Host.run(100);
        assertEquals(View.GONE, dashBoard.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, dashBoard.findViewById(R.id.countNotification).getVisibility());
    }

    @Test
    public void unknownTokenOnRefreshSendsErrorAndKeepsTheList() throws Exception {
        DashBoard dashBoard = Host.login("demo", "demo123");
        CoolGuardDatabase db = new CoolGuardDatabase(Host.app());
        db.resetTable("login");
        db.addLogin("demo", "unknown-token", "Asia/Kolkata", "0", "0", "Cold Room");
        RecyclerView list = dashBoard.findViewById(R.id.rv_dashboard);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        Robolectric.buildService(RefreshService.class).create().startCommand(0, 1);
        Host.run(1100);
        for (int i = 0; i < 25 && !sent("Error"); i++) Host.run(200);
        Host.run(100);
        assertTrue(sent("Error"));
        assertEquals(View.GONE, dashBoard.findViewById(R.id.progress_site).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertSame(shown, list.getAdapter());
        assertEquals(4, db.getRecordCountTable("new_site"));
        assertNull(new SharedPreferenceDashboardTime(Host.app()).getKeyEpochtime());
    }
}
