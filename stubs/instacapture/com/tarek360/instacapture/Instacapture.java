// Stand-in for the Instacapture library, written for this app: captures an activity's window into a Bitmap.
package com.tarek360.instacapture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tarek360.instacapture.listener.ScreenCaptureListener;

public final class Instacapture {

    private Instacapture() {
    }

    /** Draws the window's decor view into a Bitmap and hands it to the listener, or the failure when it can't. */
    public static void capture(Activity activity, ScreenCaptureListener listener) {
        listener.onCaptureStarted();
        Bitmap bitmap;
        try {
            View decor = activity.getWindow().getDecorView();
            bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
        } catch (RuntimeException | OutOfMemoryError e) {
            listener.onCaptureFailed(e);
            return;
        }
        listener.onCaptureComplete(bitmap);
    }
}
