/*
 * Fetches deals through WebService and parses them into Deal objects. fetchDeals stores the
 * context and listener, starts an asynchronous POST and registers this object as the handler;
 * handleResponse rebuilds the list and then notifies the listener, after which countDealContents
 * and getDealContentByIndex read the results.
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

public class Deals implements WebService.HandlingResponse{

	
	private Context   		context;
	/**
	 * Called at the end of handleResponse in every case, including a null response or a parse
	 * error.
	 */
	public DealsFetchOnCompleteListener 	 	dealsFetchOnCompleteListener;
	private WebService 						dataprovider;
	private ArrayList<Deal> 					dealsContentArrayList =new ArrayList<Deal>();
	
	private 	int           			deal_cnt;

	
	
	
// Callback notified when the response has been handled
      public interface DealsFetchOnCompleteListener {
          void dealsFetchOnCompleteBackgroundTask();
      }
      
    public void fetchDeals(Context context,String url, String params, DealsFetchOnCompleteListener dealsFetchOnCompleteListener, boolean isloadershowing) {
          this.context=context;
          this.dealsFetchOnCompleteListener=dealsFetchOnCompleteListener;
          dataprovider = WebService.getInstance();
          dataprovider.asynchronousRetrieveResponse(context, url,
                  params, isloadershowing, Constants.POST_METHOD);   

          dataprovider.setHandlingResponse(this);
          
      }
    
	@Override
	public void handleResponse(String response) {
		// Replaced before parsing, so after a null response the list is empty and after a parse
		// error it holds only the deals read before the failing entry.
		dealsContentArrayList =new ArrayList<Deal>();
		if(response != null ){

			try {
				JSONObject jobj=new JSONObject(response);
				
				// deal_cnt is the server's figure and may differ from countDealContents, which
				// counts parsed deals.
				setDeal_cnt(jobj.getInt("deal_cnt"));
				
				JSONArray dealsarray=jobj.getJSONArray("deals");
				for(int i=0;i<dealsarray.length();i++){
					Deal deal_obj=new Deal();
					JSONObject jsonobj=dealsarray.getJSONObject(i);
					// Each entry needs image, link and text_field_1 to text_field_3 as strings; a
					// missing key stops the loop at that entry.
					deal_obj.setImage(jsonobj.getString("image"));
					deal_obj.setLink(jsonobj.getString("link"));
					deal_obj.setText_field_1(jsonobj.getString("text_field_1"));
					deal_obj.setText_field_2(jsonobj.getString("text_field_2"));
					deal_obj.setText_field_3(jsonobj.getString("text_field_3"));
					
					dealsContentArrayList.add(deal_obj);	
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				// The response text is toasted, then control still falls through to the listener
				// call.
				Toast.makeText(context,""+response, Toast.LENGTH_SHORT).show();
			}


		}else{
			Toast.makeText(context,"No data received from server", Toast.LENGTH_SHORT).show();
		}

		// Notify the listener that handling is complete
		dealsFetchOnCompleteListener.dealsFetchOnCompleteBackgroundTask();	
		
	}
	 public int countDealContents(){
   	 return dealsContentArrayList.size() ;
    }
	 
	 public Deal getDealContentByIndex(int location){
   	 // The index must lie in 0 to countDealContents() - 1, or ArrayList throws
   	 // IndexOutOfBoundsException.
   	 return dealsContentArrayList.get(location); 
    }
	 
	 public int getDeal_cnt() {
		return deal_cnt;
	}

	public void setDeal_cnt(int deal_cnt) {
		this.deal_cnt = deal_cnt;
	}

}
