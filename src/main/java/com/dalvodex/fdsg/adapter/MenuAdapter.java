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

import java.util.List;

/**
 * Shows the distributor menu entries one per row and reports the tapped row by position, which
 * the menu screen matches against its MENU_ITEM_* constants.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mMenus;
    private OnClickListener onClickListener;

    public MenuAdapter(Context context, List<String> menus) {
        mContext = context;
        mMenus = menus;
    }

    @NonNull
    @Override
    public MenuAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuAdapter.ViewHolder holder, int position) {
        holder.tv_menu.setText(mMenus.get(position));
    }

    @Override
    public int getItemCount() {
        return mMenus.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_menu;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_menu = itemView.findViewById(R.id.tv_item_menu_title);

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
