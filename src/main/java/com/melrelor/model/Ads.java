/*
 * Fetches ads through WebService and parses the reply into Ad objects. getAds stores the context
 * and listener, starts an asynchronous POST and registers this object as the handler;
 * handleResponse then rebuilds the list, after which the getters read it.
 */
package com.melrelor.model;

import android.content.Context;
import android.widget.Toast;

import com.melrelor.tool.WebService;
import com.melrelor.util.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ads implements WebService.HandlingResponse{
	private Context context;
	/**
	 * Called from handleResponse only when the response is non-null, even if parsing failed
	 * partway.
	 */
	public AdsFetchOnCompleteListener adsFetchOnCompleteListener;
	protected WebService dataprovider;
	ArrayList<Ad> ads_arrayList=new ArrayList<Ad>();
	private int adCount;
	
	
	// Callback notified when the response has been handled
    public interface AdsFetchOnCompleteListener {
        void adsFetchOnCompleteBackgroundTask();
    }
	
	/**
       * used to start the background task
       */
      public void getAds(Context context,String url,String params,AdsFetchOnCompleteListener adsFetchOnCompleteListener,boolean isloadershowing) {
          this.context=context;
          this.adsFetchOnCompleteListener=adsFetchOnCompleteListener;
          dataprovider = WebService.getInstance();
          dataprovider.asynchronousRetrieveResponse(context, url,
                  params, isloadershowing, Constants.POST_METHOD);

          dataprovider.setHandlingResponse(this);
      }
      
     
      public int getAdCount() {
  		return adCount;
  	}


  	public void setAdCount(int adCount) {
  		this.adCount = adCount;
  	}
      
     public ArrayList<Ad> getAds_arrayList() {
		return ads_arrayList;
	}

      
     public Ad getAdObjectForIndex(int index){
    	 return ads_arrayList.get(index); 
     }
     
	public int countNumberOfAd(){
    	 return ads_arrayList.size() ;
     }
    
	@Override
	public void handleResponse(String response) {
		// The list is replaced before parsing, so a null response or an early parse error leaves
		// it empty or holding only the ads read before the error.
		ads_arrayList=new ArrayList<Ad>();
		if(response != null ){

			try {
				JSONObject jobj=new JSONObject(response);
				
				// adCount is the server's ad_count and may differ from countNumberOfAd, which
				// counts parsed ads.
				setAdCount(jobj.getInt("ad_count"));
				
				JSONArray adsarray=jobj.getJSONArray("ads");
				for(int i=0;i<adsarray.length();i++){
					Ad adobj=new Ad();
					JSONObject jobj1=adsarray.getJSONObject(i);
					adobj.setId(jobj1.getInt("id"));
					adobj.setImageUrl(jobj1.getString("image"));
					adobj.setLink(jobj1.getString("link"));
					adobj.setDuration(jobj1.getInt("duration"));
					ads_arrayList.add(adobj);
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
				// On a parse error the response text itself is shown as a toast.
				Toast.makeText(context,""+response, Toast.LENGTH_SHORT).show();
			}

			// Notify the listener that handling is complete
			adsFetchOnCompleteListener.adsFetchOnCompleteBackgroundTask();	

		}else{
			// A null response only shows a toast; the listener is not called in this case.
			Toast.makeText(context,"No data received from server", Toast.LENGTH_SHORT).show();
		}
	}
}
