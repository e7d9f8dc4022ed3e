package com.gartelix.Activity;

import android.os.Bundle;

import com.gartelix.Fragment.HomeFragment;
import com.gartelix.R;

public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        loadFragment(new HomeFragment());
    }
}
