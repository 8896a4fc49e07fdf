/*
 * Shows a map page that draws a live tracked route, a route loaded from the server, or both. Once
 * getMapAsync hands the map to onMapReady, and only if fine or coarse location permission is
 * granted, it enables the my-location layer, optionally requests a saved map by the index read
 * from preferences, and starts a one-second Timer. Each tick moves to the main thread, re-reads
 * the location tracker and timer object from the hosting ActivityTimer_Map, and while that timer
 * is started places a start marker and redraws the tracked path. The Timer is cancelled in
 * onDestroy.
 */
package com.melrelor.fragmnet;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.melrelor.ActivityTimer_Map;
import com.melrelor.R;
import com.melrelor.fragmnet.base.BaseFragment;
import com.melrelor.model.MelreLorLatLong;
import com.melrelor.model.TimerMelreLor;
import com.melrelor.tool.ProviderLocationTracker;
import com.melrelor.tool.WebService;
import com.melrelor.util.Constants;
import com.melrelor.util.Preferance;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMap extends BaseFragment implements OnMapReadyCallback,

WebService.HandlingResponse{

	private GoogleMap mMap;
	private ProviderLocationTracker providerocation_obj;
	private TimerMelreLor timmerRG_ob;
	private SupportMapFragment mapFragment;
	/**
	 * Created with the fragment, scheduled by UpdateMap and cancelled in onDestroy; a cancelled
	 * java.util.Timer rejects further schedule calls, so this instance serves one fragment
	 * lifetime.
	 */
	private Timer timer=new Timer();
	private Marker marker;
	private PolylineOptions polylineOptions;
	private WebService dataprovider;
	private Context context;
	/**
	 * Stays true until gettingLatLonData places the first green marker and centers the camera;
	 * clearMap sets it back so the next fix does this again.
	 */
	private boolean isFirstMarker=true;
	/**
	 * Stays true until drawLineOnMap swaps the first marker for one at the first recorded point;
	 * clearMap does not reset it.
	 */
	private boolean isSecondMarker=true;
	private boolean isFromLoadMap;
	private String mapIIndex;

	private ArrayList<MelreLorLatLong> 	location_array=null;
	private ArrayList<LatLng> 				latlon_array;



	public static FragmentMap newInstance() {
		return new FragmentMap();
	}






	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataprovider =   WebService.getInstance();
		context =  getContext();
		isFromLoadMap=Preferance.getBoolean(Constants.ISFROMLOADMAP, context);
		mapIIndex=Preferance.getString(Constants.MAP_INDEX, context);
	}


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.activity_fragment_map, container, false);


	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mapFragment = (SupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);

	}







	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the nested map fragment when the view goes away; commitAllowingStateLoss lets
		// the removal commit even after state was saved, and any failure is only printed.
		try {
			Fragment fragment = getChildFragmentManager()
					.findFragmentById(R.id.map);
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			ft.remove(fragment).commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;

		
		
	 	googleMap.getUiSettings().setAllGesturesEnabled(true);
	 	googleMap.getUiSettings().setScrollGesturesEnabled(true);
	 	googleMap.getUiSettings().setMyLocationButtonEnabled(true);
	 	
	    // Either permission is enough; with neither, no server request is sent and no update timer
	    // starts, so nothing is drawn.
	    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
	    		|| ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) 
	        	{
	        googleMap.setMyLocationEnabled(true);
	        if(isFromLoadMap == true) {
			// The reply comes back asynchronously through handleResponse, so the loaded route and
			// the live tracking timer run side by side.
			makeHttpCall(mapIIndex);
	        	UpdateMap();
	        	}else {
	        		UpdateMap();
				}
	        	
			}
	    	
	    
		
	}






	@Override
	public void onResume() {
		super.onResume();
		if (mapFragment != null)
			mapFragment.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
		if (mapFragment != null)
			mapFragment.onPause();
	}




	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapFragment != null)
			mapFragment.onLowMemory();
	}

	@Override
	public void onDestroy() {
		if(timer!=null){
			timer.cancel();
		}
		super.onDestroy();
	}



	
	
	



	
	private void gettingLatLonData() {


		// Needs a known location and isFirstMarker; the camera jumps to zoom 20 on the point, then
		// animates to zoom 16 over 2000 ms.
		if(providerocation_obj.hasLocation() && isFirstMarker) {
			marker=mMap.addMarker(new MarkerOptions().position(new LatLng(providerocation_obj.getLocation().getLatitude()
					, providerocation_obj.getLocation().getLongitude()))
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
			// Zoom and center on the current location
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(providerocation_obj.getLocation().getLatitude()
					, providerocation_obj.getLocation().getLongitude()), 20.0f));
			mMap.animateCamera( CameraUpdateFactory.zoomTo( 16.0f ) ,  2000, null);
			isFirstMarker=false;

		}


	}
	private void drawLineOnMap() {
		location_array=null;
		location_array=providerocation_obj.getLocationArray();
		// A path needs at least two recorded points; with zero or one the method draws nothing.
		if(location_array!=null && location_array.size() > 1){
			if(isSecondMarker)
			{
				// Relies on the marker placed by gettingLatLonData, which runs just before this in
				// the same tick.
				marker.remove();
				mMap.addMarker(new MarkerOptions().position(location_array.get(0).getLatlong())
						.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
				isSecondMarker=false;
			}
			if (timmerRG_ob.getTimerState() == Constants.TIMERSTARTED) {
				// Each tick adds a fresh blue width-8 polyline through every point recorded so
				// far; after 5 fixes, for example, it holds points 0 to 4.
				polylineOptions=new PolylineOptions();
				polylineOptions.color(Color.BLUE);
				polylineOptions.width(8);
				polylineOptions.add(location_array.get(0).getLatlong());
				for (int i = 1; providerocation_obj.getLocationArray().size() > i;i++) {
					polylineOptions.add(location_array.get(i).getLatlong());
				}
				mMap.addPolyline(polylineOptions);

			}

		}

	}
	
	
	/**
	 * Removes every marker and line and re-arms the first-marker step, so the next tick with a
	 * location places a new start marker and recenters.
	 */
	public void clearMap(){
		if(mMap!=null){
			mMap.clear();
		}
		isFirstMarker=true;
	}
	
	private void UpdateMap() {
		TimerTask timerTask;
		// The TimerTask runs on the Timer's background thread, so the map work is posted to the
		// main looper, where GoogleMap calls must run.
		timerTask=new TimerTask() {
			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						// Exceptions in a tick are logged and dropped, so they are not thrown on
						// the main thread and later ticks still run.
						try{
							gatingTimerAndLocationArrayObject();
							// Until the activity supplies both the tracker and the timer object,
							// each tick does nothing.
							if(timmerRG_ob!=null && providerocation_obj!=null) {
								if (timmerRG_ob.getTimerState() == Constants.TIMERSTARTED) {
									gettingLatLonData();
									drawLineOnMap();
								}
							}
						}catch(Exception e){
							Log.d("d", "Exception : ", e);
						}
					}
				});
			}
		};
		timer.schedule(timerTask, 0,1000);
	}
	
	@Override
	public void handleResponse(String response) {
			
		// Every field and marker is parsed before anything is drawn, so a missing key or malformed
		// JSON throws before the first addMarker and leaves the map unchanged.
		try {
			
			latlon_array=new ArrayList<LatLng>();
			
			JSONObject jsobj=new JSONObject(response);
			double start_lat=jsobj.getDouble("start_lat");
			double start_lng=jsobj.getDouble("start_lng");
			double finish_lat=jsobj.getDouble("finish_lat");
			double finish_lng=jsobj.getDouble("finish_lng");
			
			
			Log.d("d", "start_lat"+start_lat);
			Log.d("d", "start_lng"+start_lng);
			
			JSONArray mMarkers_array=jsobj.getJSONArray("markers");
			
			for(int i=0;mMarkers_array.length()>i;i++){
				
							

				latlon_array.add(new LatLng(mMarkers_array.getJSONObject(i).getDouble("lat"), mMarkers_array.getJSONObject(i).getDouble("lng")));
			}
			
			// Draws in order: a green marker at the start, the camera on the finish at zoom 20
			// then animated to 16, a red width-8 line through the markers in array order, and a
			// default marker at the finish.
			mMap.addMarker(new MarkerOptions().position(new LatLng(start_lat,start_lng))
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
		
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(finish_lat
					, finish_lng), 20.0f));
			mMap.animateCamera( CameraUpdateFactory.zoomTo( 16.0f ) ,  2000, null);
			
			
			
			PolylineOptions lineOptions=new PolylineOptions();
			lineOptions.color(Color.RED);
			lineOptions.width(8);
			lineOptions.addAll(latlon_array);
			
			mMap.addPolyline(lineOptions);
		    
		    mMap.addMarker(new MarkerOptions().position(new LatLng(finish_lat
		    		,finish_lng))
			  .icon(BitmapDescriptorFactory.defaultMarker()));
			
		      
		   		
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		
		
		
		
	}

	/**
    *
    * use dataprovider to make http call
    */

	private void makeHttpCall(String map_index){

		// The body carries map_index with marker_cnt and marker_id both 0; if a put fails, the
		// error is printed and the request still goes out with the keys added so far.
		JSONObject data = new JSONObject();

		try {
			data.put("map_index", map_index);
			data.put("marker_cnt", 0);
			data.put("marker_id", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		dataprovider.asynchronousRetrieveResponse(context,
				Constants.GET_MAP, data.toString(), true, Constants.POST_METHOD);
		dataprovider.setHandlingResponse(this);


	}

	/**
	 * Casts the host to ActivityTimer_Map; if that or a getter throws, the exception is swallowed
	 * and the previous values stay.
	 */
	private void gatingTimerAndLocationArrayObject() {
		try {
			providerocation_obj = ((ActivityTimer_Map) getActivity()).getProviderLocation();
			timmerRG_ob = ((ActivityTimer_Map) getActivity()).getTimmerrunnig_obj();
		} catch (Exception e) {
			e.getStackTrace();
		}


	}
	
	private void centerMapOnMyLocation() {

        // new Handler() binds to the calling thread's looper; after 5000 ms it animates to the
        // map's own location at zoom 15, or does nothing if the map has none yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                	Location loc = mMap.getMyLocation();
                	if(loc!=null)
                   	 mMap.animateCamera(CameraUpdateFactory.newLatLngZoom( new LatLng(loc.getLatitude(), loc.getLongitude()),15.0f));
                

            }

        }, 5000);

    }


}
