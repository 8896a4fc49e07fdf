/*
 * Fetches features through WebService and parses them into Feature objects. fetchFeatures stores
 * the context and listener, starts an asynchronous POST and registers this object as the handler;
 * handleResponse rebuilds the list and notifies the listener, after which the count and index
 * getters read it.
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

public class Features implements WebService.HandlingResponse{
		private Context context;
		public FeaturesFetchOnCompleteListener featuresFetchOnCompleteListener;
		private WebService dataprovider;
		private ArrayList<Feature> featuresContentArrayList = new ArrayList<Feature>();

		/**
		 * Holds the reply's event_cnt value; countFeatureContents gives the number of features
		 * actually parsed.
		 */
		private int event_cnt;

		// Callback notified when the response has been handled
		public interface FeaturesFetchOnCompleteListener {
			void featuresFetchOnCompleteBackgroundTask();
		}

		public void fetchFeatures(Context context, String url, String params,

		FeaturesFetchOnCompleteListener featuresFetchOnCompleteListener, boolean isloadershowing) {

			this.context = context;
			this.featuresFetchOnCompleteListener = featuresFetchOnCompleteListener;
			dataprovider = WebService.getInstance();
			dataprovider.asynchronousRetrieveResponse(context, url, params,
					isloadershowing, Constants.POST_METHOD);

			dataprovider.setHandlingResponse(this);

		}

		@Override
		public void handleResponse(String response) {
			// Replaced first, so a null response leaves it empty and a parse error keeps only the
			// features read before the failing entry.
			featuresContentArrayList = new ArrayList<Feature>();
			if (response != null) {

				try {
					JSONObject jobj = new JSONObject(response);

					setEvent_cnt(jobj.getInt("event_cnt"));

					// Features are read from the events array and the count from event_cnt; each
					// entry needs name, location, link, distance and date as strings.
					JSONArray eventsarray = jobj.getJSONArray("events");
					for (int i = 0; i < eventsarray.length(); i++) {
						Feature feature_obj = new Feature();
						JSONObject jsonobj = eventsarray.getJSONObject(i);
						feature_obj.setName(jsonobj.getString("name"));
						feature_obj.setLocation(jsonobj.getString("location"));
						feature_obj.setLink(jsonobj.getString("link"));
						feature_obj.setDistance(jsonobj.getString("distance"));
						feature_obj.setDate(jsonobj.getString("date"));

						featuresContentArrayList.add(feature_obj);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// The response text is toasted and the listener is still called below.
					Toast.makeText(context, "" + response, Toast.LENGTH_SHORT)
							.show();
				}

			} else {

				Toast.makeText(context, "No data received from server",
						Toast.LENGTH_SHORT).show();
			}

			// Notify the listener that handling is complete
			featuresFetchOnCompleteListener.featuresFetchOnCompleteBackgroundTask();

		}

		public int countFeatureContents() {
			return featuresContentArrayList.size();
		}

		public Feature getFeatureContentByIndex(int index) {
			// The index must lie in 0 to countFeatureContents() - 1.
			return featuresContentArrayList.get(index);
		}

		public int getEvent_cnt() {
			return event_cnt;
		}

		public void setEvent_cnt(int event_cnt) {
			this.event_cnt = event_cnt;
		}

}
