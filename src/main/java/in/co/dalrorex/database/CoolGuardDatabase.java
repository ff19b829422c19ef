/*
 * Keeps the app's data in a local SQLite file: a login row, notifications, and three linked tables
 * of sites, cold rooms and sensors. The site, cold room and sensor tables are filled from parsed
 * model lists and read back into the same model types. Cold rooms point to their site through
 * site_id, and sensors point to their cold room through cr_id and carry an is_primary flag.
 * Inserts never replace rows, so refreshing a table means calling resetTable and then the matching
 * add method. Most readers build SQL, copy cursor rows into models and close the database in
 * finally. A few helpers turn epoch-second strings into date and time text for a named time zone.
 */
package in.co.dalrorex.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.co.dalrorex.model.ColdRoomModel;
import in.co.dalrorex.model.Coldroom_Pojo;
import in.co.dalrorex.model.NotificationModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * SQLiteOpenHelper decides which hook runs when the database is first opened: onCreate for a
 * device with no coolguard.db, and onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
public class CoolGuardDatabase extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run with the new value, but its switch only acts for 2,
     * so a later version needs its own case there.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "coolguard.db";

    /**
     * These first five names are only referenced in this class by onUpgrade, which drops them;
     * login and notification are still in use.
     */
    public static final String TB_SITE = "site";
    public static final String TB_COLDROOM = "coldroom";
    private static final String TB_SENSOR = "sensor";
    private static final String TB_SENSOR_INPUT = "sensorinput";
    private static final String TB_SENSOR_TYPE = "sensortype";
    public static final String TB_LOGIN = "login";
    public static final String TB_NOTIFICATION = "notification";


    /**
     * Current data lives in these three tables, which both onCreate and onUpgrade create from the
     * same query strings below.
     */
    public static final String TB_NEW_SITE = "new_site";
    public static final String TB_NEW_COLDROOM = "new_coldroom";
    public static final String TB_NEW_SENSOR = "new_sensor";

    /**
     * These login columns are part of CREATE_TABLE_LOGIN for new installs and are added by ALTER
     * TABLE in onUpgrade for older files.
     */
    public static final String COLUMN_TIME_ZONES = "timeZone";
    public static final String COLUMN_HOME_LAT = "home_lat";
    public static final String COLUMN_HOME_LON = "home_lon";
    public static final  String COLUMN_lbl_cr_name = "lbl_cr_name";

    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_TOKEN = "token";

    private static final String COLUMN_ID = "id";


    private static final String COLUMN_SITE_ID = "site_id";
    private static final String COLUMN_SENSOR_NO = "sensorNo";
    private static final String COLUMN_ALERT_STATUS = "alertStatus";
    private static final String COLUMN_TOTALCOUNT = "totalCount";

    private static final String COLUMN_STS_ID = "stsID";
    private static final String COLUMN_STS_STR = "stsStr";
    private static final String COLUMN_SENSOR_TYPE_ID = "sensorTypeID";

    private static final String COLUMN_SENSOR_STATUS = "sensorStatus";

    private static final String COLUMN_SENSOR_STS = "sensorSTS";
    private static final String COLUMN_NOTIFY_STS = "notifySTS";
    private static final String COLUMN_LOW_VALUE = "lowValue";
    private static final String COLUMN_HIGH_VALUE = "highValue";

    private static final String COLUMN_OFFLINE_COUNT = "offline_cnt";
    private static final String COLUMN_NOT_CONNECT_COUNT = "notconnect_cnt";
    private static final String COLUMN_NOT_AVAILABLE_COUNT = "notavailable_cnt";
    private static final String COLUMN_SITEDESC = "siteDesc";
    private static final String COLUMN_CR_ID = "cr_id";
    private static final String COLUMN_CMDTY_NAME = "cmdty_name";
    private static final String COLUMN_CMDTY_ICON_ID = "cmdty_icon_id";
    private static final String COLUMN_LAT = "lat";
    private static final String COLUMN_LON = "lon";
    private static final String COLUMN_CR_NAME = "cr_name";
    private static final String COLUMN_SITE_NAME = "site_name";
    private static final String COLUMN_INPUTICON_ID = "inputIconID";
    private static final String COLUMN_LABEL_COLD_ROOM_NAME = "labelColdRoomName";
    private static final String COLUMN_SENSOR_FARENVALUE = "sensorFarenValue";
    private static final String COLUMN_SENSOR_ID = "sensorID";
    private static final String COLUMN_SENSOR_UNIT = "sensorUnit";
    private static final String COLUMN_SENSOR_COLOR_ID = "sensorColorld";
    private static final String COLUMN_SENSOR_VALUE = "sensorValue";
    private static final String COLUMN_RNG_MIN = "rngMin";
    private static final String COLUMN_RNG_MAX = "rngMax";
    private static final String COLUMN_SENSOR_NAME = "sensorName";
    private static final String COLUMN_SENSOR_TYPE = "sensorType";
    private static final String COLUMN_SENSOR_ICON_ID = "sensorIconID";
    private static final String COLUMN_SENSOR_ENDIS = "sensorENDIS";
    private static final String COLUMN_WITHIN_RANGE_COUNT = "withinRangeCount";
    private static final String COLUMN_BELOW_RANGE_COUNT = "belowRangeCount";
    private static final String COLUMN_ABOVE_RANGE_COUNT = "aboveRangeCount";
    private static final String COLUMN_COLDROOM_INDEX = "coldRoomIndex";
    private static final String COLUMN_INPUT_STATUS = "inputStatus";
    private static final String COLUMN_INPUT_STATUS_TEXT = "inputStatusText";



    private static final String COLUMN_MESSAGE = "message";
    private static final String COLUMN_NOTIFICATION_DATE = "notificationDate";


    private static final String COLUMN_IMAGE_NAME = "imageName";
    private static final String COLUMN_LOCATION = "location";


    private static final String COLUMN_DATE_TIME = "dateTime";
    private static final String COLUMN_STR_LREC_DATE = "strlrecDate";
    private static final String COLUMN_IREC_DATE = "irecDate";
    private static final String COLUMN_IREC_TIME = "irecTime";

    private static final String COLUMN_cr_info_str = "cr_info_str";
    private static final String COLUMN_cr_type_str = "cr_type_str";
    private static final String COLUMN_cr_type_cnt_str = "cr_type_cnt_str";
    private static final String COLUMN_ex_str = "ex_str";
    private static final String COLUMN_att_str = "att_str";
    private static final String COLUMN_dis_str = "dis_str";

    private static final String COLUMN_site_sts_id = "site_sts_id";
    private static final String COLUMN_Site_DIS_STR = "site_dis_str";

    private static final String COLUMN_sen_no = "sen_no";
    private static final String COLUMN_is_primary = "is_primary";
    private static final String COLUMN_sen_name = "sen_name";
    private static final String COLUMN_sen_an_dig = "sen_an_dig";
    private static final String COLUMN_sen_sts_id = "sen_sts_id";
    private static final String COLUMN_sen_id = "sen_id";
    private static final String COLUMN_epoach_time = "epoach_time";
    private static final String COLUMN_sen_sts_str = "sen_sts_str";
    private static final String COLUMN_sen_icon_id = "sen_icon_id";
    private static final String COLUMN_sen_val = "sen_val";
    private static final String COLUMN_sen_unit = "sen_unit";
    private static final String COLUMN_rng_min = "sen_range_min";
    private static final String COLUMN_rng_max = "sen_range_max";



    private static final String COLUMN_cr_sts_id = "cr_sts_id";
    private static final String COLUMN_cr_sts_str = "cr_sts_str";

    /**
     * Kept so deleteNotification can send its broadcast.
     */
    private Context context;




    HashMap<String, String> hashtoken = new HashMap<>();



    /**
     * Shared instance field that the two getAllNewColdRooms methods overwrite on each call with
     * the SQL they build, so it only ever holds the most recent query.
     */
    String queryColdRoom = null;


    /**
     * Kept as a field so onCreate and onUpgrade run identical DDL. SQLite does not enforce VARCHAR
     * lengths, so longer strings are stored whole. AUTOINCREMENT means ids are not reused after
     * resetTable empties the table.
     */
    String QUERY_NEW_SITE = "CREATE TABLE " + TB_NEW_SITE + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_SITE_ID + " SMALLINT,"
            + COLUMN_SITE_NAME + " VARCHAR(50),"
            + COLUMN_LOCATION + " VARCHAR(255),"
            + COLUMN_cr_type_cnt_str + " VARCHAR(100),"
            + COLUMN_ex_str + " VARCHAR(100),"
            + COLUMN_att_str + " VARCHAR(100),"
            + COLUMN_dis_str + " VARCHAR(100),"
            + COLUMN_site_sts_id + " tinyint,"
            + COLUMN_Site_DIS_STR + " VARCHAR(255),"
            + COLUMN_LAT + " VARCHAR(255),"
            + COLUMN_LON + " VARCHAR(255)" + ");";


    /**
     * Each row belongs to a site through site_id, which getNewColdRooms and the getAllNewColdRooms
     * methods filter on. cr_id is what sensors use to point back to the row.
     */
    String QUERY_NEW_COLDROOM = "CREATE TABLE " + TB_NEW_COLDROOM + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_SITE_ID + " smallint,"
            + COLUMN_CR_ID + " smallint,"
            + COLUMN_CR_NAME + " VARCHAR(20),"
            + COLUMN_cr_type_str + " VARCHAR(20),"
            + COLUMN_CMDTY_NAME + " VARCHAR(80),"
            + COLUMN_CMDTY_ICON_ID + " SMALLINT,"
            + COLUMN_cr_sts_id + " tinyint,"
            + COLUMN_cr_sts_str + " VARCHAR(80),"
            + COLUMN_cr_info_str + " VARCHAR(80),"
            + COLUMN_LAT + " VARCHAR(255),"
            + COLUMN_LON + " VARCHAR(255)" + ");";


    /**
     * id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite assigns it as the rowid and
     * may reuse values after deletes. The range columns have integer affinity whatever the tinyint
     * size suggests.
     */
    String QUERY_NEW_SENSOR = "CREATE TABLE " + TB_NEW_SENSOR + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_CR_ID + " SMALLINT,"
            + COLUMN_sen_id + " INTEGER,"
            + COLUMN_is_primary + " tinyint,"
            + COLUMN_sen_no + " VARCHAR(10),"
            + COLUMN_sen_name + " VARCHAR(25),"
            + COLUMN_sen_an_dig + " tinyint,"
            + COLUMN_sen_sts_id + " tinyint,"
            + COLUMN_sen_sts_str + " VARCHAR(70),"
            + COLUMN_sen_icon_id + " tinyint,"
            + COLUMN_epoach_time + " VARCHAR(70),"
            + COLUMN_sen_val + "  VARCHAR(10),"
            + COLUMN_sen_unit + " VARCHAR(10),"
            + COLUMN_rng_min + " tinyint,"
            + COLUMN_rng_max + " tinyint);";


    /**
     * The name and version passed here decide which file is opened and whether onCreate or
     * onUpgrade runs the first time a database is requested.
     */
    public CoolGuardDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

                // Logs the sensor DDL before any table is created.
                Log.e("TAG","new_sensor==="+QUERY_NEW_SENSOR);

        // All five CREATE statements share one try, so a failure stops the ones after it, and the
        // exception is only printed and does not reach the helper.
        try {

            // Creating NOTIFICATION Table
            String CREATE_TABLE_NOTIFICATION = "CREATE TABLE " + TB_NOTIFICATION + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_MESSAGE + " VARCHAR(255),"
                    + COLUMN_NOTIFICATION_DATE + " VARCHAR(255)" + ");";
            // The notification id is an INTEGER PRIMARY KEY, so SQLite fills it in when
            // addNotification leaves it out.
            db.execSQL(CREATE_TABLE_NOTIFICATION);



            // The old site, coldroom and sensor tables are not created here; a fresh install only
            // gets the new_* tables.
            db.execSQL(QUERY_NEW_SENSOR);


            db.execSQL(QUERY_NEW_SITE);


            db.execSQL(QUERY_NEW_COLDROOM);


            // A fresh install gets the timezone, home coordinate and label columns directly, so it
            // never needs the ALTER TABLE steps from onUpgrade.
            String CREATE_TABLE_LOGIN = "CREATE TABLE " + TB_LOGIN + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_USERNAME + " VARCHAR(32),"
                    + COLUMN_TOKEN + " VARCHAR(255)," + COLUMN_TIME_ZONES + " VARCHAR(255)," + COLUMN_HOME_LAT + " VARCHAR(255)," + COLUMN_HOME_LON + " VARCHAR(255)," + COLUMN_lbl_cr_name + " VARCHAR(255)" + ");";

            db.execSQL(CREATE_TABLE_LOGIN);



        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Appends a row and never replaces one, so a second call without resetTable(TB_LOGIN) leaves
     * two rows, and getLoginDetails reads only the first row returned.
     */
    public boolean addLogin(String username, String token, String timeZone,String home_lat,String home_lon,String lbl_cr_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERNAME, username);
        values.put(COLUMN_TOKEN, token);
        values.put(COLUMN_TIME_ZONES, timeZone);
        values.put(COLUMN_HOME_LAT, home_lat);
        values.put(COLUMN_HOME_LON, home_lon);
        values.put(COLUMN_lbl_cr_name, lbl_cr_name);

        // insert returns -1 on failure and the new rowid otherwise, and rowids here start at 1, so
        // the result is true exactly when the row was written.
        return db.insert(TB_LOGIN, null, values) > 0;
    }


    /**
     * Returns the login fields keyed by their column names, for example the key "token" for the
     * token. An empty table or a query error gives an empty map rather than null.
     */
    public HashMap<String, String> getLoginDetails() {

        HashMap<String, String> hashlogin = new HashMap<>();

        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT " + COLUMN_USERNAME + " , " + COLUMN_TOKEN + " , " + COLUMN_TIME_ZONES + " , " + COLUMN_HOME_LAT + " , " + COLUMN_HOME_LON + " , " + COLUMN_lbl_cr_name + " FROM " + TB_LOGIN;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            // The first moveToNext on a new cursor lands on the first row, so only that row is
            // read; with no rows it returns false and the map stays empty.
            if (cursor.moveToNext()) {
                if (cursor.getCount() > 0) {

                    hashlogin.put(COLUMN_USERNAME, cursor.getString(0));
                    hashlogin.put(COLUMN_TOKEN, cursor.getString(1));
                    hashlogin.put(COLUMN_TIME_ZONES, cursor.getString(2));
                    hashlogin.put(COLUMN_HOME_LAT, cursor.getString(3));
                    hashlogin.put(COLUMN_HOME_LON, cursor.getString(4));
                    hashlogin.put(COLUMN_lbl_cr_name, cursor.getString(5));

                }
            }
        } catch (Exception e) {
            Log.e("TAG", "exception e=" + e.toString());
        } finally {
            // Unlike the other readers, this one checks both the cursor and db for null before
            // closing.
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return hashlogin;
    }


    /**
     * Writes one new_coldroom row per element, all tagged with the given site_id. No transaction
     * wraps the loop, so rows written before a failure stay. The result reflects only the last
     * insert, and an empty list returns false.
     */
    public boolean addColdRoom_json(List<Coldroom_Pojo.CrArr> arr, int site_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean isInsert = false;
        for (int i = 0; i < arr.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_SITE_ID, site_id);
            values.put(COLUMN_CR_ID, arr.get(i).getCrId());
            values.put(COLUMN_CR_NAME, arr.get(i).getCrName());
            values.put(COLUMN_cr_type_str, arr.get(i).getCrTypeStr());
            values.put(COLUMN_CMDTY_NAME, arr.get(i).getCmdtyName());
            values.put(COLUMN_CMDTY_ICON_ID, arr.get(i).getCmdtyIconId());
            values.put(COLUMN_cr_sts_id, arr.get(i).getCrStsId());
            values.put(COLUMN_cr_sts_str, arr.get(i).getCrStsStr());
            values.put(COLUMN_cr_info_str, arr.get(i).getInfoStr());
            values.put(COLUMN_LAT, arr.get(i).getLat());
            values.put(COLUMN_LON, arr.get(i).getLon());
            // Each pass overwrites isInsert, so an earlier failed insert is hidden if the last one
            // succeeds.
            isInsert = db.insert(TB_NEW_COLDROOM, null, values) > 0;
        }
        return isInsert;
    }

    /**
     * The date is stored as text, and getNotificationFromDatabase sorts on that text, so the
     * caller's format decides the order.
     */
    public boolean addNotification(String message, String notification_date_time) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_MESSAGE, message);
        values.put(COLUMN_NOTIFICATION_DATE, notification_date_time);
        return db.insert(TB_NOTIFICATION, null, values) > 0;
    }

    /**
     * Removes one notification by id and sends a "DELETE_NOTE" broadcast only when a row was
     * actually deleted. Any exception is printed and swallowed, so the caller gets no sign of
     * failure.
     */
    public void deleteNotification(String id) {
        try {
            // The id is bound as a string, and the integer affinity of the id column lets SQLite
            // compare "5" with a stored 5.
            boolean is_delete = getWritableDatabase().delete(TB_NOTIFICATION, COLUMN_ID + "=?", new String[]{id}) > 0;
            if (is_delete) {
                Intent intent = new Intent("DELETE_NOTE");
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inserts one new_sensor row per element under the given cr_id. The value, unit and range
     * columns are filled only for sensors whose sen_an_dig is 1; the others keep those columns
     * null. getNewSensor reads them back on the same rule.
     */
    public boolean addNewSensor_Json(List<Coldroom_Pojo.SenArr> arr, int cr_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean isInsert = false;
        for (int i = 0; i < arr.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_CR_ID, cr_id);
            values.put(COLUMN_sen_id, arr.get(i).getSenId());
            values.put(COLUMN_is_primary, arr.get(i).getIsPrimary());
            values.put(COLUMN_sen_no, arr.get(i).getSenNo());
            values.put(COLUMN_sen_name, arr.get(i).getSenName());
            values.put(COLUMN_sen_an_dig, arr.get(i).getSenAnDig());
            values.put(COLUMN_sen_sts_id, arr.get(i).getSenStsId());
            values.put(COLUMN_sen_sts_str, arr.get(i).getSenStsStr());
            values.put(COLUMN_sen_icon_id, arr.get(i).getSenIconId());
            values.put(COLUMN_epoach_time, arr.get(i).getEpoachTime());
            // getSenValObj is only read on this branch, so sensors with any other sen_an_dig value
            // are never asked for one.
            if (arr.get(i).getSenAnDig() == 1) {
                values.put(COLUMN_sen_val, arr.get(i).getSenValObj().getSenVal());
                values.put(COLUMN_sen_unit, arr.get(i).getSenValObj().getSenUnit());
                values.put(COLUMN_rng_min, arr.get(i).getSenValObj().getRngMin());
                values.put(COLUMN_rng_max, arr.get(i).getSenValObj().getRngMax());
            }

            isInsert = db.insert(TB_NEW_SENSOR, null, values) > 0;

        }
        return isInsert;
    }


    /**
     * Deletes every row of the named table. The name is joined into SQL unquoted, so it must be a
     * real table name such as TB_NEW_SITE.
     */
    public boolean resetTable(String table_name) {
        boolean isReset = false;
        try {
            // delete returns the number of rows removed, which is zero or more, so the result is
            // true whenever no exception occurs, including for an empty table.
            boolean isDone = getWritableDatabase().delete(table_name, null, null) >= 0;
            if (isDone) {
                isReset = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isReset;
    }


    /**
     * Writes one new_site row per element. The result only shows whether the last insert
     * succeeded, and it is false for an empty list.
     */
    public boolean addSites_Json(List<Coldroom_Pojo.SiteData> arr) {
        SQLiteDatabase db = this.getWritableDatabase();
        // One ContentValues is reused across iterations. Every pass puts the same eleven keys
        // again, so no value carries over from the previous site.
        ContentValues values = new ContentValues();
        boolean isInsert = false;
        for (int i = 0; i < arr.size(); i++) {

            values.put(COLUMN_SITE_ID, arr.get(i).getSiteId());
            // trim needs a non-null site name. Nothing in this method catches exceptions, so a
            // null name would propagate to the caller.
            values.put(COLUMN_SITE_NAME, arr.get(i).getSiteName().trim());
            values.put(COLUMN_LOCATION, arr.get(i).getLocation());
            values.put(COLUMN_cr_type_cnt_str, arr.get(i).getCrTypeCntStr());
            values.put(COLUMN_ex_str, arr.get(i).getExStr());
            values.put(COLUMN_att_str, arr.get(i).getAttStr());
            values.put(COLUMN_dis_str, arr.get(i).getDisStr());
            values.put(COLUMN_site_sts_id, arr.get(i).getSiteStsId());
            values.put(COLUMN_Site_DIS_STR, arr.get(i).getSiteDisStr());
            values.put(COLUMN_LAT, arr.get(i).getLat());
            values.put(COLUMN_LON, arr.get(i).getLon());
            isInsert = db.insert(TB_NEW_SITE, null, values) > 0;
        }

        Log.e("TAG", "data db site=" + isInsert);
        return isInsert;
    }


    // Only cold rooms that have a primary sensor are returned
    public List<Coldroom_Pojo.CrArr> getNewColdRooms(String siteId) {
        SQLiteDatabase db = null;
        Cursor cursor_coldroom = null;
        Cursor cursor = null;
        List<Coldroom_Pojo.CrArr> arr = new ArrayList<>();
        try {
            db = getWritableDatabase();

            // Rows come back sorted by cold room name under SQLite's default binary text order, so
            // for example "B1" sorts before "a1".
            String queryColdRoom = "SELECT " + COLUMN_CR_ID + " ,"
                    + COLUMN_CR_NAME + "," + COLUMN_cr_type_str + "," + COLUMN_CMDTY_NAME + " ,"
                    + COLUMN_CMDTY_ICON_ID + " ,"
                    + COLUMN_cr_sts_id + " ,"
                    + COLUMN_cr_sts_str + " ,"
                    + COLUMN_LAT + " ,"
                    + COLUMN_LON
                    + " FROM " + TB_NEW_COLDROOM + " WHERE " + COLUMN_SITE_ID + " = ?" + " ORDER BY " + COLUMN_CR_NAME + " ASC";

            cursor_coldroom = db.rawQuery(queryColdRoom, new String[]{siteId});
            if (cursor_coldroom.moveToFirst()) {
                do {
                    Coldroom_Pojo.CrArr coldRoomModel = new Coldroom_Pojo.CrArr();
                    coldRoomModel.setCrId(cursor_coldroom.getInt(0));

                    // This runs once per cold room and picks only its primary sensors. The cr_id
                    // is joined in directly from getInt, so it is always numeric.
                    String query_sensor = "SELECT " + COLUMN_sen_id + " ,"
                            + COLUMN_is_primary
                            + " FROM " + TB_NEW_SENSOR + " WHERE " + COLUMN_CR_ID + " = " + cursor_coldroom.getInt(0) + " AND " + COLUMN_is_primary + " = 1 ";

                    // The sensor cursor is reused across iterations, so the previous one is closed
                    // before it is replaced.
                    if (cursor != null) cursor.close();
                    cursor = db.rawQuery(query_sensor, null);

                    // Cold rooms with no primary sensor are left out here, and the fields below
                    // are only set for rooms that are kept.
                    if (cursor != null && cursor.getCount() > 0) {

                        coldRoomModel.setCrName(cursor_coldroom.getString(1));
                        coldRoomModel.setCrTypeStr(cursor_coldroom.getString(2));
                        coldRoomModel.setCmdtyName(cursor_coldroom.getString(3));
                        coldRoomModel.setCmdtyIconId(cursor_coldroom.getInt(4));
                        // The status is read as text and parsed. A null or non-numeric value
                        // throws, the catch ends the loop, and the list keeps only the rooms added
                        // before that row.
                        coldRoomModel.setCrStsId(Integer.parseInt( cursor_coldroom.getString(5)));
                        coldRoomModel.setCrStsStr(cursor_coldroom.getString(6));
                        coldRoomModel.setLat(cursor_coldroom.getString(7));
                        coldRoomModel.setLon(cursor_coldroom.getString(8));


                        arr.add(coldRoomModel);
                    }
                } while (cursor_coldroom.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
            if (cursor_coldroom != null) {
                cursor_coldroom.close();
            }
        }

        return arr;
    }



    /**
     * Builds the WHERE clause from two id lists and returns every matching cold room without
     * sorting. For statuses [1, 3] and sites [5] the query ends "WHERE cr_sts_id IN (1 , 3  )  AND
     * site_id = 5".
     */
    public List<Coldroom_Pojo.CrArr> getAllNewColdRooms(List<Integer> site_id, List<Integer> cr_status_id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<Coldroom_Pojo.CrArr> arr = new ArrayList<>();
        try {


            // The SELECT and the cursor indexes read below must stay in the same order; info
            // string is index 9.
            queryColdRoom = "SELECT " + COLUMN_CR_ID + " ,"
                    + COLUMN_CR_NAME + "," + COLUMN_cr_type_str + "," + COLUMN_CMDTY_NAME + " ,"
                    + COLUMN_CMDTY_ICON_ID + " ,"
                    + COLUMN_cr_sts_id + " ,"
                    + COLUMN_cr_sts_str + " ,"
                    + COLUMN_LAT + " ,"
                    + COLUMN_LON + " ,"
                    + COLUMN_cr_info_str
                    + " FROM " + TB_NEW_COLDROOM;


            // The column name is appended before the list is checked. With an empty list nothing
            // follows it, and SQLite then treats the bare column as a test that keeps rows whose
            // status is non-zero and not null.
            queryColdRoom = queryColdRoom + " WHERE " + COLUMN_cr_sts_id;

            // A single id uses "=", and two or more ids build an IN list with " , " between items
            // and no comma after the last.
            if (cr_status_id.size() > 0) {

                if (cr_status_id.size() == 1)
                {
                    queryColdRoom = queryColdRoom + " = " + String.valueOf(cr_status_id.get(0));
                }
                else
                {
                    queryColdRoom = queryColdRoom + " IN (";
                    for (int i = 0; i < cr_status_id.size(); i++) {

                        if (i == cr_status_id.size() - 1) {
                            queryColdRoom = queryColdRoom + String.valueOf(cr_status_id.get(i)) + " ";
                        } else {
                            queryColdRoom = queryColdRoom + String.valueOf(cr_status_id.get(i)) + " , ";
                        }

                    }
                    queryColdRoom = queryColdRoom + " ) ";
                }
            }

            // The same pattern applies to site_id: an empty site list leaves "AND site_id", which
            // keeps rows whose site_id is non-zero and not null.
            queryColdRoom = queryColdRoom + " AND  " + COLUMN_SITE_ID;

            if (site_id.size() > 0) {

                if (site_id.size() == 1)
                {
                    queryColdRoom = queryColdRoom + " = " + String.valueOf(site_id.get(0));
                }
                else
                {

                    queryColdRoom = queryColdRoom + " IN (";
                    for (int i = 0; i < site_id.size(); i++) {
                        if (i == site_id.size() - 1) {
                            queryColdRoom = queryColdRoom + String.valueOf(site_id.get(i)) + " ";
                        } else {
                            queryColdRoom = queryColdRoom + String.valueOf(site_id.get(i)) + " , ";
                        }

                    }
                    queryColdRoom = queryColdRoom + " ) ";

                }
            }


            // The database is only opened after the whole string is built. Because the ids are
            // Integers joined with String.valueOf, only digits and signs reach the SQL.
            db = getWritableDatabase();

            cursor = db.rawQuery(queryColdRoom, null);
            if (cursor.moveToFirst()) {
                do {
                    Coldroom_Pojo.CrArr allcoldRoom = new Coldroom_Pojo.CrArr();
                    allcoldRoom.setCrId(cursor.getInt(0));
                    allcoldRoom.setCrName(cursor.getString(1));
                    allcoldRoom.setCrTypeStr(cursor.getString(2));
                    allcoldRoom.setCmdtyName(cursor.getString(3));
                    allcoldRoom.setCmdtyIconId(cursor.getInt(4));
                    // The same parse as in getNewColdRooms: a null status throws, and the catch
                    // returns only the rooms collected so far.
                    allcoldRoom.setCrStsId(Integer.parseInt( cursor.getString(5)));
                    allcoldRoom.setCrStsStr(cursor.getString(6));
                    allcoldRoom.setLat(cursor.getString(7));
                    allcoldRoom.setLon(cursor.getString(8));
                    allcoldRoom.setInfoStr(cursor.getString(9));
                    arr.add(allcoldRoom);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }

    /**
     * Works like getAllNewColdRooms but also selects site_id, sorts by cold room name and fills
     * each room's site id and site name.
     */
    public List<Coldroom_Pojo.CrArr> getAllNewColdRoomsSite(List<Integer> site_id, List<Integer> cr_status_id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<Coldroom_Pojo.CrArr> arr = new ArrayList<>();
        try {


            queryColdRoom = "SELECT " + COLUMN_CR_ID + " ,"
                    + COLUMN_CR_NAME + "," + COLUMN_cr_type_str + "," + COLUMN_CMDTY_NAME + " ,"
                    + COLUMN_CMDTY_ICON_ID + " ,"
                    + COLUMN_cr_sts_id + " ,"
                    + COLUMN_cr_sts_str + " ,"
                    + COLUMN_LAT + " ,"
                    + COLUMN_LON+ " ,"
                    + COLUMN_cr_info_str + " ,"
                    + COLUMN_SITE_ID
                    + " FROM " + TB_NEW_COLDROOM;


            queryColdRoom = queryColdRoom + " WHERE " + COLUMN_cr_sts_id;

            if (cr_status_id.size() > 0) {

                if (cr_status_id.size() == 1)
                {
                    queryColdRoom = queryColdRoom + " = " + String.valueOf(cr_status_id.get(0));
                }
                else
                {
                    queryColdRoom = queryColdRoom + " IN (";
                    for (int i = 0; i < cr_status_id.size(); i++) {

                        if (i == cr_status_id.size() - 1) {
                            queryColdRoom = queryColdRoom + String.valueOf(cr_status_id.get(i)) + " ";
                        } else {
                            queryColdRoom = queryColdRoom + String.valueOf(cr_status_id.get(i)) + " , ";
                        }

                    }
                    queryColdRoom = queryColdRoom + " ) ";
                }
            }

            queryColdRoom = queryColdRoom + " AND  " + COLUMN_SITE_ID;

            if (site_id.size() > 0) {

                if (site_id.size() == 1)
                {
                    queryColdRoom = queryColdRoom + " = " + String.valueOf(site_id.get(0));
                }
                else
                {

                    queryColdRoom = queryColdRoom + " IN (";
                    for (int i = 0; i < site_id.size(); i++) {
                        if (i == site_id.size() - 1) {
                            queryColdRoom = queryColdRoom + String.valueOf(site_id.get(i)) + " ";
                        } else {
                            queryColdRoom = queryColdRoom + String.valueOf(site_id.get(i)) + " , ";
                        }

                    }
                    queryColdRoom = queryColdRoom + " ) ";

                }
            }

            // The ORDER BY is appended after both filters, so it always comes at the end of the
            // query.
            queryColdRoom = queryColdRoom + " ORDER BY " + COLUMN_CR_NAME + " ASC";


            db = getWritableDatabase();

            cursor = db.rawQuery(queryColdRoom, null);
            if (cursor.moveToFirst()) {
                do {
                    Coldroom_Pojo.CrArr allcoldRoom = new Coldroom_Pojo.CrArr();
                    allcoldRoom.setCrId(cursor.getInt(0));
                    allcoldRoom.setCrName(cursor.getString(1));
                    allcoldRoom.setCrTypeStr(cursor.getString(2));
                    allcoldRoom.setCmdtyName(cursor.getString(3));
                    allcoldRoom.setCmdtyIconId(cursor.getInt(4));
                    allcoldRoom.setCrStsId(Integer.parseInt( cursor.getString(5)));
                    allcoldRoom.setCrStsStr(cursor.getString(6));
                    allcoldRoom.setLat(cursor.getString(7));
                    allcoldRoom.setLon(cursor.getString(8));
                    allcoldRoom.setInfoStr(cursor.getString(9));
                    allcoldRoom.setSite_id(cursor.getInt(10));
                    // Each row runs a separate query on new_site through getSiteData, so n cold
                    // rooms cost n extra queries.
                    String site_name=getSiteData(cursor.getInt(10));
                    allcoldRoom.setSitename(site_name);
                    arr.add(allcoldRoom);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }

    /**
     * Returns the name of the site with this site_id. With no match it returns null, and if
     * several rows share the id it returns the last one the cursor reads.
     */
    public String getSiteData(int site) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String site_name = null;
        try {
            String query_site = "SELECT " + COLUMN_SITE_NAME + " FROM " + TB_NEW_SITE + " WHERE " + COLUMN_SITE_ID + " = " + site;

            db = getWritableDatabase();
            cursor = db.rawQuery(query_site, null);

            if (cursor.moveToFirst()) {
                do {
                    site_name=cursor.getString(0);
                } while (cursor.moveToNext());
            }       } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return site_name;
    }
    /**
     * Returns the sensors of one cold room; with is_important true only sensors flagged is_primary
     * = 1 are kept. Rows come in the table's own order, since there is no ORDER BY.
     */
    public List<Coldroom_Pojo.SenArr> getNewSensor(int cr_id, boolean is_important) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<Coldroom_Pojo.SenArr> arr = new ArrayList<>();
        try {

            String query_sensor = "SELECT " + COLUMN_sen_id + " ,"
                    + COLUMN_sen_no + " ,"
                    + COLUMN_sen_name + " ,"
                    + COLUMN_sen_an_dig + " ,"
                    + COLUMN_sen_sts_id + ","
                    + COLUMN_sen_sts_str + ","
                    + COLUMN_sen_icon_id + ","
                    + COLUMN_epoach_time + ","
                    + COLUMN_sen_val + ","
                    + COLUMN_sen_unit + ","
                    + COLUMN_rng_min + ","
                    + COLUMN_rng_max
                    + " FROM " + TB_NEW_SENSOR + " WHERE " + COLUMN_CR_ID + " = " + cr_id;
            // Adding this filter turns getNewSensor(id, true) into the same primary-sensor check
            // that getNewColdRooms uses to keep or skip a room.
            if (is_important) {

                query_sensor = query_sensor + " AND " + COLUMN_is_primary + "= 1";
            }

            db = getWritableDatabase();
            cursor = db.rawQuery(query_sensor, null);

            if (cursor.moveToFirst()) {
                do {
                    Coldroom_Pojo.SenArr sensor_arr = new Coldroom_Pojo.SenArr();
                    sensor_arr.setSenId(cursor.getInt(0));
                    sensor_arr.setSenNo(cursor.getString(1));
                    sensor_arr.setSenName(cursor.getString(2));
                    sensor_arr.setSenAnDig(cursor.getInt(3));
                    sensor_arr.setSenStsId(cursor.getInt(4));
                    sensor_arr.setSenStsStr(cursor.getString(5));
                    sensor_arr.setSenIconId(cursor.getInt(6));
                    sensor_arr.setEpoachTime(cursor.getString(7));

                    // This mirrors addNewSensor_Json: only analog rows (sen_an_dig = 1) get a
                    // SenValObj; for the rest it stays unset on the model.
                    if (Integer.parseInt(cursor.getString(3)) == 1) {
                        Coldroom_Pojo.SenValObj sen_obj = new Coldroom_Pojo.SenValObj();
                        sen_obj.setSenVal(cursor.getString(8));
                        sen_obj.setSenUnit(cursor.getString(9));
                        sen_obj.setRngMin(cursor.getInt(10));
                        sen_obj.setRngMax(cursor.getInt(11));
                        sensor_arr.setSenValObj(sen_obj);
                    }
                    arr.add(sensor_arr);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }

    /**
     * Returns the location, name and primary-sensor values of one cold room. The cr_id is bound as
     * a parameter rather than joined into the SQL.
     */
    public List<Coldroom_Pojo.CrArr> getNewRecordFromSelectedColdRoom(String cr_id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<Coldroom_Pojo.CrArr> selectedColdRoomLatLong = new ArrayList<>();
        try {

            // The WHERE tests a new_sensor column, so rows where the LEFT JOIN found no sensor are
            // dropped, and the joins act as inner joins. There is one result row per primary
            // sensor for each new_site row with a matching site_id.
            String query = "SELECT\n"
                    + "  "
                    + TB_NEW_COLDROOM + "." + COLUMN_LAT + " ,\n  "
                    + TB_NEW_COLDROOM + "." + COLUMN_LON + " , \n  "
                    + TB_NEW_COLDROOM + "." + COLUMN_CR_NAME + ", \n  "
                    + TB_NEW_SENSOR + "." + COLUMN_sen_val + "  \nFROM \n "
                    + TB_NEW_SITE + " \n"
                    + " LEFT JOIN " + TB_NEW_COLDROOM + " ON " + TB_NEW_SITE + "." + COLUMN_SITE_ID + " = " + TB_NEW_COLDROOM + "." + COLUMN_SITE_ID + "\n LEFT JOIN "
                    + TB_NEW_SENSOR + " ON " + TB_NEW_COLDROOM + "." + COLUMN_CR_ID + " = " + TB_NEW_SENSOR + "." + COLUMN_CR_ID + " where "
                    + TB_NEW_COLDROOM + "." + COLUMN_CR_ID + "=?" + " AND " + TB_NEW_SENSOR + "." + COLUMN_is_primary + " = 1";

            Log.e("TAG", "querynew=" + query);
            db = getWritableDatabase();
            cursor = db.rawQuery(query, new String[]{cr_id});
            if (cursor.moveToFirst()) {
                do {

                    Coldroom_Pojo.CrArr coldRoomLatLong = new Coldroom_Pojo.CrArr();

                    coldRoomLatLong.setLat(cursor.getString(0));
                    coldRoomLatLong.setLon(cursor.getString(1));
                    coldRoomLatLong.setCrName(cursor.getString(2));

                    // Each result gets a one-element sensor list whose SenValObj holds only the
                    // value; the unit, range and sensor ids are not filled.
                    List<Coldroom_Pojo.SenArr> arr_sen = new ArrayList<>();

                    Coldroom_Pojo.SenArr sen_arr = new Coldroom_Pojo.SenArr();

                    Coldroom_Pojo.SenValObj sen_obj = new Coldroom_Pojo.SenValObj();

                    sen_obj.setSenVal(cursor.getString(3));

                    sen_arr.setSenValObj(sen_obj);

                    arr_sen.add(sen_arr);

                    coldRoomLatLong.setSenArr(arr_sen);

                    selectedColdRoomLatLong.add(coldRoomLatLong);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return selectedColdRoomLatLong;
    }

    /**
     * Fills ColdRoomModel with site data: the site name goes into the name setter and the
     * coordinates stay as stored strings. Rows come in the table's own order.
     */
    public List<ColdRoomModel> getNewSitesAlongWithNameLatlong() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<ColdRoomModel> site_list = new ArrayList<>();
        try {
            db = getWritableDatabase();
            cursor = db.rawQuery("SELECT " + COLUMN_SITE_NAME + " , " + COLUMN_LAT + " , " + COLUMN_LON + " FROM " + TB_NEW_SITE, null);
            if (cursor.moveToFirst()) {
                do {
                    ColdRoomModel siteModel = new ColdRoomModel();
                    siteModel.setStrSideName(cursor.getString(0));
                    siteModel.setStrLatitude(cursor.getString(1));
                    siteModel.setStrLongitude(cursor.getString(2));
                    site_list.add(siteModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }

        return site_list;
    }



    /**
     * Returns only the id, coordinates and name of each site, in the table's own order, and leaves
     * the other SiteData fields unset.
     */
    public List<Coldroom_Pojo.SiteData> getNewSiteFromDatabase(){

        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<Coldroom_Pojo.SiteData> arr = new ArrayList<>();
        try {
            db = getWritableDatabase();
            cursor = db.rawQuery("SELECT " + COLUMN_SITE_ID + " , " + COLUMN_LAT + " , " + COLUMN_LON + " , " + COLUMN_SITE_NAME + " FROM " + TB_NEW_SITE, null);
            if (cursor.moveToFirst()) {
                do {
                    Coldroom_Pojo.SiteData site = new Coldroom_Pojo.SiteData();
                    site.setSiteId(cursor.getInt(0));
                    site.setLat(cursor.getString(1));
                    site.setLon(cursor.getString(2));
                    site.setSiteName(cursor.getString(3));
                    arr.add(site);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }

    /**
     * Returns every stored site with all of its columns, sorted by site name in binary text order.
     */
    public List<Coldroom_Pojo.SiteData> getNewSidesFromDatabase(){

        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<Coldroom_Pojo.SiteData> arr = new ArrayList<>();
        try {

            String query = "SELECT "
                    + COLUMN_SITE_ID + " , "
                    + COLUMN_SITE_NAME + " , "
                    + COLUMN_LOCATION + " , "
                    + COLUMN_cr_type_cnt_str + " , "
                    + COLUMN_ex_str + " , "
                    + COLUMN_att_str + " , "
                    + COLUMN_dis_str + " , "
                    + COLUMN_site_sts_id + " , "
                    + COLUMN_LAT + " , "
                    + COLUMN_LON + " , "
                    + COLUMN_Site_DIS_STR + " FROM " + TB_NEW_SITE + " ORDER BY " + COLUMN_SITE_NAME + " ASC";

            db = getWritableDatabase();
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                // moveToFirst already returns false for an empty cursor, so an empty table gives
                // an empty list either way.
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            Coldroom_Pojo.SiteData site = new Coldroom_Pojo.SiteData();
                            site.setSiteId(cursor.getInt(0));
                            site.setSiteName(cursor.getString(1));
                            site.setLocation(cursor.getString(2));
                            site.setCrTypeCntStr(cursor.getString(3));
                            site.setExStr(cursor.getString(4));
                            site.setAttStr(cursor.getString(5));
                            site.setDisStr(cursor.getString(6));
                            // The site status is parsed from text. A null value throws, which ends
                            // the loop and keeps only the sites read before that row.
                            site.setSiteStsId(Integer.parseInt(cursor.getString(7)));
                            site.setLat(cursor.getString(8));
                            site.setLon(cursor.getString(9));
                            site.setSiteDisStr(cursor.getString(10));
                            arr.add(site);
                        } while (cursor.moveToNext());
                    }
                }
            }

            Log.e("Site Data", arr.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }


    /**
     * sort is placed right after ORDER BY, so it must be "ASC", "DESC" or empty; empty gives
     * SQLite's ascending default.
     */
    public List<NotificationModel> getNotificationFromDatabase(String sort) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<NotificationModel> arr = new ArrayList<>();
        try {

            // SELECT * returns the columns in their creation order (id, message, date), which is
            // what the indexes 0 to 2 below depend on.
            String query = "SELECT * FROM " + TB_NOTIFICATION + " ORDER BY " + COLUMN_NOTIFICATION_DATE + " " + sort;
            db = getWritableDatabase();
            cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {

                    NotificationModel notification_model_arr = new NotificationModel();
                    notification_model_arr.setNotificationId(cursor.getString(0));
                    notification_model_arr.setNotificatioMsg(cursor.getString(1));
                    notification_model_arr.setNotificationDateTime(cursor.getString(2));
                    arr.add(notification_model_arr);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }


    /**
     * Counts rows by loading the whole table into a cursor. The table name is joined unquoted, and
     * this method neither catches exceptions nor closes db.
     */
    public int getRecordCountTable(String table_name) {
        int count = 0;
        String query = "SELECT  * FROM " + table_name;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        count = cursor.getCount();
        cursor.close();
        return count;
    }


    /**
     * Runs when the stored version is lower than DATABASE_VERSION. For a move to version 2 it
     * creates the new_* tables, drops the five old ones and adds four login columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        if (newVersion > oldVersion) {
            // The switch is on the target version, so a jump from 1 to 2 runs case 2. Any other
            // target version does nothing.
            switch (newVersion) {
                case 2:
                    try {
                              // The new tables are created before the old ones are dropped. All
                              // steps share one try, so a failure stops the later steps and is
                              // only printed.
                              sqLiteDatabase.execSQL(QUERY_NEW_SITE);

                              sqLiteDatabase.execSQL(QUERY_NEW_COLDROOM);


                              sqLiteDatabase.execSQL(QUERY_NEW_SENSOR);


                        Log.e("TAG","new table created" );

                        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS '" + TB_SENSOR_INPUT + "'");
                        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS '" + TB_SENSOR_TYPE + "'");
                        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS '" + TB_SENSOR + "'");
                        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS '" + TB_SITE + "'");
                        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS '" + TB_COLDROOM + "'");

                        // ALTER TABLE ADD COLUMN keeps the existing login row; its new columns
                        // read as null until addLogin writes a fresh row.
                        sqLiteDatabase.execSQL("ALTER TABLE "+TB_LOGIN+" ADD COLUMN "+COLUMN_TIME_ZONES +" VARCHAR(255) DEFAULT null");

                        sqLiteDatabase.execSQL("ALTER TABLE "+TB_LOGIN+" ADD COLUMN "+COLUMN_HOME_LAT +" VARCHAR(255) DEFAULT null ");

                        sqLiteDatabase.execSQL("ALTER TABLE "+TB_LOGIN+" ADD COLUMN "+COLUMN_HOME_LON +" VARCHAR(255) DEFAULT null ");

                        sqLiteDatabase.execSQL("ALTER TABLE "+TB_LOGIN+" ADD COLUMN "+COLUMN_lbl_cr_name +" VARCHAR(255) DEFAULT null ");


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }



    /**
     * Turns an epoch-seconds string into "dd-MM-yyyy" text in the given time zone, or in the
     * device zone when timezone is null.
     */
    public String convertDate(String unixtimestamp,String timezone) {
        // The text is parsed as an int, so values above 2147483647 or with a fraction throw
        // NumberFormatException. The 1000L makes the product a long, so 90 becomes 90000
        // milliseconds without int overflow.
        Date startDate = new Date(Integer.parseInt(unixtimestamp) * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a misspelt zone
        // silently gives GMT output.
        if(timezone!=null)
            sdf.setTimeZone(TimeZone.getTimeZone(timezone));
        else
            sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(startDate);
    }


    /**
     * Parses a "yyyy-MM-dd" string and returns the full month name in the default locale; for
     * example, month field 03 gives "March" in an English locale.
     */
    public String convertDateToMonth(String date,String timezone) {
        Date startDate = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if(timezone!=null)
            format.setTimeZone(TimeZone.getTimeZone(timezone));
        else
            format.setTimeZone(TimeZone.getDefault());
        try {
            // A ParseException is only printed here, and startDate stays null for the format call
            // below.
            startDate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Parsing and formatting use the same zone, so midnight of the parsed day stays in the
        // same month.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
        if(timezone!=null)
            sdf.setTimeZone(TimeZone.getTimeZone(timezone));
        else
            sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(startDate);
    }

    /**
     * Formats epoch seconds as a 12-hour time with an AM/PM marker; in GMT, "46800" gives "01:00
     * PM" in an English locale.
     */
    public String convertTime(String unixtimestamp,String timezone) {
        Date startDate = new Date(Integer.parseInt(unixtimestamp) * 1000L);
        // "hh" counts hours 01 to 12, so midnight shows as 12 followed by the AM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
        if(timezone!=null)
            sdf.setTimeZone(TimeZone.getTimeZone(timezone));
        else
            sdf.setTimeZone(TimeZone.getDefault());
        String strDate = sdf.format(startDate);
        // The formatted time is also printed to standard output before it is returned.
        System.out.println(strDate);
        return strDate;
    }


    /**
     * Same conversion as convertTime but on a 24-hour clock; in GMT, "46800" gives "13:00" and "0"
     * gives "00:00".
     */
    public String convertTimeWithoutAMPM(String unixtimestamp,String timezone) {
        Date startDate = new Date(Integer.parseInt(unixtimestamp) * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        if(timezone!=null)
            sdf.setTimeZone(TimeZone.getTimeZone(timezone));
        else
            sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(startDate);
    }

}
