/*
 * Shows one card per site with its name, location, cold room count and status counts. Each bind
 * queries the local database for the site's cold rooms. The arrow and the performance link are
 * enabled only when the site has at least one cold room and its status is 1 or 2. Tapping the card
 * opens ColdRoomPerformance for the site, unless the site is disabled (status 3) or has no cold
 * rooms, in which case a toast is shown. Tapping the performance link opens site_multi_line_chart
 * only while an internet connection is reported. swap replaces the list contents in place and
 * redraws.
 */
package in.co.dalrorex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.coolguard.ColdRoomPerformance;
import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.fragments.site_multi_line_chart;
import in.co.dalrorex.internetconnection.ConnectionDetector;
import in.co.dalrorex.model.Coldroom_Pojo;

import java.util.Collections;
import java.util.List;

public class AdapterDashBoard extends RecyclerView.Adapter<AdapterDashBoard.MyDashBoard> {

    /**
     * Constant for controlling the time of the animation.
     */
    private static final int FADE_DURATION = 1000;
    private LayoutInflater inflater;
    private List<Coldroom_Pojo.SiteData> data = Collections.emptyList();
    private Context context;
    /**
     * Loaded from the helveticaneue.ttf asset at construction.
     */
    Typeface myTypeface1;


    /**
     * Consulted on every performance-link tap, so connectivity is checked at tap time, not at bind
     * time.
     */
    ConnectionDetector cd;
    /**
     * Queried on every bind and again on every card tap to find the site's cold rooms.
     */
    CoolGuardDatabase db;

    /**
     * Typeface.createFromAsset throws if helveticaneue.ttf is not in the app's assets, so the
     * asset is required to build the adapter.
     */
    public AdapterDashBoard(Context context, List<Coldroom_Pojo.SiteData> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        myTypeface1 = Typeface.createFromAsset(context.getAssets(), "helveticaneue.ttf");
        cd = new ConnectionDetector(context);
        db = new CoolGuardDatabase(context);

    }

