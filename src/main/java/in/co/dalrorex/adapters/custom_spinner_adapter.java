/*
 * Supplies spinner rows for a list of cold rooms, each shown as its name followed by its site in
 * brackets.
 */
package in.co.dalrorex.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.model.Coldroom_Pojo;

import java.util.List;

public class custom_spinner_adapter extends BaseAdapter {
    LayoutInflater inflater;
    Context mContext;
    private List<Coldroom_Pojo.CrArr> arraylist;

    /**
     * Keeps the caller's list as is; count and items are read from it on each call.
     */
    public custom_spinner_adapter(Context context,List<Coldroom_Pojo.CrArr> mypojo){
        mContext=context;

        inflater = LayoutInflater.from(context);
        this.arraylist = mypojo;


    }
    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public Coldroom_Pojo.CrArr getItem(int position) {
        return arraylist.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row id is the list position itself, not anything from the cold room record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // Rows are inflated only when the spinner has no view to recycle; the context must be
            // an Activity, otherwise the cast throws, the catch logs it and a null convertView is
            // returned.
            if(convertView==null){
                convertView=((Activity) mContext).getLayoutInflater().inflate(R.layout.custom_cr_row, parent, false);
            }
            TextView nameView=(TextView)convertView.findViewById(R.id.txt_veh);

            // The text is set only when both names are non-blank. For example, "Room A " and "
            // North" become "Room A (North)". Otherwise the text is cleared.
            if (arraylist.get(position).getCrName() != null && arraylist.get(position).getSitename() != null
                    && arraylist.get(position).getCrName().trim().length() > 0 && arraylist.get(position).getSitename().trim().length() > 0) {

                nameView.setText(arraylist.get(position).getCrName().trim() + " (" + arraylist.get(position).getSitename().trim() + ")");

            } else {
                nameView.setText("");
            }


        }
        catch(Exception e){
            // Errors are only logged; the view is returned in whatever state it had reached.
            Log.e("TAG","error=="+e.toString());
        }


        return convertView;
    }
}
