/*
 * Shows a site filter screen with two lists: sites and site statuses, both read from SP_Map_Site
 * and shown through siteDialogAadapter in mode 1 for sites and mode 2 for statuses. The search box
 * narrows the site list by a case-insensitive substring match on the name, and clearing the query
 * reloads the full list from SP_Map_Site. The "all" switch turns every site on or off, keeps the
 * first site on, saves the result back to SP_Map_Site and broadcasts "Action_filter". The fields
 * sitelist and filteredList are shared between the search listener and the switch listener.
 */
package in.co.dalrorex.coolguard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.adapters.siteDialogAadapter;
import in.co.dalrorex.database.CoolGuardDatabase;
import in.co.dalrorex.internetconnection.ConnectionDetector;
import in.co.dalrorex.session.SP_Format;
import in.co.dalrorex.session.SP_Map_Site;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class dialog_site extends AppCompatActivity {
    ImageView img_close;
    RecyclerView rv_site_name,rv_site_sts;
    siteDialogAadapter site_name_Adapter,site_sts_adapter;
    List<String> site_name_list,site_sts_list;
    CoolGuardDatabase db;
    SP_Map_Site sp_map_site;
    TextView txt_lable_coldroom;
    TextView txt_no_data_site,textHint;
    Switch swichall;
    /////////////SEARCH START//////////////////
    SearchView searchView;
    /**
     * Holds the matches for the current query; it is cleared and refilled on each text change, and
     * the site adapter is rebuilt on it.
     */
    List<SP_Format> filteredList= new ArrayList<>();
    HashMap<String, String> hashtoken= new HashMap<String, String>();
    /**
     * The full site list that searches filter and the switch rewrites; it is replaced from
     * SP_Map_Site when the query is cleared and by the new list after each switch click.
     */
    List<SP_Format> sitelist = new ArrayList<SP_Format>();
    Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_site);

        // find the toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar_dialog);

        // The home arrow enabled here is handled in onOptionsItemSelected.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Site Filter");


        db=new CoolGuardDatabase(dialog_site.this);
        site_sts_list=new ArrayList<>();
        site_name_list=new ArrayList<>();
        sp_map_site=new SP_Map_Site(dialog_site.this);
        txt_lable_coldroom=(TextView)findViewById(R.id.txt_lable_coldroom);
        try{
            hashtoken=db.getLoginDetails();
            // The label comes from the login detail "lbl_cr_name": a value such as "Blast" gives
            // "Blast Status : ", while a null or empty value falls back to "Coldroom Status : ".
            // If the database read throws, the label keeps its layout text.
            if(hashtoken.get("lbl_cr_name")!=null){
                if(hashtoken.get("lbl_cr_name").length()>0){
                    txt_lable_coldroom.setText(hashtoken.get("lbl_cr_name")+" Status : ");
                }else{
                    txt_lable_coldroom.setText("Coldroom Status : ");
                }
            }else{
                txt_lable_coldroom.setText("Coldroom Status : ");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        img_close=(ImageView)findViewById(R.id.img_close);
        rv_site_name=(RecyclerView)findViewById(R.id.rv_site_name);
        txt_no_data_site=(TextView)findViewById(R.id.txt_no_data_site);
        swichall=(Switch)findViewById(R.id.swichall);
        rv_site_name.setLayoutManager(new LinearLayoutManager(dialog_site.this));
        rv_site_sts=(RecyclerView)findViewById(R.id.rv_site_sts);
        rv_site_sts.setLayoutManager(new LinearLayoutManager(dialog_site.this));
        searchView = (SearchView) findViewById(R.id.search);
        textHint=(TextView)findViewById(R.id.textHint);


        // Starts the search box collapsed with an empty query and the hint showing.
        searchView.setQuery("", false);
        searchView.clearFocus();
        searchView.onActionViewCollapsed();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        textHint.setVisibility(View.VISIBLE);
        int searchImgId = getResources().getIdentifier("android:id/search_src_text", null, null);
        // Tapping the collapsed search box expands it and hides the hint.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
                textHint.setVisibility(View.INVISIBLE);
            }
        });
        // The close button is looked up by its framework id. Setting an empty query fires
        // onQueryTextChange with "", which reloads the full site list.
        final int closeButtonId = searchView.getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        final ImageView closeButtonImage = (ImageView) searchView.findViewById(closeButtonId);
        closeButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.clearFocus();
                searchView.setQuery("", true);
                textHint.setVisibility(View.VISIBLE);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour;
                // filtering happens only on text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {

                    // Clearing first keeps matches from earlier keystrokes from piling up.
                    if (filteredList.size()>0){
                        filteredList.clear();
                    }
                    if(newText.length()>0){
                        textHint.setVisibility(View.INVISIBLE);
                        // The switch is hidden during a search, so a click always acts on the full
                        // sitelist and never on a filtered subset.
                        swichall.setVisibility(View.INVISIBLE);
                        for (int i=0;i<sitelist.size();i++){
                            // Both sides are lowercased, so the query "nor" matches a site named
                            // "North Yard".
                            if(sitelist.get(i).getName().toLowerCase().contains(newText.toLowerCase())){
                                filteredList.add(sitelist.get(i));
                            }
                        }
                        if (filteredList!=null){
                            // No matches shows the no-data text in place of the list.
                            if(filteredList.size()>0){
                                site_name_Adapter=new siteDialogAadapter(dialog_site.this,filteredList,1);
                                rv_site_name.setAdapter(site_name_Adapter);
                                rv_site_name.setVisibility(View.VISIBLE);
                                txt_no_data_site.setVisibility(View.INVISIBLE);
                            }else{
                                txt_no_data_site.setVisibility(View.VISIBLE);
                                rv_site_name.setVisibility(View.INVISIBLE);
                            }
                        }else{
                            txt_no_data_site.setVisibility(View.VISIBLE);
                            rv_site_name.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        // An empty query restores the hint and the switch and rereads the sites
                        // from SP_Map_Site, so the list shows the stored on/off states.
                        textHint.setVisibility(View.VISIBLE);
                        swichall.setVisibility(View.VISIBLE);
                        if(sitelist.size()>0) {
                            sitelist.clear();
                        }
                        sitelist=sp_map_site.getSiteList();
                        if(sitelist!=null) {
                            if(sitelist.size()>0){
                                rv_site_name.setVisibility(View.VISIBLE);
                                txt_no_data_site.setVisibility(View.INVISIBLE);
                                // The switch ends up checked if any site has value 1. For values
                                // [0, 0, 1] it is set false, false, then true, and the loop stops.
                                // If every value is 0, it stays unchecked.
                                for (SP_Format sp_format : sitelist) {

                                    if (sp_format.getValue() == 1) {
                                        swichall.setChecked(true);
                                        break;
                                    } else {
                                        swichall.setChecked(false);
                                    }
                                }
                                site_name_Adapter = new siteDialogAadapter(dialog_site.this, sitelist, 1);
                                rv_site_name.setAdapter(site_name_Adapter);
                            }else{
                                rv_site_name.setVisibility(View.INVISIBLE);
                                txt_no_data_site.setVisibility(View.VISIBLE);
                            }
                        }else{
                            rv_site_name.setVisibility(View.INVISIBLE);
                            txt_no_data_site.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        //////////////SITE NAME LIST//////////////////////////////////////////
        if(sp_map_site.getSiteList()!=null) {
            if(sp_map_site.getSiteList().size()>0){
                rv_site_name.setVisibility(View.VISIBLE);
                sitelist=sp_map_site.getSiteList();
                for (SP_Format sp_format:sitelist) {

                    // The same any-site-enabled rule as in the search reset decides the switch's
                    // starting state.
                    if(sp_format.getValue()==1){
                        swichall.setChecked(true);
                        break;
                    }else{
                        swichall.setChecked(false);
                    }
                }
                site_name_Adapter=new siteDialogAadapter(dialog_site.this,sitelist,1);
                rv_site_name.setAdapter(site_name_Adapter);
            }
        }else{
            swichall.setChecked(true);
            rv_site_name.setVisibility(View.INVISIBLE);
            txt_no_data_site.setVisibility(View.VISIBLE);
        }

        //////////////SITE STATUS LIST//////////////////////////////////////////
        if(sp_map_site.getSiteSts()!=null) {
            if(sp_map_site.getSiteSts().size()>0){
                Log.e("TAG","jsson site_list=="+sp_map_site.getSiteSts().toString());
                site_sts_adapter = new siteDialogAadapter(dialog_site.this, sp_map_site.getSiteSts(),2);
                rv_site_sts.setAdapter(site_sts_adapter);
            }else{
                Log.e("TAG","getSiteSts issss");
            }
        }else {
            // With no stored statuses, three defaults with ids 1 to 3 are shown, each with value 1
            // and flag true, so all start enabled.
            List<SP_Format> list=new ArrayList<SP_Format>();
            list.add(new SP_Format(1,0," Excellent ",1,true));
            list.add(new SP_Format(2,0," Need Attention ",1,true));
            list.add(new SP_Format(3,0," Disabled ",1,true));
            Log.e("TAG","jsdfjskldfjlskd="+list.toString());
            site_sts_adapter = new siteDialogAadapter(dialog_site.this, list,2);
            rv_site_sts.setAdapter(site_sts_adapter);
        }
        // Rebuilds every site with its list index as the second argument. Checked gives value 1
        // and true for all sites. Unchecked gives 0 and false for all but index 0. For example,
        // three sites unchecked become values [1, 0, 0], and the toast is shown once.
        swichall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    List<SP_Format> sitelistvisible= new ArrayList<SP_Format>();
                    for (int i=0;i<sitelist.size();i++){

                            SP_Format sp_format=sitelist.get(i);
                            if(swichall.isChecked()){
                                sitelistvisible.add(new SP_Format(sp_format.getId(),i,sp_format.getName(),1,true));
                            }else{
                                // the first site always stays enabled
                                if(i==0){
                                    showToast();
                                    sitelistvisible.add(new SP_Format(sp_format.getId(),i,sp_format.getName(),1,true));
                                }else{
                                    sitelistvisible.add(new SP_Format(sp_format.getId(),i,sp_format.getName(),0,false));
                                }
                            }

                    }

                    // Saves the new states before the broadcast, so receivers of "Action_filter"
                    // can read the updated list.
                    sp_map_site.createSP_Map_Site_name(sitelistvisible);
                    // A search filters sitelist, so it takes the saved states too.
                    sitelist=sitelistvisible;

                    rv_site_name.setVisibility(View.VISIBLE);
                    // The adapter is rebuilt on the new list so the rows show the saved states.
                    site_name_Adapter=new siteDialogAadapter(dialog_site.this,sitelistvisible,1);
                    rv_site_name.setAdapter(site_name_Adapter);
                    Intent intent = new Intent("Action_filter");
                    sendBroadcast(intent);

                }catch (Exception e){
                    // Any exception while rebuilding is only logged, and nothing is saved or
                    // broadcast.
                    Log.e("TAG","sitelsit null");
                }
            }
        });
    }
    /**
     * Shows the "at least one site" warning for about one second. The timer runs 1000 ms with a
     * 1000 ms tick, onTick shows the toast again, and onFinish cancels it, cutting short the
     * LENGTH_LONG duration.
     */
    public void showToast() {
        final Toast mToastToShow = Toast.makeText(dialog_site.this, "Atleast one site should be enabled", Toast.LENGTH_LONG);
// Set the toast and duration
        int toast_duration = 1000;
        int mToastShowTime = 1000;

// Set the countdown to display the toast
        CountDownTimer mCountDownTimer;
        mCountDownTimer = new CountDownTimer(toast_duration, mToastShowTime) {

            public void onTick(long millisUntilFinished) {
                mToastToShow.show();
            }
            public void onFinish() {
                mToastToShow.cancel();
            }
        };

// Show the toast and starts the countdown
        mToastToShow.show();
        mCountDownTimer.start();
    }

    /**
     * Any touch hides the soft keyboard when a view has focus, then the event is dispatched as
     * usual, so touches still reach the lists and buttons.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onResume() {
        // Only warns with a short toast when there is no connection. The screen still works, since
        // it reads local preferences and the database.
        ConnectionDetector cd= new ConnectionDetector(this);
        if(!cd.isConnectingToInternet()){
            Toast.makeText(dialog_site.this,"Internet connection is not available",Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        // handle arrow click here
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed(); // close this activity and return to preview activity (if there is any)
        }

        return super.onOptionsItemSelected(menuItem);
    }

}
