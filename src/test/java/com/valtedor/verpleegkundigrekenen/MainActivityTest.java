/*
 * Checks MainActivity's start and its drawer routing under Robolectric. After setup the static bp
 * exists and the content frame holds FragmentHome with its converter field. Each drawer item is
 * then triggered in turn, ending on nav_home, and after the main looper runs the fragment commit
 * the frame must hold the matching fragment class with a created view, and the activity title must
 * equal the item's title. items and screens are parallel arrays, so their entries must match index
 * by index.
 */
package com.valtedor.verpleegkundigrekenen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeAndNavigatesToEveryScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(MainActivity.bp);
        assertTrue(screen(activity) instanceof FragmentHome);
        assertNotNull(activity.findViewById(R.id.et_content));

        int[] items = {R.id.nav_procenten, R.id.nav_verdunningen, R.id.nav_verdunnen, R.id.nav_vloeistoffen,
                R.id.nav_druppelsnelheid, R.id.nav_zuurstof, R.id.nav_internationaal, R.id.nav_toets, R.id.nav_home};
        Class<?>[] screens = {FragmentProcenten.class, FragmentVerdunningen.class, FragmentVerdunnen.class,
                FragmentVloeistoffen.class, FragmentDruppelsnelheid.class, FragmentZuurstof.class,
                FragmentInternationaal.class, ToetsFragment.class, FragmentHome.class};
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            // Without idling, the replace transaction would not have run yet and the old screen
            // would still be found.
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i], screen(activity).getClass());
            assertNotNull(screen(activity).getView());
            assertEquals(nav.getMenu().findItem(items[i]).getTitle(), activity.getTitle());
        }
    }

    /**
     * Returns whichever fragment was last committed to content_frame.
     */
    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
