/*
 * Binds a list of cold rooms into cards. Each bind reads the room's sensors from the local
 * database and shows the first sensor's reading, range, date and time, plus the room's status icon
 * and a multi-sensor icon when the room has more than one sensor. Tapping a card reports the
 * position through ItemSelected. It then asks the hosting ColdRoomPerformance activity to rebuild
 * its sensor strip and load report and performance data for the first sensor, and finally rebinds
 * every row so the highlight moves. Which card is highlighted depends on positionselected while it
 * is above 0, and on row_index once a tap has reset positionselected to 0.
 */
package in.co.dalrorex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.coolguard.ColdRoomPerformance;
import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.model.Coldroom_Pojo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class AdapterColdRooms extends RecyclerView.Adapter<AdapterColdRooms.MyColdRooms> {


    HashMap<String, String> hashData = new HashMap<String, String>();
    String token = "";
    String siteid = "";
    String coldRoomId = "";

    /**
     * Replaced on every bind with the list of the row being bound, so it only ever holds the most
     * recently bound row's sensors.
     */
    List<Coldroom_Pojo.SenArr> sendata = new ArrayList<>();
    SimpleDateFormat sdf;
    /**
     * Date of construction formatted as dd-MM-yyyy in the login time zone, or the device zone when
     * none is stored.
     */
    String today;

    /**
     * Position of the highlighted card whenever positionselected is 0; starting at 0 means the
     * first row is highlighted until a tap changes it.
     */
    int row_index = 0;
    /**
     * Sensors of the last tapped room, reloaded on each tap and handed to the activity's report
     * and performance loaders.
     */
    List<Coldroom_Pojo.SenArr> sendatanew = new ArrayList<>();


    /**
     * Row to highlight as given by the caller; any value above 0 overrides row_index, and a tap
     * sets it to 0. A value of 0 cannot select row 0 this way, but row_index then starts at 0 and
     * gives the same result.
     */
    int positionselected;

    private static final int FADE_DURATION = 1000;
    private LayoutInflater inflater;
    private List<Coldroom_Pojo.CrArr> data = Collections.emptyList();
    private Context context;

    HashMap<String, String> hashtoken = new HashMap<String, String>();

    CoolGuardDatabase coolGuardDatabase;

    ColdRoomPerformance coldRoomPerformance;
    ItemSelected itemSelected;

    /**
     * Callback that receives the adapter position of a tapped card.
     */
    public interface ItemSelected{
        void getItemPosition(int postion);

    }

    /**
     * Login details are read once here. Their timeZone entry sets the zone of sdf and is reused by
     * every bind for date and time conversion. The last statement replaces the coldRoomPerformance
     * argument with a cast of context, so context must be a ColdRoomPerformance instance or a
     * ClassCastException is thrown.
     */
    public AdapterColdRooms(Context context, ColdRoomPerformance coldRoomPerformance, List<Coldroom_Pojo.CrArr> data, String siteid, ItemSelected itemSelected, int positionselected) {
        this.context = context;
        this.coldRoomPerformance = coldRoomPerformance;
        inflater = LayoutInflater.from(context);
        this.data = data;


        coolGuardDatabase = new CoolGuardDatabase(context);

        this.siteid = siteid;
        this.itemSelected = itemSelected;

        this.positionselected = positionselected;
        Date dNow = new Date();
        sdf = new SimpleDateFormat("dd-MM-yyyy");


        hashtoken = coolGuardDatabase.getLoginDetails();

        if (hashtoken.get("timeZone") != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(hashtoken.get("timeZone")));

        } else {
            sdf.setTimeZone(TimeZone.getDefault());
        }
        today = sdf.format(dNow);

        this.coldRoomPerformance = (ColdRoomPerformance) context;
    }

    @Override
    public MyColdRooms onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_coldrooms, parent, false);
        return new MyColdRooms(view);
    }

    @Override
    public void onBindViewHolder(MyColdRooms coldRooms, final int position) {

        final Coldroom_Pojo.CrArr coldRoomModel = data.get(position);

        // Only the first entry of this list feeds the reading, range, date, time and the
        // multi-sensor icon. Without an entry they stay blank and the icon hidden.
        List<Coldroom_Pojo.SenArr> sensorlist = coolGuardDatabase.getNewSensor(coldRoomModel.getCrId(), true);
        // The first-entry reads below go through sendata, which now refers to this same list.
        sendata = sensorlist;
        try {
            coldRooms.textColdRoomId.setText(String.valueOf(data.get(position).getCrId()));
            coldRooms.textColdRoomName.setText(data.get(position).getCrName());
            coldRooms.txt_coldroomtype.setText(data.get(position).getCrTypeStr());
            coldRooms.textCapCommodoty.setText(data.get(position).getCmdtyName());
            // The position is stored as text in the hidden tag so the click handler can parse it
            // back into row_index.
            coldRooms.tag.setText(String.valueOf(position));
            // Holders are recycled, so the sensor fields and icon are cleared first; otherwise a
            // room without sensors would show the previous row's values.
            coldRooms.textTemperatureGot.setText("");
            coldRooms.textCommodity.setText("");
            coldRooms.textTemperaturedate.setText("");
            coldRooms.textTime.setText("");
            coldRooms.img_multi_sensor.setVisibility(View.GONE);
            if (sensorlist != null) {
                if (sensorlist.size() > 0) {
                    String senval = sendata.get(0).getSenValObj().getSenVal();
                    int rngmin = sendata.get(0).getSenValObj().getRngMin();
                    int rngmax = sendata.get(0).getSenValObj().getRngMax();
                    String senunit = sendata.get(0).getSenValObj().getSenUnit();

                    if (sendata.size() > 0) {
                        coldRooms.textTemperatureGot.setText(senval);
                        coldRooms.textCommodity.setText(rngmin + senunit + " to " + rngmax + senunit);
                        coldRooms.textTemperaturedate.setText(coolGuardDatabase.convertDate(sendata.get(0).getEpoachTime(), hashtoken.get("timeZone")));
                        coldRooms.textTime.setText(coolGuardDatabase.convertTime(sendata.get(0).getEpoachTime(), hashtoken.get("timeZone")));

                        List<Coldroom_Pojo.SenArr> allSensors = new ArrayList<>();
                        allSensors = coolGuardDatabase.getNewSensor(data.get(position).getCrId(), false);//get all sensors of the cold room
                        if (allSensors != null) {
                            // Only the count of the full list matters here: two or more sensors
                            // show the multi-sensor icon, and zero or one hides it.
                            if (allSensors.size() > 1) {
                                Log.e("TAG", "sensordata == " + sendata.size());
                                coldRooms.img_multi_sensor.setVisibility(View.VISIBLE);
                                coldRooms.img_multi_sensor.setImageDrawable(context.getResources().getDrawable(R.drawable.img_multi_sensor));
                            } else {
                                Log.e("TAG", "sensordata == 00");
                                coldRooms.img_multi_sensor.setVisibility(View.GONE);
                            }
                        } else {
                            coldRooms.img_multi_sensor.setVisibility(View.GONE);
                        }

                    }
                }
            }


            // Status id 1 shows the excellent icon, 2 shows need attention, and any other value
            // shows ic_0.
            if (data.get(position).getCrStsId() == 1) {
                coldRooms.img_cr_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_excellent));
            } else if (data.get(position).getCrStsId() == 2) {
                coldRooms.img_cr_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_need_attention));
            } else {
                coldRooms.img_cr_sts_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_0));
            }

            coldRooms.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {


                        // Zeroing this hands highlight control to row_index for every later bind,
                        // including the rebind triggered below.
                        positionselected=0;
                        itemSelected.getItemPosition(position);

                        Log.e("TAG", "onclick postiiton===" + position + " data==" + data.get(position).getCrName());
                        row_index = Integer.parseInt(coldRooms.tag.getText().toString().trim());
                        Log.e("TAG", "onclick row_index===" + row_index);

                        sendatanew = coolGuardDatabase.getNewSensor(data.get(position).getCrId(),true);
                        int pos=0;
                        int senlistpos = 0;
                        // The sensor strip is rebuilt for the tapped room, starting at index 0 for
                        // both the sensor list position and the selection.
                        coldRoomPerformance.addSensorHorizontalRecyclerview(data,position,senlistpos,pos);

                        // The date change runs even for an empty list, while report and
                        // performance loading run only when at least one sensor exists.
                        coldRoomPerformance.changeDateOfSensor(sendatanew,0);



                        if (sendatanew.size() > 0) {

                            coldRoomPerformance.loadReport(sendatanew,0,0);
                            // The card's displayed reading date is passed as both date arguments,
                            // so performance is loaded for that single day.
                            coldRoomPerformance.loadPerform(sendatanew,0,coldRooms.textTemperaturedate.getText().toString().trim(),coldRooms.textTemperaturedate.getText().toString().trim());

                        }

                        coldRooms.cardView.setBackgroundColor(Color.parseColor("#e1fbd7"));
                        // Rebinding all rows applies the row_index rule, which turns the
                        // previously highlighted card back to white.
                        notifyDataSetChanged();

                    } catch (Exception e) {

                        // Failures during the tap are only logged; any callbacks that already ran
                        // are not undone.
                        Log.e("TAG", "errpr==" + e.toString());

                    }

                }
            });


            // Example: with positionselected 2, only row 2 is green. After a tap on row 5,
            // positionselected is 0 and row_index is 5, so only row 5 is green.
            if (positionselected>0){
                if (position==positionselected){
                    coldRooms.cardView.setBackgroundColor(Color.parseColor("#e1fbd7"));
                }else {
                    coldRooms.cardView.setBackgroundColor(Color.parseColor("#ffffff"));

                }
            }else
            if (position == row_index) {
                coldRooms.cardView.setBackgroundColor(Color.parseColor("#e1fbd7"));
            } else {
                coldRooms.cardView.setBackgroundColor(Color.parseColor("#ffffff"));
            }

        } catch (Exception e) {
            // An exception leaves the row partly filled with whatever was set before the failure.
            e.printStackTrace();
        }


    }


    /**
     * Holds the views of one row_coldrooms card. textCommodity is bound to the textTemperature
     * view and shows the sensor range, while textTemperatureGot shows the reading.
     */
    public class MyColdRooms extends RecyclerView.ViewHolder {
        TextView textDate, textTemperatureGot, textTime, textTemperaturedate, textSideNameColdRoom, textColdRoomName,
                textColdRoomObject, tag, textCommodity, txt_coldroomtype, textCapCommodoty, textColdRoomId;
        CardView cardView;

        ImageView img_cr_sts_icon, img_multi_sensor;

        public MyColdRooms(View itemView) {
            super(itemView);
            textColdRoomName = (TextView) itemView.findViewById(R.id.textColdRoomName);
            txt_coldroomtype = (TextView) itemView.findViewById(R.id.txt_coldroomtype);
            cardView = (CardView) itemView.findViewById(R.id.card_viewDetails);
            tag = (TextView) itemView.findViewById(R.id.tag);
            img_cr_sts_icon = (ImageView) itemView.findViewById(R.id.img_cr_sts_icon);
            img_multi_sensor = (ImageView) itemView.findViewById(R.id.img_multi_sensor);
            // Text view view details setting

            textCommodity = (TextView) itemView.findViewById(R.id.textTemperature);
            textTemperatureGot = (TextView) itemView.findViewById(R.id.text_cr_commodity_temperature);
            textColdRoomObject = (TextView) itemView.findViewById(R.id.coldroomobject);
            textCapCommodoty = (TextView) itemView.findViewById(R.id.capCommodity);
            textTime = (TextView) itemView.findViewById(R.id.temperature_status_time);
            textTemperaturedate = (TextView) itemView.findViewById(R.id.temperature_status_date);
            textColdRoomId = (TextView) itemView.findViewById(R.id.cold_room_id);


        }
    }

    /**
     * Returns the site id supplied to the constructor.
     */
    public String getSiteId() {
        return siteid;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
