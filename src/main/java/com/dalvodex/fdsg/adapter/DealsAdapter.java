package com.dalvodex.fdsg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvodex.fdsg.R;
import com.dalvodex.fdsg.interfaces.OnClickListener;
import com.dalvodex.fdsg.model.FeaturedDealsModel;

import java.util.List;

/**
 * Shows one card per deal (image loaded from its URL, title, price) for the home screen's
 * featured and popular rows, and reports the tapped card by position.
 */
public class DealsAdapter extends RecyclerView.Adapter<DealsAdapter.ViewHolder> {

    private Context mContext;
    private List<FeaturedDealsModel.FeaturedDeal> mDealList;
    private RequestOptions requestOptions;
    private OnClickListener onClickListener;

    public DealsAdapter(Context context, List<FeaturedDealsModel.FeaturedDeal> list) {
        mContext = context;
        mDealList = list;
        requestOptions = new RequestOptions();
        // One options object serves all cards: loads time out after 60000 ms and are cropped to
        // the card's image frame.
        requestOptions.timeout(60000);
        requestOptions.centerCrop();
    }

    @NonNull
    @Override
    public DealsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deal, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DealsAdapter.ViewHolder holder, int position) {
        FeaturedDealsModel.FeaturedDeal deal = mDealList.get(position);
        holder.tv_title.setText(Html.fromHtml(deal.getTitle()));
        holder.tv_price.setText(deal.getPrice());
        // The image view's grey background shows until the picture arrives, or stays if it fails.
        Glide.with(mContext).load(deal.getImage()).apply(requestOptions).into(holder.iv_image);
    }

    @Override
    public int getItemCount() {
        return mDealList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_image;
        TextView tv_title;
        TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_item_deal_image);
            tv_title = itemView.findViewById(R.id.tv_item_deal_title);
            tv_price = itemView.findViewById(R.id.tv_item_deal_price);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
