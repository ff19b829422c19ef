package in.co.dalrorex.coolguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.host.Host;
import in.co.dalrorex.host.ShadowAppUpdateManagerFactory;
import in.co.dalrorex.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppUpdateManagerFactory.class)
public class LoginTest {

    @Test
    public void goodLoginStoresTheRowOpensTheSessionAndTheDashboard() throws Exception {
        Host.boot();
        Host.open(new Intent(Host.app(), DashBoard.class));
        Activity login = Host.openNext();
        assertTrue(login instanceof Login);
        ((EditText) login.findViewById(R.id.text_username)).setText("demo");
        ((EditText) login.findViewById(R.id.text_password)).setText("demo123");
        login.findViewById(R.id.btn_login).performClick();
        Activity next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Host.run(200);
            next = Host.openNext();
        }
        assertTrue(next instanceof DashBoard);
        assertTrue(new SessionManager(Host.app()).isLoggedIn());
        CoolGuardDatabase db = new CoolGuardDatabase(Host.app());
        assertNotNull(db.getLoginDetails().get("token"));
        assertEquals(4, db.getRecordCountTable("new_site"));
    }
}
