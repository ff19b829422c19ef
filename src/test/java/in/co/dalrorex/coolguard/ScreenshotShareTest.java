/*
 * Tests that the share buttons on the cold room performance screen and the dashboard's map page
 * save a PNG of the whole window to MediaStore and offer it to a share chooser. On the performance
 * screen, the first tap without storage permission only requests both storage permissions with
 * request code 1. After the permissions are granted, the same tap shares. NATIVE graphics mode
 * makes drawing produce real pixels, so the helper can decode the saved bytes and check their size
 * and a toolbar pixel.
 */
package in.co.dalrorex.coolguard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;

import in.co.dalrorex.host.Host;
import in.co.dalrorex.host.ShadowAppUpdateManagerFactory;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppUpdateManagerFactory.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotShareTest {
    /**
     * assertArrayEquals compares in order, so the request must list read before write.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void asksForStorageThenSharesAScreenshotOfThePage() throws Exception {
        Host.login("demo", "demo123");
        Activity screen = Host.open(new Intent(Host.app(), ColdRoomPerformance.class).putExtra("SIDEID", 1).putExtra("SIDE", "Kolkata Central"));
        Host.run(1000);
        while (shadowOf(Host.app()).getNextStartedActivity() != null) ;
        View toolbar = screen.findViewById(R.id.toolbar_coldroomperformance);

        // The toolbar tap shows top_layout, and the button inside it is tapped only after that.
        toolbar.performClick();
        Host.run(100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.top_layout).getVisibility());
        screen.findViewById(R.id.btnTour).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // top_layout hides again even when the tap only leads to a permission request.
        assertEquals(View.GONE, screen.findViewById(R.id.top_layout).getVisibility());
        // The permission request is the only started activity, and the null that follows shows no
        // chooser was opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(Host.app()).getNextStartedActivity().getAction());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        // Permissions are granted, and the toolbar is tapped again because the previous tap hid
        // top_layout.
        shadowOf(Host.app()).grantPermissions(STORAGE);
        toolbar.performClick();
        Host.run(100);
        assertSharesTheScreen(screen, () -> screen.findViewById(R.id.btnTour).performClick(), toolbar);
    }

    @Test
    public void mapPageSharesAScreenshotThroughInstacaptureOnceStorageIsGranted() throws Exception {
        DashBoard dash = Host.openMapPage();
        while (shadowOf(Host.app()).getNextStartedActivity() != null) ;
        shadowOf(Host.app()).grantPermissions(STORAGE);
        View toolbar = dash.findViewById(R.id.toolbar);

        toolbar.performClick();
        Host.run(100);
        View page = dash.findViewById(R.id.container_body);
        assertEquals(View.VISIBLE, page.findViewById(R.id.top_layout).getVisibility());
        assertSharesTheScreen(dash, () -> page.findViewById(R.id.btnShare).performClick(), toolbar);
        // Sharing from the map page also hides top_layout afterwards.
        assertEquals(View.GONE, page.findViewById(R.id.top_layout).getVisibility());
    }

    /** The tap stores a PNG of the window in MediaStore and offers it to the share chooser. */
    private static void assertSharesTheScreen(Activity screen, Runnable tap, View toolbar) throws Exception {
        ShadowContentResolver media = shadowOf(screen.getContentResolver());
        // The expected Uri ends in "/1" to match the id the shadow gives the first insert after
        // this reset.
        media.setNextDatabaseIdForInserts(0);
        Uri expected = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Writes the app makes to the expected Uri land in the in-memory buffer, so the image can
        // be decoded below.
        media.registerOutputStream(expected, png);
        tap.run();
        Host.run(100);

        Intent chooser = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The first MediaStore insert must carry the PNG MIME type, matching the shared intent's
        // type.
        assertEquals("image/png", media.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));

        byte[] bytes = png.toByteArray();
        Bitmap shot = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        View window = screen.getWindow().getDecorView();
        // Matching the decor view's size shows the whole window was captured, not only the content
        // area.
        assertEquals(window.getWidth(), shot.getWidth());
        assertEquals(window.getHeight(), shot.getHeight());
        int[] at = new int[2];
        toolbar.getLocationInWindow(at);
        // Samples the pixel 2 px in from the toolbar's top-right corner in window coordinates,
        // e.g. a toolbar at (0, 24) with width 320 gives pixel (318, 26), which must be
        // colorPrimary.
        assertEquals(ContextCompat.getColor(screen, R.color.colorPrimary), shot.getPixel(at[0] + toolbar.getWidth() - 2, at[1] + 2));
    }
}
