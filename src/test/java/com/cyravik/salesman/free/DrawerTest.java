/*
 * Checks that the navigation drawer opens by itself only on the first launch, that back closes it
 * without finishing the activity, that the home item toggles it, and that each drawer item fires a
 * VIEW intent for a web address.
 */
package com.cyravik.salesman.free;

import android.content.Intent;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The navigation drawer of MainActivity. */
public class DrawerTest extends AppTest {

    static boolean open(MainActivity main) {
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START);
    }

    @Test
    public void opensOnFirstStartOnlyAndHomeAndBackWork() {
        MainActivity main = launch();
        // Robolectric gives each test fresh app data, so this launch counts as the first start.
        assertTrue(open(main));
        main.onBackPressed();
        settle(main);
        assertFalse(open(main));
        // Back consumed by the open drawer must not also finish the activity.
        assertFalse(main.isFinishing());
        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(main);
        assertTrue(open(main));
        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(main);
        assertFalse(open(main));
        // A second launch in the same test finds what the first one stored, so the drawer stays
        // shut.
        assertFalse(open(launch()));
    }

    @Test
    public void itemsOpenTheirPages() {
        MainActivity main = launch();
        NavigationView navigation = main.findViewById(R.id.nav_view);
        int[] items = {R.id.dual, R.id.potentials, R.id.hungarian, R.id.matrices_games, R.id.simplex,
                R.id.dynamic, R.id.rateApp, R.id.web};
        for (int item : items) {
            navigation.getMenu().performIdentifierAction(item, 0);
            Intent page = lastStarted(main);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // Only the prefix is checked, so both http and https links pass.
            assertTrue(page.getDataString().startsWith("http"));
        }
    }
}
