/*
 * Shows the app's About screen: a toolbar with a back arrow and two underlined text links that
 * open a website and a privacy policy page in a browser the user picks. Each link first checks
 * connectivity through the ConnectionDetector built in onCreate. When the device is offline, the
 * link shows a toast instead of opening the page. While the screen is in the foreground, a
 * receiver for the "SEND_NOTE" broadcast is registered, and onPause removes it again.
 */
package in.co.dalrorex.coolguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.dalrorex.internetconnection.ConnectionDetector;

public class About extends AppCompatActivity {

    private Toolbar toolbarAbout, toolbar;
    private RelativeLayout relativeLayout;
    ConnectionDetector cd;
    private TextView textView, textViewprivacypolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar = findViewById(R.id.toolbar_about);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(" About ");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        relativeLayout = (RelativeLayout) findViewById(R.id.layout_about);
        textView = (TextView) findViewById(R.id.websiteLink);
        // setPaintFlags replaces the view's paint flags with underline alone, so these two text
        // views render like hyperlinks.
        textView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        textViewprivacypolicy = (TextView) findViewById(R.id.privacypolicyurl);
        textViewprivacypolicy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Created here so the click handlers below can reuse it, since they can only run after
        // onCreate has finished.
        cd = new ConnectionDetector(this);

    }


    /**
     * Public with a single View argument, the form a layout onClick attribute calls. The chooser
     * lets the user pick which app opens the page.
     */
    public void callwebsite(View view) {
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-site.example"));
            startActivity(Intent.createChooser(intent, "Complete Action Using"));
        } else {
            Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
        }
    }

    public void callprivacyurl(View view) {
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor-site.example/Mobappprivacy.aspx"));
            startActivity(Intent.createChooser(intent, "Complete Action Using"));
        } else {
            Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onResume() {

        // A fresh local detector is used here, separate from the field. Being offline only shows a
        // warning and does not block the screen.
        ConnectionDetector cd = new ConnectionDetector(this);
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(this, "Internet connection is not available", Toast.LENGTH_SHORT).show();
        }
        // Registered on every resume and unregistered on every pause, so the two calls stay paired
        // across repeated lifecycle cycles.
        registerReceiver(broadcastReceiverLiveNotification, new IntentFilter("SEND_NOTE"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(broadcastReceiverLiveNotification);
        super.onPause();
    }

    BroadcastReceiver broadcastReceiverLiveNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        // The toolbar up arrow arrives as android.R.id.home and behaves like the back key. The
        // item is still passed on to the superclass afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
