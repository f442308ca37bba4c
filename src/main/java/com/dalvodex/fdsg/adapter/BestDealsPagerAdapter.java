/*
 * Feeds a ViewPager with one BestDealsFragment per deal in the given list, passing each deal's
 * image and link. The page count is the list size, so the list must be non-null; an empty list
 * yields no pages.
 */
package com.dalvodex.fdsg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalvodex.fdsg.model.BestDealsModel;
import com.dalvodex.fdsg.ui.fragments.BestDealsFragment;

import java.util.List;

public class BestDealsPagerAdapter extends FragmentStatePagerAdapter {

    FragmentManager fragmentManager;
    List<BestDealsModel.BestDeal> bestDealList;

    public BestDealsPagerAdapter(FragmentManager fm, List<BestDealsModel.BestDeal> bestDealList) {
        super(fm);
        fragmentManager = fm;
        this.bestDealList = bestDealList;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built for each position. FragmentStatePagerAdapter may destroy one
        // and recreate it later, so the list must still hold the deal at that position.
        return BestDealsFragment.newInstance(bestDealList.get(position).getImage(), bestDealList.get(position).getLink());
    }

    @Override
    public int getCount() {
        return bestDealList.size();
    }
}
