package in.co.dalrorex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one sensor's readings for a day: arr_data holds the readings (time and value), and
 * sen_det_obj the labels of a digital sensor's values 0 and 1. Both stay null when missing.
 */
public class sensor_graph_Pojo {

    @SerializedName("arr_data")
    @Expose
    private List<ArrDatum> arrData = null;
    @SerializedName("sen_det_obj")
    @Expose
    private SenDetObj senDetObj;

    public List<ArrDatum> getArrData() {
        return arrData;
    }

    public SenDetObj getSenDetObj() {
        return senDetObj;
    }

    public static class ArrDatum {

        @SerializedName("time")
        @Expose
        private String time;
        @SerializedName("sen_val")
        @Expose
        private String senVal;

        public String getTime() {
            return time;
        }

        public String getSenVal() {
            return senVal;
        }
    }

    /**
     * Static with a no-argument constructor, so the screen can start with an empty one.
     */
    public static class SenDetObj {

        @SerializedName("d0")
        @Expose
        private String d0;
        @SerializedName("d1")
        @Expose
        private String d1;

        public String getD0() {
            return d0;
        }

        public String getD1() {
            return d1;
        }
    }
}
