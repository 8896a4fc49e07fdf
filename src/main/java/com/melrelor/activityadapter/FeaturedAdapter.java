/*
 * Binds Feature items into rc_item_activity_featured rows, the same layout and view ids that
 * EventAdapter fills. The name, location and distance are shown as given, and the date string is
 * split into a short month name, a day and a year. The constructor refuses a null list, so the
 * binding and count methods use it directly.
 */
package com.melrelor.activityadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrelor.R;
import com.melrelor.model.Feature;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.ViewHolder> {

    private List<Feature> items;

    /**
     * Keeps the caller's list instance, so later additions appear after the adapter is notified;
     * null is rejected at once instead of failing later in getItemCount.
     */
    public FeaturedAdapter(ArrayList<Feature> modelData) {
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        items = modelData;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView eventname_textview,location_textview,distance_textview;
        TextView month_textview,day_textview,year_textview;
        public ViewHolder(View itemView) {
            super(itemView);
            eventname_textview = (TextView)itemView.findViewById(R.id.eventname_textview);
            location_textview = (TextView)itemView.findViewById(R.id.location_textview);
            distance_textview = (TextView)itemView.findViewById(R.id.distance_textview);
            month_textview = (TextView)itemView.findViewById(R.id.month_textview);
            day_textview = (TextView)itemView.findViewById(R.id.day_textview);
            year_textview = (TextView)itemView.findViewById(R.id.year_textview);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rc_item_activity_featured, viewGroup, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Feature feature = items.get(position);
        viewHolder.eventname_textview.setText(feature.getName());
        viewHolder.location_textview.setText(feature.getLocation());
        viewHolder.distance_textview.setText(feature.getDistance());
        // The date must be month/day/year with slashes: "4/09/21" gives month 4, day 9 (the
        // leading zero is dropped) and year 21. A missing part or a non-numeric part throws while
        // the row is being bound.
        String arr[] = feature.getDate().split("/");
        int month = Integer.parseInt(arr[0]);
        Integer day = Integer.parseInt(arr[1]);
        Integer year = Integer. parseInt(arr[2]);
        viewHolder.month_textview.setText(getMonth(month));
        viewHolder.day_textview.setText(day.toString());
        viewHolder.year_textview.setText(year.toString());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * The month number is shifted down by one to index the locale's short month names, so 1 gives
     * the first entry ("Jan" in an English locale); a value below 1 makes the index negative and
     * throws.
     */
    public String getMonth(int month) {
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getShortMonths();
        return  months[month-1];
    }

}
