/*
 * Pager adapter for intro slides: page i shows the drawable images[i] with the caption texts[i].
 */
package com.dalvodex.fdsg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalvodex.fdsg.ui.fragments.IntroFragment;

public class IntroAdapter extends FragmentStatePagerAdapter {

    int[] images;
    String[] texts;

    public IntroAdapter(FragmentManager fm, int[] images, String[] texts) {
        super(fm);
        this.images = images;
        this.texts = texts;
    }

    @Override
    public Fragment getItem(int position) {
        return IntroFragment.newInstance(images[position], texts[position]);
    }

    @Override
    public int getCount() {
        // The count follows images alone, so texts must be at least as long, or getItem throws
        // ArrayIndexOutOfBoundsException.
        return images.length;
    }
}
