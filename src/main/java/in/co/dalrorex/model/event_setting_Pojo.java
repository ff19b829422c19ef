package in.co.dalrorex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the event list: arr_data holds one ArrDatum per event, with status "1" when its
 * notifications are on and "0" when off. arrData stays null when the key is missing.
 */
public class event_setting_Pojo {

    @SerializedName("arr_data")
    @Expose
    private List<ArrDatum> arrData = null;

    public List<ArrDatum> getArrData() {
        return arrData;
    }

    /**
     * Static, so the screen can build a row with a new status without an enclosing instance.
     */
    public static class ArrDatum {

        @SerializedName("event_id")
        @Expose
        private String eventId;
        @SerializedName("event_name")
        @Expose
        private String eventName;
        @SerializedName("status")
        @Expose
        private String status;

        public ArrDatum(String eventId, String eventName, String status) {
            this.eventId = eventId;
            this.eventName = eventName;
            this.status = status;
        }

        public String getEventId() {
            return eventId;
        }

        public String getEventName() {
            return eventName;
        }

        public String getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "ArrDatum{" +
                    "eventId='" + eventId + '\'' +
                    ", eventName='" + eventName + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
