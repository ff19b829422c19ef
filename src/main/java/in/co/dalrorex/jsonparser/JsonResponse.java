/*
 * Sends the app's HTTP GET calls through Volley and routes each reply to the caller's
 * VolleyCallback, to Android broadcasts, to toasts, or into the local CoolGuardDatabase. Each
 * method builds one JsonObjectRequest, most of them add an Authorization header from a token
 * argument, and each one turns off retries, puts the request on App's queue and returns at once.
 * The reply arrives later on the main thread, where Volley delivers by default. Most handlers
 * parse a top-level envelope with integer "s" and "r" and an object "p", and they store the parsed
 * envelope and codes in shared instance fields, so each reply overwrites the previous one on the
 * same instance. The dashboard methods rebuild the site, cold room and sensor tables from "p",
 * then broadcast BROADCAST_ACTION, "NoData" or "Error".
 */
package in.co.dalrorex.jsonparser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.model.Coldroom_Pojo;
import in.co.dalrorex.session.SharedPreferenceDashboardTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No method returns a reply's data. Each result reaches the caller through volleyCallback, a
 * broadcast or a toast, sometimes after the method has returned. The fields below keep only the
 * most recent reply.
 */
public class JsonResponse {

    /**
     * Broadcast after the dashboard tables have been cleared and refilled, even when parsing "p"
     * failed part way through. Receivers should reread the tables at that point rather than rely
     * on the callback payload.
     */
    public static final String BROADCAST_ACTION = "com.example.lems.androidevent";
    /**
     * Holds the "p" object of the latest successful dashboard reply. It is public, so it can be
     * read once BROADCAST_ACTION has arrived.
     */
    public JSONObject jsonObject_P;
    String TAG = JsonResponse.class.getSimpleName();
    /**
     * Passed to the dashboard callbacks in place of the reply body. Nothing in this class assigns
     * it after initialization.
     */
    String strDashBoard = "";
    /**
     * Returned by both dashboard methods as soon as the request is queued, before any reply
     * exists, so it cannot reflect the reply. The outcome comes through the broadcasts.
     */
    public boolean dashBoardStatus = false;
    /**
     * Created afresh on each successful dashboard reply, just before the tables are reset.
     */
    CoolGuardDatabase coolGuardDatabase;
    /**
     * Site list from the latest dashboard "p". Each site carries its cold rooms and each cold room
     * carries its sensors.
     */
    List<Coldroom_Pojo.SiteData> data_sen = new ArrayList<>();
    /**
     * Parsed copy of the latest envelope. Every parsing handler writes it, so two requests in
     * flight on one instance overwrite each other here.
     */
    JSONObject jsonObjectParent;
    /**
     * Raw body of the latest device-update reply, read by makeUpdateDeviceId's return statement.
     */
    String resultFirebaseId;

    /**
     * Returned by the login, report and performance methods right after the request is queued. No
     * reply handler writes it, so callers get their data only from volleyCallback.
     */
    String value;
    /**
     * The "s" and "r" codes of the latest parsed envelope. The success paths need s == 0, and r
     * picks the case: 1 means data, 3 is treated as no data in the dashboard and notification
     * paths, and 2 triggers a failure toast in the report path.
     */
    int response_s,response_r;


    /////////////////////////////////////////LOGIN//////////////////////////////////////////////////////


