/*
 * Builds the settings screen as a fragment: it inflates the layout, sends the About and
 * notification rows to their activities through the shared onClick, and wires two image buttons
 * directly. One button captures the screen, writes it as a PNG through MediaStore and offers it to
 * a share chooser, or asks for storage permission first. The other button sets the tour flag
 * before opening the tour screen. A SHARE_DATA broadcast, listened for only between onResume and
 * onPause, shows or hides the share layout.
 */
package in.co.dalrorex.coolguard;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.internetconnection.ConnectionDetector;
import in.co.dalrorex.jsonparser.App;
import in.co.dalrorex.session.PrefManager;

import java.io.OutputStream;

public class setting_Fr extends Fragment implements View.OnClickListener
{

    LinearLayout Lin_About,LinNotification;

    private LinearLayout layoutShare;

    ImageView imageViewShare;

    ImageView imageTour;

    /**
     * Request code sent with the storage permission request below; its value is 1.
     */
    int MY_READ_PERMISSION_REQUEST_CODE = 1;

    //screenshot to share
    Bitmap bitmap;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {



        View view = inflater.inflate(R.layout.fragment_setting_,container,false);

        layoutShare = (LinearLayout)view.findViewById(R.id.top_layout);
        // The share layout starts hidden, and each button click below hides it again; only the
        // SHARE_DATA broadcast makes it visible.
        layoutShare.setVisibility(View.GONE);


        imageViewShare = (ImageView) view.findViewById(R.id.btnTour);

        imageTour = (ImageView)view.findViewById(R.id.btnShare);

        Lin_About = (LinearLayout) view.findViewById(R.id.Lin_About);
        LinNotification = (LinearLayout) view.findViewById(R.id.LinNotification);

        Lin_About.setOnClickListener(this);
        LinNotification.setOnClickListener(this);


        imageViewShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                layoutShare.setVisibility(View.GONE);

                // The screenshot is shared only when write permission is already granted.
                // Otherwise, on API 23 and up, read and write permission are asked for together,
                // and this click shares nothing.
                if (ContextCompat.checkSelfPermission(
                        getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)
                {
                    //take a screenshot and share it as an image
                    bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(v);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/png");
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "title");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    // insert creates an empty MediaStore image entry and returns its URI. The PNG
                    // bytes are written into that entry next; the quality value 100 has no effect
                    // for lossless PNG. If insert returns null, opening the stream fails and the
                    // catch returns before sharing.
                    Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    OutputStream outstream;
                    try
                    {
                        outstream = getActivity().getContentResolver().openOutputStream(uri);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                        outstream.close();
                    } catch (Exception e)
                    {
                        // A failed insert or write is printed and nothing is shared.
                        System.err.println(e.toString());
                        return;
                    }

                    // Passes the same URI the bitmap was written to, so the receiving app reads
                    // the saved image.
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(i, "Share Image"));
                }
                else
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        // this will request for permission when user has not granted permission and request
                        String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        requestPermissions(PERMISSION_STORAGE, MY_READ_PERMISSION_REQUEST_CODE);
                    }
                }
            }

        });

        imageTour.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                layoutShare.setVisibility(View.GONE);



                // The flag is stored before startActivity, so it is already set when the tour
                // screen starts.
                PrefManager prf = new PrefManager(getActivity());
                prf.setFirstTimeLaunch(true);
                Intent intent = new Intent(getActivity(), Take_Tour_Settings.class);
                startActivity(intent);

            }
        });



        return view;
    }

    @Override
    public void onClick(View view)
    {

        // Only the two row ids are handled; any other id falls through and does nothing.
        switch (view.getId())
        {

            case R.id.LinNotification:

                Intent intent = new Intent(getActivity(), notification_event_setting.class);
                startActivity(intent);

                break;

            case R.id.Lin_About:

                Intent intent1 = new Intent(getActivity(), About.class);
                startActivity(intent1);

                break;
        }
    }
    @Override
    public void onResume()
    {
        //call the internet connection class
        ConnectionDetector cd = new ConnectionDetector(getActivity());

        //listen for broadcasts that toggle the share layout
        getActivity().registerReceiver(broadcastReceiverShare,new IntentFilter("SHARE_DATA"));

        // Check if there is not internet connection then display alert msg
        if (!cd.isConnectingToInternet())
        {
            // The missing connection only shows a toast; the receiver is still registered and the
            // fragment carries on.
            Toast.makeText(getActivity(), "Internet connection is not available", Toast.LENGTH_SHORT).show();
        }


        App.getInstance().onActivityResumed(getActivity());
        super.onResume();
    }

    @Override
    public void onPause()
    {
        //stop listening for share layout broadcasts
        getActivity().unregisterReceiver(broadcastReceiverShare);
        // Matches the registration in onResume, so each resume and pause pair adds and removes
        // exactly one registration; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        super.onPause();
    }


    //REGISTER BROADCAST FOR SHARE DATA
    BroadcastReceiver broadcastReceiverShare = new BroadcastReceiver()
    {
        // isShown is also false when the layout or one of its ancestors is hidden, so in that case
        // this call sets the layout to VISIBLE.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            //TOGGLE THE SHARE LAYOUT
            if (layoutShare.isShown())
            {
                //DISABLE THE LAYOUT
                layoutShare.setVisibility(View.GONE);
            }
            else
            {
                //ENABLE THE LAYOUT
                layoutShare.setVisibility(View.VISIBLE);

            }
        }
    };
}
