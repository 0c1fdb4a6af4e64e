/*
 * Menu screen that routes to either the e-check settings or the card list in PaymentSettings, with
 * a back button that closes it. clickListener receives all three clicks from the view binding and
 * tells them apart by view identity. Screen views are reported to analytics on each resume.
 */
package com.obnelio.staller_android.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obnelio.staller_android.App;
import com.obnelio.staller_android.R;

public class PaymentSettingsOption extends AppCompatActivity {

    private static final String TAG = PaymentSettingsOption.class.getSimpleName();

    @BindView(R.id.eCheckOptRL) RelativeLayout eCheckOptRL;
    @BindView(R.id.cardOptRL) RelativeLayout cardOptRL;
    @BindView(R.id.addCardIv) ImageView addCardIv;
    @BindView(R.id.btnBackPS) ImageView btnBack;


    private static Tracker mTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_settings_option);

        ButterKnife.bind(this);

        App application = (App) getApplication();
        // Static tracker shared by all instances and reassigned from the App instance on each
        // creation.
        mTracker = application.getDefaultTracker();


        // The add-card icon from the layout is hidden because this screen only routes elsewhere.
        addCardIv.setVisibility(View.GONE);

    }

    @OnClick({R.id.eCheckOptRL,R.id.cardOptRL,R.id.btnBackPS})
    public void clickListener(View v){
        if(v.equals(eCheckOptRL)){
            Intent eCheckIntent = new Intent(PaymentSettingsOption.this,ECheckSettings.class);
            startActivity(eCheckIntent);
        }else if(v.equals(cardOptRL)){
            Intent cardIntent = new Intent(PaymentSettingsOption.this,PaymentSettings.class);
            startActivity(cardIntent);
        }else if(v.equals(btnBack)){
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // "PaymentSettingsOption" contains no "Activity", so it is reported unchanged.
        mTracker.setScreenName(TAG.replace("Activity", ""));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
