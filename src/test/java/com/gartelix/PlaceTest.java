/*
 * Tests the category list and place detail screens, and provides the shared helpers that the other
 * test classes use. The helpers set the language and device preferences, wait on RecyclerView rows
 * through ApiServer.await, tap a row and return the Intent it started, and check the full Citadel
 * detail screen. checkCitadelDetail likes the place once and expects the first like to succeed, so
 * it needs a device id that has not liked it before.
 */
package com.gartelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gartelix.Activity.HistoryAndCultureActivity;
import com.gartelix.Activity.HistoryAndCultureActivityDetailActivity;
import com.gartelix.Activity.HomeActivity;
import com.gartelix.Model.HomeModel;
import com.gartelix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaceTest {
    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    /**
     * commit is synchronous, so an activity built right after this call reads both values.
     */
    static void chooseLanguage(String language, String device) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Language", Context.MODE_PRIVATE).edit()
                .putString("language", language).putString("DeviceId", device).commit();
    }

    /**
     * This throws a ClassCastException if the id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the list's rows, scrolls to the given row and returns its view. */
    static View row(Activity activity, int list, int position) throws Exception {
        // The adapter appears only after the server reply, and the row's view holder appears only
        // after layout, so each needs its own wait.
        RecyclerView recycler = activity.findViewById(list);
        ApiServer.await(() -> recycler.getAdapter() != null);
        recycler.scrollToPosition(position);
        // Scrolling only requests a position. The holder exists once the looper idles inside
        // await.
        ApiServer.await(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the given row's view; returns the Intent that it starts. */
    static Intent tapRow(Activity activity, int list, int position, int rowView) throws Exception {
        row(activity, list, position).findViewById(rowView).performClick();
        // This returns null if the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The titles of all the list's rows, scrolling to each. */
    static String titles(Activity activity, int list) throws Exception {
        // An empty list gives "". Each title is followed by ';', so two rows give "A;B;".
        RecyclerView recycler = activity.findViewById(list);
        ApiServer.await(() -> recycler.getAdapter() != null);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            titles.append(((TextView) row(activity, list, i).findViewById(R.id.txt_title)).getText()).append(';');
        }
        return titles.toString();
    }

    /** Job 6 and 7 on the detail screen of the Citadel (id 11), however it was opened. */
    static void checkCitadelDetail(Activity detail) throws Exception {
        assertEquals("Citadel", text(detail, R.id.txtTitle));
        assertEquals("Fortress on the hill", text(detail, R.id.txtSubTitle));
        assertEquals("A medieval fortress with a museum and a view over the city.", text(detail, R.id.txtDetail));

        ViewPager pager = detail.findViewById(R.id.viewPager);
        // The Citadel has three slider images.
        assertEquals(3, pager.getAdapter().getCount());
        ApiServer.await(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0).findViewById(R.id.imgSlider)).getDrawable() != null);
        // An offscreen 300×24 canvas is enough to record the indicator's circle draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 24, Bitmap.Config.ARGB_8888));
        // Selecting page 2 should draw the third dot dark grey.
        pager.setCurrentItem(2);
        detail.findViewById(R.id.indicator).draw(canvas);
        ShadowCanvas dots = shadowOf(canvas);
        // One circle is drawn per page, and circle index 2 is the selected one.
        assertEquals(3, dots.getCirclePaintHistoryCount());
        assertEquals(Color.DKGRAY, dots.getDrawnCircle(2).paint.getColor());

        detail.findViewById(R.id.linearEmail).performClick();
        // Email goes through a chooser, and the real mailto Intent sits in EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("citadel@example.org", email.getData().getSchemeSpecificPart());

        detail.findViewById(R.id.linearWeb).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://citadel.example.org", web.getDataString());

        detail.findViewById(R.id.linear_location).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        // The address's space is encoded as %20 in the map query.
        assertEquals("http://maps.google.co.in/maps?q=Citadel%20Hill%201", map.getDataString());

        detail.findViewById(R.id.linearphone).performClick();
        // The first click only asks for CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        Intent asked = shadowOf(detail).getNextStartedActivity();
        // Nothing may have been started yet, or at least not a call.
        assertTrue(asked == null || !Intent.ACTION_CALL.equals(asked.getAction()));
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.linearphone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550111", call.getDataString());

        // Liking twice checks both server replies: first added, then already present.
        detail.findViewById(R.id.image_like).performClick();
        ApiServer.await(() -> "Added to your wishlist".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.image_like).performClick();
        ApiServer.await(() -> "This place is already in your wishlist".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.image_back).performClick();
        assertTrue(detail.isFinishing());
    }

    /**
     * This wraps a HomeModel as the "Category" extra. Only the id and title are set.
     */
    static Intent category(String id, String title) {
        HomeModel model = new HomeModel();
        model.setCategory_id(id);
        model.setTitle(title);
        return new Intent(RuntimeEnvironment.getApplication(), HistoryAndCultureActivity.class).putExtra("Category", model);
    }

    @Test
    public void categoryScreenListsOnlyItsPlacesAndOpensTheDetail() throws Exception {
        chooseLanguage("en", "device-category");
        // Category "2" must list just its two places, not all six.
        Activity list = Robolectric.buildActivity(HistoryAndCultureActivity.class, category("2", "Parks and nature")).setup().get();
        assertEquals("Parks and nature", text(list, R.id.txt_title));
        assertEquals("River park;Botanic garden;", titles(list, R.id.recycleAccomodation));
        Intent detail = tapRow(list, R.id.recycleAccomodation, 1, R.id.linMain);
        assertEquals(HistoryAndCultureActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(HistoryAndCultureActivityDetailActivity.class, detail).setup().get();
        assertEquals("Botanic garden", text(screen, R.id.txtTitle));
    }

    @Test
    public void placeDetailShowsThePlaceSendsItsIntentsAndAddsToTheWishlist() throws Exception {
        chooseLanguage("en", "device-detail");
        // Category "1" lists the Citadel in row 0.
        Activity list = Robolectric.buildActivity(HistoryAndCultureActivity.class, category("1", "History and culture")).setup().get();
        Intent detail = tapRow(list, R.id.recycleAccomodation, 0, R.id.linMain);
        checkCitadelDetail(Robolectric.buildActivity(HistoryAndCultureActivityDetailActivity.class, detail).setup().get());
    }

    @Test
    public void withoutNetworkTheScreenShowsTheNetworkCheckInsteadOfLoading() {
        chooseLanguage("en", "device-offline");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The toast is checked right after setup, without waiting, because no request is made.
        assertEquals("networkcheck", ShadowToast.getTextOfLatestToast());
        // The title stays empty because nothing was loaded.
        assertEquals("", text(home, R.id.txtTitle));
    }
}
