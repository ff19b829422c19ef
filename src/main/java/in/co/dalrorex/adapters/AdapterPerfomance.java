/*
 * Fills one row per sensor report entry with the sensor name, event count, in-range duration and
 * percentage, the time of the largest event and the event duration. Two fonts are loaded from the
 * app's assets once, in the constructor. The lighter one is applied to the fixed captions when a
 * holder is created, and the condensed medium one to the value fields on every bind. Binding runs
 * inside a try block, so an exception while filling a row is printed and leaves the rest of that
 * row as it was.
 */
package in.co.dalrorex.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.model.sensor_report_Pojo;

import java.util.Collections;
import java.util.List;

public class AdapterPerfomance extends RecyclerView.Adapter<AdapterPerfomance.MyCoolGuardPerform> {
    Typeface myTypeface4, typeface2;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list so getItemCount returns zero before data arrives; the constructor
     * replaces it with the caller's list by plain assignment.
     */
    private List<sensor_report_Pojo.ArrDatum> data = Collections.emptyList();

    public AdapterPerfomance(Context context, List<sensor_report_Pojo.ArrDatum> perfomances) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = perfomances;

        // The holder constructor reads typeface2, so both fonts must be set here before
        // RecyclerView asks for the first holder.
        myTypeface4 = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_lt_std_67_medium_condensed.otf");
        typeface2 = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_lt_std_45_light.otf");
    }

    @Override
    public MyCoolGuardPerform onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the row's layout parameters from XML are kept.
        View view = inflater.inflate(R.layout.row_performance, parent, false);
        return new MyCoolGuardPerform(view);
    }

    @Override
    public void onBindViewHolder(MyCoolGuardPerform holder, int position) {
        sensor_report_Pojo.ArrDatum currentItem = data.get(position);

        try {
            holder.textViewSenserType.setText(currentItem.getSenName());
            holder.textEventCount.setText(currentItem.getEventCount());
            holder.inrangeduration.setText(currentItem.getWoutEvntDuration());

            holder.textRange.setText(currentItem.getWoutEvntPercent());

            // A null or blank date, for example "  ", shows "-"; any other value is shown as
            // given, untrimmed.
            if (currentItem.getMaxEvntDate() != null) {
                if (currentItem.getMaxEvntDate().trim().length() > 0) {
                    Log.e("TAG", "tessss" + currentItem.getMaxEvntDate());
                    holder.textMaxOccure.setText(currentItem.getMaxEvntDate());
                } else {
                    holder.textMaxOccure.setText("-");
                }

            } else {
                holder.textMaxOccure.setText("-");

            }

            // Same rule as the date: null or only whitespace becomes "-".
            if (currentItem.getEvntDuration() != null) {
                if (currentItem.getEvntDuration().trim().length() > 0) {
                    Log.e("TAG", "tefdfsdfds" + currentItem.getEvntDuration());
                    holder.textEventDuartion.setText(currentItem.getEvntDuration());
                } else {
                    holder.textEventDuartion.setText("-");
                }

            } else {
                holder.textEventDuartion.setText("-");
            }

            // Fonts are reapplied on each bind, after the texts, so an exception while setting a
            // text skips them for that row.
            holder.textViewSenserType.setTypeface(myTypeface4);
            holder.textEventCount.setTypeface(myTypeface4);
            holder.textMaxOccure.setTypeface(myTypeface4);
            holder.textEventDuartion.setTypeface(myTypeface4);
            holder.inrangeduration.setTypeface(myTypeface4);
            holder.textRange.setTypeface(myTypeface4);


        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Inner, non-static class so it can read the adapter's typeface2 field; captions get their
     * font once here rather than on each bind.
     */
    class MyCoolGuardPerform extends RecyclerView.ViewHolder {
        TextView textEventCount, textMaxOccure, textEventDuartion, textViewSenserType,
                inrangeduration, textRange, capInRangePercent, capEventDuation, capInRangeDuration, capMaxOccured, capEventCount, capSensorTypeName;

        ProgressBar pg_range;


        public MyCoolGuardPerform(View itemView) {
            super(itemView);
            capSensorTypeName = (TextView) itemView.findViewById(R.id.cap_sensortype_name);
            capEventCount = (TextView) itemView.findViewById(R.id.cap_event_count);
            capInRangePercent = (TextView) itemView.findViewById(R.id.cap_in_range_percent);
            capEventDuation = (TextView) itemView.findViewById(R.id.cap_event_duration);
            capInRangeDuration = (TextView) itemView.findViewById(R.id.cap_in_range_duration);
            capMaxOccured = (TextView) itemView.findViewById(R.id.cap_max_occured);
            inrangeduration = (TextView) itemView.findViewById(R.id.inrangeduration);
            textViewSenserType = (TextView) itemView.findViewById(R.id.senname);
            textEventCount = (TextView) itemView.findViewById(R.id.performEventCount);
            textMaxOccure = (TextView) itemView.findViewById(R.id.performMaxoccure);
            textEventDuartion = (TextView) itemView.findViewById(R.id.performEventDuraton);
            pg_range = (ProgressBar) itemView.findViewById(R.id.progress);
            textRange = (TextView) itemView.findViewById(R.id.textProrr);
            try {
                capSensorTypeName.setTypeface(typeface2);
                capEventCount.setTypeface(typeface2);
                capInRangePercent.setTypeface(typeface2);
                capEventDuation.setTypeface(typeface2);
                capInRangeDuration.setTypeface(typeface2);
                capMaxOccured.setTypeface(typeface2);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
