/*
 * Marker popup for a chart that shows, for the highlighted point, the excellent, need-attention
 * and disabled counts plus a date and time taken from a list of site performance records. The
 * constructor keeps the list and finds four text views in the inflated layout. refreshContent
 * fills them from the record whose position equals the entry's x index. The offset methods place
 * the popup above the point and keep it horizontally on screen.
 */
package in.co.dalrorex.graph;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import in.co.dalrorex.coolguard.R;
import in.co.dalrorex.model.site_performance_Pojo;

import java.util.List;

public class CustomMyMarkerView extends MarkerView {

    private TextView tvExcellent;
    private TextView tvNeedAttention, tvDisabled, tvDate;
    Context context;
    /**
     * Indexed by each entry's x index, so it needs an element for every x index the chart can
     * highlight; otherwise get throws IndexOutOfBoundsException.
     */
    List<site_performance_Pojo.ArrDatum> data;

    float uiScreenWidth;


    public CustomMyMarkerView(Context context, int layoutResource, List<site_performance_Pojo.ArrDatum> arrData) {
        super(context, layoutResource);
        this.context = context;
        this.data = arrData;
        tvExcellent = (TextView) findViewById(R.id.tvExcellent);
        tvNeedAttention = (TextView) findViewById(R.id.tvNeedAttention);
        tvDisabled = (TextView) findViewById(R.id.tvDisabled);
        tvDate = (TextView) findViewById(R.id.tvDate);

    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            // Candle entries get labels with a leading space and the date and time joined with no
            // separator; other entries get a space between date and time.
            tvExcellent.setText("Excellent : " + data.get(e.getXIndex()).getExCnt());
            tvNeedAttention.setText(" Need Attention : " + data.get(e.getXIndex()).getAttCnt());
            tvDisabled.setText(" Disabled : " + data.get(e.getXIndex()).getDisCnt());
            tvDate.setText(data.get(e.getXIndex()).getRecDate() + data.get(e.getXIndex()).getRecTime());

        } else {

            tvExcellent.setText("Excellent : " + data.get(e.getXIndex()).getExCnt());
            tvNeedAttention.setText("Need Attention : " + data.get(e.getXIndex()).getAttCnt());
            tvDisabled.setText("Disabled : " + data.get(e.getXIndex()).getDisCnt());
            tvDate.setText(data.get(e.getXIndex()).getRecDate()+" "+data.get(e.getXIndex()).getRecTime());
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // keeps the marker inside the screen: no shift near the left edge,
        // full shift near the right edge, otherwise centered

        float positionMoveLeft = 50;

        if (xpos < positionMoveLeft) {
            return 0;
        }

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float difetence = dm.widthPixels - xpos;

        // Example on a 1080 px wide screen: xpos 1050 leaves 30 px, so the popup shifts its full
        // width left and ends at the point; xpos 500 leaves 580 px, so it is centered on the
        // point.
        if (difetence < 50) {
            return -(getWidth());
        } else {
            if (difetence < 0) {
                return -(getWidth());
            } else {
                return -(getWidth() / 2);
            }
        }
    }

    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }
}
