/*
 * Fills rc_item_activity_deals rows from a list of Deal objects. Three text fields go straight
 * into three TextViews, and the deal's image is loaded into an ImageView with Glide. The
 * constructor rejects a null list up front, so getItemCount and onBindViewHolder use the list
 * without checks.
 */
package com.melrelor.activityadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrelor.R;
import com.melrelor.model.Deal;

import java.util.ArrayList;
import java.util.List;

public class DealsAdapter extends RecyclerView.Adapter<DealsAdapter.ViewHolder> {

    private Context context;
    /**
     * Holds the caller's list rather than a copy, so changes the caller makes show up once the
     * adapter is notified.
     */
    private List<Deal> items;

    public DealsAdapter(Context context, ArrayList<Deal> modelData) {
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        items = modelData;
        this.context = context;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        TextView text1_textView, text2_textView, text3_textView;
        ImageView dealsimageview;

        public ViewHolder(View itemView) {
            super(itemView);
            text1_textView = (TextView) itemView.findViewById(R.id.text1_textView);
            text2_textView = (TextView) itemView.findViewById(R.id.text2_textView);
            text3_textView = (TextView) itemView.findViewById(R.id.text3_textView);
            dealsimageview = (ImageView)itemView.findViewById(R.id.dealsimageview);
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public  ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rc_item_activity_deals, viewGroup, false);

        return new ViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Deal deal = items.get(position);
        viewHolder.text1_textView.setText(deal.getText_field_1());
        viewHolder.text2_textView.setText(deal.getText_field_2());
        viewHolder.text3_textView.setText(deal.getText_field_3());
        // With DiskCacheStrategy.ALL, Glide caches both the source and the resized image on disk,
        // so rows scrolled back into view reuse them, and photo_placeholder_small is shown if the
        // load fails. Because holders are recycled, calling into() on the same ImageView replaces
        // any earlier request for it.
        Glide.with(context).load(deal.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.photo_placeholder_small)
                .into(viewHolder.dealsimageview);


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }

}
