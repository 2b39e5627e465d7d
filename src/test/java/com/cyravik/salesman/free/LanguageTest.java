/*
 * Switches the language through MainActivity's menu and checks the result in three places: the
 * last row of table locale, the strings and drawer titles of the relaunched screen, and the flag
 * icon in the action bar. A switch writes the choice and starts MainActivity again with
 * FLAG_ACTIVITY_CLEAR_TOP; relaunched builds that screen from the recorded intent. The @After
 * resets the JVM default locale, so a Russian default set in one test does not carry into others.
 */
package com.cyravik.salesman.free;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.ActionMenuItemView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** English and Russian, kept in table "locale". */
public class LanguageTest extends AppTest {

    @After
    public void backToEnglish() {
        Locale.setDefault(Locale.US);
    }

    /**
     * Returns the row count and the last row's locale, for example "1 en" after a first launch, so
     * a switch is seen to replace the row rather than add one. It needs at least one row, which
     * launch() writes.
     */
    static String storedLocale() {
        DBHelper helper = new DBHelper(context());
        Cursor cursor = helper.getWritableDatabase().query("locale", null, null, null, null, null, null);
        cursor.moveToLast();
        String locale = cursor.getCount() + " " + cursor.getString(cursor.getColumnIndex("locale"));
        cursor.close();
        helper.close();
        return locale;
    }

    /** The icon of the language item that the action bar shows. */
    static int icon(View view) {
        // Searches the whole decor view for the action view of item language and returns the
        // drawable resource its icon was built from, or 0 when the item is not shown as an action.
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == R.id.language)
            return shadowOf(((ActionMenuItemView) view).getItemData().getIcon()).getCreatedFromResId();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int icon = icon(((ViewGroup) view).getChildAt(i));
                if (icon != 0) return icon;
            }
        return 0;
    }

    static int icon(MainActivity main) {
        return icon(main.getWindow().getDecorView());
    }

    static MainActivity relaunched(MainActivity main) {
        Intent intent = lastStarted(main);
        // Masking tests this flag alone, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return start(MainActivity.class, intent);
    }

    @Test
    public void menuItemsStoreApplyAndRelaunch() {
        MainActivity main = launch();
        // A first launch stores the device language, English under Robolectric's default
        // qualifiers.
        assertEquals("1 en", storedLocale());
        assertEquals(R.drawable.en, icon(main));

        shadowOf(main).clickMenuItem(R.id.Russia);
        assertEquals("1 ru", storedLocale());
        MainActivity russian = relaunched(main);
        assertEquals("Одна или несколько ячеек пусты", russian.getString(R.string.OneOrMore));
        NavigationView drawer = russian.findViewById(R.id.nav_view);
        assertEquals("Двойственная задача", drawer.getMenu().findItem(R.id.dual).getTitle().toString());
        assertEquals(R.drawable.ru, icon(russian));

        shadowOf(russian).clickMenuItem(R.id.Asashi);
        assertEquals("1 en", storedLocale());
        assertEquals("One or more cells are empty", relaunched(russian).getString(R.string.OneOrMore));
    }

    @Test
    public void storedLanguageIsAppliedAtStart() {
        shadowOf(launch()).clickMenuItem(R.id.Russia);
        // The qualifiers return to English, yet the stored ru makes the next launch start a
        // Russian relaunch at once.
        RuntimeEnvironment.setQualifiers("en");
        MainActivity main = launch();
        assertEquals("Одна или несколько ячеек пусты", relaunched(main).getString(R.string.OneOrMore));
    }

    @Test
    public void storedLanguageOfTheDeviceNeedsNoRelaunch() {
        launch();
        RuntimeEnvironment.setQualifiers("en-rUS");
        // When the stored language matches the device's, launch starts nothing, so lastStarted
        // returns null.
        assertNull(lastStarted(launch()));
    }
}
