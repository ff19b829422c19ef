package in.co.dalrorex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import coldroomserver.ColdRoomServer;
import in.co.dalrorex.coolguard.DashBoard;
import in.co.dalrorex.coolguard.Login;
import in.co.dalrorex.coolguard.R;

/**
 * What the device does that Robolectric doesn't: the server stand-in on this machine with the app's server setting
 * pointed at it, Firebase initialised as FirebaseInitProvider would, the launcher's start, and each activity the app
 * starts brought to the front.
 */
public final class Host {
    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server stand-in (once per run) on 127.0.0.1 and points the app at it. */
    public static void startServer() throws java.io.IOException {
        if (System.getProperty("coolguard.server.url") == null) {
            System.setProperty("coolguard.server.url", ColdRoomServer.start(0).url());
        }
    }

    public static void boot() throws java.io.IOException {
        startServer();
        if (FirebaseApp.getApps(app()).isEmpty()) FirebaseApp.initializeApp(app());
    }

    /** Launches the launcher activity, as the home screen does. */
    public static Activity launch() throws Exception {
        boot();
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity the app asked for last, or returns null when it asked for none. */
    public static Activity openNext() throws Exception {
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : open(next);
    }

    /** Opens DashBoard with no session, as the launcher's path does, and returns the Login screen it opens. */
    public static Login loginScreen() throws Exception {
        boot();
        open(new Intent(app(), DashBoard.class));
        return (Login) openNext();
    }

    /** Logs in through the app's own Login screen and returns the DashBoard it opens. */
    public static DashBoard login(String user, String password) throws Exception {
        Activity login = loginScreen();
        ((EditText) login.findViewById(R.id.text_username)).setText(user);
        ((EditText) login.findViewById(R.id.text_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 50; i++) {
            run(200);
            Activity next = openNext();
            if (next != null) return (DashBoard) next;
        }
        return null;
    }

    /** Opens the drawer's page at the given position, as a tap on its row does. */
    public static void openPage(Activity dash, int position) {
        ListView drawer = dash.findViewById(R.id.drawerList);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
    }

    /** Logs in, opens the map page and closes the Play services dialog that the page shows here. */
    public static DashBoard openMapPage() throws Exception {
        DashBoard dash = login("demo", "demo123");
        openPage(dash, 1);
        run(500);
        ShadowDialog.getLatestDialog().cancel();
        return dash;
    }

    /** Lets the app's own delays and the server's answers (they arrive on the main looper) run for the given time. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
