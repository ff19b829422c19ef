/*
 * Holds shared constants: the request URL pieces, query and JSON field names, preference file
 * names and the authorization header name. Request URLs are built by string concatenation, so the
 * pieces carry their own separators: URL ends with "?", CONTROLLER_CAP ends with "=" and DATA
 * begins with "&".
 */
package in.co.dalrorex.api;

public  class APIS {
    /**
     * URL plus CONTROLLER_CAP plus CONTROLLER_LOGIN gives a query ending in "?controller=login".
     * The same concatenation with CONTROLLER_DASHBOARD ends in "?controller=mob_apiv3".
     */
    public static final String URL  = "https://www.service.example/cr/getinfo.php?";
    public static final String CONTROLLER_CAP  = "controller=";
    public static final String CONTROLLER_LOGIN  = "login";
    public static final String CONTROLLER_DASHBOARD  = "mob_apiv3";
    public static final String KEY_USERNAME  = "username";
    public static final String KEY_PASSWORD  = "password";
    public static final String KEY_APP_TYPE  = "app_type";
    public static final String KEY_DEVICE_ID  = "device_id";
    public static final String KEY_C = "c";
    public static final String KEY_T = "t";


    public static final String KEY_MESSAGE = "message";
    public static final String KEY_PERIOD = "period";
    public static final String KEY_USERTYPO = "usertype";
    public static final String KEY_USERID = "userid";

    public static final String KEY_P = "p";


    public static final int COMMAND_LOGIN  = 1;


    public static final String KEY_BRANCH = "branch";



    public static final String KEY_LINK_NAME = "link_name";


    public static final String KEY_IS_REGION_BASED = "is_region_based";

    public static final String KEY_ACTIVITY_TIME = "activity_time";



    public static final String COLUMN_MESSAGE = "msg";
    public static final String COLUMN_status = "status";
    public static final String COLUMN_ACTION = "action";
    public static final String COLUMN_REC_ID = "recId";
    public static final String COLUMN_COUNT_ID = "count_id";
    public static final String COLUMN_event_id = "event_id";






    public static final String DATA = "&data=";
    public static final int RESPONSE  = 1;
    public static final String SHARED_PREF_FIRBASE="firebase";
    public static final String CONTROL_LOGIN = "login";
    /**
     * Unlike DATA, this starts without "&", so a caller that appends it after another parameter
     * has to add the separator.
     */
    public static final String CURRENT_TIME_IN_MILLI_SEC="uts=";

    /**
     * The same preference file name that FirebaseServiceTokenService opens to read its "regId"
     * value.
     */
    public static final String SHARED_PREF = "ah_firebase";
    public static final String KEY_DATE = "date";
    public static final String KEY_SENSOR_ID = "sen_id";
    public static final String KEY_LBL_CR_NAME = "lbl_cr_name";


    public static final String KEY_SITE_ID = "site_id";
    /**
     * Holds the same string as KEY_CR_ID, so both constants name the same field.
     */
    public static final String KEY_SIDE_ID = "cr_id";

    public static final String STATUS = "1";
    public static final String KEY_LAST_REC_ID="lst_rec_id";

    public static final String KEY_CORDOVA="cordova";
    public static final String KEY_CR_ID = "cr_id";
    public static final String KEY_MOB_UUID = "mob_uuid";
    public static final String KEY_MOB_NAME = "mob_name";
    public static final String KEY_MOB_PLATFORM = "mob_platform";
    public static final String KEY_MOB_SOFTWARE_VERSION = "mob_sw_ver";
    public static final String KEY_MOB_MODEL = "mob_model";
    public static final String KEY_TOKEN = "token";
    /**
     * The standard HTTP header name for sending credentials.
     */
    public static final String KEY_HEADER = "Authorization";


}
