/*
 * Fetches events through WebService and parses them into Event objects. fetchEvents stores the
 * context and listener, starts an asynchronous POST and registers this object as the handler;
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

public class Events implements WebService.HandlingResponse {
	private Context context;
	public EventsFetchOnCompleteListener eventsFetchOnCompleteListener;
	private WebService dataprovider;
	private ArrayList<Event> eventsContentArrayList = new ArrayList<Event>();

	/**
	 * Holds the server's event_cnt, which may differ from countEventContents, the number of events
	 * actually parsed.
	 */
	private int event_cnt;

	// Callback notified when the response has been handled
	public interface EventsFetchOnCompleteListener {
		void eventsFetchOnCompleteBackgroundTask();
	}

	public void fetchEvents(Context context, String url, String params,

	EventsFetchOnCompleteListener eventsFetchOnCompleteListener, boolean isloadershowing) {

		this.context = context;
		this.eventsFetchOnCompleteListener = eventsFetchOnCompleteListener;
		dataprovider = WebService.getInstance();
		dataprovider.asynchronousRetrieveResponse(context, url, params,
				isloadershowing, Constants.POST_METHOD);

		dataprovider.setHandlingResponse(this);

	}

	@Override
	public void handleResponse(String response) {
		// Replaced first, so a null response leaves it empty and a parse error keeps only the
		// events read before the failing entry.
		eventsContentArrayList = new ArrayList<Event>();
		if (response != null) {

			try {
				JSONObject jobj = new JSONObject(response);

				setEvent_cnt(jobj.getInt("event_cnt"));

				JSONArray eventsarray = jobj.getJSONArray("events");
				for (int i = 0; i < eventsarray.length(); i++) {
					Event event_obj = new Event();
					JSONObject jsonobj = eventsarray.getJSONObject(i);
					// All six fields are read as strings, distance and date included; a missing
					// key ends parsing at that entry.
					event_obj.setName(jsonobj.getString("name"));
					event_obj.setCity(jsonobj.getString("city"));
					event_obj.setState(jsonobj.getString("state"));
					event_obj.setLink(jsonobj.getString("link"));
					event_obj.setDistance(jsonobj.getString("distance"));
					event_obj.setDate(jsonobj.getString("date"));

					eventsContentArrayList.add(event_obj);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, "" + response, Toast.LENGTH_SHORT)
						.show();
			}

		} else {

			// After this toast the listener is still called, with an empty list.
			Toast.makeText(context, "No data received from server",
					Toast.LENGTH_SHORT).show();
		}

		// Notify the listener that handling is complete
		eventsFetchOnCompleteListener.eventsFetchOnCompleteBackgroundTask();

	}

	public int countEventContents() {
		return eventsContentArrayList.size();
	}

	public Event getEventContentByIndex(int index) {
		return eventsContentArrayList.get(index);
	}

	public int getEvent_cnt() {
		return event_cnt;
	}

	public void setEvent_cnt(int event_cnt) {
		this.event_cnt = event_cnt;
	}

}
