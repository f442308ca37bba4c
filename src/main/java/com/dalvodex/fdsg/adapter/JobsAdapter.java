/*
 * Lists campaign jobs from a List<CampaignEntity>, one row each. A row shows the name, date, road,
 * job type and status, each rendered through Html.fromHtml. Tapping a row's "View" label opens the
 * screen for that job type, passes the whole entity as an extra and plays a slide transition.
 * updateDataSet swaps in a new list and rebinds every row, and getDataSet hands back the same list
 * reference the adapter reads.
 */
package com.dalvodex.fdsg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.interfaces.OnClickListener;
import com.dalvodex.fdsg.room.entity.CampaignEntity;
import com.dalvodex.fdsg.ui.activities.CarParkJobActivity;
import com.dalvodex.fdsg.ui.activities.DoorToDoorJobActivity;
import com.dalvodex.fdsg.ui.activities.StreetJobActivity;

import java.util.List;

public class JobsAdapter extends RecyclerView.Adapter<JobsAdapter.ViewHolder> {

    /**
     * Used both to start activities and, cast to AppCompatActivity, to override the transition, so
     * it must be an AppCompatActivity or the cast throws.
     */
    private Context mContext;
    private List<CampaignEntity> mCampaignList;
    private OnClickListener onClickListener;

    public JobsAdapter(Context context, List<CampaignEntity> list) {
        mContext = context;
        mCampaignList = list;
    }

    @NonNull
    @Override
    public JobsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jobs_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull JobsAdapter.ViewHolder holder, int position) {
        // The entity's text fields, including job type, are passed straight to Html.fromHtml and
        // equalsIgnoreCase, so they must be non-null.
        holder.tv_campaignName.setText(Html.fromHtml(mCampaignList.get(position).getCampaignName()));
        holder.tv_timeAndDate.setText(Html.fromHtml(mCampaignList.get(position).getCampaignDate()));
        holder.tv_roadName.setText(Html.fromHtml(mCampaignList.get(position).getCampaignRoadName()));
        // This check ignores case: "car-park" in any case is labelled "others", and any other type
        // is shown as stored.
        if(mCampaignList.get(position).getCampaignJobType().equalsIgnoreCase("car-park")) {
            holder.tv_typeOfJob.setText(Html.fromHtml("others"));
        }else {
            holder.tv_typeOfJob.setText(Html.fromHtml(mCampaignList.get(position).getCampaignJobType()));
        }
        holder.tv_status.setText(Html.fromHtml(mCampaignList.get(position).getCampaignStatus()));
        holder.tv_action.setText(Html.fromHtml("View"));
    }

    @Override
    public int getItemCount() {
        return mCampaignList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_jobs_campaignName) TextView tv_campaignName;
        @BindView(R.id.tv_item_jobs_roadName) TextView tv_roadName;
        @BindView(R.id.tv_item_jobs_timeAndDate) TextView tv_timeAndDate;
        @BindView(R.id.tv_item_jobs_typeOfJob) TextView tv_typeOfJob;
        @BindView(R.id.tv_item_jobs_status) TextView tv_status;
        @BindView(R.id.tv_item_jobs_action) TextView tv_action;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            tv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row being removed, or of a list just replaced, has no position (-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    Intent intent = null;

                    // Unlike the label check, the switch compares case-sensitively. Only
                    // "door-to-door", "car-park" and "street" open a screen. Any other value, such
                    // as "Street", leaves intent null, and the tap then does nothing.
                    switch (mCampaignList.get(getAdapterPosition()).getCampaignJobType()) {
                        case "door-to-door":
                            intent = new Intent(mContext, DoorToDoorJobActivity.class);
                            break;

                        case "car-park":
                            intent = new Intent(mContext, CarParkJobActivity.class);
                            break;

                        case "street":
                            intent = new Intent(mContext, StreetJobActivity.class);
                            break;
                    }

                    if (intent == null) return;
                    // The whole entity travels under "extras_job_details".
                    intent.putExtra("extras_job_details", mCampaignList.get(getAdapterPosition()));
                    // The transition is overridden right after startActivity, which is when the
                    // platform applies it to this launch.
                    mContext.startActivity(intent);
                    ((AppCompatActivity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Returns the live list, not a copy. Changes made through it show only after a notify call on
     * this adapter.
     */
    public List<CampaignEntity> getDataSet() {
        return mCampaignList;
    }

    public void updateDataSet(List<CampaignEntity> list) {
        // The new list replaces the old reference without copying. notifyDataSetChanged then
        // rebinds every visible row, with no per-item animations.
        mCampaignList = list;
        notifyDataSetChanged();
    }
}
