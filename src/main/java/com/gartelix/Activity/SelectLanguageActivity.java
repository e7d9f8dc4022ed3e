/*
 * Lets the user pick a language. Each language card stores its code in the "Language" preferences
 * along with the device's ANDROID_ID, then opens HomeActivity. The list and detail screens read
 * those values back when they build their request parameters.
 */
package com.gartelix.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.gartelix.R;

public class SelectLanguageActivity extends AppCompatActivity implements View.OnClickListener {
    CardView card_english,card_arabic,card_germany;
    String DeviceId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Read once here and written under "DeviceId" on every click below, including clicks that
        // match no case.
        DeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        init();
    }

    /**
     * Bind all XML Id
     */
    private void init() {
        card_arabic=findViewById(R.id.card_arabic);
        card_english=findViewById(R.id.card_english);
        card_arabic.setOnClickListener(this);
        card_english.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Changes in the editor take effect only through commit at the end, after the switch.
        // commit writes synchronously, so the values are stored before this click handler returns.
        SharedPreferences sh = getSharedPreferences("Language", MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sh.edit();
        switch (view.getId()){
            case R.id.card_arabic:
                myEdit.putString("language", "ar");
                Intent intent1 = new Intent(SelectLanguageActivity.this, HomeActivity.class);
                startActivity(intent1);
                break;
            case R.id.card_english:
                myEdit.putString("language", "en");
                Intent intent = new Intent(SelectLanguageActivity.this, HomeActivity.class);
                startActivity(intent);
                break;
        }
        //set user Device unique id
        myEdit.putString("DeviceId", DeviceId);
        myEdit.commit();
    }
}
