package in.co.dalrorex.coolguard;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.co.dalrorex.adapters.event_setting_Aadapter;
import in.co.dalrorex.broadcast.ConnectivityReceiver;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.internetconnection.ConnectionDetector;
import in.co.dalrorex.jsonparser.JsonResponse;
import in.co.dalrorex.jsonparser.MakeJsonForRequest;
import in.co.dalrorex.jsonparser.VolleyCallback;
import in.co.dalrorex.model.event_setting_Pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that lists event notification settings, lets each row or all rows be switched on or off
 * on the server, and filters the rows by a search query. The adapter receives this activity as its
 * eventRefresh_interface and calls refresh() after a row's status changes.
 */
public class notification_event_setting extends AppCompatActivity implements event_setting_Aadapter.eventRefresh_interface, ConnectivityReceiver.ConnectivityReceiverListener
{

    //global data
    String eventnotification;

    //textview
    TextView textHint;
    TextView txt_no_data;

    //associate with searchview
    private SearchView searchViewcoldRooms;


    //associate with json
    JsonResponse jsonResponse;
    MakeJsonForRequest makeJsonForRequest;

    //associate with Elements
    private Toolbar toolbar;
    Switch swichall;
    ProgressBar progress;

    //associate with recycler view and adapter
    RecyclerView rv_eventNotification;
    event_setting_Aadapter event_setting_adapter;

    //create object for database and get hashmp value
    CoolGuardDatabase coolGuardDatabase;

    //request json and last request result
    String jsonPerformance;
    String resultjson;
    /**
     * Starts empty and is filled only by a successful load. Until then the all switch click does
     * nothing, because of the size check in its handler.
     */
    List<event_setting_Pojo.ArrDatum> event_data = new ArrayList<>();

    //log tag
    private static final String TAG = "EventSetting";

    //bolean for result
    boolean flag_Result = false;

    //boolean for update all
    boolean switchall_flag = false;


    //associate with connection
    ConnectionDetector cd;

    //Create ArrayList object for add filtered data
    List<event_setting_Pojo.ArrDatum> filteredList = new ArrayList<>();

