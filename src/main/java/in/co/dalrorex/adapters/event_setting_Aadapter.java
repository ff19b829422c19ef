/*
 * Lists notification event types, each with an on/off switch showing its status. A tap on a switch
 * asks the hosting notification_event_setting screen to update that event through updateSwitchAll.
 * On success the new status, "1" or "0", is passed to the eventRefresh_interface callback together
 * with the list and position; on failure the switch is flipped back. The adapter holds the
 * caller's list and reads from it when a switch changes.
 */
package in.co.dalrorex.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.coolguard.notification_event_setting;
import in.co.dalrorex.model.event_setting_Pojo;

import java.util.ArrayList;
import java.util.List;

public class event_setting_Aadapter extends RecyclerView.Adapter<event_setting_Aadapter.MyColdRooms> {
    private notification_event_setting context;
    private LayoutInflater inflater;
    private List<event_setting_Pojo.ArrDatum> data = new ArrayList<>();

    /**
     * Supplied by the owner; it receives the shared list and position along with the event's id,
     * name and new status.
     */
    private eventRefresh_interface eventRefresh_interface;


    public event_setting_Aadapter(notification_event_setting activity, List<event_setting_Pojo.ArrDatum> data, eventRefresh_interface eventRefresh_interface) {
        context = activity;
        inflater = LayoutInflater.from(activity);
        this.data = data;
        this.eventRefresh_interface = eventRefresh_interface;
    }

    @Override
    public MyColdRooms onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.custom_site_ena_dis_layout, parent, false);
        return new MyColdRooms(view);
    }

    @Override
    public void onBindViewHolder(MyColdRooms holder, int position) {


        final MyColdRooms coldRooms = holder;
        final event_setting_Pojo.ArrDatum currentItem = data.get(position);

        try {

            coldRooms.txt_name.setText(currentItem.getEventName());
            // Status "1" means on and any other value, empty included, means off.
            if ("1".equals(currentItem.getStatus())) {
                coldRooms.switch_name.setChecked(true);
            } else {
                coldRooms.switch_name.setChecked(false);
            }


            // The checked state is set above before this listener is attached, so setChecked on a
            // recycled row may fire the previous row's listener; the isPressed check below stops
            // that from sending an update. A new listener replaces the old one on every bind.
            coldRooms.switch_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                boolean responce;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {

                        // Only react to user taps, not to programmatic setChecked calls
                        if (coldRooms.switch_name.isPressed()) {
                            context.showProgressbar();
                            if (coldRooms.switch_name.isChecked()) {


                                // updateSwitchAll returns its result directly, so success or
                                // failure is known before this handler returns.
                                responce = context.updateSwitchAll(true, data.get(position).getEventId());
                                if (responce) {
                                    eventRefresh_interface.refresh(data, position, data.get(position).getEventId(),
                                            data.get(position).getEventName(), "1");

                                } else {
                                    // On failure the switch goes back to off, so it keeps showing
                                    // the stored status.
                                    coldRooms.switch_name.setChecked(false);
                                }
                            } else {
                                responce = context.updateSwitchAll(false, data.get(position).getEventId());
                                if (responce) {
                                    eventRefresh_interface.refresh(data, position, data.get(position).getEventId(),
                                            data.get(position).getEventName(), "0");

                                } else {
                                    // Mirror of the case above: a failed switch-off puts the
                                    // switch back on.
                                    coldRooms.switch_name.setChecked(true);
                                }

                            }
                        }
                    } catch (Exception e) {
                        Log.e("TAG", "exrror=" + e.toString());
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }


    public class MyColdRooms extends RecyclerView.ViewHolder {
        TextView txt_name;
        Switch switch_name;

        public MyColdRooms(View view) {
            super(view);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            switch_name = (Switch) view.findViewById(R.id.switch_name);



        }
    }

    /**
     * Called only after updateSwitchAll reports success, with status "1" for on and "0" for off.
     */
    public interface eventRefresh_interface {

        void refresh(List<event_setting_Pojo.ArrDatum> data, int position, String ev_id, String ev_name, String status);
    }
}
