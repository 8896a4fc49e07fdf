/*
 * Lists deals near the device's current location and opens a deal's link when it is tapped.
 * onCreate sets up the styled action bar and the list, then creates a FusedLocationProvide whose
 * callback calls onLocationEventChanged. That method builds a request from the domain, lat and lng
 * and hands it to a fresh Deals object with this activity as listener.
 * dealsFetchOnCompleteBackgroundTask then copies the fetched deals into the list the adapter was
 * built with.
 */
package com.melrelor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melrelor.activityadapter.DealsAdapter;
import com.melrelor.model.Deal;
import com.melrelor.model.Deals;
import com.melrelor.recyclerviewonitemclick.ItemClickSupport;
import com.melrelor.tool.FusedLocationProvide;
import com.melrelor.tool.FusedLocationReceiver;
import com.melrelor.util.CommonUtils;
import com.melrelor.util.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDeals extends BaseLocationActivity implements
		Deals.DealsFetchOnCompleteListener {

	private Deals dealsObject;
	private Deals.DealsFetchOnCompleteListener listener;
	private DealsAdapter adapter;
    private ArrayList<Deal> arrayList_deal= new ArrayList<Deal>();
	private TextView empty_textview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deals);
		listener = this;
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primaryColor)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("DEALS");
		// Wraps the title in a SpannableString so a white ForegroundColorSpan can cover it from
		// index 0 to its length, 0 to 5 for "DEALS".
		Spannable text = new SpannableString(getSupportActionBar().getTitle());
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		getSupportActionBar().setTitle(text);
		
		Drawable upArrow = ContextCompat.getDrawable(this,R.drawable.ic_arrow_left);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
		
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llm);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
				new ItemClickSupport.OnItemClickListener() {
					@Override
					public void onItemClicked(RecyclerView recyclerView,
							int position, View v) {
						// position indexes arrayList_deal, the list given to the adapter, and the
						// deal's link is parsed as a URI and opened by whatever app handles
						// ACTION_VIEW.
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(arrayList_deal.get(position).getLink()));
						startActivity(i);

					}
				});
       

		empty_textview = (TextView) findViewById(R.id.empty_textview);
		adapter = new DealsAdapter(this, arrayList_deal);
		recyclerView.setAdapter(adapter);

		//call deals API using current location
		fusedLocationProvide = new FusedLocationProvide(this,new FusedLocationReceiver() {
					@Override
					public void onLocationChanged() {
					
						onLocationEventChanged();		
					}
				});

		   /*check if Google Play Services installed Result*/
		if(fusedLocationProvide.isGooglePlayServicesAvailable() == false){

			// The screen closes when isGooglePlayServicesAvailable reports false, since the deals
			// request needs a location from fusedLocationProvide.
			finish();
		}	
				
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:

			break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void dealsFetchOnCompleteBackgroundTask() {
		
		// Each fetch replaces the list. A count of zero or less shows the empty message, and the
		// loop then adds nothing.
		arrayList_deal.clear();
		if(dealsObject.getDeal_cnt()<=0)
			empty_textview.setVisibility(View.VISIBLE);
		else
			empty_textview.setVisibility(View.GONE);
		for(int i=0;i<dealsObject.getDeal_cnt();i++)
				arrayList_deal.add(dealsObject.getDealContentByIndex(i));
		
		// The adapter is told only after the list is refilled, so it redraws from the new
		// contents.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onLocationEventChanged() {
		
		 Log.d("lat", "Latitude11" + fusedLocationProvide.getLocation());
		
		 // No request is made without a location or a connection; each case shows its own toast
		 // instead.
		 if (fusedLocationProvide.getLocation() != null) {
						
			if(CommonUtils.checkInternetConnection(this)){
				
				// A new Deals object for each location update, so the completion callback reads
				// counts and contents of this fetch through dealsObject.
				dealsObject = new Deals();
				JSONObject param = new JSONObject();
				 try{			 
					 param.put(Constants.DOMAIN, Constants.DOMAIN_ID);
					 param.put("lat",fusedLocationProvide.getLocation().getLatitude());
				     param.put("lng", fusedLocationProvide.getLocation().getLongitude());
					 dealsObject.fetchDeals(this, Constants.GET_DEALS,
					 param.toString(),listener, true);
				 } catch (JSONException e) {
				     e.printStackTrace();
				 }
			}else{
				Toast.makeText(this, Constants.NOINTERNERT,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, Constants.NO_LOCATION_FOUND ,
					Toast.LENGTH_SHORT).show();
		}	
		
	}

}
