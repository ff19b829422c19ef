/*
 * Holds the parsed form of a JSON reply whose "arr_data" rows carry "rec_date", "rec_time",
 * "ex_cnt", "att_cnt" and "dis_cnt"; Gson copies each row into an ArrDatum and collects the rows
 * in arrData. All five values stay Strings, so totals need parsing first; adding "3" and "4" as
 * Strings gives "34", not 7.
 */
package in.co.dalrorex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class site_performance_Pojo {


    /**
     * Stays null when the reply has no "arr_data" key.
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
     * An inner, not static, class like sensor_report_Pojo.ArrDatum: creating one directly needs an
     * enclosing site_performance_Pojo instance.
     */
    public class ArrDatum {

        @SerializedName("rec_date")
        @Expose
        private String recDate;
        @SerializedName("rec_time")
        @Expose
        private String recTime;
        @SerializedName("ex_cnt")
        @Expose
        private String exCnt;
        @SerializedName("att_cnt")
        @Expose
        private String attCnt;
        @SerializedName("dis_cnt")
        @Expose
        private String disCnt;

        public String getRecDate() {
            return recDate;
        }

        public void setRecDate(String recDate) {
            this.recDate = recDate;
        }

        public String getRecTime() {
            return recTime;
        }

        public void setRecTime(String recTime) {
            this.recTime = recTime;
        }

        public String getExCnt() {
            return exCnt;
        }

        public void setExCnt(String exCnt) {
            this.exCnt = exCnt;
        }

        public String getAttCnt() {
            return attCnt;
        }

        public void setAttCnt(String attCnt) {
            this.attCnt = attCnt;
        }

        public String getDisCnt() {
            return disCnt;
        }

        public void setDisCnt(String disCnt) {
            this.disCnt = disCnt;
        }

        @Override
        public String toString() {
            return "ArrDatum{" +
                    "recDate='" + recDate + '\'' +
                    ", recTime='" + recTime + '\'' +
                    ", exCnt='" + exCnt + '\'' +
                    ", attCnt='" + attCnt + '\'' +
                    ", disCnt='" + disCnt + '\'' +
                    '}';
        }
    }
}