    @Override
    public MyDashBoard onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_dashboard_new, parent, false);
        return new MyDashBoard(view);
    }

    @Override
    public void onBindViewHolder(MyDashBoard myDashBoard, int position) {

        // Declared final so the click listeners below can capture the site bound at this position.
        final Coldroom_Pojo.SiteData site = data.get(position);

        try {


            myDashBoard.txt_site_name.setText(site.getSiteName());
            myDashBoard.txt_site_location.setText(site.getLocation());
            myDashBoard.txt_coldroom_count.setText(site.getCrTypeCntStr());
            myDashBoard.txt_excellent.setText(site.getExStr());
            myDashBoard.txt_need_attention.setText(site.getAttStr());
            myDashBoard.txt_disabled.setText(site.getDisStr());

            //If coldrooms in site are not null then setting status//
            if (db.getNewColdRooms(String.valueOf(site.getSiteId())) != null) {
                //If coldrooms in site are greater than 0 then setting status//
                if (db.getNewColdRooms(String.valueOf(site.getSiteId())).size() > 0) {
                    // With cold rooms present, status 1 or 2 shows the arrow and enables the link,
                    // while status 3 or any other value hides the arrow and disables the link. The
                    // icon follows the status: 1 is excellent, 2 is need attention, and anything
                    // else is ic_0.
                    if (site.getSiteStsId() == 1) {
                        myDashBoard.img_arrow.setVisibility(View.VISIBLE);
                        myDashBoard.lin_performance.setClickable(true);
                        myDashBoard.lin_performance.setEnabled(true);
                        myDashBoard.img_site_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_excellent));
                    } else if (site.getSiteStsId() == 2) {
                        myDashBoard.img_arrow.setVisibility(View.VISIBLE);
                        myDashBoard.lin_performance.setClickable(true);
                        myDashBoard.lin_performance.setEnabled(true);
                        myDashBoard.img_site_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_need_attention));
                    } else if (site.getSiteStsId() == 3) {
                        myDashBoard.img_arrow.setVisibility(View.GONE);
                        // setOnClickListener below makes the view clickable again, so it is
                        // setEnabled(false) that stops a disabled link from firing.
                        myDashBoard.lin_performance.setClickable(false);
                        myDashBoard.lin_performance.setEnabled(false);
                        myDashBoard.img_site_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_0));
                    } else {
                        myDashBoard.img_arrow.setVisibility(View.GONE);
                        myDashBoard.lin_performance.setClickable(false);
                        myDashBoard.lin_performance.setEnabled(false);
                        myDashBoard.img_site_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_0));
                    }


                } else {
                    // An empty cold room list hides the arrow and disables the link for every
                    // status; only the icon still follows the status.
                    if (site.getSiteStsId() == 1) {
                        myDashBoard.img_arrow.setVisibility(View.GONE);
                        myDashBoard.lin_performance.setClickable(false);
                        myDashBoard.lin_performance.setEnabled(false);
                        myDashBoard.img_site_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_excellent));
                    } else if (site.getSiteStsId() == 2) {
                        myDashBoard.img_arrow.setVisibility(View.GONE);
                        myDashBoard.lin_performance.setClickable(false);
                        myDashBoard.lin_performance.setEnabled(false);
                        myDashBoard.img_site_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_need_attention));
                    } else if (site.getSiteStsId() == 3) {
                        myDashBoard.img_arrow.setVisibility(View.GONE);
                        myDashBoard.lin_performance.setClickable(false);
                        myDashBoard.lin_performance.setEnabled(false);
                        myDashBoard.img_site_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_0));
                    } else {
                        myDashBoard.img_arrow.setVisibility(View.GONE);
                        myDashBoard.lin_performance.setClickable(false);
                        myDashBoard.lin_performance.setEnabled(false);
                        myDashBoard.img_site_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_0));
                    }

                }

            } else {
                // A null result is treated like an empty one.
                if (site.getSiteStsId() == 1) {
                    myDashBoard.img_arrow.setVisibility(View.GONE);
                    myDashBoard.lin_performance.setClickable(false);
                    myDashBoard.lin_performance.setEnabled(false);
                    myDashBoard.img_site_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_excellent));
                } else if (site.getSiteStsId() == 2) {
                    myDashBoard.img_arrow.setVisibility(View.GONE);
                    myDashBoard.lin_performance.setClickable(false);
                    myDashBoard.lin_performance.setEnabled(false);
                    myDashBoard.img_site_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_need_attention));
                } else if (site.getSiteStsId() == 3) {
                    myDashBoard.img_arrow.setVisibility(View.GONE);
                    myDashBoard.lin_performance.setClickable(false);
                    myDashBoard.lin_performance.setEnabled(false);
                    myDashBoard.img_site_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_0));
                } else {
                    myDashBoard.img_arrow.setVisibility(View.GONE);
                    myDashBoard.lin_performance.setClickable(false);
                    myDashBoard.lin_performance.setEnabled(false);
                    myDashBoard.img_site_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_0));
                }

            }



            //Card view Click//
            myDashBoard.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //IF 'Site is disabled to show message//
                        if (site.getSiteStsId() == 3) {
                            Toast.makeText(context,site.getSiteDisStr(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Cold rooms are queried again at tap time, so navigation depends on
                            // the database state when the tap happens, not when the row was bound.
                            if (db.getNewColdRooms(String.valueOf(site.getSiteId())) != null) {
                                if (db.getNewColdRooms(String.valueOf(site.getSiteId())).size() > 0) {
                                    Intent intent = new Intent(context, ColdRoomPerformance.class);
                                    // The receiving activity must read the keys SIDEID and SIDE;
                                    // the id is passed with the type getSiteId returns, not as a
                                    // string.
                                    intent.putExtra("SIDEID",site.getSiteId());
                                    intent.putExtra("SIDE",site.getSiteName());
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "Site does not have any coldroom", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(context, "Site does not have any coldroom", Toast.LENGTH_SHORT).show();

                            }
                        }

                    } catch (Exception e) {
                        // Any exception during the tap is swallowed with this fixed log message.
                        Log.e("TAG", "coldroomlist null");
                    }
                }
            });

            //Site comparison on Multi-line chart//

            myDashBoard.lin_performance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chart screen gets the site id and name as strings under site_id and
                    // site_name, and opens only when a connection is reported.
                    if (cd.isConnectingToInternet()) {
                        Intent intent = new Intent(context,site_multi_line_chart.class);
                        intent.putExtra("site_id",String.valueOf(site.getSiteId()));
                        intent.putExtra("site_name",String.valueOf(site.getSiteName()));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Internet connection is not available", Toast.LENGTH_SHORT).show();

                    }
                }
            });


        } catch (Exception e) {
            Log.e("E AdapterDashboard", e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * Fades the view from fully transparent to opaque over FADE_DURATION, which is 1000 ms.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the contents of the current list in place, so the list given to the constructor
     * must be mutable; an immutable one such as the default empty list makes clear throw. If list
     * is the same object as data, clear empties it before addAll, leaving the adapter empty.
     */
    public void swap(List<Coldroom_Pojo.SiteData> list) {
        if (data != null) {
            data.clear();
            data.addAll(list);
        } else {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }


    /**
     * Holds the views of one row_dashboard_new card; card receives the navigation tap and
     * lin_performance receives the chart tap.
     */
    public class MyDashBoard extends RecyclerView.ViewHolder {
        TextView txt_site_name, txt_site_location, txt_coldroom_count, btn_performance, txt_excellent, txt_need_attention, txt_disabled;
        ImageView img_site_sts_icon, img_arrow;
        LinearLayout card,lin_performance;


        public MyDashBoard(View itemView) {
            super(itemView);

            txt_site_name = (TextView) itemView.findViewById(R.id.txt_site_name);
            btn_performance = (TextView) itemView.findViewById(R.id.btn_performance);
            txt_site_location = (TextView) itemView.findViewById(R.id.txt_site_location);
            txt_coldroom_count = (TextView) itemView.findViewById(R.id.txt_coldroom_count);

            txt_excellent = (TextView) itemView.findViewById(R.id.txt_excellent);
            txt_need_attention = (TextView) itemView.findViewById(R.id.txt_need_attention);
            txt_disabled = (TextView) itemView.findViewById(R.id.txt_disabled);
            img_site_sts_icon = (ImageView) itemView.findViewById(R.id.img_site_sts_icon);
            img_arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            card = (LinearLayout) itemView.findViewById(R.id.card);
            lin_performance =(LinearLayout) itemView.findViewById(R.id.lin_performance);



        }
    }

}
