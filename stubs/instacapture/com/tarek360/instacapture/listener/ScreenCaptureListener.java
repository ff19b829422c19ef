// Stand-in for the Instacapture library, written for this app: callbacks of a screen capture.
package com.tarek360.instacapture.listener;

import android.graphics.Bitmap;

public interface ScreenCaptureListener {

    void onCaptureStarted();

    void onCaptureFailed(Throwable e);

    void onCaptureComplete(Bitmap bitmap);
}
