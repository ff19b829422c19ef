/*
 * Builds GET request URLs for the server. Each method fills a parameter object and wraps it in an
 * envelope with a command code c, the parameters under p, and t set to "0". It then appends that
 * JSON to serverUrl() after a uts timestamp and a controller name. The envelope objects and
 * several result strings are instance fields reused across calls, so calls on one instance share
 * them, and a failed build can return the URL left by an earlier call. Each method catches
 * exceptions and logs them.
 */
package in.co.dalrorex.jsonparser;

import android.util.Log;

import in.co.dalrorex.timeinmillisec.TimeInMill;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

public class MakeJsonForRequest {
    /**
     * Class name placed inside error log messages, separate from TAG, which is used as the log
     * tag.
     */
    public static final String className = MakeJsonForRequest.class.getSimpleName();

    /**
     * Rebuilt by every builder method: jsonObjP holds the p parameters and jsonObj holds the outer
     * envelope.
     */
    JSONObject jsonObj,jsonObjP,jsonEmptyObj;
    String loginJson = "";
    /**
     * Hold the last URL built by their methods, so a call that fails before assignment returns
     * whatever an earlier call left, or an empty string at first.
     */
    String jsonReports = "", jsonUpdateDeviceId = "";
    /**
     * jsonLogout starts null, so logoutJson returns null if its first build fails. jsonPerfomance
     * is shared by the performance, site performance, event and notification builders, so a
     * failure in one returns the URL last built by any of them.
     */
    String jsonLogout,jsonPerfomance = "";
    private String TAG = MakeJsonForRequest.class.getSimpleName();

    /*
    * Address of the server's getinfo.php: the system property coolguard.server.url, else the given one
    * */

    static String serverUrl() {
        // Read on every call, so a property set at runtime applies to every request built
        // afterwards.
        return System.getProperty("coolguard.server.url", "https://www.sensorportal.example/cr/getinfo.php");
    }

    /*
    * Making Json For Login Request
    * */

