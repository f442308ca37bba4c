/*
 * Shows a full-screen screen after registration, whose single button opens HomeActivity and closes
 * this screen. onCreate sets the fullscreen flag and the layout before ButterKnife.bind. The bind
 * has to run before bindUI because the click listener is attached to the bound button field.
 */
package com.dalvodex.fdsg.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvodex.fdsg.R;

public class RegisterCompleteActivity extends AppCompatActivity
{
    @BindView(R.id.btn_continueToHome) Button btn_continueToHome;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_register_complete);
        ButterKnife.bind(this);
        bindUI();
    }

    private void bindUI()
    {
        // set on click listener
        btn_continueToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to HomeActivity with no extras.
                Intent goToHome = new Intent(RegisterCompleteActivity.this, HomeActivity.class);
                startActivity(goToHome);
                // finish removes this screen from the back stack, so going back from the home
                // screen does not land here again.
                finish();
            }
        });
    }
}
