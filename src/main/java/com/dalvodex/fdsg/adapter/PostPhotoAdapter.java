/*
 * Shows a list of FlyerDataImage items as RecyclerView rows, each with a picture and a remove
 * button. The constructor sets one shared group of Glide options. onCreateViewHolder inflates a
 * row, and onBindViewHolder loads the item's URL into that row. A tap on a row's remove button
 * gives its current adapter position to the listener given to setOnClickListener. The list is held
 * by reference, so the caller must notify the adapter after changing it.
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
import com.dalvodex.fdsg.model.FlyerDataImage;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class PostPhotoAdapter extends RecyclerView.Adapter<PostPhotoAdapter.ViewHolder> {
    private Context mContext;
    private List<FlyerDataImage> items;
    private RequestOptions requestOptions;
    private OnClickListener onClickListener;

    public PostPhotoAdapter(Context mContext, List<FlyerDataImage> items) {
        this.mContext = mContext;
        this.items = items;
        requestOptions = new RequestOptions();
        // The 60000 ms timeout and the 600 by 600 size are set once here and reused by every bind,
        // so all thumbnails are resized to the same bounds.
        requestOptions.timeout(60000);
        requestOptions.override(600, 600);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row correct layout parameters and
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_image_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // Only getUrl() of the item is used, and it is read at bind time, so a changed URL shows
        // once the row is bound again.
        Glide.with(mContext).load(items.get(position).getUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false from both callbacks leaves Glide's default behaviour in place:
                // it shows the drawable on success and runs its own error handling on failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(requestOptions).into(holder.iv_image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressWarnings("WeakerAccess")
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_post_photo_image)
        ImageView iv_image;
        @BindView(R.id.iv_item_post_photo_remove)
        ImageView iv_remove;

        public ViewHolder(View view) {
            super(view);
            // iv_remove is null until this bind runs, so the click listener below has to be
            // attached afterwards.
            ButterKnife.bind(this, view);

            iv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap during a pending layout or removal (RecyclerView.NO_POSITION) is ignored.
                    if (onClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onClickListener.onClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * The field is read on each tap, so setting it late or replacing it works for rows that
     * already exist; null stops remove taps from being reported.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
