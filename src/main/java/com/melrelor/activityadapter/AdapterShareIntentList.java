/*
 * ArrayAdapter over share targets passed as Object. getView reuses the recycled row when there is
 * one, and fills its icon and label through the PackageManager.
 */
package com.melrelor.activityadapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelor.R;

/**
 * Rows of the share chooser: each app's icon and label, in the order of the given ResolveInfo
 * array.
 */
public class AdapterShareIntentList extends ArrayAdapter<Object> {

    public AdapterShareIntentList(Context context, Object[] items) {
        super(context, R.layout.row_share_intent, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_share_intent, parent, false);
        PackageManager packageManager = getContext().getPackageManager();
        // The cast requires every item to be a ResolveInfo; any other object throws
        // ClassCastException here.
        ResolveInfo info = (ResolveInfo) getItem(position);
        ((ImageView) row.findViewById(R.id.share_app_icon)).setImageDrawable(info.loadIcon(packageManager));
        ((TextView) row.findViewById(R.id.share_app_label)).setText(info.loadLabel(packageManager));
        return row;
    }
}
