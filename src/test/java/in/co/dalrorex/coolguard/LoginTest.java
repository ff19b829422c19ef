/*
 * Robolectric tests of the Login screen. A good login must store a login row with a token, mark
 * the session logged in and load four sites. Empty fields must get field errors and send nothing.
 * With no connection an alert must show when the screen opens and on each login click. Back must
 * ask before leaving the app.
 */
package in.co.dalrorex.coolguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.host.Host;
import in.co.dalrorex.host.ShadowAppUpdateManagerFactory;
import in.co.dalrorex.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppUpdateManagerFactory.class)
public class LoginTest {

    @Test
    public void goodLoginStoresTheRowOpensTheSessionAndTheDashboard() throws Exception {
        // Host.login returns the opened dashboard, or null if it did not open.
        assertNotNull(Host.login("demo", "demo123"));
        assertTrue(new SessionManager(Host.app()).isLoggedIn());
        CoolGuardDatabase db = new CoolGuardDatabase(Host.app());
        assertNotNull(db.getLoginDetails().get("token"));
        assertEquals(4, db.getRecordCountTable("new_site"));
    }

    @Test
    public void emptyFieldsGetTheirErrorsAndSendNothing() throws Exception {
        Login login = Host.loginScreen();
        EditText user = login.findViewById(R.id.text_username);
        EditText password = login.findViewById(R.id.text_password);
        View button = login.findViewById(R.id.btn_login);
        // With both fields empty, one click sets both "Enter ..." errors. Errors are cleared by
        // hand between clicks so each assert sees only the latest click.
        button.performClick();
        assertEquals("Enter User Name", String.valueOf(user.getError()));
        assertEquals("Enter Password", String.valueOf(password.getError()));
        user.setError(null);
        password.setError(null);
        password.setText("demo123");
        // With only the password filled, the username gets different wording from the both-empty
        // case.
        button.performClick();
        assertEquals("Please enter your username", String.valueOf(user.getError()));
        assertNull(password.getError());
        user.setError(null);
        user.setText("demo");
        // A password of only spaces counts as empty.
        password.setText("  ");
        button.performClick();
        assertEquals("Please enter your password", String.valueOf(password.getError()));
        assertNull(user.getError());
        // After waiting, the button is still enabled and no screen opened, so no login was sent.
        Host.run(500);
        assertTrue(button.isEnabled());
        assertNull(Host.openNext());
    }

    @Test
    public void noConnectionGivesTheAlert() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is marked disconnected before the screen is built, so the check made on open
        // already shows the alert.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Login login = Host.loginScreen();
        AlertDialog opened = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet connection is not available", shadowOf(opened).getMessage().toString());
        opened.dismiss();
        ((EditText) login.findViewById(R.id.text_username)).setText("demo");
        ((EditText) login.findViewById(R.id.text_password)).setText("demo123");
        login.findViewById(R.id.btn_login).performClick();
        AlertDialog clicked = ShadowAlertDialog.getLatestAlertDialog();
        // The click builds a new alert rather than reusing the first one. The button stays
        // enabled, so the user can retry.
        assertNotSame(opened, clicked);
        assertTrue(clicked.isShowing());
        assertEquals("Internet connection is not available", shadowOf(clicked).getMessage().toString());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void backAsksBeforeLeavingTheApp() throws Exception {
        Login login = Host.loginScreen();
        login.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit from app?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // button2, the negative choice, only closes the question. button1 below, the positive one,
        // finishes Login.
        ask.findViewById(android.R.id.button2).performClick();
        Host.run(100);
        assertFalse(ask.isShowing());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Host.run(100);
        assertTrue(login.isFinishing());
    }
}
