/*
 * Tests the splash screen's startup decisions using a FakeAppUpdateManager that
 * ShadowAppUpdateManagerFactory hands to the app. Each test starts with a fresh fake, and some
 * replace it with a subclass whose update check returns a fixed answer. The cases cover a privacy
 * dialog that blocks the move to the dashboard until continued, an immediate update flow that
 * keeps the splash open, notices for in-progress and unknown update states, and failed, disallowed
 * or cancelled updates that still let startup go on.
 */
package in.co.dalrorex.coolguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import in.co.dalrorex.host.Host;
import in.co.dalrorex.host.ShadowAppUpdateManagerFactory;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppUpdateManagerFactory.class)
public class SplashTest {

    @Before
    public void store() {
        // The store field is static, so it is replaced before every test to keep one test's fake
        // state out of the next.
        ShadowAppUpdateManagerFactory.store = new FakeAppUpdateManager(Host.app());
    }

    /**
     * Runs for the given time and then takes one started intent, returning it only if it targets
     * DashBoard; any other intent taken here is discarded.
     */
    private static Intent dashboardAfter(long millis) throws Exception {
        Host.run(millis);
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        return next != null && DashBoard.class.getName().equals(next.getComponent().getClassName()) ? next : null;
    }

    @Test
    public void firstLaunchAsksPrivacyOnceThenOpensTheDashboard() throws Exception {
        Splash splash = (Splash) Host.launch();
        Host.run(100);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // While the privacy dialog is showing, 3500 ms pass without the dashboard starting.
        assertNull(dashboardAfter(3500));
        privacy.findViewById(R.id.btncontinue).performClick();
        assertFalse(privacy.isShowing());
        // After continue, no dashboard at 2500 ms but one by 3100 ms, so the delay is counted from
        // the click.
        assertNull(dashboardAfter(2500));
        assertTrue(dashboardAfter(600) != null);
        assertTrue(splash.isFinishing());

        // Clearing dialog records makes the null check below show that the second launch opened no
        // dialog; the earlier acceptance carries over.
        ShadowDialog.reset();
        Host.launch();
        assertTrue(dashboardAfter(3100) != null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void availableUpdateStartsTheImmediateFlowAndStays() throws Exception {
        // A version one above the app's own makes the fake report a newer build.
        ShadowAppUpdateManagerFactory.store.setUpdateAvailable(BuildConfig.VERSION_CODE + 1);
        Host.launch();
        assertTrue(ShadowAppUpdateManagerFactory.store.isImmediateFlowVisible());
        assertNull(dashboardAfter(4000));
        // During the immediate flow no dialog appears and the dashboard does not start.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateInProgressShowsItsNotice() throws Exception {
        FakeAppUpdateManager store = ShadowAppUpdateManagerFactory.store;
        store.setUpdateAvailable(BuildConfig.VERSION_CODE + 1);
        // The fake is taken through a started flow, user acceptance and download start, so its
        // install status is in progress before the splash launches.
        store.startUpdateFlowForResult(Tasks.await(store.getAppUpdateInfo()), 1, new android.app.Activity(), 0);
        store.userAcceptsUpdate();
        store.downloadStarts();
        Host.launch();
        Host.run(100);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Host.app().getString(R.string.update_inprogress_title), shadowOf(notice).getTitle().toString());
        assertNull(dashboardAfter(4000));
    }

    @Test
    public void unknownUpdateStateShowsANoticeAndGoesOn() throws Exception {
        ShadowAppUpdateManagerFactory.store = new FakeAppUpdateManager(Host.app()) {
            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                // Availability and install status are both UNKNOWN, and the version code is 0.
                return Tasks.a(AppUpdateInfo.a(Host.app().getPackageName(), 0, UpdateAvailability.UNKNOWN,
                        InstallStatus.UNKNOWN, null, 0, 0, 0, 0, 0, null, null, null, null));
            }
        };
        Host.launch();
        Host.run(100);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Host.app().getString(R.string.update_unknown_title), shadowOf(notice).getTitle().toString());
        // The privacy dialog still follows the notice, so startup goes on.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btncontinue) != null);
    }

    /** The store answers the update check with the given task. */
    private static void storeAnswers(Task<AppUpdateInfo> answer) {
        ShadowAppUpdateManagerFactory.store = new FakeAppUpdateManager(Host.app()) {
            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                return answer;
            }
        };
    }

    @Test
    public void failedUpdateCheckStillGoesOn() throws Exception {
        storeAnswers(Tasks.b(new InstallException(-9)));
        Host.launch();
        Host.run(100);
        // The privacy dialog appears, so a failed check does not stop startup.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btncontinue) != null);
    }

    @Test
    public void updateNotAllowedOrCancelledGoesOn() throws Exception {
        // An available update with unknown install status does not start the immediate flow here;
        // continuing the privacy dialog reaches the dashboard.
        storeAnswers(Tasks.a(AppUpdateInfo.a(Host.app().getPackageName(), BuildConfig.VERSION_CODE + 1,
                UpdateAvailability.UPDATE_AVAILABLE, InstallStatus.UNKNOWN, null, 0, 0, 0, 0, 0, null, null, null, null)));
        Host.launch();
        Host.run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.btncontinue).performClick();
        assertTrue(dashboardAfter(3100) != null);

        // A fresh fake for the second half; privacy was already accepted, so no dialog stands in
        // the way.
        store();
        ShadowAppUpdateManagerFactory.store.setUpdateAvailable(BuildConfig.VERSION_CODE + 1);
        Splash splash = (Splash) Host.launch();
        assertTrue(ShadowAppUpdateManagerFactory.store.isImmediateFlowVisible());
        // A cancelled result for the immediate-update request code lets startup continue to the
        // dashboard.
        shadowOf(splash).callOnActivityResult(Splash.UPDATE_IMMEDIATE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertTrue(dashboardAfter(3100) != null);
    }

    @Test
    public void backDoesNotCloseThePrivacyDialog() throws Exception {
        Host.launch();
        Host.run(100);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Back leaves the dialog showing, so only continue dismisses it.
        privacy.onBackPressed();
        assertTrue(privacy.isShowing());
    }
}
