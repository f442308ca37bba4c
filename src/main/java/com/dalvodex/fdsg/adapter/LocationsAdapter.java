package com.dalvodex.fdsg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalvodex.fdsg.model.LocationAndCategoryModel;

import java.util.List;

/**
 * Shows the flyer locations by name and reports the tapped row by position. The list is kept by
 * reference; the caller refills it and calls notifyDataSetChanged.
 */
public class LocationsAdapter extends CommonDialogAdapter {

    private List<LocationAndCategoryModel.Location> mLocationList;

    public LocationsAdapter(Context context, List<LocationAndCategoryModel.Location> list) {
        super(context, null);
        mLocationList = list;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_option.setText(mLocationList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mLocationList.size();
    }
}
