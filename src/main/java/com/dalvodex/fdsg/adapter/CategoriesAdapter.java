package com.dalvodex.fdsg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;

import com.dalvodex.fdsg.model.LocationAndCategoryModel;

import java.util.List;

/**
 * Shows the flyer categories by name and reports the tapped row by position. Names may hold HTML
 * entities, so they are rendered with Html.fromHtml as the positioning screen does.
 */
public class CategoriesAdapter extends CommonDialogAdapter {

    private List<LocationAndCategoryModel.Category> mCategoryList;

    public CategoriesAdapter(Context context, List<LocationAndCategoryModel.Category> list) {
        super(context, null);
        mCategoryList = list;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_option.setText(Html.fromHtml(mCategoryList.get(position).getName()));
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }
}
