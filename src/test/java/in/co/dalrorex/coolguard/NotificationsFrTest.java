/*
 * Robolectric tests drive the notifications page through a logged-in dashboard and the standalone
 * notifications activity. The first test seeds 198 old notifications and a last-seen id of "1",
 * opens drawer page 2, and waits until the fetch moves that id to "5". It then checks the list's
 * size and order, sharing, and the three delete paths against both the adapter and the table. The
 * second test checks that the activity form lists every stored row.
 */
package in.co.dalrorex.coolguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.host.Host;
import in.co.dalrorex.session.SharePreferenceNotificationId;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFrTest {

    /**
     * findViewHolderForAdapterPosition gives null for a position with no bound holder, so callers
     * only use rows near the top that the RecyclerView has laid out.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String message(RecyclerView list, int position) {
        return ((TextView) row(list, position, R.id.message)).getText().toString();
    }

    /** Answers "Yes" in the dialog the page shows and lets the list reload. */
    private static void yes() throws InterruptedException {
        // button1 is the dialog's positive button; getLatestDialog is whatever dialog opened last,
        // so each call must come right after the click that shows the confirmation.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Host.run(300);
    }

    @Test
    public void fetchesSinceTheLastIdKeeps200NewestFirstSharesAndDeletes() throws Exception {
        DashBoard dash = Host.login("demo", "demo123");
        CoolGuardDatabase db = new CoolGuardDatabase(dash);
        // The key is "0" plus a three-digit number, e.g. i = 7 gives "0007", so the seeded rows
        // sort by number; the later DESC and ASC checks rely on that order.
        for (int i = 1; i <= 198; i++) db.addNotification("old " + i, String.format("0%03d", i));
        SharePreferenceNotificationId lastId = new SharePreferenceNotificationId(dash);
        lastId.createMessageId("1");

        Host.openPage(dash, 2);
        // Polls at most 50 rounds of 200 until the stored last id reads "5", so a fetch that never
        // arrives ends the wait instead of hanging; the extra run gives the list time to redraw.
        for (int i = 0; i < 50 && !"5".equals(lastId.getLastMessageID()); i++) Host.run(200);
        Host.run(300);
        Fragment page = dash.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(page instanceof NotificationsFr);
        RecyclerView list = page.getView().findViewById(R.id.rv_notifications);

        // Records 2 to 5 came (1 was had already); 202 made, the two oldest dropped; newest first.
        assertEquals(200, list.getAdapter().getItemCount());
        // startsWith allows text after the event wording; row 0 is the newest fetched record.
        assertTrue(message(list, 0).startsWith("Chamber B (Kolkata Central): temperature -12.0°C above range"));
        assertTrue(message(list, 1).startsWith("Chamber B (Kolkata Central): door opened"));
        assertTrue(message(list, 3).startsWith("Chamber A (Kolkata Central): temperature 10.5°C"));
        // In DESC order the four fetched rows come first, so "old 198" is at index 4; 198 + 4 =
        // 202 rows trimmed to 200 drops "old 1" and "old 2", so "old 3" is the oldest left.
        assertEquals("old 198", db.getNotificationFromDatabase("DESC").get(4).getNotificatioMsg());
        assertEquals("old 3", db.getNotificationFromDatabase("ASC").get(0).getNotificatioMsg());

        while (shadowOf(Host.app()).getNextStartedActivity() != null) ;
        // The started-activity queue is drained just before, so the next read returns only the
        // chooser that the share tap starts.
        String newest = message(list, 0);
        row(list, 0, R.id.share).performClick();
        Intent chooser = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(newest, send.getStringExtra(Intent.EXTRA_TEXT));

        // One confirmed trash removes row 0, leaving 199, and the former row 1 moves to the top.
        row(list, 0, R.id.trash).performClick();
        yes();
        assertEquals(199, list.getAdapter().getItemCount());
        assertTrue(message(list, 0).startsWith("Chamber B (Kolkata Central): door opened"));

        // Checking rows 0 and 1 and confirming the bulk delete removes both from the table and the
        // adapter: 199 − 2 = 197, and the former row 3 becomes row 0.
        row(list, 0, R.id.check).performClick();
        row(list, 1, R.id.check).performClick();
        page.getView().findViewById(R.id.btnDelete).performClick();
        yes();
        assertEquals(197, db.getRecordCountTable("notification"));
        assertEquals(197, list.getAdapter().getItemCount());
        assertTrue(message(list, 0).startsWith("Chamber A (Kolkata Central): temperature 10.5°C"));

        // Deleting all empties the table, hides the list and shows the countNotification view.
        page.getView().findViewById(R.id.deleteAll).performClick();
        yes();
        assertEquals(0, db.getRecordCountTable("notification"));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.countNotification).getVisibility());
    }

    @Test
    public void theActivityFormListsTheStoredNotifications() throws Exception {
        Host.login("demo", "demo123");
        CoolGuardDatabase db = new CoolGuardDatabase(Host.app());
        db.addNotification("old 1", "0001");
        Notifications screen = (Notifications) Host.open(new Intent(Host.app(), Notifications.class));
        Host.run(1000);
        RecyclerView list = screen.findViewById(R.id.rv_notifications);
        // The expected count is read from the table rather than fixed at 1, so the check holds
        // whatever other rows the table has after login.
        assertEquals(db.getRecordCountTable("notification"), list.getAdapter().getItemCount());
    }
}
