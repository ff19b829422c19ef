// Stand-in for the ScreenShott library, written for this app: draws the root view of a view into a Bitmap.
package github.nisrulz.screenshott;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ScreenShott {

    private static final ScreenShott INSTANCE = new ScreenShott();

    private ScreenShott() {
    }

    public static ScreenShott getInstance() {
        return INSTANCE;
    }

    /** A Bitmap of the root view as it is laid out now (at least 1x1 pixel). */
    public Bitmap takeScreenShotOfRootView(View v) {
        View root = v.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
