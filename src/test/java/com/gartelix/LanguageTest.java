/*
 * Checks the language flow. SelectLanguageActivity must save the chosen language and the device's
 * ANDROID_ID in the "Language" preferences and open HomeActivity, and HomeActivity must load its
 * history text in the saved language from the local API server.
 */
package com.gartelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelix.Activity.HomeActivity;
import com.gartelix.Activity.SelectLanguageActivity;
import com.gartelix.Activity.SettingActivity;
import com.gartelix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        // A fixed ANDROID_ID makes the stored DeviceId predictable.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-language");
    }

    /**
     * This is the same preferences file that PlaceTest.chooseLanguage writes.
     */
    private SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Language", Context.MODE_PRIVATE);
    }

    @Test
    public void eachLanguageCardStoresItsLanguageAndDeviceAndOpensHome() {
        // Cards and language codes pair up by index.
        int[] cards = {R.id.card_english, R.id.card_arabic};
        String[] languages = {"en", "ar"};
        for (int i = 0; i < cards.length; i++) {
            // A new activity per card means each click starts from a clean screen.
            SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
            activity.findViewById(cards[i]).performClick();
            assertEquals(languages[i], preferences().getString("language", null));
            assertEquals("device-language", preferences().getString("DeviceId", null));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void homeShowsTheHistoryInTheChosenLanguage() throws Exception {
        // commit writes synchronously, so the activity built on the next line already sees "ar".
        preferences().edit().putString("language", "ar").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView title = home.findViewById(R.id.txtTitle);
        ImageView image = home.findViewById(R.id.imageview);
        // The title arrives through a network callback, so the test waits before comparing.
        ApiServer.await(() -> title.getText().length() > 0);
        assertEquals("مرحبا بكم في المدينة القديمة", title.getText().toString());
        assertEquals("ثلاثة آلاف عام من التجارة والإيمان والعلم", ((TextView) home.findViewById(R.id.txtSubTitle)).getText().toString());
        ApiServer.await(() -> image.getDrawable() != null);
    }
}