    public String makeLoginJson(String emailId, String password, String token_FCM) {
        String loginUrl = "";
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("username", emailId);
            jsonObjP.put("password", password);
            // app_type and mob_sw_ver are fixed strings, and the other mob_ fields and cordova are
            // sent as empty strings.
            jsonObjP.put("app_type", "2");
            jsonObjP.put("mob_name", "");
            jsonObjP.put("mob_model", "");
            // The FCM token passed in is sent as device_id, the same key the device id update
            // request uses.
            jsonObjP.put("device_id", token_FCM);
            jsonObjP.put("mob_platform", "");
            jsonObjP.put("mob_uuid", "");
            jsonObjP.put("mob_sw_ver", "210");
            jsonObjP.put("cordova", "");

            jsonObj = new JSONObject();
            jsonObj.put("c", "1");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");

            // Only the login URL runs the JSON through URLEncoder with UTF-8, turning quotes,
            // braces and spaces into percent escapes; the other builders append jsonObj.toString()
            // as it is.
            loginUrl = serverUrl()
                    + "?uts=" + TimeInMill.timeInMillSec() + "&controller=login&data=" + URLEncoder.encode(jsonObj.toString(), "UTF-8");

        } catch (Exception e) {
            // On any failure loginUrl stays empty, so callers receive an empty string rather than
            // a partial URL.
            Log.i(TAG, e.getMessage());
        }
        return loginUrl;
    }


    /*
    * Making Json For Firebase Update Onto Server
    * */

    public String makeFirebaseUpdateRequest(String token, String token_FCM) {

        try {

            // Command 5 on the login controller carries just device_id in p.
            jsonObjP = new JSONObject();
            jsonObjP.put("device_id", token_FCM);

            jsonObj = new JSONObject();
            jsonObj.put("c", "5");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");

            jsonUpdateDeviceId = serverUrl()
                    + "?uts=" + TimeInMill.timeInMillSec() + "&controller=login&data=" + jsonObj.toString();

            Log.e("FIREBASE ID :", jsonUpdateDeviceId);

        } catch (JSONException js) {
            Log.e(TAG, "JSON error inside report :" + className + " :" + js.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error is :" + className + " :" + e.getMessage());
        }
        return jsonUpdateDeviceId;
    }


    /*
    * Builds the same device id update request as makeFirebaseUpdateRequest
    * */

    public String makeSiteGraphRequest(String token, String token_FCM) {

        try {

            jsonObjP = new JSONObject();
            jsonObjP.put("device_id", token_FCM);

            jsonObj = new JSONObject();
            jsonObj.put("c", "5");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");

            // Writes the same jsonUpdateDeviceId field as makeFirebaseUpdateRequest, so the two
            // methods overwrite each other's last result.
            jsonUpdateDeviceId = serverUrl()
                    + "?uts=" + TimeInMill.timeInMillSec() + "&controller=login&data=" + jsonObj.toString();

            Log.e("FIREBASE ID :", jsonUpdateDeviceId);

        } catch (JSONException js) {
            Log.e(TAG, "JSON error inside report :" + className + " :" + js.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error is :" + className + " :" + e.getMessage());
        }
        return jsonUpdateDeviceId;
    }


    /*
    * Making Json For Report Request
    * */

    public String jsonForReport(int senId, String date, String token) {

        try {
            jsonObjP = new JSONObject();
            // sen_id is stored as a JSON number and date as a string, exactly as passed.
            jsonObjP.put("sen_id", senId);
            jsonObjP.put("date", date);

            jsonObj = new JSONObject();
            jsonObj.put("c", "3");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");
            // Only the report request adds the session token, placed at the envelope's top level
            // beside c, p and t rather than inside p.
            jsonObj.put("token", token);

            // Report, performance, site performance, event, notification and dashboard requests go
            // to the mob_apiv3 controller; login, logout and device id updates go to login.
            jsonReports = serverUrl()
                    + "?uts=" + TimeInMill.timeInMillSec() + "&controller=mob_apiv3&data=" + jsonObj.toString();

        } catch (JSONException js) {
            Log.e(TAG, "JSON error inside report :" + className + " :" + js.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error is :" + className + " :" + e.getMessage());
        }
        return jsonReports;
    }

    public String jsonPerformance(int senId, String period) {
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("sen_id", senId);
            jsonObjP.put("period", period);

            jsonObj = new JSONObject();
            jsonObj.put("c", "4");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");

            jsonPerfomance = serverUrl()
                    + "?uts=" + TimeInMill.timeInMillSec() + "&controller=mob_apiv3&data=" + jsonObj.toString();

            Log.e("JSON PERFORM REQUEST :", jsonPerfomance);

        } catch (JSONException js) {
            Log.e(TAG, "JSON error inside performance :" + className + " :" + js.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error is :" + className + " :" + e.getMessage());
        }
        return jsonPerfomance;
    }

    public String jsonSitePerformance(String siteId) {
        try {
            jsonObjP = new JSONObject();
            // site_id is sent as the string given, while the sensor builders send sen_id as an
            // int.
            jsonObjP.put("site_id", siteId);

            jsonObj = new JSONObject();
            jsonObj.put("c", "8");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");

            jsonPerfomance = serverUrl()
                    + "?uts=" + TimeInMill.timeInMillSec() + "&controller=mob_apiv3&data=" + jsonObj.toString();

            Log.e("JSON PERFORM REQUEST :", jsonPerfomance);

        } catch (JSONException js) {
            Log.e(TAG, "JSON error inside performance :" + className + " :" + js.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error is :" + className + " :" + e.getMessage());
        }
        return jsonPerfomance;
    }

    public String jsonEventNotification() {
        try {
            jsonObjP = new JSONObject();
            // Command 6 is shared with jsonUpdateEventNotification: action "0" here, versus "1"
            // with event_id and status there, selects the operation.
            jsonObjP.put("action", "0");

            jsonObj = new JSONObject();
            jsonObj.put("c", "6");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");

            jsonPerfomance = serverUrl()
                    + "?uts=" + TimeInMill.timeInMillSec() + "&controller=mob_apiv3&data=" + jsonObj.toString();

            Log.e("JSON PERFORM REQUEST :", jsonPerfomance);

        } catch (JSONException js) {
            Log.e(TAG, "JSON error inside performance :" + className + " :" + js.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error is :" + className + " :" + e.getMessage());
        }
        return jsonPerfomance;
    }

    public String jsonUpdateEventNotification(String evtId, String status) {
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("action", "1");
            jsonObjP.put("event_id", evtId);
            jsonObjP.put("status", status);

            jsonObj = new JSONObject();
            jsonObj.put("c", "6");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");

            jsonPerfomance = serverUrl()
                    + "?uts=" + TimeInMill.timeInMillSec() + "&controller=mob_apiv3&data=" + jsonObj.toString();

            Log.e("JSON PERFORM REQUEST :", jsonPerfomance);

        } catch (JSONException js) {
            Log.e(TAG, "JSON error inside performance :" + className + " :" + js.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error is :" + className + " :" + e.getMessage());
        }
        return jsonPerfomance;
    }

    /*
    * Making Json For Logout Request
    * */

    public String logoutJson(){
        try{
            jsonObjP = new JSONObject();

            jsonObj = new JSONObject();
            jsonObj.put("c", "2");
            // A fresh empty object is sent as p, which serializes as {}.
            jsonObj.put("p", new JSONObject());
            jsonObj.put("t", "0");

            jsonLogout = serverUrl()
                    + "?uts=" + TimeInMill.timeInMillSec() + "&controller=login&data=" + jsonObj.toString();

            Log.e("LOGOUT JSON REQUEST", jsonLogout);


        }catch (JSONException js) {
            Log.e(TAG, "JSON error inside :" + className + " :" + js.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error is :" + className + " :" + e.getMessage());
        }
        return jsonLogout;
    }

    public String jsonNotification(String lastRecId) {
        try {
            jsonObjP = new JSONObject();
            jsonObjP.put("lst_rec_id", lastRecId);

            jsonObj = new JSONObject();
            jsonObj.put("c", "7");
            jsonObj.put("p", jsonObjP);
            jsonObj.put("t", "0");

            jsonPerfomance = serverUrl()
                    + "?uts=" + TimeInMill.timeInMillSec() + "&controller=mob_apiv3&data=" + jsonObj.toString();

            Log.e("JSON PERFORM REQUEST :", jsonPerfomance);

        } catch (JSONException js) {
            Log.e(TAG, "JSON error inside performance :" + className + " :" + js.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error is :" + className + " :" + e.getMessage());
        }
        return jsonPerfomance;
    }

    /*
    * Making Json For Dashboard Request
    * */

    public String dashBoardJson(){
        String devData = "";
        try{
            jsonObjP = new JSONObject();

            jsonObj = new JSONObject();
            // c "1" is also used by makeLoginJson, but on the login controller; the server tells
            // the two apart by controller, not by code.
            jsonObj.put("c", "1");
            jsonObj.put("p", new JSONObject());
            jsonObj.put("t", "0");

            devData = serverUrl()
                    + "?uts=" + TimeInMill.timeInMillSec() + "&controller=mob_apiv3&data=" + jsonObj.toString();

            Log.e("DASHBOARD JSON REQUEST", devData);


        }catch (JSONException js) {
            Log.e(TAG, "JSON error inside :" + className + " :" + js.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Error is :" + className + " :" + e.getMessage());
        }
        // As in makeLoginJson, devData is local, so a failed build returns an empty string rather
        // than an earlier URL.
        return devData;
    }

}
