/*
 * Holds the parsed form of a JSON reply whose "arr_data" array holds one row per sensor; Gson maps
 * each @SerializedName key onto an ArrDatum field and gathers the rows into arrData. Every value,
 * including event_count and wout_evnt_percent, is kept as a String. Callers must parse before
 * doing arithmetic, and sorting the raw strings puts "10" before "9".
 */
package in.co.dalrorex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class sensor_report_Pojo {


    /**
     * null, not empty, when "arr_data" is missing.
     */
    @SerializedName("arr_data")
    @Expose
    private List<ArrDatum> arrData = null;

    public List<ArrDatum> getArrData() {
        return arrData;
    }

    public void setArrData(List<ArrDatum> arrData) {
        this.arrData = arrData;
    }

    /**
     * An inner, not static, class: creating one with new needs an enclosing instance, written
     * outer.new ArrDatum(). It does not implement Serializable.
     */
    public class ArrDatum {

        @SerializedName("sen_no")
        @Expose
        private String senNo;
        @SerializedName("sen_name")
        @Expose
        private String senName;
        @SerializedName("event_count")
        @Expose
        private String eventCount;
        @SerializedName("max_evnt_date")
        @Expose
        private String maxEvntDate;
        @SerializedName("evnt_duration")
        @Expose
        private String evntDuration;
        @SerializedName("wout_evnt_duration")
        @Expose
        private String woutEvntDuration;
        @SerializedName("wout_evnt_percent")
        @Expose
        private String woutEvntPercent;

        public String getSenNo()
        {
            return senNo;
        }

        public void setSenNo(String senNo)
        {
            this.senNo = senNo;
        }

        public String getSenName() {
            return senName;
        }

        public void setSenName(String senName) {
            this.senName = senName;
        }

        public String getEventCount() {
            return eventCount;
        }

        public void setEventCount(String eventCount) {
            this.eventCount = eventCount;
        }

        public String getMaxEvntDate()
        {
            return maxEvntDate;
        }

        public void setMaxEvntDate(String maxEvntDate)
        {
            this.maxEvntDate = maxEvntDate;
        }

        public String getEvntDuration() {
            return evntDuration;
        }

        public void setEvntDuration(String evntDuration) {
            this.evntDuration = evntDuration;
        }

        public String getWoutEvntDuration() {
            return woutEvntDuration;
        }

        public void setWoutEvntDuration(String woutEvntDuration) {
            this.woutEvntDuration = woutEvntDuration;
        }

        public String getWoutEvntPercent() {
            return woutEvntPercent;
        }

        public void setWoutEvntPercent(String woutEvntPercent) {
            this.woutEvntPercent = woutEvntPercent;
        }

        @Override
        public String toString() {
            // Quotes every value, so a missing key prints as 'null' in quotes, the same as a
            // string whose text is null would.
            return "ArrDatum{" +
                    "senNo='" + senNo + '\'' +
                    ", senName='" + senName + '\'' +
                    ", eventCount='" + eventCount + '\'' +
                    ", maxEvntDate='" + maxEvntDate + '\'' +
                    ", evntDuration='" + evntDuration + '\'' +
                    ", woutEvntDuration='" + woutEvntDuration + '\'' +
                    ", woutEvntPercent='" + woutEvntPercent + '\'' +
                    '}';
        }
    }
}
