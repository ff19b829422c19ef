/*
 * Shows a list of entries as rows, each with a name, a hidden position label and an on/off switch,
 * and keeps a stored selection in step with the switches. At bind time each row's position goes
 * into its label, and the switch listener parses it back to find the entry. When stsornameflag is
 * 1, a toggle goes through sitename_final; otherwise it goes through sitests_final. Both reload a
 * stored list from SP_Map_Site and set the value of the entry with the matching id. They then
 * either save the list and broadcast "Action_filter", or show a toast and refuse when no entry
 * would stay enabled; a refused switch-off is undone by checking the switch again.
 */
package in.co.dalrorex.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.session.SP_Format;
import in.co.dalrorex.session.SP_Map_Site;

import java.util.ArrayList;
import java.util.List;

public class siteDialogAadapter extends RecyclerView.Adapter<siteDialogAadapter.MyColdRooms> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list by reference, so the listener's
     * setSelected calls also change the caller's entries.
     */
    private List<SP_Format>data= new ArrayList<>();
    SP_Map_Site sp_map_site;
    /**
     * A value of 1 sends switch changes to the site-name list; any other value sends them to the
     * status list.
     */
    int stsornameflag;
    public siteDialogAadapter(Context context, List<SP_Format> data, int stsornameflag) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        sp_map_site= new SP_Map_Site(context);
        this.stsornameflag= stsornameflag;

        // A null list skips the copy. Each entry is copied with its index as position, and
        // selected is true only when its value is 1; for example, values 1,0 become selected
        // true,false.
        if(data!=null) {
            for (int i = 0; i < data.size(); i++) {
                SP_Format entry = data.get(i);
                if (entry.getValue() == 1) {
                    finalresult.add(new SP_Format(entry.getId(),i,entry.getName(),entry.getValue(),true));
                }
                else {
                    finalresult.add(new SP_Format(entry.getId(), i,entry.getName(),entry.getValue(),false));
                }
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this list already exists when the
     * constructor loop adds to it, even though it is declared below the constructor.
     */
    List<SP_Format> finalresult = new ArrayList<>();
    @Override
    public MyColdRooms onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_site_ena_dis_layout, parent, false);
        return new MyColdRooms(view);
    }

    @Override
    public void onBindViewHolder(MyColdRooms myViewHolder, final int i) {
        // Binds from data, so the switch shows the selected flag that the listener last set on
        // this entry.
        SP_Format multiSelectModel = data.get(i);
try{
        myViewHolder.txt_name.setText(multiSelectModel.getName());
     // The label must be written before setChecked. setChecked fires the listener when the state
     // changes, and the listener reads the position from this label.
     myViewHolder.txt_tag.setText(String.valueOf(i));
        myViewHolder.switch_name.setChecked(data.get(i).getSelected());
}
catch (Exception e)
{
    Log.e("TAG", "adapter error==="+e.toString());
}

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyColdRooms extends RecyclerView.ViewHolder {

        TextView txt_name;
        Switch switch_name;
        TextView  txt_tag;
        public MyColdRooms(View c) {
            super(c);
            // Each holder stays tied to the row it was first bound to, so a label and switch state
            // are not reused for another position.
            setIsRecyclable(false);
            txt_name = (TextView) c.findViewById(R.id.txt_name);
            txt_tag=(TextView)c.findViewById(R.id.txt_tag);
            switch_name=(Switch) c.findViewById(R.id.switch_name);


            switch_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int pos= 0;


                    // The position comes from the label text set in onBindViewHolder, so the label
                    // has to hold a plain integer.
                    pos= Integer.parseInt(txt_tag.getText().toString().trim());
                    if (isChecked) {
                        Log.e("TAG", "cheked");

                       // The result is ignored here. When the id is in the stored list, setting
                       // its value to 1 keeps the count below the list size, so the save goes
                       // through. Calling setChecked(true) on a switch that is already checked
                       // does not fire the listener again.
                       if(stsornameflag==1)
                       { sitename_final(data.get(pos).getId(), 1);
                           data.get(pos).setSelected(true);
                               switch_name.setChecked(true);
                       }
                       else
                       {
                          sitests_final(data.get(pos).getId(), 1);
                          data.get(pos).setSelected(true);
                           switch_name.setChecked(true);
                       }




                    } else {
                        Log.e("TAG", "uncheked");


                        // a true result means the last enabled entry can't be switched off
                        if(stsornameflag==1)
                        {
                            if(sitename_final(data.get(pos).getId(), 0))
                            {
                                data.get(pos).setSelected(true);
                                // Checking the switch again fires this listener with isChecked
                                // true. That calls sitename_final with 1 and saves the entry as
                                // enabled.
                                switch_name.setChecked(true);
                            }
                            else
                            {
                                switch_name.setChecked(false);
                                data.get(pos).setSelected(false);
                            }
                        }
                        else
                            {
                            // Same as the name branch, applied to the status list.
                            if(sitests_final(data.get(pos).getId(), 0))
                            {
                                switch_name.setChecked(true);
                                data.get(pos).setSelected(true);
                            }
                            else
                            {
                                switch_name.setChecked(false);
                                data.get(pos).setSelected(false);
                            }
                        }


                    }



                }
            });
        }
    }

    /**
     * Loads the stored site-name list and replaces the first entry with a matching id by a copy
     * holding val, position i and selected (val == 1). It returns true after a toast when no entry
     * is enabled, leaving storage untouched. Otherwise it saves the list, broadcasts and returns
     * false. An id that is not in the list changes nothing, but the list still goes through the
     * check and the save.
     */
    public boolean sitename_final(int id,int val)
    {
        boolean flag= false;
        List<SP_Format> data1 = new ArrayList<>();
        data1 = sp_map_site.getSiteList();

        Log.e("TAG", "before site_name==" + data1.toString());
        for(int i=0;i<data1.size();i++)
        {
                if(data1.get(i).getId()==id)
                {
                    if(val==1)
                    {
                        data1.set(i,new SP_Format(data1.get(i).getId(),i,data1.get(i).getName(),val,true));
                    }
                    else
                    {
                        data1.set(i,new SP_Format(data1.get(i).getId(),i,data1.get(i).getName(),val,false));
                    }
                 break;
                }
        }
        // equals the list size only when every entry is disabled
        int count1=0;
        // For values 0,0,1 the count goes 1, 2, then 1, which differs from the size 3, so the list
        // is saved. An empty list gives 0, which equals its size of 0, so it is refused.
        for(int i=0;i<data1.size();i++)
        {
            if(data1.get(i).getValue()==0)
            {
                count1++;
            }
            else
            {
                count1=count1-1;
            }
        }
        Log.e("TAG", "count1 == " + count1);
        Log.e("TAG", "final site_name==" + data1.toString());
        if(count1==data1.size())
        {
            Toast.makeText(context, "Please Enable atleast one site name", Toast.LENGTH_SHORT).show();
            flag= true;
        }
        else
        {Log.e("TAG", "count name value mismatch render map data == ");
            sp_map_site.createSP_Map_Site_name(data1);
            // The broadcast carries only the action name and no extras.
            Intent broadcastIntent = new Intent("Action_filter");
            context.sendBroadcast(broadcastIntent);
        }
        return flag;
    }
 /**
  * Mirrors sitename_final on the status list, which is read by getSiteSts and saved by
  * createSP_Map_Site_sts, and shows its own toast text.
  */
 public boolean sitests_final(int id,int val)
 {
     boolean flag= false;
     List<SP_Format> data1 = new ArrayList<>();
     data1 = sp_map_site.getSiteSts();
     Log.e("TAG", "before site_sts==" + data1.toString());
     for(int i=0;i<data1.size();i++)
     {
         if(data1.get(i).getId()==id)
         {
             if(val==1)
             {
                 data1.set(i,new SP_Format(data1.get(i).getId(),i,data1.get(i).getName(),val,true));
             }
             else
             {
                 data1.set(i,new SP_Format(data1.get(i).getId(),i,data1.get(i).getName(),val,false));
             }
             break;
         }
     }
     // equals the list size only when every entry is disabled
     int count1=0;
     for(int i=0;i<data1.size();i++)
     {
         if(data1.get(i).getValue()==0)
         {
             count1++;
         }
         else
         {
             count1=count1-1;
         }
     }
     Log.e("TAG", "count1 == " + count1);
     Log.e("TAG", "after site_sts==" + data1.toString());
     if(count1==data1.size())
     {
         Toast.makeText(context, "Please Enable atleast one coldroom status", Toast.LENGTH_SHORT).show();
         flag= true;
     }
     else
     {Log.e("TAG", "count sts value mismatch render map data == ");
         sp_map_site.createSP_Map_Site_sts(data1);
         Intent broadcastIntent = new Intent("Action_filter");
         context.sendBroadcast(broadcastIntent);
     }
     Log.e("TAG", "flag == " + flag);
     return flag;
 }
}
