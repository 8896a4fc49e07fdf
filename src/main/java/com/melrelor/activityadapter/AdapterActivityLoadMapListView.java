/*
 * Binds LoadMap rows to the listview_loadmaprowitem layout, formatting each map's name, distance,
 * duration and creation time into four text views. It reads the caller's own list instance, so
 * rows the owner adds show up after a notify call.
 */
package com.melrelor.activityadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrelor.R;
import com.melrelor.model.LoadMap;
import com.melrelor.util.CommonUtils;

import java.util.ArrayList;

public class AdapterActivityLoadMapListView extends RecyclerView.Adapter<AdapterActivityLoadMapListView.ViewHolder> {
    ArrayList<LoadMap> loadMapData;
    Context mcontext;
    public AdapterActivityLoadMapListView(Context context, ArrayList<LoadMap> loadMapData) {
        this.loadMapData = loadMapData;
        mcontext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loadmaprowitem, parent, false);
        return new ViewHolder(v,viewType);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        LoadMap loadMap_obj = loadMapData.get(position);
        // The name is shown upper-cased using the default locale.
        holder.textview_map_name.setText(loadMap_obj.getMap_name().toUpperCase());
        // The distance is turned into text by CommonUtils.doubleToString and given a " mi" suffix.
        holder.textview_map_distance.setText(CommonUtils.doubleToString(loadMap_obj.getMap_distance())+" mi");
        // Total seconds are split into minutes and remaining seconds, each padded to two digits,
        // so 125 gives "02:05"; minutes above 99 just print more digits, so 6000 gives "100:00".
        holder.textview_time.setText(String.format("%02d:%02d", loadMap_obj.getSeconds() / 60, loadMap_obj.getSeconds() % 60));
        // The stored creation time is passed through CommonUtils.TimeWithGMT before it is
        // displayed.
        holder.textview_date.setText(CommonUtils.TimeWithGMT(loadMap_obj.getMap_create_date()));

    }

    @Override
    public int getItemCount() {
        return loadMapData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textview_map_name,textview_map_distance,textview_time,textview_date;

        public ViewHolder(View itemView, int ViewType) {
            super(itemView);
            textview_map_name = (TextView)itemView.findViewById(R.id.textview_map_name);
            textview_map_distance = (TextView)itemView.findViewById(R.id.textview_map_distance);
            textview_time = (TextView)itemView.findViewById(R.id.textview_time);
            textview_date = (TextView)itemView.findViewById(R.id.textview_date);
        }
    }

}
