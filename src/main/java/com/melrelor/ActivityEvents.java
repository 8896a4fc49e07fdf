/*
 * Lists events and opens an event's link when it is tapped, fetching either by the device's
 * location with fixed defaults or by filter values saved in Preferance. onCreate builds the action
 * bar and the list, then getDataFromWithoutFilter sets up a FusedLocationProvide whose callback
 * runs onLocationEventChanged. The filter menu starts ActivityEventsFilter for a result, and a
 * RESULT_OK reply makes onActivityResult call getDataFromFilter. Both requests go through the
 * single eventsObject with this activity as listener. eventsFetchOnCompleteBackgroundTask then
 * replaces the listed events with what the latest fetch returned.
 */
package com.melrelor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melrelor.activityadapter.EventAdapter;
import com.melrelor.model.Event;
import com.melrelor.model.Events;
import com.melrelor.recyclerviewonitemclick.ItemClickSupport;
import com.melrelor.recyclerviewonitemclick.SimpleDividerItemDecoration;
import com.melrelor.tool.FusedLocationProvide;
import com.melrelor.tool.FusedLocationReceiver;
import com.melrelor.util.CommonUtils;
import com.melrelor.util.Constants;
import com.melrelor.util.Preferance;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEvents extends BaseLocationActivity implements Events.EventsFetchOnCompleteListener{
    
    
    private Events eventsObject;
    private Events.EventsFetchOnCompleteListener listener;
    private Context context;
    private EventAdapter adapter;
    private TextView empty_textview;

    private ArrayList<Event> arrayList_events = new ArrayList<Event>();
	
	/**
	 * Request code for ActivityEventsFilter; onActivityResult reacts only when this code comes
	 * back together with RESULT_OK.
	 */
	int ACTIVITY_FILTER_REQUEST_CODE = 100;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        context = this;
        listener = this;
        
        // Created once and reused by the location fetch and the filter fetch alike, so the
        // completion callback reads whichever request last filled this object.
        eventsObject = new Events();
        
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.primaryColor)));
        
        // Setting up actionBar  
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Style Text
        getSupportActionBar().setTitle("EVENTS");
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);
        	
        // set customize Back Button 
        Drawable upArrow = ContextCompat.getDrawable(context,R.drawable.ic_arrow_left);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llm);
		recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));//draw line after each item
		 
		ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
			new ItemClickSupport.OnItemClickListener() {
					@Override
					public void onItemClicked(RecyclerView recyclerView,
							int position, View v) {
						
						Intent i = new Intent(Intent.ACTION_VIEW);
						// position indexes arrayList_events, the list passed to EventAdapter, and
						// the event's link is opened through ACTION_VIEW.
						i.setData(Uri.parse(arrayList_events.get(position).getLink()));
						startActivity(i);					
					}
				}); 
		
		empty_textview = (TextView) findViewById(R.id.empty_textview);
		adapter = new  EventAdapter(arrayList_events);
        recyclerView.setAdapter(adapter);
		
        // Only starts location updates; the first fetch happens when the location callback fires,
        // not here.
        getDataFromWithoutFilter();
    }
    
    @Override
    protected void onLocationEventChanged() {
        
        // Without a location or a connection no request is sent and only a toast is shown.
        if (fusedLocationProvide.getLocation() != null) {		
			if(CommonUtils.checkInternetConnection(context)){
				
				JSONObject param = new JSONObject();
				 try{			 
					param.put(Constants.DOMAIN, Constants.DOMAIN_ID);
					param.put("lat",fusedLocationProvide.getLocation().getLatitude());
					param.put("lng",fusedLocationProvide.getLocation().getLongitude());
					// Default unfiltered search: radius 5, no date range, d_10k as the only
					// distance flag switched on, and order set to 1.
					param.put("radius","5" );
					param.put("sdate","" );
					param.put("edate","" );
					param.put("d_5k","0" );
					param.put("d_10k","1" );
					param.put("d_half","0" );
					param.put("d_marathon","0" );
					param.put("d_ultra", "0");
					param.put("d_other","0" );
					param.put("order","1" );
					eventsObject.fetchEvents(context, Constants.GET_EVENTS,param.toString(),listener, true);
				 } catch (JSONException e) {
				     e.printStackTrace();
				 }
			}else{
				Toast.makeText(context, Constants.NOINTERNERT,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, Constants.NO_LOCATION_FOUND ,
					Toast.LENGTH_SHORT).show();
		}	
    }

	@Override
	public void eventsFetchOnCompleteBackgroundTask() {
		/* clear previous data */
		arrayList_events.clear();
		// For a count of 3 the empty text is hidden and indexes 0 to 2 are copied in order; for 0
		// the text shows and the loop adds nothing.
		if(eventsObject.countEventContents()<=0)
			empty_textview.setVisibility(View.VISIBLE);
	    else	
	    	empty_textview.setVisibility(View.GONE);
		
		for(int i=0;i<eventsObject.countEventContents();i++)
			arrayList_events.add(eventsObject.getEventContentByIndex(i));
	
		adapter.notifyDataSetChanged();
               
        }
	
	/**
	 * Inflates filtermenueitem, whose action_filter item onOptionsItemSelected turns into the
	 * filter screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.filtermenueitem, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_filter:
			Intent intent = new Intent(this,ActivityEventsFilter.class);
			startActivityForResult(intent,ACTIVITY_FILTER_REQUEST_CODE);
			break;
		default:

			break;
		}
		return super.onOptionsItemSelected(menuItem);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			//Call Fetching data from filter 
			if(requestCode == ACTIVITY_FILTER_REQUEST_CODE && resultCode==RESULT_OK){
				getDataFromFilter();
			}
		
	}
	
	private void getDataFromWithoutFilter(){
		
		//call events API using current location
				fusedLocationProvide = new FusedLocationProvide(this,new FusedLocationReceiver() {
							@Override
							public void onLocationChanged() {
								Log.d("lat", "Latitude11" + fusedLocationProvide.getLocation());			
								onLocationEventChanged();		
							}
						});
						
				   /*check if Google Play Services installed Result*/
				if(fusedLocationProvide.isGooglePlayServicesAvailable() == false){
		
					// The screen closes when Play Services is reported unavailable, since the
					// unfiltered fetch needs a location from fusedLocationProvide.
					finish();
				}
	}
	
	/**
	 * Needs no current location, unlike the unfiltered path: lat and lng come from the
	 * SHOW_EVENT_NEAR keys as strings, and every distance flag and the order are sent as "1" or
	 * "0".
	 */
	private void getDataFromFilter(){
		
		if(CommonUtils.checkInternetConnection(context)){
			
			JSONObject paramfilter = new JSONObject();
			 try{			 
				paramfilter.put(Constants.DOMAIN, Constants.DOMAIN_ID);
				paramfilter.put("lat",Preferance.getDouble(Constants.SHOW_EVENT_NEAR_LATITUDE,context).toString());
				paramfilter.put("lng",Preferance.getDouble(Constants.SHOW_EVENT_NEAR_LONGITUDE,context).toString());
				// Removes every run of non-digits from the saved radius, so a value such as "10
				// miles" is sent as "10".
				paramfilter.put("radius", Preferance.getString(Constants.SEARCH_RADIUS_VALUE,context).replaceAll("\\D+",""));
				paramfilter.put("sdate",Preferance.getString(Constants.DATE_RANGE_START,context));
				paramfilter.put("edate",Preferance.getString(Constants.DATE_RANGE_END,context));
				
				if(Preferance.getBoolean(Constants.DISTANCE_5K, context))
					paramfilter.put("d_5k","1");
				else
					paramfilter.put("d_5k","0");
				
				// d_10k and order use getBooleanDefualtTrue while the other flags use getBoolean,
				// matching the unfiltered request, where these two are the ones sent as 1.
				if(Preferance.getBooleanDefualtTrue(Constants.DISTANCE_10K, context))
					paramfilter.put("d_10k","1");
				else
					paramfilter.put("d_10k","0");
				
				if(Preferance.getBoolean(Constants.DISTANCE_HALF_MARATHON, context))
					paramfilter.put("d_half","1");
				else
					paramfilter.put("d_half","0");
				
				if(Preferance.getBoolean(Constants.DISTANCE_ULTRA, context))
					paramfilter.put("d_ultra", "1");
				else
					paramfilter.put("d_ultra", "0");
				
				if(Preferance.getBoolean(Constants.DISTANCE_MARATHON, context))
					paramfilter.put("d_marathon","1" );
				else
					paramfilter.put("d_marathon","0" );
				
				if(Preferance.getBoolean(Constants.DISTANCE_OTHER, context))
					paramfilter.put("d_other","1" );
				else
					paramfilter.put("d_other","0" );
				
				if(Preferance.getBooleanDefualtTrue(Constants.ORDER_BY_DATE, context))
					paramfilter.put("order","1" );
				else
					paramfilter.put("order","0" );
				
				eventsObject.fetchEvents(context, Constants.GET_EVENTS,paramfilter.toString(),listener, true);
			 } catch (JSONException e) {
			     e.printStackTrace();
			 }
		}else{
			Toast.makeText(context, Constants.NOINTERNERT,
					Toast.LENGTH_SHORT).show();
		}
		
		
	}
}
