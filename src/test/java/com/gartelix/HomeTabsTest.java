/*
 * Drives HomeActivity under Robolectric against the local API server that ApiServer starts. Each
 * test stores a language and its own device id, clicks a tab or row, idles the main looper so
 * fragment transactions and Volley callbacks run, then checks the fragment in activity_content,
 * the listed rows or the started Intent. Helpers from PlaceTest do the row scrolling and waiting.
 */
package com.gartelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gartelix.Activity.HistoryAndCultureActivity;
import com.gartelix.Activity.HistoryAndCultureActivityDetailActivity;
import com.gartelix.Activity.HomeActivity;
import com.gartelix.Activity.SettingActivity;
import com.gartelix.Fragment.CategoryFragment;
import com.gartelix.Fragment.DirectoryFragment;
import com.gartelix.Fragment.HomeFragment;
import com.gartelix.Fragment.NewsDeatilFragment;
import com.gartelix.Fragment.NewsFragment;
import com.gartelix.Fragment.WishlistFragment;
import com.gartelix.Model.HomeModel;
import com.gartelix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @Before
    public void setUp() throws Exception {
        // ApiServer.start launches the server only once per JVM, but it sets the base-URL property
        // on every call.
        ApiServer.start();
    }

    /**
     * Idling after the click lets the committed fragment replacement take effect before the caller
     * inspects it.
     */
    private static HomeActivity openTab(int tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(tab).performClick();
        shadowOf(home.getMainLooper()).idle();
        return home;
    }

    /**
     * This reads whatever fragment BaseActivity.loadFragment last placed in the container.
     */
    private static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_content);
    }

    @Test
    public void eachTabLoadsItsFragment() {
        // A separate device id per test keeps any server-side data tied to that device apart from
        // other tests.
        PlaceTest.chooseLanguage("en", "device-tabs");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(content(home) instanceof HomeFragment);
        // The loop ends on tab_home, so it also checks that returning to the first tab reloads
        // HomeFragment.
        int[] tabs = {R.id.tab_category, R.id.tab_news, R.id.tab_directory, R.id.tab_wishlist, R.id.tab_home};
        Class<?>[] fragments = {CategoryFragment.class, NewsFragment.class, DirectoryFragment.class, WishlistFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(home.getMainLooper()).idle();
            assertEquals(fragments[i], content(home).getClass());
            // Besides swapping the fragment, the clicked tab must be marked selected.
            assertTrue(home.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void categoriesAreListedAndAnImageOpensItsPlaces() throws Exception {
        PlaceTest.chooseLanguage("en", "device-categories");
        HomeActivity home = openTab(R.id.tab_category);
        assertEquals("History and culture;Parks and nature;Markets;", PlaceTest.titles(home, R.id.recyclehome));
        // Row 1 is "Parks and nature", which is why the extra checked below carries category id
        // "2".
        Intent places = PlaceTest.tapRow(home, R.id.recyclehome, 1, R.id.imghotel);
        ImageView image = PlaceTest.row(home, R.id.recyclehome, 1).findViewById(R.id.imghotel);
        // This waits for the row image to load, so the test covers image download as well as the
        // click.
        ApiServer.await(() -> image.getDrawable() != null);
        assertEquals(HistoryAndCultureActivity.class.getName(), places.getComponent().getClassName());
        assertEquals("2", ((HomeModel) places.getSerializableExtra("Category")).getCategory_id());
    }

    @Test
    public void newsAreListedWithTheirDateAndOpenTheirDetail() throws Exception {
        PlaceTest.chooseLanguage("en", "device-news");
        HomeActivity home = openTab(R.id.tab_news);
        assertEquals("Night market opens;Museum extends its hours;", PlaceTest.titles(home, R.id.recycleNews));
        android.view.View row = PlaceTest.row(home, R.id.recycleNews, 0);
        // The date appears in the "dd MMM yyyy" form that DateUtils.getNewFormat produces.
        assertEquals("14 Mar 2026", ((TextView) row.findViewById(R.id.txt_date)).getText().toString());
        assertEquals("3 min read", ((TextView) row.findViewById(R.id.txt_distance)).getText().toString());
        ApiServer.await(() -> ((ImageView) row.findViewById(R.id.imgPlace)).getDrawable() != null);

        // The detail opens as a fragment inside HomeActivity, not as a new activity.
        row.findViewById(R.id.linmain).performClick();
        shadowOf(home.getMainLooper()).idle();
        assertTrue(content(home) instanceof NewsDeatilFragment);
        assertEquals("Night market opens", PlaceTest.text(home, R.id.txtTitle));
        assertEquals("Stalls open every Friday from eight.", PlaceTest.text(home, R.id.txtDetail));
        ImageView image = home.findViewById(R.id.imageview);
        ApiServer.await(() -> image.getDrawable() != null);
        // Back must return to the news list fragment rather than finishing the activity.
        home.findViewById(R.id.image_back).performClick();
        shadowOf(home.getMainLooper()).idle();
        assertTrue(content(home) instanceof NewsFragment);
    }

    @Test
    public void directoryListsNumbersAndARowCallsItsNumber() throws Exception {
        PlaceTest.chooseLanguage("en", "device-directory");
        HomeActivity home = openTab(R.id.tab_directory);
        // The directory tab reuses the recycleNews list id. Row 2 is the tourist office.
        android.view.View row = PlaceTest.row(home, R.id.recycleNews, 2);
        assertEquals("Tourist office", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("5550102", ((TextView) row.findViewById(R.id.txt_number)).getText().toString());

        row.findViewById(R.id.linmain).performClick();
        shadowOf(home.getMainLooper()).idle();
        // Without CALL_PHONE granted, the first click only requests the permission.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // This drains whatever the first click started, so the next read returns only the call
        // made after the grant.
        shadowOf(home).getNextStartedActivity();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.linmain).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550102", call.getDataString());
    }

    @Test
    public void wishlistListsWhatThisDeviceAddedAndOpensIt() throws Exception {
        PlaceTest.chooseLanguage("en", "device-wishlist");
        openTab(R.id.tab_wishlist);
        // The device starts with nothing saved, so the wishlist tab reports that it is empty.
        ApiServer.await(() -> "Your wishlist is empty".equals(ShadowToast.getTextOfLatestToast()));

        // Category "3" lists markets, and row 1 is the fish market that gets liked.
        Activity places = Robolectric.buildActivity(HistoryAndCultureActivity.class,
                PlaceTest.category("3", "Markets")).setup().get();
        Activity detail = Robolectric.buildActivity(HistoryAndCultureActivityDetailActivity.class,
                PlaceTest.tapRow(places, R.id.recycleAccomodation, 1, R.id.linMain)).setup().get();
        detail.findViewById(R.id.image_like).performClick();
        ApiServer.await(() -> "Added to your wishlist".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh HomeActivity is used so that the wishlist is loaded after the like.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.tab_wishlist).performClick();
        // This attaches the wishlist fragment now, before the pause/resume cycle and the list
        // checks.
        home.getSupportFragmentManager().executePendingTransactions();
        controller.pause().resume();
        // Only the one place this device added appears.
        assertEquals("Fish market;", PlaceTest.titles(home, R.id.recycleWishlist));
        Intent opened = PlaceTest.tapRow(home, R.id.recycleWishlist, 0, R.id.linMain);
        assertEquals(HistoryAndCultureActivityDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(HistoryAndCultureActivityDetailActivity.class, opened).setup().get();
        assertEquals("Fish market", PlaceTest.text(screen, R.id.txtTitle));
    }

    @Test
    public void settingsCardsChangeTheLanguageAndReopenHome() throws Exception {
        PlaceTest.chooseLanguage("en", "device-settings");
        HomeActivity home = openTab(R.id.tab_category);
        home.findViewById(R.id.image_setting).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        // These cards pair with titles by index: card_hrustki shows the Arabic title and
        // card_english the English one.
        int[] cards = {R.id.card_hrustki, R.id.card_english};
        String[] titles = {"مرحبا بكم في المدينة القديمة", "Welcome to the old city"};
        for (int i = 0; i < cards.length; i++) {
            // Each pass builds a new SettingActivity from the same Intent, so the first card's
            // click cannot affect the second.
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
            setting.findViewById(cards[i]).performClick();
            Intent reopened = shadowOf(setting).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), reopened.getComponent().getClassName());
            HomeActivity again = Robolectric.buildActivity(HomeActivity.class, reopened).setup().get();
            TextView title = again.findViewById(R.id.txtTitle);
            // This waits until the reopened home has loaded its title from the server in the newly
            // chosen language.
            ApiServer.await(() -> title.getText().length() > 0);
            assertEquals(titles[i], title.getText().toString());
            // Back only finishes SettingActivity; it does not start anything.
            setting.findViewById(R.id.image_back).performClick();
            assertTrue(setting.isFinishing());
        }
    }
}
