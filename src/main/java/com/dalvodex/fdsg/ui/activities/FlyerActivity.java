/*
 * Shows the activity_flyer layout with the toolbar title set to the reward text and closes the
 * screen when the back icon is tapped.
 */
package com.dalvodex.fdsg.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvodex.fdsg.R;

public class FlyerActivity extends AppCompatActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView tv_title;
    @BindView(R.id.iv_toolbar_back)
    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyer);

        // Binding must follow setContentView, because the views are looked up in the content set
        // just above.
        ButterKnife.bind(this);

        tv_title.setText(getString(R.string.text_reward));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
