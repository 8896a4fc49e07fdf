/*
 * Shows the domain's featured events in a list. onCreate builds the RecyclerView around
 * arrayList_features. If a connection is available, it posts the domain id to GET_FEATURED through
 * a Features object. When Features reports completion, the list is refilled from its contents and
 * the adapter redrawn.
 */
package com.melrelor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melrelor.activityadapter.FeaturedAdapter;
import com.melrelor.fragmnet.base.BaseActivity;
import com.melrelor.model.Feature;
import com.melrelor.model.Features;
import com.melrelor.recyclerviewonitemclick.ItemClickSupport;
import com.melrelor.recyclerviewonitemclick.SimpleDividerItemDecoration;
import com.melrelor.util.CommonUtils;
import com.melrelor.util.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the domain's featured events. A tap opens the event's link.
 */
public class ActivityFeatured extends BaseActivity implements Features.FeaturesFetchOnCompleteListener {

    /**
     * Holds the fetched results until featuresFetchOnCompleteBackgroundTask copies them out.
     */
    private final Features featuresObject = new Features();
    /**
     * Shared with FeaturedAdapter and the click handler, so it is cleared and refilled in place
     * rather than replaced.
     */
    private final ArrayList<Feature> arrayList_features = new ArrayList<Feature>();
    private FeaturedAdapter adapter;
    private TextView empty_textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        setUpActionBar("FEATURED");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // position indexes arrayList_features, which matches the rows because the list
                // only changes together with notifyDataSetChanged.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arrayList_features.get(position).getLink())));
            }
        });
        empty_textview = (TextView) findViewById(R.id.empty_textview);
        adapter = new FeaturedAdapter(arrayList_features);
        recyclerView.setAdapter(adapter);

        if (CommonUtils.checkInternetConnection(this)) {
            JSONObject param = new JSONObject();
            try {
                // The request body is {DOMAIN: DOMAIN_ID}. A JSONException here is only logged,
                // and "{}" is sent instead.
                param.put(Constants.DOMAIN, Constants.DOMAIN_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            featuresObject.fetchFeatures(this, Constants.GET_FEATURED, param.toString(), this, true);
        } else {
            // Without a connection nothing is fetched and the list stays empty.
            Toast.makeText(this, Constants.NOINTERNERT, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void featuresFetchOnCompleteBackgroundTask() {
        // Clearing first keeps a repeated completion from appending duplicates. The empty label
        // shows when zero features came back.
        arrayList_features.clear();
        for (int i = 0; i < featuresObject.countFeatureContents(); i++) {
            arrayList_features.add(featuresObject.getFeatureContentByIndex(i));
        }
        empty_textview.setVisibility(arrayList_features.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
