/*
 * RecyclerView adapter that shows a list of image locations as thumbnails loaded through Glide.
 * Each thumbnail carries a remove icon that is visible only when the adapter was built with
 * arePhotosPending set. Taps on that icon go to the listener set through setOnClickListener, with
 * the row's current adapter position. The adapter never changes its own list, so removing a photo
 * and notifying is left to the listener's owner. Every load shares one RequestOptions built in the
 * constructor.
 */
package com.dalvodex.fdsg.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.interfaces.OnClickListener;

import java.util.List;

public class JobPhotoAdapter extends RecyclerView.Adapter<JobPhotoAdapter.ViewHolder> {

    private Context mContext;
    private List<String> items;
    private OnClickListener onClickListener;
    /**
     * Fixed at construction, this flag decides whether every row shows its remove icon.
     */
    private boolean arePhotosPending;
    private RequestOptions requestOptions;

    public JobPhotoAdapter(Context context, List<String> items, boolean arePhotosPending) {
        mContext = context;
        this.items = items;
        this.arePhotosPending = arePhotosPending;

        // Glide's timeout is in milliseconds, so 60000 is one minute. override asks Glide to
        // decode at 450 by 450 pixels, whatever the view's size.
        requestOptions = new RequestOptions();
        requestOptions.timeout(60000);
        requestOptions.override(450, 450);
    }

    @NonNull
    @Override
    public JobPhotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_image_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull JobPhotoAdapter.ViewHolder holder, int position) {
        // Both branches set visibility, so a recycled holder never keeps the icon state of the row
        // it showed before.
        if (arePhotosPending) {
            holder.iv_remove.setVisibility(View.VISIBLE);
        } else {
            holder.iv_remove.setVisibility(View.GONE);
        }

        Glide.with(mContext)
                .load(items.get(position))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .apply(requestOptions).into(holder.iv_image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_item_jobImage) ImageView iv_image;
        @BindView(R.id.iv_item_jobImage_remove) ImageView iv_remove;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            iv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is dropped when no listener is set, or when the position is
                    // NO_POSITION (-1), as happens while the row is being removed or the data was
                    // just reset.
                    if (onClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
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
