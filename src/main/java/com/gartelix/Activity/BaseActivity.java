/*
 * Gives activities one shared way to show a fragment, replacing whatever currently fills the
 * activity_content container.
 */
package com.gartelix.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gartelix.R;

public class BaseActivity extends AppCompatActivity {

    public void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, fragment).commit();
    }
}
