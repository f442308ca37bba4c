package com.dalvodex.fdsg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.interfaces.OnClickListener;
import com.dalvodex.fdsg.model.LocationAndCategoryModel;

import java.util.List;

/**
 * Shows the flyer locations by name and reports the tapped row by position. The list is kept by
 * reference; the caller refills it and calls notifyDataSetChanged.
 */
public class LocationsAdapter extends RecyclerView.Adapter<LocationsAdapter.ViewHolder> {

    private Context mContext;
    private List<LocationAndCategoryModel.Location> mLocationList;
    private OnClickListener onClickListener;

    public LocationsAdapter(Context context, List<LocationAndCategoryModel.Location> list) {
        mContext = context;
        mLocationList = list;
    }

    @NonNull
    @Override
    public LocationsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationsAdapter.ViewHolder holder, int position) {
        holder.tv_name.setText(mLocationList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mLocationList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_item_location_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
