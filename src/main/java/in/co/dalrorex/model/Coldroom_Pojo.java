/*
 * Holds the parsed form of a JSON reply whose "arr_data" array lists sites. Each site lists cold
 * rooms under "cr_arr", each cold room lists sensors under "sen_arr", and each sensor carries one
 * nested object under "sen_val_obj". Gson fills the tree by matching each @SerializedName key to
 * its field, so a key whose spelling differs leaves that field at its default: null for objects
 * and lists, 0 for int. Callers walk down through getArrData, getCrArr, getSenArr and
 * getSenValObj, and any of these returns null when its key was absent. Every class here implements
 * Serializable, so the tree can go through Java serialization as long as the lists in it are
 * serializable too.
 */
package in.co.dalrorex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Coldroom_Pojo implements Serializable {

    /**
     * Stays null, not empty, when the reply has no "arr_data" key, so callers must null-check
     * before iterating.
     */
    @SerializedName("arr_data")
    @Expose
    private List<SiteData> arrData = null;

    public List<SiteData> getArrData() {
        return arrData;
    }

    public void setArrData(List<SiteData> arrData) {
        this.arrData = arrData;
    }

    /**
     * One element of a cold room's "sen_arr" list: the scalar keys map to the fields below, and
     * "sen_val_obj" maps to a nested SenValObj.
     */
    public static class SenArr implements Serializable
    {

        @SerializedName("sen_id")
        @Expose
        private int senId;
        @SerializedName("is_primary")
        @Expose
        private int isPrimary;
        @SerializedName("sen_no")
        @Expose
        private String senNo;
        @SerializedName("sen_name")
        @Expose
        private String senName;
        @SerializedName("sen_an_dig")
        @Expose
        private int senAnDig;
        @SerializedName("sen_sts_id")
        @Expose
        private int senStsId;
        @SerializedName("sen_sts_str")
        @Expose
        private String senStsStr;
        @SerializedName("sen_icon_id")
        @Expose
        private int senIconId;
        /**
         * Must match the key "epoach_time" character for character or Gson leaves this null; it is
         * kept as a String, so any conversion to a time is done by callers.
         */
        @SerializedName("epoach_time")
        @Expose
        private String epoachTime;
        @SerializedName("sen_val_obj")
        @Expose
        private SenValObj senValObj;



        /**
         * The int fields are exposed as Integer. Getters box the stored value, so they never
         * return null. Setters unbox their argument, so passing null throws NullPointerException.
         * A missing JSON key reads back as 0, which can't be told apart from a real 0.
         */
        public Integer getSenId() {
            return senId;
        }

        public void setSenId(Integer senId) {
            this.senId = senId;
        }

        public Integer getIsPrimary() {
            return isPrimary;
        }

        public void setIsPrimary(Integer isPrimary) {
            this.isPrimary = isPrimary;
        }

        public String getSenNo() {
            return senNo;
        }

        public void setSenNo(String senNo) {
            this.senNo = senNo;
        }

        public String getSenName() {
            return senName;
        }

        public void setSenName(String senName) {
            this.senName = senName;
        }

        public Integer getSenAnDig() {
            return senAnDig;
        }

        public void setSenAnDig(Integer senAnDig) {
            this.senAnDig = senAnDig;
        }

        public Integer getSenStsId() {
            return senStsId;
        }

        public void setSenStsId(Integer senStsId) {
            this.senStsId = senStsId;
        }

        public String getSenStsStr() {
            return senStsStr;
        }

        public void setSenStsStr(String senStsStr) {
            this.senStsStr = senStsStr;
        }

        public Integer getSenIconId() {
            return senIconId;
        }

        public void setSenIconId(Integer senIconId) {
            this.senIconId = senIconId;
        }

        public String getEpoachTime() {
            return epoachTime;
        }

        public void setEpoachTime(String epoachTime) {
            this.epoachTime = epoachTime;
        }

        public SenValObj getSenValObj() {
            return senValObj;
        }

        public void setSenValObj(SenValObj senValObj) {
            this.senValObj = senValObj;
        }

        @Override
        public String toString() {
            // Includes senValObj through its own toString, or the text null when no "sen_val_obj"
            // was sent.
            return "SenArr{" +
                    "senId=" + senId +
                    ", isPrimary=" + isPrimary +
                    ", senNo='" + senNo + '\'' +
                    ", senName='" + senName + '\'' +
                    ", senAnDig=" + senAnDig +
                    ", senStsId=" + senStsId +
                    ", senStsStr='" + senStsStr + '\'' +
                    ", senIconId=" + senIconId +
                    ", epoachTime='" + epoachTime + '\'' +
                    ", senValObj=" + senValObj +
                    '}';
        }
    }

   /**
    * One cold-room entry of a site's "cr_arr" list; its "sen_arr" array becomes a List of SenArr,
    * so each room holds its own sensors.
    */
   public static class CrArr implements Serializable
   {

       @SerializedName("cr_id")
       @Expose
       private int crId;
       @SerializedName("cr_name")
       @Expose
       private String crName;
       @SerializedName("cr_type_str")
       @Expose
       private String crTypeStr;
       @SerializedName("cmdty_name")
       @Expose
       private String cmdtyName;
       @SerializedName("cmdty_icon_id")
       @Expose
       private int cmdtyIconId;
       @SerializedName("cr_sts_id")
       @Expose
       private int crStsId;
       @SerializedName("cr_sts_str")
       @Expose
       private String crStsStr;
       /**
        * lat and lon stay Strings exactly as received; nothing here parses them, so a caller
        * needing numbers must parse them and handle values that aren't numeric.
        */
       @SerializedName("lat")
       @Expose
       private String lat;
       @SerializedName("lon")
       @Expose
       private String lon;
       @SerializedName("sen_arr")
       @Expose
       private List<SenArr> senArr = null;
       @SerializedName("info_str")
       @Expose
       private String infoStr;

       int site_id;
       String sitename;

       public int getCrId()
       {
           return crId;
       }

       public void setCrId(int crId)
       {
           this.crId = crId;
       }

       public String getCrName()
       {
           return crName;
       }

       public void setCrName(String crName)
       {
           this.crName = crName;
       }

       public String getCrTypeStr()
       {
           return crTypeStr;
       }

       public void setCrTypeStr(String crTypeStr)
       {
           this.crTypeStr = crTypeStr;
       }

       public String getCmdtyName()
       {
           return cmdtyName;
       }

       public void setCmdtyName(String cmdtyName)
       {
           this.cmdtyName = cmdtyName;
       }

       public int getCmdtyIconId()
       {
           return cmdtyIconId;
       }

       public void setCmdtyIconId(int cmdtyIconId)
       {
           this.cmdtyIconId = cmdtyIconId;
       }

       /**
        * Same boxing rule as in SenArr: the Integer setter throws NullPointerException on null.
        * getCrId and getCmdtyIconId above use plain int instead.
        */
       public Integer getCrStsId() {
           return crStsId;
       }

       public void setCrStsId(Integer crStsId) {
           this.crStsId = crStsId;
       }

       public String getCrStsStr() {
           return crStsStr;
       }

       public void setCrStsStr(String crStsStr) {
           this.crStsStr = crStsStr;
       }

       public String getLat()
       {
           return lat;
       }

       public void setLat(String lat) {
           this.lat = lat;
       }

       public String getLon()
       {
           return lon;
       }

       public void setLon(String lon) {
           this.lon = lon;
       }

       public List<SenArr> getSenArr() {
           return senArr;
       }

       public void setSenArr(List<SenArr> senArr) {
           this.senArr = senArr;
       }

       public String getInfoStr() {
           return infoStr;
       }

       public void setInfoStr(String infoStr) {
           this.infoStr = infoStr;
       }

       public int getSite_id() {
           return site_id;
       }

       public void setSite_id(int site_id) {
           this.site_id = site_id;
       }

       public String getSitename() {
           return sitename;
       }

       public void setSitename(String sitename) {
           this.sitename = sitename;
       }

       @Override
       public String toString() {
           // Leaves out infoStr and site_id. Each element of senArr is printed with
           // SenArr.toString, which in turn prints its SenValObj.
           return "CrArr{" +
                   "crId='" + crId + '\'' +
                   ", crName='" + crName + '\'' +
                   ", crTypeStr='" + crTypeStr + '\'' +
                   ", cmdtyName='" + cmdtyName + '\'' +
                   ", cmdtyIconId='" + cmdtyIconId + '\'' +
                   ", crStsId=" + crStsId +
                   ", crStsStr='" + crStsStr + '\'' +
                   ", lat='" + lat + '\'' +
                   ", lon='" + lon + '\'' +
                   ", senArr=" + senArr +
                   ", sitename=" + sitename +
                   '}';
       }
   }

    /**
     * The object nested in a sensor entry: "sen_val" and "sen_unit" stay as text, while "rng_min"
     * and "rng_max" are read as int. A JSON number with a fraction, such as 5.5, makes Gson's
     * parse fail rather than round.
     */
    public static class SenValObj implements Serializable
    {

           /**
            * Kept as a String, so a JSON number or text is stored unchanged; comparing it with
            * rngMin and rngMax needs parsing first.
            */
           @SerializedName("sen_val")
           @Expose
           private String senVal;
           @SerializedName("sen_unit")
           @Expose
           private String senUnit;
           @SerializedName("rng_min")
           @Expose
           private int rngMin;
           @SerializedName("rng_max")
           @Expose
           private int rngMax;

        public String getSenVal() {
            return senVal;
        }

        public void setSenVal(String senVal) {
            this.senVal = senVal;
        }

        public String getSenUnit() {
            return senUnit;
        }

        public void setSenUnit(String senUnit) {
            this.senUnit = senUnit;
        }

        public int getRngMin() {
            return rngMin;
        }

        public void setRngMin(int rngMin) {
            this.rngMin = rngMin;
        }

        public int getRngMax() {
            return rngMax;
        }

        public void setRngMax(int rngMax) {
            this.rngMax = rngMax;
        }

        @Override
        public String toString() {
            return "SenValObj{" +
                    "senVal=" + senVal +
                    ", senUnit='" + senUnit + '\'' +
                    ", rngMin='" + rngMin + '\'' +
                    ", rngMax='" + rngMax + '\'' +
                    '}';
        }
    }

    /**
     * One element of the top-level "arr_data" list; its "cr_arr" array becomes the site's list of
     * CrArr.
     */
    public static class SiteData implements Serializable {

        @SerializedName("site_id")
        @Expose
        private int siteId;
        @SerializedName("site_name")
        @Expose
        private String siteName;
        @SerializedName("location")
        @Expose
        private String location;
        @SerializedName("cr_type_cnt_str")
        @Expose
        private String crTypeCntStr;
        @SerializedName("ex_str")
        @Expose
        private String exStr;
        @SerializedName("att_str")
        @Expose
        private String attStr;
        @SerializedName("dis_str")
        @Expose
        private String disStr;
        @SerializedName("site_sts_id")
        @Expose
        private int siteStsId;
        @SerializedName("lat")
        @Expose
        private String lat;
        @SerializedName("lon")
        @Expose
        private String lon;
        @SerializedName("site_dis_str")
        @Expose
        private String siteDisStr;
        /**
         * null rather than empty when "cr_arr" is absent.
         */
        @SerializedName("cr_arr")
        @Expose
        private List<CrArr> crArr = null;

        public String getSiteDisStr() {
            return siteDisStr;
        }

        public void setSiteDisStr(String siteDisStr) {
            this.siteDisStr = siteDisStr;
        }

        /**
         * This int overload and the Integer overload further down both set siteStsId. A call with
         * an int picks this one. A call with an Integer object picks the other, which throws
         * NullPointerException on null.
         */
        public void setSiteStsId(int siteStsId) {
            this.siteStsId = siteStsId;
        }

        public int getSiteId() {
            return siteId;
        }

        public void setSiteId(int siteId) {
            this.siteId = siteId;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getCrTypeCntStr() {
            return crTypeCntStr;
        }

        public void setCrTypeCntStr(String crTypeCntStr) {
            this.crTypeCntStr = crTypeCntStr;
        }

        public String getExStr() {
            return exStr;
        }

        public void setExStr(String exStr) {
            this.exStr = exStr;
        }

        public String getAttStr() {
            return attStr;
        }

        public void setAttStr(String attStr) {
            this.attStr = attStr;
        }

        public String getDisStr()
        {
            return disStr;
        }

        public void setDisStr(String disStr)
        {
            this.disStr = disStr;
        }

        public Integer getSiteStsId() {
            return siteStsId;
        }

        public void setSiteStsId(Integer siteStsId) {
            this.siteStsId = siteStsId;
        }

        public String getLat()
        {
            return lat;
        }

        public void setLat(String lat)
        {
            this.lat = lat;
        }

        public String getLon()
        {
            return lon;
        }

        public void setLon(String lon)
        {
            this.lon = lon;
        }

        public List<CrArr> getCrArr() {
            return crArr;
        }

        public void setCrArr(List<CrArr> crArr) {
            this.crArr = crArr;
        }

        @Override
        public String toString() {
            // Prints the whole subtree: crArr expands to every CrArr, each of which expands to
            // every SenArr and its SenValObj, so the output grows with the number of rooms and
            // sensors. siteDisStr is not included.
            return "SiteData{" +
                    "siteId='" + siteId + '\'' +
                    ", siteName='" + siteName + '\'' +
                    ", location='" + location + '\'' +
                    ", crTypeCntStr='" + crTypeCntStr + '\'' +
                    ", exStr='" + exStr + '\'' +
                    ", attStr='" + attStr + '\'' +
                    ", disStr='" + disStr + '\'' +
                    ", siteStsId=" + siteStsId +
                    ", lat='" + lat + '\'' +
                    ", lon='" + lon + '\'' +
                    ", crArr=" + crArr +
                    '}';
        }
    }
}
