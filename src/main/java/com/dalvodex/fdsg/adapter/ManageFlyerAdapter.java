/*
 * Shows the user's flyer posts. Each row has the first image, title, date, category, location,
 * view count and status, plus edit, delete and preview controls. Edit and delete report the row
 * position through the adapter's own nested OnClickListener, leaving any list change to the
 * caller. Preview opens SearchActivity directly on the post's URL. Edit and preview appear only
 * for editable posts whose status is not "pending".
 */
package com.dalvodex.fdsg.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.model.ManageFlyerModel;
import com.dalvodex.fdsg.ui.activities.SearchActivity;

import java.util.List;

public class ManageFlyerAdapter extends RecyclerView.Adapter<ManageFlyerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference; the adapter reads this list but never alters it.
     */
    private List<ManageFlyerModel.ManageFlyerData> items;
    /**
     * The nested OnClickListener declared at the end of this class, not the one in the interfaces
     * package; it stays null until setOnClickListener is called.
     */
    private OnClickListener onClickListener;

    public ManageFlyerAdapter(Context context, List<ManageFlyerModel.ManageFlyerData> items) {
        mContext = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_flyer, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Edit and preview show only when isEditable is 1 and the status is not "pending" in any
        // case. For example, editable 1 with "Pending" hides them, and editable 0 hides them
        // whatever the status. Every branch sets both views, so a recycled row never carries the
        // old visibility.
        if (items.get(position).getIsEditable() == 1) {

            if (!items.get(position).getPostStatus().equalsIgnoreCase("pending")) {
                holder.btn_edit.setVisibility(View.VISIBLE);
                holder.tv_preview.setVisibility(View.VISIBLE);
            } else {
                holder.btn_edit.setVisibility(View.GONE);
                holder.tv_preview.setVisibility(View.GONE);
            }
        } else {
            holder.btn_edit.setVisibility(View.GONE);
            holder.tv_preview.setVisibility(View.GONE);
        }

        // Only the first image is shown. With no images the view is cleared, so a recycled row
        // drops the earlier post's picture.
        if (items.get(position).getImages().size() > 0 ) {
            // getImages must be non-null. The image is loaded at the view's own size, with no
            // shared options, unlike the photo adapter.
            Glide.with(mContext)
                    .load(items.get(position).getImages().get(0))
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
                    .into(holder.iv_flyerImage);
        } else {
            Glide.with(mContext).clear(holder.iv_flyerImage);
        }
        holder.tv_title.setText(items.get(position).getPostTitle());
        holder.tv_postedDate.setText(items.get(position).getPostDate());
        // Only the category goes through Html.fromHtml, so its markup and entities are rendered;
        // the other fields show as raw text.
        holder.tv_category.setText(Html.fromHtml(items.get(position).getCategory()));
        holder.tv_location.setText(items.get(position).getLocation());
        // A null or empty count reads "0 Views"; otherwise the value is appended as is, so "12"
        // becomes "12 Views".
        holder.tv_views.setText(
                items.get(position).getViews() == null || TextUtils.isEmpty(items.get(position).getViews())
                        ? "0 Views"
                        : items.get(position).getViews() + " Views");

        holder.tv_status.setText(items.get(position).getPostStatus());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_item_manage_flyer_image) ImageView iv_flyerImage;
        @BindView(R.id.tv_item_manage_flyer_title) TextView tv_title;
        @BindView(R.id.tv_item_manage_flyer_postedDate) TextView tv_postedDate;
        @BindView(R.id.tv_item_manage_flyer_categories) TextView tv_category;
        @BindView(R.id.tv_item_manage_flyer_location) TextView tv_location;
        @BindView(R.id.tv_item_manage_flyer_views) TextView tv_views;
        @BindView(R.id.tv_item_manage_flyer_status) TextView tv_status;
        @BindView(R.id.btn_item_manage_flyer_edit) TextView btn_edit;
        @BindView(R.id.btn_item_manage_flyer_delete) TextView btn_delete;
        @BindView(R.id.tv_item_manage_flyer_preview) TextView tv_preview;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // One click handler serves all three controls and tells them apart by view id in
            // onClick.
            btn_edit.setOnClickListener(this);
            btn_delete.setOnClickListener(this);
            tv_preview.setOnClickListener(this);
        }

        /**
         * Edit and delete pass the current position to the listener; with no listener set they do
         * nothing. Taps while the row is being removed or relaid out (position -1) are ignored.
         */
        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (view.getId()) {
                // Each braced case ends with a break after the block. Without it, edit would fall
                // through into delete.
                case R.id.btn_item_manage_flyer_edit: {

                    if (onClickListener != null) {
                        onClickListener.onEdit(getAdapterPosition());
                    }
                }
                break;

                case R.id.btn_item_manage_flyer_delete: {

                    if (onClickListener != null) {
                        onClickListener.onDelete(getAdapterPosition());
                    }
                }
                break;

                case R.id.tv_item_manage_flyer_preview: {
                    // Preview needs no listener. It opens SearchActivity with the post URL under
                    // "webURL" and the preview title under "toolbarTitle".
                    Intent intent = new Intent(mContext, SearchActivity.class);
                    intent.putExtra("webURL", items.get(getAdapterPosition()).getPostUrl());
                    intent.putExtra("toolbarTitle", mContext.getString(R.string.text_preview));
                    mContext.startActivity(intent);
                }
                break;

                default:
                    break;
            }
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Receives edit and delete taps. The position is the adapter position at tap time, valid
     * against the current items list.
     */
    public interface OnClickListener {
        void onEdit(int position);
        void onDelete(int position);
    }
}
