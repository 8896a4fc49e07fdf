/*
 * Shows the signed-in user's saved maps in a list and lets one be picked to reopen in the timer
 * map screen. onCreate reads the user id from preferences, wires a RecyclerView to an adapter that
 * shares loadMapArray, and, when a connection is present, posts the id to the web service.
 * handleResponse then parses the returned "maps" array into that shared list and refreshes the
 * adapter. Picking a row stores the map's index, id and a load flag in preferences before starting
 * ActivityTimer_Map, while leaving by home or back clears the flag and sets the stored id to -1.
 */
package com.melrelor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.melrelor.activityadapter.AdapterActivityLoadMapListView;
import com.melrelor.fragmnet.base.BaseActivity;
import com.melrelor.model.LoadMap;
import com.melrelor.recyclerviewonitemclick.ItemClickSupport;
import com.melrelor.recyclerviewonitemclick.SimpleDividerItemDecoration;
import com.melrelor.tool.WebService;
import com.melrelor.util.CommonUtils;
import com.melrelor.util.Constants;
import com.melrelor.util.Preferance;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebService.HandlingResponse so the service can deliver the server's reply to
 * handleResponse.
 */
public class ActvityLoadMap extends BaseActivity implements WebService.HandlingResponse{

    private Context context;
    private WebService dataprovider;
    private RecyclerView.Adapter madapter;
    /**
     * The same list instance is handed to the adapter in onCreate, so rows appended in
     * handleResponse appear once notifyDataSetChanged runs; assigning a new list here would detach
     * it from the adapter.
     */
    private ArrayList<LoadMap> loadMapArray;
    private String userId;
    private TextView empty_textview;
    /**
     * Builds the launch intent from the application object rather than a caller's context, so
     * MyApplication.onCreate must already have run.
     */
    public static Intent newIntent() {
        return new Intent(MyApplication.self(), ActvityLoadMap.class);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadmap);
        context = this;
        dataprovider = WebService.getInstance();
        // Read once here and sent as "user_id" in makeHttpCall.
        userId = Preferance.getString(Constants.USERID,context);
        loadMapArray = new ArrayList<>();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.primaryColor)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("LOAD MAP");
        // Wraps the title set just above in a span so the whole text, from 0 to its length, is
        // drawn white.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);
        Drawable upArrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_left);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The selection reaches the next screen only through preferences, since the intent
                // carries no extras; finish() takes this list off the back stack.
                final LoadMap lMap = loadMapArray.get(position);
                Preferance.setString(Constants.MAP_INDEX,lMap.getMap_indexp(),context);
                Preferance.setBoolean(Constants.ISFROMLOADMAP, true,context);
                Preferance.setInt(Constants.MAP_ID,lMap.getMap_id(),context);
                Intent intent = new Intent(ActvityLoadMap.this, ActivityTimer_Map.class);
                startActivity(intent);
                finish();
            }
        });

        empty_textview = (TextView)findViewById(R.id.empty_textview);

        // The adapter starts with the still-empty list, and the request fills it later.
        madapter = new AdapterActivityLoadMapListView(context,loadMapArray);
        recyclerView.setAdapter(madapter);
        // Without a connection no request is made, so the list stays empty, empty_textview stays
        // as laid out, and only an alert is shown.
        if (CommonUtils.checkInternetConnection(context)){
            makeHttpCall();
        }else {

            CommonUtils.AlertDialog(context,Constants.NOINTERNERT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                // Resets the load flag and sets MAP_ID to -1 so that no map stays marked as
                // loaded; onBackPressed does the same reset.
                Preferance.setBoolean(Constants.ISFROMLOADMAP, false,context);
                Preferance.setInt(Constants.MAP_ID,-1,context);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Preferance.setBoolean(Constants.ISFROMLOADMAP, false,context);
        Preferance.setInt(Constants.MAP_ID,-1,context);
        finish();
    }

    /**
     * The request body is a JSON object with the single key "user_id", for example
     * {"user_id":"42"}, posted to GET_USER_MAP; the reply comes back later through handleResponse
     * because this activity registers itself as the handler.
     */
    private void makeHttpCall() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("user_id",userId);
        }
        catch (Exception e) {e.getStackTrace(); }
        dataprovider.asynchronousRetrieveResponse(context, Constants.GET_USER_MAP, jsonObject.toString(),true, Constants.POST_METHOD);
        dataprovider.setHandlingResponse(this);
    }

    @Override
    public void handleResponse(String result) {
        // A null result is ignored, leaving the list and the empty label as they were.
        if (result != null){
            try {
                JSONObject JO = new JSONObject(result);
                JSONArray jsonArray = JO.getJSONArray("maps");
                // The empty label is only ever made visible here, when the server returns zero
                // maps.
                if (jsonArray.length()==0) {
                    empty_textview.setVisibility(View.VISIBLE);
                }
                // Each row must hold all seven keys with matching types; a missing key or a wrong
                // type throws JSONException, which ends the loop and keeps the rows already added.
                for (int i=0;jsonArray.length()>i;i++){
                    LoadMap loadMap_obj = new LoadMap();
                    JSONObject row=jsonArray.getJSONObject(i);
                    loadMap_obj.setMap_id(row.getInt("map_id"));
                    loadMap_obj.setMap_indexp(row.getString("map_index"));
                    loadMap_obj.setMap_name(row.getString("map_name"));
                    loadMap_obj.setMap_distance(row.getDouble("map_distance"));
                    loadMap_obj.setSeconds(row.getInt("seconds"));
                    loadMap_obj.setMap_create_date(row.getString("map_create_date"));
                    loadMap_obj.setMap_type(row.getInt("map_type"));

                    loadMapArray.add(loadMap_obj);
                    // The adapter is refreshed after each row, so the rows parsed before any
                    // failure are still shown.
                    madapter.notifyDataSetChanged();
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Performs the same hand-off as a row click, but only after a confirmation dialog, and without
     * finish(), so this screen stays on the back stack.
     */
    private void AlertDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Erase the existing data");
        builder.setMessage("Loading map will erase the existing data. Do you want to continue?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final LoadMap lMap = loadMapArray.get(position);
                Preferance.setString(Constants.MAP_INDEX,lMap.getMap_indexp(),context);
                Preferance.setBoolean(Constants.ISFROMLOADMAP, true,context);
                Preferance.setInt(Constants.MAP_ID,lMap.getMap_id(),context);
                Intent intent = new Intent(ActvityLoadMap.this, ActivityTimer_Map.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
