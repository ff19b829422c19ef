/*
 * Provides a static getMessage(Context, String) hook; calling it returns immediately and shows
 * nothing.
 */
package in.co.dalrorex.api;

import android.content.Context;

public class ToastMessage {
    public static void getMessage(Context context, String msg) {
    }

}
