package in.co.dalrorex.graph;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.model.sensor_graph_Pojo;

public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    sensor_graph_Pojo.SenDetObj digang;

    public MyMarkerView(Context context, int layoutResource, sensor_graph_Pojo.SenDetObj digang) {
        // this markerview only displays a textview
        super(context, layoutResource);
        this.digang = digang;
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    public MyMarkerView(Context context, int layoutResource) {
        // this markerview only displays a textview
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            if(digang != null){
                if ((int)ce.getHigh() == 1){
                    tvContent.setText(digang.getD1());
                }else {
                    tvContent.setText(digang.getD0());
                }
            }else {
                tvContent.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
            }

        } else {

            if(digang != null) {
                if ((int)e.getVal() == 1){
                    tvContent.setText(digang.getD1());
                }else {
                    tvContent.setText(digang.getD0());
                }
            }else {
                tvContent.setText("" + Utils.formatNumber(e.getVal(), 0, true));
            }
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }
}
