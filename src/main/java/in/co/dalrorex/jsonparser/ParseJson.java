/*
 * Parses server replies, each of which carries a status s and a result code r. The methods turn
 * them into a logout flag or a pipe-separated login string. Results are kept in instance fields,
 * so when parsing fails, or for login when no case matches, a method returns the value left by its
 * previous call on the same instance.
 */
package in.co.dalrorex.jsonparser;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJson {
    JSONObject jsonObjectParent;
    String response = "";
    int logoutStatus = 0;
    String TAG = ParseJson.class.getSimpleName();
    JSONObject jsonObject_P = null;
    JSONArray jsonarray_ArrData = null;

    public int jsonParserLogout(String response) {
        try {
            JSONObject parent = new JSONObject(response);
            int servcode = parent.getInt("r");
            int servStatus = parent.getInt("s");
            // Example: r 1 with s 0 gives 1, and r 1 with s 1 gives 0. A reply missing r or s
            // throws, is logged, and leaves the previous value.
            if(servStatus == 0 && servcode == 1){
                logoutStatus = 1;
            }else {
                logoutStatus = 0;
            }
        } catch (JSONException e) {
            Log.e("Logout json", e.getMessage());
        } catch (Exception e) {
            Log.e("Error Logout :", e.getMessage());
        }
        return logoutStatus;
    }


    /*
    * Parsing JSON For Login
    * */

    public String jsonParserLogin(String data) {
        try {
            JSONObject parent = new JSONObject(data);
            // p is read before r and s, so a reply without a p object throws JSONException and
            // returns the previous response, even for error codes.
            JSONObject jsonObject = parent.getJSONObject("p");
            int servc = parent.getInt("r");
            int servStat = parent.getInt("s");
            if (servStat == 0 && servc == 1) {
                // Ten fields, in order: message, not_n, username, userid, token, cust_logo,
                // tz_offset, home_lat, home_lon, lbl_cr_name.
                response = jsonObject.getString("message") + "|not_n" + "|" + jsonObject.getString("username") + "|" +
                        jsonObject.getString("userid") + "|" + jsonObject.getString("token") + "|" +
                        jsonObject.getString("cust_logo")+"|"+jsonObject.getString("tz_offset")+ "|"+
                        jsonObject.getString("home_lat")+ "|"+jsonObject.getString("home_lon")+ "|"+
                        jsonObject.getString("lbl_cr_name");

            } else if (servStat == 0 && servc == 3) {
                String message = jsonObject.getString("message");
                String un = jsonObject.getString("username");
                String uId = jsonObject.getString("userid");
                String tkn = jsonObject.getString("token");
                String cLogo = jsonObject.getString("cust_logo");
                String tz_offset = jsonObject.getString("tz_offset");
                String home_lat = jsonObject.getString("home_lat");
                String home_lon = jsonObject.getString("home_lon");
                String lbl = jsonObject.getString("lbl_cr_name");
                // Same ten positions as the r 1 case, but the second field is new_user and the
                // logo slot holds the literal nu, so the two formats line up.
                response = message + "|new_user" + "|" + un + "|" + uId + "|" + tkn + "|nu" + "|"+tz_offset+"|" +
                        home_lat+"|"+home_lon+"|"+lbl;
            } else if (servStat == 1 && servc == 2) {
                // Error replies give only two fields: message and not_n.
                response = jsonObject.getString("message") + "|not_n";
            } else if (servStat == 1 && servc == 99) {
                response = jsonObject.getString("message") + "|not_n";
            }else if (servStat == 1 && servc == 8) {
                response = jsonObject.getString("message") + "|not_n";
            }

        } catch (JSONException j) {
            // Only JSONException is caught here; other exceptions reach the caller.
            Log.e(ParseJson.class.getSimpleName(), "JSON ERROR in:" + TAG + j.getMessage());
        }

        return response;
    }
}
