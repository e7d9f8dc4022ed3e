/*
 * Runs the home screen's five bottom tabs. Each tab view listed in tabs gets this activity as its
 * click listener. A click marks only that tab as selected and passes a new instance of its
 * fragment to loadFragment. The home tab starts selected, with HomeFragment loaded.
 */
package com.gartelix.Activity;

import android.os.Bundle;
import android.view.View;

import com.gartelix.Fragment.CategoryFragment;
import com.gartelix.Fragment.DirectoryFragment;
import com.gartelix.Fragment.HomeFragment;
import com.gartelix.Fragment.NewsFragment;
import com.gartelix.Fragment.WishlistFragment;
import com.gartelix.R;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each id must exist in home_layout, or findViewById returns null and setting the listener
     * throws.
     */
    final int[] tabs = {R.id.tab_home, R.id.tab_category, R.id.tab_news, R.id.tab_directory, R.id.tab_wishlist};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        for (int tab : tabs) {
            findViewById(tab).setOnClickListener(this);
        }
        findViewById(R.id.tab_home).setSelected(true);
        loadFragment(new HomeFragment());
    }

    @Override
    public void onClick(View v) {
        for (int tab : tabs) {
            // Selects the clicked tab and clears every other, so exactly one tab shows as
            // selected.
            findViewById(tab).setSelected(tab == v.getId());
        }
        // Each click, even on the tab already shown, builds a new fragment.
        switch (v.getId()) {
            case R.id.tab_home:
                loadFragment(new HomeFragment());
                break;
            case R.id.tab_category:
                loadFragment(new CategoryFragment());
                break;
            case R.id.tab_news:
                loadFragment(new NewsFragment());
                break;
            case R.id.tab_directory:
                loadFragment(new DirectoryFragment());
                break;
            case R.id.tab_wishlist:
                loadFragment(new WishlistFragment());
                break;
        }
    }
}
