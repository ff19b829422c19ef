/*
 * Checks three things: login starts the token service; the service sends a push token only once
 * one is stored under regId and stops when the server confirms it by setting firbaseid; and a
 * dashboard opened afterwards does not start the service again.
 */
package in.co.dalrorex.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import in.co.dalrorex.coolguard.DashBoard;
import in.co.dalrorex.host.Host;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServiceTokenServiceTest {

    /**
     * Each getNextStartedService call removes the intent it returns, so this drains the queue and
     * a later call sees only services started since.
     */
    private static List<String> startedServices() {
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(Host.app()).getNextStartedService()) != null; ) started.add(i.getComponent().getClassName());
        return started;
    }

    @Test
    public void sendsTheStoredPushTokenUntilTheServerConfirmsIt() throws Exception {
        Host.login("demo", "demo123");
        assertTrue(startedServices().contains(FirebaseServiceTokenService.class.getName()));
        SharedPreferences confirmed = Host.app().getSharedPreferences("firebase", 0);
        // Started directly so its timed runs go on inside the test; the start made by login was
        // only recorded.
        Robolectric.buildService(FirebaseServiceTokenService.class).create().startCommand(0, 1);

        // No push token stored yet: nothing is sent.
        Host.run(3000);
        assertFalse(confirmed.contains("firbaseid"));

        // The next run (30 s on) sends it; the server confirms it and the service is stopped.
        Host.app().getSharedPreferences("ah_firebase", 0).edit().putString("regId", "push-token-1").commit();
        Host.run(28000);
        // Polls up to 25 times 200 ms for the server's confirmation to be stored.
        for (int i = 0; i < 25 && !confirmed.getBoolean("firbaseid", false); i++) Host.run(200);
        assertTrue(confirmed.getBoolean("firbaseid", false));
        assertEquals(FirebaseServiceTokenService.class.getName(),
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());

        // A confirmed token is not sent again: the next dashboard does not start the service.
        Host.open(new Intent(Host.app(), DashBoard.class));
        // The queue was drained above, so only starts made by this dashboard are checked.
        assertFalse(startedServices().contains(FirebaseServiceTokenService.class.getName()));
    }
}
