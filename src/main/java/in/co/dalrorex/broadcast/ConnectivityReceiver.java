package in.co.dalrorex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.co.dalrorex.internetconnection.ConnectionDetector;

/**
 * Registered by App for connectivity changes. Passes the new state to the listener that the screen
 * in front set through App.setConnectivityListener.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(new ConnectionDetector(context).isConnectingToInternet());
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
