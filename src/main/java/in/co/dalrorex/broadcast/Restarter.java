/*
 * Receives the explicit "restartservice" broadcast that RefreshService sends when it is destroyed;
 * onReceive only reads the SDK level.
 */
package in.co.dalrorex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class Restarter extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        int currentApiVersion = Build.VERSION.SDK_INT;
    }
}
