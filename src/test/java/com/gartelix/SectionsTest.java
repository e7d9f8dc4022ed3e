/*
 * Runs one shared check over six section list screens and their detail screens. checkSection opens
 * a list with a plain Intent that carries no extras, expects all six places in order, taps the
 * first row and hands the detail activity to PlaceTest.checkCitadelDetail.
 */
package com.gartelix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.gartelix.Activity.ActivitiesActivity;
import com.gartelix.Activity.ActivitiesDetailActivity;
import com.gartelix.Activity.GovernmentDetailActivty;
import com.gartelix.Activity.GovernmentsDepartmentActivity;
import com.gartelix.Activity.HealthActivity;
import com.gartelix.Activity.HealthDetailActivity;
import com.gartelix.Activity.RestaurantDetailActivity;
import com.gartelix.Activity.RestaurantsActivity;
import com.gartelix.Activity.SchoolDetailActiivty;
import com.gartelix.Activity.SchoolsActivity;
import com.gartelix.Activity.SportsActivity;
import com.gartelix.Activity.SportsDetailActivity;
import com.gartelix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 13-24: each section lists every place and opens its own detail screen, which works as job 6 and 7. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    /**
     * Each section gets its own device id, built from the list class name, because
     * checkCitadelDetail expects its first like to be new for that device.
     */
    private void checkSection(Class<? extends Activity> list, Class<? extends Activity> detail) throws Exception {
        PlaceTest.chooseLanguage("en", "device-" + list.getSimpleName());
        // No category extra is passed, so these screens list every place.
        Activity screen = Robolectric.buildActivity(list, new Intent(RuntimeEnvironment.getApplication(), list)).setup().get();
        // Unlike a category screen, a section lists all six places.
        assertEquals("Citadel;City museum;River park;Botanic garden;Spice market;Fish market;", PlaceTest.titles(screen, R.id.recycleAccomodation));
        // Row 0 is the Citadel, whose detail the shared check expects.
        Intent opened = PlaceTest.tapRow(screen, R.id.recycleAccomodation, 0, R.id.linMain);
        assertEquals(detail.getName(), opened.getComponent().getClassName());
        // The detail activity is built from the exact Intent that the row click started.
        PlaceTest.checkCitadelDetail(Robolectric.buildActivity(detail, opened).setup().get());
    }

    @Test
    public void activities() throws Exception {
        checkSection(ActivitiesActivity.class, ActivitiesDetailActivity.class);
    }

    @Test
    public void governmentsDepartment() throws Exception {
        checkSection(GovernmentsDepartmentActivity.class, GovernmentDetailActivty.class);
    }

    @Test
    public void health() throws Exception {
        checkSection(HealthActivity.class, HealthDetailActivity.class);
    }

    @Test
    public void restaurants() throws Exception {
        checkSection(RestaurantsActivity.class, RestaurantDetailActivity.class);
    }

    @Test
    public void schools() throws Exception {
        checkSection(SchoolsActivity.class, SchoolDetailActiivty.class);
    }

    @Test
    public void sports() throws Exception {
        checkSection(SportsActivity.class, SportsDetailActivity.class);
    }
}
