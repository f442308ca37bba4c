/*
 * Shows a list of image locations as RecyclerView rows, each with a picture and a remove button.
 * The constructor fixes one set of Glide options. onCreateViewHolder inflates a row, and
 * onBindViewHolder loads the string at that position into the row's picture. A tap on the remove
 * button passes the row's current adapter position to the listener given to setOnClickListener.
 * The list is kept by reference, so a caller that changes it must also notify the adapter.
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

public class PostOfferPhotoAdapter extends RecyclerView.Adapter<PostOfferPhotoAdapter.ViewHolder> {
    private Context mContext;
    private List<String> items;
    private RequestOptions requestOptions;
    private OnClickListener onClickListener;

    public PostOfferPhotoAdapter(Context mContext, List<String> items) {
        this.mContext = mContext;
        this.items = items;
        requestOptions = new RequestOptions();
        // These options are built once and applied to every load in onBindViewHolder: each request
        // allows 60000 ms and is resized to 600 by 600 pixels.
        requestOptions.timeout(60000);
        requestOptions.override(600, 600);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_image_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // Both callbacks return false, so Glide goes on with its default handling: the drawable is
        // set into iv_image on success, and its own failure handling runs on error.
        Glide.with(mContext).load(items.get(position)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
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
            // This must run before the listener below is set, because iv_remove stays null until
            // ButterKnife fills it.
            ButterKnife.bind(this, view);

            iv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap while the item is being removed or relaid out (RecyclerView.NO_POSITION)
                    // is ignored.
                    if (onClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onClickListener.onClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Each click reads this field when it happens, so the listener can be set or replaced after
     * rows exist; null turns remove taps off.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
