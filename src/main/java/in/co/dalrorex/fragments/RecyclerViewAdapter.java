/*
 * Binds a list of sensor records to clickable rows, each showing the sensor number, an icon chosen
 * by drawable name and a highlight for the selected row. A click records the row index, notifies
 * the listener passed to the constructor, passes the row's data to several ColdRoomPerformance
 * methods, then rebinds every row so the highlight moves. Two fields decide which row is
 * highlighted: the constructor's position while it is above 0, and row_index once any click has
 * reset that position to 0.
 */
package in.co.dalrorex.fragments;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.coolguard.ColdRoomPerformance;
import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.model.Coldroom_Pojo;

import java.util.HashMap;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyView> {

    /**
     * Index of the last clicked row. Starting at 0 means the first row is highlighted until a
     * click, unless positionselected is above 0.
     */
    int row_index = 0;
    private List<Coldroom_Pojo.SenArr> list;
    ColdRoomPerformance context;
    /**
     * Login details read from the database. Only the "timeZone" entry is used here, to convert a
     * sensor's epoch time on click.
     */
    HashMap<String, String> hashToken = new HashMap<>();
    CoolGuardDatabase db;
    sensorSelected sensorSelected;
    /**
     * Row to highlight when the adapter is built. A value of 0 or less leaves the choice to
     * row_index, and every click sets it to 0.
     */
    int positionselected;

    public RecyclerViewAdapter(ColdRoomPerformance context, List<Coldroom_Pojo.SenArr> list,
                               sensorSelected listener, int position) {
        this.context = context;
        this.list = list;
        this.positionselected = position;
        // Login details are loaded once per adapter, not on each click.
        db = new CoolGuardDatabase(context);
        hashToken = db.getLoginDetails();
        sensorSelected = listener;
    }


    @Override
    public RecyclerViewAdapter.MyView onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, as the
        // adapter contract requires.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app, viewGroup, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewAdapter.MyView holder, int i) {
        try {
            final int position = i;
            holder.textView.setText(list.get(i).getSenNo());
            // The row's index is stored as text in the tag view and parsed back in the click
            // handler to find which row was tapped.
            holder.tag.setText(String.valueOf(i));


            // The drawable name is "ic_" followed by getSenAnDig, getSenIconId and getSenStsId
            // joined by "_". For example, 1, 4 and 2 give "ic_1_4_2". getIdentifier returns 0 when
            // no drawable has that name, and ic_2 is shown instead.
            String imgString = getImgString(list.get(i));

            if (imgString != null){
                if (imgString.length()>0 && !imgString.isEmpty()){
                    Log.e("TAG","imgestring=="+imgString);
                    int resourceId = context.getResources().getIdentifier(imgString, "drawable", context.getPackageName());
                    holder.img.setImageResource(resourceId != 0 ? resourceId : R.drawable.ic_2);
                }else {
                    int resourceId = context.getResources().getIdentifier("ic_2", "drawable", context.getPackageName());
                    holder.img.setImageResource(resourceId);
                }
            }else {
                int resourceId = context.getResources().getIdentifier("ic_2", "drawable", context.getPackageName());
                holder.img.setImageResource(resourceId);
            }


            // A highlighted row gets the selection background and a 5-pixel bottom margin on the
            // name; any other row gets the plain background and a 5-pixel top margin.
            if (position == row_index) {
                holder.cardview.setBackground(context.getResources().getDrawable(R.drawable.selection_sensor));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(0, 0, 0, 5);
                holder.textView.setLayoutParams(params);

            } else {
                holder.cardview.setBackground(context.getResources().getDrawable(R.drawable.noselection_sensor));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 5, 0, 0);
                holder.textView.setLayoutParams(params);

            }

            // Exceptions thrown in this handler are not caught by the surrounding try, because the
            // handler runs later on a click, not during binding.
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing positionselected hands highlighting to row_index for every later
                    // bind.
                    positionselected = 0;
                    row_index = Integer.parseInt(holder.tag.getText().toString().trim());
                    sensorSelected.sensorposition(row_index);
                    context.globalTag = row_index;

                    //here passing list ,tag, position
                    if(list.size() >0){
                        context.loadReport(list, row_index, 0);
                    }
                    // The record's epoch time is converted with the stored time zone, and the same
                    // date is passed to loadPerform as both of its date arguments.
                    String dateleatest = db.convertDate(list.get(row_index).getEpoachTime(),hashToken.get("timeZone"));
                    context.loadPerform(list, row_index, dateleatest, dateleatest);
                    context.changeSensorData(list, row_index);

                    context.changeDateOfSensor(list, row_index);


                    // This styling lasts only until notifyDataSetChanged below rebinds the rows
                    // and applies the bind-time margins.
                    holder.cardview.setBackground(context.getResources().getDrawable(R.drawable.selection_sensor));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 5, 0, 5);
                    holder.textView.setLayoutParams(params);

                    Log.e("TAG", "row index==" + row_index + "\t position ==" + position);
                    Log.e("TAG", "onclick row index==" + row_index + "\t position ==" + holder.tag.getText().toString().trim());

                    // Rebinding every row is what removes the highlight from the previously
                    // selected row.
                    notifyDataSetChanged();


                }
            });

            // This block sets the row's final background and margins. A positive positionselected
            // takes priority; otherwise row_index decides. For example, an adapter built with
            // position 3 highlights row 3, and after a click on row 1 positionselected is 0, so
            // row 1 is highlighted.
            if (positionselected > 0) {
                if (position == positionselected) {
                    holder.cardview.setBackground(context.getResources().getDrawable(R.drawable.selection_sensor));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.setMargins(0, 0, 0, 5);
                    holder.textView.setLayoutParams(params);

                } else {
                    holder.cardview.setBackground(context.getResources().getDrawable(R.drawable.noselection_sensor));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 5, 0, 0);
                    holder.textView.setLayoutParams(params);
                }

            } else {
                if (position == row_index) {
                    holder.cardview.setBackground(context.getResources().getDrawable(R.drawable.selection_sensor));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.setMargins(0, 0, 0, 5);
                    holder.textView.setLayoutParams(params);

                } else {
                    holder.cardview.setBackground(context.getResources().getDrawable(R.drawable.noselection_sensor));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 5, 0, 0);
                    holder.textView.setLayoutParams(params);

                }

            }


        } catch (Exception e) {
            // A failure while binding is only logged, and the row keeps whatever was set before
            // the failure.
            Log.e("TAG", "Error=" + e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds a row's four views, looked up once per inflated row so binding doesn't repeat
     * findViewById.
     */
    public class MyView extends RecyclerView.ViewHolder {
        public TextView textView, tag;
        public ImageView img;
        LinearLayout cardview;

        public MyView(View view) {
            super(view);

            textView = view.findViewById(R.id.textViewName);
            tag = view.findViewById(R.id.tag);
            img = view.findViewById(R.id.imageViewIcon);
            cardview = view.findViewById(R.id.card_sensor);
        }
    }

    /**
     * If a getter returns null, concatenation writes it as "null" into the name, and the lookup
     * falls back to ic_2 unless a drawable with that name exists.
     */
    private String getImgString(Coldroom_Pojo.SenArr value){

        return "ic_"+value.getSenAnDig()+"_"+value.getSenIconId()+"_"+value.getSenStsId();

    }



    /**
     * Callback that receives the clicked row index before the activity's views are updated.
     */
    public interface sensorSelected {
        void sensorposition(int position);
    }


}
