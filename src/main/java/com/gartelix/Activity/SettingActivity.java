/*
 * Lets the user change the language later. Tapping a card stores "ar" or "en" in the same
 * "Language" preferences the language screen writes and reopens HomeActivity; the back button just
 * closes this screen.
 */
package com.gartelix.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.gartelix.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    CardView card_english,card_germany,card_hrustki;
    RelativeLayout image_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        init();

        // Set after init(), because image_back is bound there. It gets its own listener, so
        // onClick below only ever sees the two cards.
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Bind all XML Id
     */
    private void init() {
        card_hrustki=findViewById(R.id.card_hrustki);
        card_english=findViewById(R.id.card_english);
        image_back=findViewById(R.id.image_back);
        card_hrustki.setOnClickListener(this);
        card_english.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Unlike the first-start language screen, this one leaves the stored DeviceId untouched
        // and rewrites only the language before committing.
        SharedPreferences sh = getSharedPreferences("Language", MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sh.edit();
        switch (view.getId()){
            case R.id.card_hrustki:
                myEdit.putString("language", "ar");
                Intent intent1 = new Intent(SettingActivity.this, HomeActivity.class);
                startActivity(intent1);
                break;
            case R.id.card_english:
                myEdit.putString("language", "en");
               Intent intent = new Intent(SettingActivity.this, HomeActivity.class);
               startActivity(intent);
                break;
        }
        myEdit.commit();
    }
}
