/*
 * Fetches news items from a web service and parses the JSON reply into NewsContent entries, each
 * with a message and a link. fetchNews sends a POST through the shared WebService and registers
 * this object as the handler. handleResponse then fills a new list and calls the listener, which
 * reads the items through countNewsContents and getNewsContentByIndex.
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

public class News implements WebService.HandlingResponse {


    private int news_count;

    private ArrayList<NewsContent> newsContentArrayList=new ArrayList<NewsContent>();
    private WebService dataprovider;
    private Context context;
    public NewsFetchOnCompleteListener newsFetchOnCompleteListener;


    public void fetchNews(Context context,String serviceUrl,String param, NewsFetchOnCompleteListener listener,boolean isLoaderShowing) {

        this.context = context;
        newsFetchOnCompleteListener=listener;
        dataprovider = WebService.getInstance();
        // Order matters here, because the start call creates the handler slot that the next line
        // fills.
        dataprovider.asynchronousRetrieveResponse(context,serviceUrl, param,isLoaderShowing, Constants.POST_METHOD);
        dataprovider.setHandlingResponse(this);
    }
    @Override
    public void handleResponse(String json) {
        // A fresh list replaces the old one on each reply, so earlier items never mix with new
        // ones, though a failed parse keeps the items read before the error.
        newsContentArrayList = new ArrayList<>();
        if(json != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);

                // The count is read before the array, so a reply lacking "news" still updates
                // news_count while the list stays empty.
                this.setNews_count(jsonObject.getInt("news_count"));

                // parsing news info
                JSONArray jsonArray = jsonObject.getJSONArray("news");
                for (int i=0; i<jsonArray.length(); i++){
                    NewsContent news_obj = new NewsContent();

                    JSONObject jsonobj = jsonArray.getJSONObject(i);
                    news_obj.setNews_msg(jsonobj.getString("news_msg"));
                    news_obj.setLink(jsonobj.getString("link"));
                    newsContentArrayList.add(news_obj);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "" + json , Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(context, "No data received from server", Toast.LENGTH_SHORT).show();
        }
        // This is called on success, failure and null alike, so the listener must not be null.
        newsFetchOnCompleteListener.newsFetchOnCompleteBackgroundTask();

    }

    public int getNews_count() {
        return news_count;
    }

    public void setNews_count(int news_count) {
        this.news_count = news_count;
    }

    public int countNewsContents() {
        return this.newsContentArrayList.size();
    }

    public NewsContent getNewsContentByIndex(int index)
    {
        return this.newsContentArrayList.get(index);
    }
    public interface NewsFetchOnCompleteListener {
        public void newsFetchOnCompleteBackgroundTask();

    }
}
