/*
 * Shows a single intro page made of an image resource and a line of text. newInstance stores both
 * values in the argument Bundle under "image_intro" and "text_intro". onCreateView inflates the
 * layout, binds the views, reads the two values back, loads the image with Glide and sets the
 * text.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvodex.fdsg.R;

public class IntroFragment extends BaseFragment {

    @BindView(R.id.iv_introImage) ImageView ivImage;
    @BindView(R.id.tv_introText) TextView tvText;
    /**
     * Holds a resource id that Glide loads. It stays 0, and text stays null, when no arguments
     * were supplied.
     */
    int image;
    String text;

    public static IntroFragment newInstance(int image,String text){
        IntroFragment intro = new IntroFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("image_intro",image);
        arguments.putString("text_intro",text);
        intro.setArguments(arguments);
        return intro;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_intro, container, false);
        bindUI();
        return mainView;
    }

    private void bindUI() {

        // Binding has to come first, because ivImage and tvText are used right after it.
        ButterKnife.bind(this,mainView);
        populateValuesFromBundle(getArguments());
        Glide.with(getActivity()).load(image).into(ivImage);
        tvText.setText(text);

    }

    private void populateValuesFromBundle(Bundle bundle) {
        if (bundle != null){
            // Both values are read only when the image key is present, so a bundle holding just
            // the text leaves text null.
            if(bundle.containsKey("image_intro")){
                image = bundle.getInt("image_intro");
                text = bundle.getString("text_intro");
            }
        }
    }
}
