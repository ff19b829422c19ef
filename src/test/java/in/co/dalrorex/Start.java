/*
 * Robolectric run that launches the app and lets it run in ten one-second steps. It prints the
 * class and visible texts of each activity that comes to the front and of each new dialog. At the
 * end it draws the front window, with any dialog still showing over it, into a PNG. texts walks
 * the view tree, and draw renders a window into a bitmap.
 */
package in.co.dalrorex;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import in.co.dalrorex.host.Host;
import in.co.dalrorex.host.ShadowAppUpdateManagerFactory;

/**
 * The start: launches the app from its launcher under Robolectric, against the server stand-in, lets it run on its
 * own, prints each screen that comes to the front with its texts, and writes a PNG of the last one
 * (target/start-screen.png). It does not drive the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppUpdateManagerFactory.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Activity front = Host.launch();
        print(front);
        Dialog shown = null;
        for (int second = 0; second < 10; second++) {
            Host.run(1000);
            // Drains every activity opened during that second, so front ends as the newest one.
            for (Activity next; (next = Host.openNext()) != null; ) print(front = next);
            Dialog latest = ShadowDialog.getLatestDialog();
            // The comparison with shown prints each dialog once, and isShowing skips dialogs
            // already dismissed.
            if (latest != null && latest != shown && latest.isShowing()) {
                shown = latest;
                System.out.println("  dialog: " + texts(latest.getWindow().getDecorView()));
            }
        }
        Bitmap screen = draw(front.getWindow().getDecorView(), null);
        if (shown != null && shown.isShowing()) draw(shown.getWindow().getDecorView(), screen);
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start-screen.png");
    }

    private static void print(Activity activity) {
        System.out.println("front: " + activity.getClass().getSimpleName() + " " + texts(activity.getWindow().getDecorView()));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view's whole subtree is skipped, so only texts on screen are collected; empty
        // TextViews add nothing.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Draws a window's view into a new screen-sized bitmap, or centred over the given one. */
    private static Bitmap draw(View root, Bitmap over) {
        // Math.max keeps the size at least 1×1, because createBitmap rejects a zero width or
        // height from a view that has not been laid out.
        Bitmap bitmap = over != null ? over : Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The dialog pass darkens the screen with translucent black before it draws the dialog.
        if (over == null) canvas.drawColor(Color.WHITE);
        else canvas.drawColor(0x99000000);
        // Centres the window: a 900×600 dialog over a 1080×1920 screen is shifted by 90 and 660,
        // while the screen itself is shifted by 0.
        canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
        root.draw(canvas);
        return bitmap;
    }
}