    // get the hashmap of token value
    private HashMap<String, String> hashToken = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_event_setting);
        toolbar = (Toolbar) findViewById(R.id.toolbarEventNotification);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(" Notification Event ");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));

        //call the internet connection function
        cd = new ConnectionDetector(notification_event_setting.this);

        //switch for enable or disable all the selected data
        swichall = findViewById(R.id.swichall);

        //call the progress bar elements
        progress = findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);


        swichall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Nothing is sent while the list is empty, which is the state when the device
                    // was offline in onCreate or the load failed.
                    if((event_data != null) && (event_data.size() > 0)) {
                        showProgressbar();

                        if (swichall.isChecked()) {
                            if (cd.isConnectingToInternet()) {
                                //call function like update switchall function; its callback
                                // applies the server's answer
                                updateSwitchAll(true, "all");

                            } else {
                                swichall.setChecked(false);
                                progress.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // Offline taps send no request and put the switch back.
                            if (cd.isConnectingToInternet()) {
                                updateSwitchAll(false, "all");

                            } else {
                                swichall.setChecked(true);
                                progress.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("TAG","all onclick="+e.toString());
                }
            }
        });

        //initialize search Element
        searchViewcoldRooms = (SearchView) findViewById(R.id.search);

        //initialize textview for hint
        textHint = (TextView) findViewById(R.id.textHint);

        //TextView for no data
        txt_no_data = findViewById(R.id.txt_no_data);

        // start with an empty, collapsed search view
        searchViewcoldRooms.setQuery("", false);
        searchViewcoldRooms.clearFocus();
        // Shows the search view collapsed to its icon. A tap on it expands it and hides the hint.
        searchViewcoldRooms.onActionViewCollapsed();


        // keyboard action closes the input instead of submitting
        searchViewcoldRooms.setImeOptions(EditorInfo.IME_ACTION_DONE);
        textHint.setVisibility(View.VISIBLE);
        int id = getResources().getIdentifier("android:id/search_src_text", null, null);



        searchViewcoldRooms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Make the SearchView not Iconified.
                searchViewcoldRooms.setIconified(false);
                textHint.setVisibility(View.INVISIBLE);
            }

        });


        // The close button is not exposed by SearchView, so it is looked up by its framework
        // resource name. This depends on the platform SearchView layout containing that id.
        int id1 = searchViewcoldRooms.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);


        ImageView closeButton = (ImageView) searchViewcoldRooms.findViewById(id1);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                searchViewcoldRooms.clearFocus();
                // Clearing the text triggers onQueryTextChange with an empty query, which restores
                // the full list and shows the all switch again.
                searchViewcoldRooms.setQuery("", true);
                textHint.setVisibility(View.VISIBLE);

            }
        });

        searchViewcoldRooms.setOnQueryTextListener(listener);


        //open the database and read the login details
        coolGuardDatabase = new CoolGuardDatabase(notification_event_setting.this);
        // The token from the stored login is sent with every request made by this screen.
        hashToken = coolGuardDatabase.getLoginDetails();


        //Recycler view
        rv_eventNotification = (RecyclerView) findViewById(R.id.rv_eventNotification);

        //set layout manager
        rv_eventNotification.setLayoutManager(new LinearLayoutManager(notification_event_setting.this));

        // Call the make json class
        makeJsonForRequest = new MakeJsonForRequest();
        jsonResponse = new JsonResponse();


        //function call from make json class
        eventnotification = makeJsonForRequest.jsonEventNotification();
        Log.e("TAG","refresh interface");

        // When offline, the list request is never sent, so event_data stays empty until the
        // activity is recreated.
        if (cd.isConnectingToInternet())
        {
            //show all the elements here
            swichall.setVisibility(View.VISIBLE);
            rv_eventNotification.setVisibility(View.VISIBLE);
            txt_no_data.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.VISIBLE);
            //call the recycler view data
            resultjson = jsonResponse.makePerformanceRequest(notification_event_setting.this, eventnotification, hashToken.get("token"), new VolleyCallback() {
                @Override
                public void onSuccessResponse(String result) {

                    Log.e(TAG, "PERFORM RESULT IS" + result);

                    //call the perform function
                    getResultPerform(result);
                }


            });

        }
        else
            {
                //hide all the elements here
                swichall.setVisibility(View.INVISIBLE);
                rv_eventNotification.setVisibility(View.INVISIBLE);
                txt_no_data.setVisibility(View.VISIBLE);
                progress.setVisibility(View.INVISIBLE);
            }

    }

    //create voidfunction for passing the arry data into recycler view after the json response
    public void getResultPerform(String result)
    {
        try
        {
            //parse the json response
            JSONObject object = new JSONObject(result);
            // A response without "s", "r" or "p" throws JSONException, which is logged and shows
            // the "no data" text.
            int res = object.getInt("s");

            //success when s is 0 and r is 1
            if ((res == 0) && (object.getInt("r") == 1))
            {
                progress.setVisibility(View.INVISIBLE);

                //hidden the textview "no data found"
                txt_no_data.setVisibility(View.INVISIBLE);
                rv_eventNotification.setVisibility(View.VISIBLE);

                // get the value of p from the result
                JSONObject object1 = object.getJSONObject("p");

                // convert the payload into the pojo with gson
                Gson gson = new Gson();

                // If the payload has no arrData list, event_data becomes null and the loop below
                // throws. The generic catch then logs and shows the "no data" text; no adapter is set.
                event_setting_Pojo event_setting_pojo = gson.fromJson(object1.toString(), event_setting_Pojo.class);

                // create object for arrdatumlist
                List<event_setting_Pojo.ArrDatum> arrDatumList = event_setting_pojo.getArrData();

                //initiate the arrdatum for eventData
                event_data = arrDatumList;

                //the all switch is on only when every event is enabled
                for (event_setting_Pojo.ArrDatum arrDatum : event_data)
                {
                    // Status is compared as a string. Any value other than "0" counts as enabled.
                    // Example: statuses "1","1","0" give false, and "1","1" give true.
                    if(arrDatum.getStatus().equals("0"))
                    {
                        switchall_flag = false;
                        break;
                    }
                    else
                        {
                            // switchall_flag is a field, so with an empty list the loop does not
                            // run and the earlier value (initially false) decides the switch.
                            switchall_flag = true;

                        }

                }


                if(switchall_flag)
                {
                    swichall.setChecked(true);

                }
                else
                    {
                        swichall.setChecked(false);

                    }

                //passing event data which is global Arraylist to adapter
                 event_setting_adapter= new event_setting_Aadapter(notification_event_setting.this,event_data,notification_event_setting.this);
                rv_eventNotification.setAdapter(event_setting_adapter);

            }
            else
            {

                progress.setVisibility(View.INVISIBLE);
                txt_no_data.setVisibility(View.VISIBLE);
                rv_eventNotification.setVisibility(View.INVISIBLE);

            }


        }
        catch (JSONException e)
        {

            Log.e(TAG, "JSOS EXCE INSIDE attachPerform" + e.getMessage());
            progress.setVisibility(View.INVISIBLE);
            txt_no_data.setVisibility(View.VISIBLE);
        }

        catch (Exception e)
        {

            Log.e(TAG, "MAIN EXCE INSDE attachPerform" + e.getMessage());
            progress.setVisibility(View.INVISIBLE);
            txt_no_data.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only warns when offline. The list is not reloaded on resume.
     */
    @Override
    protected void onResume()
    {
        //call the internet connection class
        ConnectionDetector cd = new ConnectionDetector(notification_event_setting.this);

        // Check if there is not internet connection then display alert msg
        if (!cd.isConnectingToInternet())
        {
            Toast.makeText(this, "Internet connection is not available", Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // There is no break, so the super call below still runs after onBackPressed.
                onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }


    //function call for update switch all
    public boolean updateSwitchAll(final boolean checkS, String id)
    {
        String status= "";

        if(checkS)
        {
            status = "1";

        }
        else
            {
                status = "0";

            }
            //function call from make json class
             jsonPerformance =  makeJsonForRequest.jsonUpdateEventNotification(id,status);

            // The request is asynchronous. flag_Result is written only inside this callback, which
            // also shows the new status on success or reverts the all switch otherwise.
            final String newStatus = status;
            resultjson = jsonResponse.makePerformanceRequest(notification_event_setting.this, jsonPerformance, hashToken.get("token"), new VolleyCallback() {
                @Override
                public void onSuccessResponse(String result) {

                    try
                    {
                        //parse the json response
                        JSONObject resultjson = new JSONObject(result);
                        int res = resultjson.getInt("s");
                        //success when s is 0 and r is 1
                        if ((res == 0) && (resultjson.getInt("r") == 1))
                        {
                            flag_Result = true;
                            refreshdata_ForAll(newStatus);
                        }

                        else
                        {
                            flag_Result = false;
                            swichall.setChecked(!checkS);
                        }


                    } catch (JSONException e) {
                        Log.e(TAG, "JSOS EXCE INSIDE attachPerform" + e.getMessage());
                    }

                    catch (Exception e)
                    {
                        Log.e(TAG, "MAIN EXCE INSDE attachPerform" + e.getMessage());
                    }

                }


            });

            progress.setVisibility(View.INVISIBLE);

            return flag_Result;
    }

    //function for progressbar visibility
    public  void showProgressbar()
    {
        progress.setVisibility(View.VISIBLE);
    }




    /**
     * Only eid, eventname and enableflag are read. The row whose event id equals eid is replaced
     * with a new ArrDatum carrying the new status.
     */
    @Override
    public void refresh(List<event_setting_Pojo.ArrDatum> data,int position,String eid,String eventname,String enableflag) {


        //update value in event data list
   for(int i = 0 ;i< event_data.size();i++)
   {
       if(event_data.get(i).getEventId().equals(eid))
       {
           event_data.set(i,new event_setting_Pojo.ArrDatum(eid,eventname,enableflag));

       }

   }


        Log.e("TAG","event_data=="+event_data.toString());
        //check the setting for disable or enable
        boolean checkdata = false;
        // checkdata ends true only when every row's status equals enableflag. It stops at the
        // first mismatch. Example: enableflag "1" with statuses 1,1,0 gives false.
        for (event_setting_Pojo.ArrDatum arrDatum : event_data)
        {
           if(enableflag.equals("1"))
           {
               if (arrDatum.getStatus().equals(enableflag)) //condition for true
               {

                   checkdata = true;
               }
               else
               {
                   checkdata = false;
                   break;
               }

           }

            else if(enableflag.equals("0"))
            {
                if (arrDatum.getStatus().equals(enableflag)) //condition for false
                {
                    checkdata = true;
                }
                else
                {
                    checkdata = false;
                    break;
                }
            }

        }

        //check the flag is true or not
        Log.e("TAG","flag=="+checkdata);

        // The all switch ends checked only when enableflag is "1" and every row is "1". Every
        // other outcome unchecks it.
        if(checkdata)
        {
            //check the value in flag whether the value is 1
            if(enableflag.equals("1"))
            {
                //every event is enabled, so the all switch is on
                swichall.setChecked(true);

            }
            else
                {
                    //update a flag is 0 status of all = 0
                    swichall.setChecked(false);

                }

        }
        else
            {
               //update the status of all to false
                swichall.setChecked(false);
            }




        //passing the conditon for filtering
        Log.e("TAG","finaldata=="+event_data.toString());
        // event_data.set put new row objects in the list, so filteredList still holds the old ones
        // and must be rebuilt for the filtered view to show the new status.
        if(searchViewcoldRooms.getQuery() != null)
        {
            //get the data from search view
            String query = searchViewcoldRooms.getQuery().toString().trim().toLowerCase();

            if(filteredList.size() > 0)
            {
                filteredList.clear();

            }


            // When the query is empty, filteredList is just cleared here and no adapter is
            // rebound.
            if ((query !=null) && (query.length() > 0) && (!query.isEmpty()))
            {

                //FILTER FOR LOOP FOR FINDING THE MATCHING VALUE
                for (int i = 0; i < event_data.size(); i++)
                {

                    //CHECK WHETHER THE EVENT NAME CONTAINS THE QUERY
                    if (event_data.get(i).getEventName().toLowerCase().contains(query))
                    {
                        filteredList.add(event_data.get(i));

                    }

                }


                rv_eventNotification.setLayoutManager(new LinearLayoutManager(notification_event_setting.this));
                event_setting_adapter = new event_setting_Aadapter(notification_event_setting.this, filteredList, notification_event_setting.this);
                rv_eventNotification.setAdapter(event_setting_adapter);

                Log.e("TAG","filteredList=="+filteredList.toString());

            }

        }
        else
            {
                //passing event data which is global Arraylist to adapter
                rv_eventNotification.setLayoutManager(new LinearLayoutManager(notification_event_setting.this));
                event_setting_adapter= new event_setting_Aadapter(notification_event_setting.this,event_data,notification_event_setting.this);
                rv_eventNotification.setAdapter(event_setting_adapter);

            }


    }


   //when connection changes make these visible if connected
    @Override
    public void onNetworkConnectionChanged(boolean isConnected)
    {
        // Only the all switch's visibility follows connectivity. The list is not reloaded when the
        // connection returns.
        if(isConnected)
        {
            swichall.setVisibility(View.VISIBLE);

        }
        else
        {
            swichall.setVisibility(View.INVISIBLE);
        }

    }

    //set every event to the given status and refresh the list
    public void refreshdata_ForAll(String status)
    {
        //convert list data to arrdatum list
        for(int i=0;i < event_data.size();i++)
        {
            event_data.set(i,new event_setting_Pojo.ArrDatum(event_data.get(i).getEventId(),event_data.get(i).getEventName(),status));

        }

        //passing the conditon for filtering
        if(searchViewcoldRooms.getQuery() != null)
        {
            //get the value from search view
            String query = searchViewcoldRooms.getQuery().toString().trim().toLowerCase();

            if(filteredList.size() > 0)
            {
                filteredList.clear();

            }


            if ((query !=null) && (query.length() > 0) && (!query.isEmpty()))
            {

                //FILTER FOR LOOP FOR FINDING THE MATCHING VALUE
                for (int i = 0; i < event_data.size(); i++)
                {

                    //CHECK WHETHER THE EVENT NAME CONTAINS THE QUERY
                    if (event_data.get(i).getEventName().toLowerCase().contains(query))
                    {
                        filteredList.add(event_data.get(i));

                    }

                }


                rv_eventNotification.setLayoutManager(new LinearLayoutManager(notification_event_setting.this));
                event_setting_adapter = new event_setting_Aadapter(notification_event_setting.this, filteredList, notification_event_setting.this);
                rv_eventNotification.setAdapter(event_setting_adapter);

                Log.e("TAG","filteredList=="+filteredList.toString());

            }

            else
            {
                //passing event data which is global Arraylist to adapter
                rv_eventNotification.setLayoutManager(new LinearLayoutManager(notification_event_setting.this));
                event_setting_adapter= new event_setting_Aadapter(notification_event_setting.this,event_data,notification_event_setting.this);
                rv_eventNotification.setAdapter(event_setting_adapter);
                Log.e("TAG","event_data 111=="+event_data.toString());

            }

        }

        else
        {
            //passing event data which is global Arraylist to adapter
            rv_eventNotification.setLayoutManager(new LinearLayoutManager(notification_event_setting.this));
            event_setting_adapter= new event_setting_Aadapter(notification_event_setting.this,event_data,notification_event_setting.this);
            rv_eventNotification.setAdapter(event_setting_adapter);

        }
    }

    //search view filter text change
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {


        @Override
        public boolean onQueryTextChange(String newText) {
            try {

                //lower-case the query for case-insensitive matching
                String query = newText.toLowerCase();


                if(event_data != null) {

                    //only run this condition if event_data size is greater than 0
                    if (event_data.size() > 0) {
                        // An empty query falls to the else branch, which shows the full list again
                        // with the hint and the all switch.
                        if ((query != null) && (query.length() > 0) && (!query.isEmpty())) {

                            textHint.setVisibility(View.INVISIBLE);
                            // The all switch stays hidden while a query is active. It reappears
                            // only when the query is emptied.
                            swichall.setVisibility(View.INVISIBLE);

                            //CHECK FILTER LIST SIZE WITH CHECK STATEMENT
                            if (filteredList.size() > 0) {
                                // The same filteredList instance is reused across keystrokes, so
                                // it is cleared before refilling.
                                filteredList.clear();
                            }


                            //FILTER FOR LOOP FOR FINDING THE MATCHING VALUE
                            for (int i = 0; i < event_data.size(); i++) {
                                //CHECK WHETHER THE EVENT NAME CONTAINS THE QUERY
                                if (event_data.get(i).getEventName().toLowerCase().contains(query)) {
                                    filteredList.add(event_data.get(i));

                                }


                            }


                            if (filteredList != null) {

                                if (filteredList.size() > 0) {

                                    rv_eventNotification.setLayoutManager(new LinearLayoutManager(notification_event_setting.this));
                                    // The adapter is bound to filteredList, so row toggles made
                                    // while filtering still reach refresh() through this activity.
                                    event_setting_adapter = new event_setting_Aadapter(notification_event_setting.this, filteredList, notification_event_setting.this);
                                    rv_eventNotification.setAdapter(event_setting_adapter);
                                    swichall.setVisibility(View.INVISIBLE);
                                    rv_eventNotification.setVisibility(View.VISIBLE);
                                    txt_no_data.setVisibility(View.INVISIBLE);
                                    progress.setVisibility(View.INVISIBLE);

                                } else {
                                    swichall.setVisibility(View.INVISIBLE);
                                    rv_eventNotification.setVisibility(View.INVISIBLE);
                                    txt_no_data.setVisibility(View.VISIBLE);
                                    progress.setVisibility(View.INVISIBLE);

                                }
                            } else {
                                swichall.setVisibility(View.INVISIBLE);
                                rv_eventNotification.setVisibility(View.INVISIBLE);
                                txt_no_data.setVisibility(View.VISIBLE);
                                progress.setVisibility(View.INVISIBLE);

                            }
                        } else {
                            textHint.setVisibility(View.VISIBLE);

                            // Set the data in Adapter.
                            swichall.setVisibility(View.VISIBLE);

                            event_setting_adapter = new event_setting_Aadapter(notification_event_setting.this, event_data, notification_event_setting.this);
                            rv_eventNotification.setAdapter(event_setting_adapter);

                            rv_eventNotification.setVisibility(View.VISIBLE);
                            txt_no_data.setVisibility(View.INVISIBLE);
                            progress.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // A loaded but empty list shows the "no data" text for any query.
                        swichall.setVisibility(View.INVISIBLE);
                        rv_eventNotification.setVisibility(View.INVISIBLE);
                        txt_no_data.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.INVISIBLE);

                    }
                } else {

                    swichall.setVisibility(View.INVISIBLE);
                    rv_eventNotification.setVisibility(View.INVISIBLE);
                    txt_no_data.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Returning true marks the text change as handled by this listener.
            return true;
        }


        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false lets the SearchView run its default submit action.
            return false;
        }
    };

    //when clicking anywhere in the layout hide keyboard
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard on every touch while any view has focus. The event is still passed on
        // to super, so taps reach their views.
        View v = getCurrentFocus();

        if (v != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        return super.dispatchTouchEvent(ev);
    }


}
