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
 * Lists the options of a custom_common_dialog (for example Take Photo / Choose From Gallery /
 * Cancel) one per row and reports the tapped row by position. The menu and the location and
 * category dialogs show their rows the same way (MenuAdapter, LocationsAdapter, CategoriesAdapter).
 */
public class CommonDialogAdapter extends RecyclerView.Adapter<CommonDialogAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mOptions;
    private OnClickListener onClickListener;

    public CommonDialogAdapter(Context context, List<String> options) {
        mContext = context;
        mOptions = options;
    }

    @NonNull
    @Override
    public CommonDialogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_dialog, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonDialogAdapter.ViewHolder holder, int position) {
        holder.tv_option.setText(mOptions.get(position));
    }

    @Override
    public int getItemCount() {
        return mOptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_option;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_option = itemView.findViewById(R.id.tv_item_common_dialog_option);

            // The listener is looked up on each tap, so it may be set after the list is shown.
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