    public String makeJsonLoginRequest(final Context context, String url, final VolleyCallback volleyCallback){
        // Sends the login GET with no extra headers, so the query is whatever url carries. Success
        // is s == 0 with r == 1. Any other pair of codes broadcasts INVALID_LOGIN and shows the
        // server's message as a toast.
        Log.e("LOGIN Request:"+TAG, url);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("LOGIN JSON RESPONSE",response.toString());
                try{
                    // Reparses the reply from its string form. The getInt and getJSONObject calls
                    // below throw JSONException when "r", "s" or "p" is missing. The catch only
                    // prints the trace, so the caller gets neither a callback nor a broadcast.
                    jsonObjectParent=new JSONObject(response.toString());

                    response_r=jsonObjectParent.getInt("r");
                    response_s=jsonObjectParent.getInt("s");
                    // "p" is read before the status check, so even a success reply that lacks "p"
                    // ends in the catch and never reaches onSuccessResponse.
                    JSONObject jsonObjectP=jsonObjectParent.getJSONObject("p");
                                    if(response_s==0 && response_r==1){
                                        // The callback receives the whole envelope as a string,
                                        // not only "p".
                                        volleyCallback.onSuccessResponse(response.toString());
                                    }
                                    else{
                                        // The broadcast is sent before the toast. If "p" has no
                                        // "message" field, getString throws after the broadcast
                                        // has already gone out.
                                        context.sendBroadcast(new Intent("INVALID_LOGIN"));
                                        Toast.makeText(context,jsonObjectP.getString("message"),Toast.LENGTH_LONG).show();
                                    }
                                }catch(JSONException e){
                                    e.printStackTrace();
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

            }
        }, new Response.ErrorListener() {
               @Override
                public void onErrorResponse(VolleyError error) {
           // In Volley, NoConnectionError is a subclass of NetworkError. This branch therefore has
           // to come before the NetworkError branch for offline failures to show "Network
           // Timeout". Every error listener below keeps the same order.
           if (error instanceof TimeoutError || error instanceof NoConnectionError) {
               Toast.makeText(context,"Network Timeout",Toast.LENGTH_LONG).show();
           }
           else if (error instanceof AuthFailureError) {
               Toast.makeText(context,"AuthFailureError",Toast.LENGTH_LONG).show();

               VolleyLog.e(JsonResponse.class.getSimpleName(),"AuthFailureError"+error.getMessage());
           }

           else if (error instanceof ServerError) {
               Toast.makeText(context,"ServerError",Toast.LENGTH_LONG).show();
               VolleyLog.e(JsonResponse.class.getSimpleName(),"ServerError"+error.getMessage());
           }

           else if (error instanceof NetworkError) {
               Toast.makeText(context,"Network Problem",Toast.LENGTH_LONG).show();
               VolleyLog.e(JsonResponse.class.getSimpleName(),"Network Problem"+error.getMessage());
           }

           else if (error instanceof ParseError) {
               // Parse failures are only logged at debug level, with no toast. Any VolleyError
               // type not matched above is dropped silently.
               VolleyLog.d(JsonResponse.class.getSimpleName(),"Parse Problem inside class"+error.getMessage());
           }


           }
        });

        // A retry count of -1 makes DefaultRetryPolicy give up after the first failure, so a
        // timeout or dropped connection goes straight to the error listener. Every request in this
        // class uses this same policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queuing returns immediately; the listeners above run later.
        App.getInstance().addToRequestQueue(jsonObjectRequest);

        // Returns before the reply arrives, so the login outcome is known only through the
        // callback, the INVALID_LOGIN broadcast or a toast.
        return value;
    }

    public String makeReportRequest(final Context context, final String report_request, final VolleyCallback volleyCallback){
        // The request is built and queued on AsyncTask's background executor instead of the
        // caller's thread. The listeners still run on Volley's delivery thread, which lets them
        // show toasts.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, report_request, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("","-----------------------------------------------------------------------------------------------------------------");
                        try{

                            jsonObjectParent=new JSONObject(response.toString());

                            response_r=jsonObjectParent.getInt("r");
                            response_s=jsonObjectParent.getInt("s");
                        // Only s == 0 is handled; any other s drops the reply with no callback or
                        // toast. Within s == 0, r values 1 and 3 forward the envelope, 2 shows a
                        // failure toast, and 99 or any other r does nothing. For example,
                        // {"s":0,"r":2} produces only the toast.
                        if(response_s==0){
                            if(response_r==3){
                                volleyCallback.onSuccessResponse(response.toString());
                            }
                           else if(response_r==99){

                                }
                            else if(response_r==2){
                                Toast.makeText(context,"Fail to load the data",Toast.LENGTH_LONG).show();

                                }
                            else if(response_r==1){
                                volleyCallback.onSuccessResponse(response.toString());

                            }

                        }
                        }catch( JSONException e){
                            // JSONException covers a missing or non-integer "r" or "s", and its
                            // message is shown to the user. Any other exception, including one
                            // thrown by the callback, is swallowed by the empty catch below.
                            Toast.makeText(context,TAG+"JSON EXCEPTION "+e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                        catch(Exception e){
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same mapping from error type to toast as the login listener, except that
                        // timeouts are also logged here.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(context,"Network Timeout",Toast.LENGTH_LONG).show();
                            VolleyLog.e(JsonResponse.class.getSimpleName(),"Network Timeout"+error.getMessage());
                        }
                        else if (error instanceof AuthFailureError) {
                            Toast.makeText(context,"AuthFailureError",Toast.LENGTH_LONG).show()
                            ;            VolleyLog.e(JsonResponse.class.getSimpleName(),"AuthFailureError"+error.getMessage());
                        }
                        else if (error instanceof ServerError) {
                            Toast.makeText(context,"ServerError",Toast.LENGTH_LONG).show();
                            VolleyLog.e(JsonResponse.class.getSimpleName(),"ServerError"+error.getMessage());
                        }
                        else if (error instanceof NetworkError) {
                            Toast.makeText(context,"Network Problem",Toast.LENGTH_LONG).show();
                            VolleyLog.e(JsonResponse.class.getSimpleName(),"Network Problem"+error.getMessage());
                        }
                        else if (error instanceof ParseError) {
                            VolleyLog.d(JsonResponse.class.getSimpleName(),"Parse Problem"+error.getMessage());
                        }
                    }
                });

                // Same no-retry policy as the login request, applied from the background thread.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                App.getInstance().addToRequestQueue(jsonObjectRequest);
            }
        });

        return value;
    }


    //////////////////////////////////////////PERFORMANCE REQUEST///////////////////////////////////////////////////////////////////

    public String makePerformanceRequest(final Context context, String requestPerform, final String token, final VolleyCallback volleyCallback){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Same flow as the report request, except that the token goes in a header and only
                // s == 0 with r == 1 or r == 3 (no data) is forwarded; the callers show their no-data state.
                JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, requestPerform, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            jsonObjectParent = new JSONObject(response.toString());
                            response_r = jsonObjectParent.getInt("r");
                            response_s = jsonObjectParent.getInt("s");
                            // For s != 0, or any r other than 1 and 3, nothing reaches the caller
                            // and nothing is shown. For example, {"s":1,"r":1} is dropped
                            // silently.
                            if(response_s==0 && (response_r==1 || response_r==3)){
                                volleyCallback.onSuccessResponse(response.toString());
                        }
                        }catch(JSONException e){
                            Toast.makeText(context,TAG+"JSON EXCEPTION "+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        catch(Exception e) {
                            // This catch also receives exceptions thrown inside onSuccessResponse,
                            // which appear as a "Main Exception" toast instead of propagating.
                            Toast.makeText(context,TAG+"Main Exception"+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // networkResponse is null when no HTTP reply was received. The ServerError
                        // branch below requires it, so a ServerError with no response matches no
                        // branch and shows nothing.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(context,"Network Timeout",Toast.LENGTH_LONG).show();
                            VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());

                        }else if (error instanceof AuthFailureError) {
                            Toast.makeText(context,"AuthFailureError",Toast.LENGTH_LONG).show()
                            ;            VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());

                        }
                        else if (error instanceof ServerError && networkResponse != null) {
                            Toast.makeText(context,"ServerError",Toast.LENGTH_LONG).show();
                            VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());

                        }
                        else if (error instanceof NetworkError) {
                            Toast.makeText(context,"Network Problem",Toast.LENGTH_LONG).show();
                            VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());

                        }
                        else if (error instanceof ParseError) {
                            VolleyLog.d(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                        }
                    }

                }){
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String>  headers = new HashMap<>();
                        // The token is sent unchanged as the Authorization value, with no scheme
                        // prefix added here. Volley calls getHeaders when it performs the request,
                        // using the token captured when the method was called.
                        headers.put("Authorization",token);
                        return headers;
                    }
                };
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                App.getInstance().addToRequestQueue(jsonObjectRequest);
            }
        });

        return value;
    }
    public String makePerformanceRequestNotification(final Context context, final String requestPerform, final String token, final VolleyCallback volleyCallback){
        // Notification variant. The envelope handling is the same, but the request is queued from
        // the calling thread without AsyncTask, and r == 3 becomes an EMPTY_NOTIFICATION broadcast
        // instead of a callback.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, requestPerform, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Logs the request URL and the full reply at error level on every reply.
                Log.e("PERFORMANCE REQUEST  :",requestPerform);
                Log.e("PERFORMANCE RESPONSE :",response.toString());
                Log.e("","-----------------------------------------------------------------------------------------------------------------");


                try{

                    jsonObjectParent=new JSONObject(response.toString());

                    response_r=jsonObjectParent.getInt("r");
                    response_s=jsonObjectParent.getInt("s");
                    if(response_s==0 && response_r==1){
                        volleyCallback.onSuccessResponse(response.toString());
                    }
                    else if(response_s==0 && response_r==3){
                        // The EMPTY_NOTIFICATION intent carries no extras, so receivers learn only
                        // that the list is empty.
                        context.sendBroadcast(new Intent("EMPTY_NOTIFICATION"));
                        }
                }catch(JSONException e){
                    // Reached when "r" or "s" is missing or not an integer. No callback or
                    // broadcast follows.
                    Toast.makeText(context,TAG+"JSON EXCEPTION "+e.getMessage(), Toast.LENGTH_SHORT).show();


                }
                catch(Exception e){
                    Toast.makeText(context,TAG+"Main Exception"+e.getMessage(), Toast.LENGTH_SHORT).show();

                }
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // As in makePerformanceRequest, a ServerError without networkResponse falls
                // through every branch and shows nothing.
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(context,"Network Timeout",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());

                }else if (error instanceof AuthFailureError) {
                    Toast.makeText(context,"AuthFailureError",Toast.LENGTH_LONG).show()
                    ;            VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());

                }
                else if (error instanceof ServerError && networkResponse != null) {
                    Toast.makeText(context,"ServerError",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());

                }
                else if (error instanceof NetworkError) {
                    Toast.makeText(context,"Network Problem",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());

                }
                else if (error instanceof ParseError) {
                    VolleyLog.d(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
            }

        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String>  headers = new HashMap<>();
                headers.put("Authorization",token);
                return headers;
            }
        };
        // Same no-retry policy; the request and its headers are fixed once it is queued here.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(jsonObjectRequest);

        return value;
    }





    //////////////////////////////////////////DASHBOARD REQUEST/////////////////////////////////////////////////////////

    public boolean makeDashBoardRequest(final Context mContext, String url, final String token, final VolleyCallback volleyCallback){

        // On s == 0 and r == 1, this authorized GET replaces the three local tables with the
        // sites, cold rooms and sensors in "p". Listeners learn the outcome from a broadcast:
        // BROADCAST_ACTION after a refill, "NoData" for r == 3, and "Error" for any other code or
        // a transport failure.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Logs only "<redacted>" or "null", never the token value.
                Log.e("TOKEN",""+(token == null ? null : "<redacted>"));
                Log.e("","---------------------------------------------------------------");
                try{

                    jsonObjectParent=new JSONObject(response.toString());

                    response_r=jsonObjectParent.getInt("r");
                    response_s=jsonObjectParent.getInt("s");
                    if(response_s==0 && response_r==1){
                        coolGuardDatabase = new CoolGuardDatabase(mContext);

                        // All three tables are cleared before they are refilled, so no row from an
                        // earlier reply survives, including rows the server no longer returns.
                        coolGuardDatabase.resetTable("new_sensor");
                        coolGuardDatabase.resetTable("new_site");
                        coolGuardDatabase.resetTable("new_sensor");
                        coolGuardDatabase.resetTable("new_coldroom");


                         // The refill runs only when all three tables read empty after the reset.
                         // If any count is nonzero, nothing is inserted, no time is saved and no
                         // broadcast is sent.
                         if(coolGuardDatabase.getRecordCountTable("new_sensor")==0
                                 && coolGuardDatabase.getRecordCountTable("new_site")==0 && coolGuardDatabase.getRecordCountTable("new_coldroom")==0) {
                             // The callback fires before any insert and receives strDashBoard, not
                             // the reply. Code running inside it therefore sees empty tables. The
                             // refilled data is signalled by the BROADCAST_ACTION sent afterwards.
                             volleyCallback.onSuccessResponse(strDashBoard);
                             try {

                                 jsonObject_P = jsonObjectParent.getJSONObject("p");

                                 // Gson maps "p" onto Coldroom_Pojo, and getArrData yields the
                                 // site list that drives the nested inserts.
                                 Coldroom_Pojo coldroom_pojo = new Gson().fromJson(jsonObject_P.toString(), Coldroom_Pojo.class);
                                 data_sen = coldroom_pojo.getArrData();
                                 // Rows are inserted in three steps: first the sites, then each
                                 // site's cold rooms keyed by getSiteId, then each cold room's
                                 // sensors keyed by getCrId. For example, 2 sites with 3 cold
                                 // rooms each give 1 addSites_Json call, 2 addColdRoom_json calls
                                 // and 6 addNewSensor_Json calls.
                                 coolGuardDatabase.addSites_Json(data_sen);

                                 for (int i = 0; i < data_sen.size(); i++) {

                                     List<Coldroom_Pojo.CrArr> CrArray = new ArrayList<>();
                                     // The new list is replaced at once by the getter's result. If
                                     // getCrArr returns null, size() throws, the catch below stops
                                     // all remaining inserts, and the rows already written stay in
                                     // place.
                                     CrArray = data_sen.get(i).getCrArr();
                                     coolGuardDatabase.addColdRoom_json(CrArray, data_sen.get(i).getSiteId());

                                     for (int j = 0; j < CrArray.size(); j++) {
                                         List<Coldroom_Pojo.SenArr> SenArray = new ArrayList<>();
                                         SenArray = CrArray.get(j).getSenArr();
                                         coolGuardDatabase.addNewSensor_Json(SenArray, CrArray.get(j).getCrId());
                                     }
                                 }


                             }catch(JSONException e){
                                 e.printStackTrace();
                             }
                             catch(Exception e){
                                 e.printStackTrace();
                             }
                             // Runs after the inner try whether or not parsing succeeded. A failed
                             // parse therefore still records the time, as epoch milliseconds in
                             // string form, and still sends BROADCAST_ACTION over tables that may
                             // be partly or wholly empty.
                             new SharedPreferenceDashboardTime(mContext).setKeyEpochtime(String.valueOf(new Date().getTime()));

                             Intent intent = new Intent(BROADCAST_ACTION);

                             mContext.sendBroadcast(intent);

                         }
                    }
                    else if(response_s==0 && response_r==3){
                        // r == 3 leaves the local tables untouched; only the NoData broadcast goes
                        // out.
                        Intent intent=new Intent("NoData");
                        mContext.sendBroadcast(intent);
                     }
                    else{
                        // Any other pair of codes, including any s != 0, broadcasts "Error"
                        // without a toast.
                        Intent intent=new Intent("Error");
                        mContext.sendBroadcast(intent);
                        Log.e("REQUEST FAILED","TRY AGAIN");


                    }
                }catch(JSONException e){
                    // A missing or non-integer "r" or "s" ends here, and listeners get no
                    // broadcast at all.
                    e.printStackTrace();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every transport failure broadcasts "Error" first, whatever its type. The toast
                // below depends on the type.
                Intent intent=new Intent("Error");
                mContext.sendBroadcast(intent);

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(mContext,"Network Timeout",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof AuthFailureError) {
                    Toast.makeText(mContext,"AuthFailureError",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof ServerError) {
                    Toast.makeText(mContext,"ServerError",Toast.LENGTH_LONG).show()
                    ;
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof NetworkError) {
                    Toast.makeText(mContext,"Network Problem",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof ParseError) {
                    VolleyLog.d(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                headers.put("Authorization",token);
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued from the calling thread; the listeners above run later.
        App.getInstance().addToRequestQueue(jsonObjectRequest);
        // Returned before the reply is handled; see the broadcasts for the result.
        return dashBoardStatus;

    }

    public boolean makeDashBoardRequestFirstTime(final AppCompatActivity mContext, String url, final String token, final VolleyCallback volleyCallback){
        // First-time variant. It runs the same reset and refill as makeDashBoardRequest, but it
        // takes an AppCompatActivity, does not store the refresh time, and its error listener
        // shows a toast without broadcasting "Error".
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("TOKEN",""+(token == null ? null : "<redacted>"));

                Log.e("","---------------------------------------------------------------");
                try{
                    jsonObjectParent=new JSONObject(response.toString());
                    response_r=jsonObjectParent.getInt("r");
                    response_s=jsonObjectParent.getInt("s");

                    if(response_s==0 && response_r==1){
                        coolGuardDatabase = new CoolGuardDatabase(mContext);
                        coolGuardDatabase.resetTable("new_sensor");
                        coolGuardDatabase.resetTable("new_site");
                        coolGuardDatabase.resetTable("new_sensor");
                        coolGuardDatabase.resetTable("new_coldroom");

                        if(coolGuardDatabase.getRecordCountTable("new_sensor")==0 && coolGuardDatabase.getRecordCountTable("new_site")==0 && coolGuardDatabase.getRecordCountTable("new_coldroom")==0) {
                            volleyCallback.onSuccessResponse(strDashBoard);
                            try {

                                jsonObject_P = jsonObjectParent.getJSONObject("p");

                                Coldroom_Pojo coldroom_pojo = new Gson().fromJson(jsonObject_P.toString(), Coldroom_Pojo.class);
                                // This size() call runs before any insert. If getArrData returns
                                // null, the exception is caught below and nothing is inserted, yet
                                // BROADCAST_ACTION is still sent.
                                Log.e("TAG", "jjjs user==" + coldroom_pojo.getArrData().size());

                                data_sen = coldroom_pojo.getArrData();
                                coolGuardDatabase.addSites_Json(data_sen);

                                for (int i = 0; i < data_sen.size(); i++) {

                                    List<Coldroom_Pojo.CrArr> CrArray = new ArrayList<>();
                                    CrArray = data_sen.get(i).getCrArr();
                                    coolGuardDatabase.addColdRoom_json(CrArray, data_sen.get(i).getSiteId());

                                    for (int j = 0; j < CrArray.size(); j++) {
                                        List<Coldroom_Pojo.SenArr> SenArray = new ArrayList<>();
                                        SenArray = CrArray.get(j).getSenArr();
                                        coolGuardDatabase.addNewSensor_Json(SenArray, CrArray.get(j).getCrId());
                                    }
                                }
                            }catch(JSONException e){
                                e.printStackTrace();
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }
                            // Sent whether or not the inner parse succeeded. No time is written to
                            // SharedPreferenceDashboardTime, unlike in the other dashboard method.
                            Intent intent = new Intent(BROADCAST_ACTION);
                            mContext.sendBroadcast(intent);
                        }
                    }
                    else if(response_s==0 && response_r==3){
                        Intent intent=new Intent("NoData");
                        mContext.sendBroadcast(intent);
                     }

                    else{
                        Intent intent=new Intent("Error");
                        mContext.sendBroadcast(intent);
                        Log.e("REQUEST FAILED","TRY AGAIN");
                    }

                }catch(JSONException e){
                    e.printStackTrace();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // There is no "Error" broadcast in this listener, so receivers waiting for NoData
                // or Error hear nothing when the transport fails.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(mContext,"Network Timeout",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof AuthFailureError) {
                    Toast.makeText(mContext,"AuthFailureError",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof ServerError) {
                    Toast.makeText(mContext,"ServerError",Toast.LENGTH_LONG).show()
                    ;
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof NetworkError) {
                    Toast.makeText(mContext,"Network Problem",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof ParseError) {
                    VolleyLog.d(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                headers.put("Authorization",token);
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued from the caller's thread. The Activity passed in is captured by the listeners
        // until the reply arrives.
        App.getInstance().addToRequestQueue(jsonObjectRequest);
        return dashBoardStatus;
    }




    /////////////////////////////////LOGOUT FUNCTION////////////////////////////////////
    public void makeLogoutFunction(final Context context,  final String request, final String token, final VolleyCallback volleyCallback) {
        // A progress dialog that cannot be cancelled covers the screen until a reply or an error
        // arrives. Both listeners dismiss it because the user cannot. Showing a dialog needs an
        // Activity context; with an application context, show() throws.
        final ProgressDialog progressDialogLogout=new ProgressDialog(context);
        progressDialogLogout.setTitle("Processing...");
        progressDialogLogout.setMessage("Please Wait...");
        progressDialogLogout.setIndeterminate(true);
        progressDialogLogout.setCancelable(false);
        progressDialogLogout.show();
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, request, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialogLogout.dismiss();
                Log.e("LOGOUT REQUEST:",request);
                Log.i("LOGOUT RESPONSE:",response.toString());
                Log.e("","-----------------------------------------------------------------------------------------------------------------");
                // The envelope is not checked. Any reply that Volley parses as a JSON object is
                // forwarded as text, so the caller decides whether the logout succeeded.
                volleyCallback.onSuccessResponse(response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The dialog is dismissed first, before the error type is checked, so it also
                // closes for error types no branch below matches.
                progressDialogLogout.dismiss();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(context,"Network Timeout",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof AuthFailureError) {
                    Toast.makeText(context,"AuthFailureError",Toast.LENGTH_LONG).show()
                    ;
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof ServerError) {
                    Toast.makeText(context,"ServerError",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof NetworkError) {
                    Toast.makeText(context,"Network Problem",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof ParseError) {
                    VolleyLog.d(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;

            }
        };
        // Same no-retry policy. A single failed attempt ends the logout call with one toast.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    ///////////////////////////////////////UPDATE DEVICE INTO DB//////////////////////////////////////////////
    public String makeUpdateDeviceId(final Context updateDeviceContext, String url, final String database_token, final VolleyCallback volleyCallback){
        // Authorized GET whose reply is stored in resultFirebaseId and forwarded raw to the
        // callback, without checking the envelope. database_token becomes the Authorization
        // header.
        Log.e("FIREBASE REQUEST",url);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Stored for the return statement at the end of the method, but this handler runs
                // after that return. Only a later call on the same instance sees this value.
                resultFirebaseId=response.toString();
                Log.i("FIREBASE RESPONSE:",response.toString());
                Log.e("","-----------------------------------------------------------------------------------------------------------------");
                volleyCallback.onSuccessResponse(response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(updateDeviceContext,"Network Timeout",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof AuthFailureError) {
                    Toast.makeText(updateDeviceContext,"AuthFailureError",Toast.LENGTH_LONG).show()
                    ;
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof ServerError) {
                    Toast.makeText(updateDeviceContext,"ServerError",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof NetworkError) {
                    Toast.makeText(updateDeviceContext,"Network Problem",Toast.LENGTH_LONG).show();
                    VolleyLog.e(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
                else if (error instanceof ParseError) {
                    VolleyLog.d(JsonResponse.class.getSimpleName(),"Error is"+error.getMessage());
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", database_token);
                return headers;

            }

        };
        // Same no-retry policy as every other request in this class.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(jsonObjectRequest);
        // Returns before this request's reply arrives: null on the first call, otherwise the body
        // of an earlier completed reply on this instance.
        return resultFirebaseId;
    }


}
