/*
 * Drives the app under Robolectric: it fills MainActivity's default 4*4 grid, clicks the solve
 * button, and reads the extras of the intent that starts. It then launches Result with that same
 * intent and checks the shown text and the tour. A second case checks that bad cell input shows a
 * toast instead.
 */
package com.cyravik.salesman.free;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A cost matrix typed into MainActivity is solved by Result. README starts the app with it. */
public class SolveTest extends AppTest {

    /**
     * The cheapest tour here is 0→1→3→2→0, costing 10+10+9+6 = 35, and no other tour ties it.
     */
    static final double[][] COSTS = {{M, 10, 15, 20}, {5, M, 9, 10}, {6, 13, M, 12}, {8, 8, 9, M}};

    @Test
    public void solvesTheTypedMatrix() {
        MainActivity main = launch();
        assertEquals("4*4", ((Spinner) main.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("M", cell(main, 2, 2).getText().toString());
        assertFalse(cell(main, 2, 2).isEnabled());
        // With the default 4*4 grid, columns run 0 to 3, so no cell exists at column 4.
        assertNull(cell(main, 0, 4));
        fill(main, COSTS);
        main.findViewById(R.id.btnrozv).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(4, intent.getIntExtra("n", 0));
        assertEquals(12, intent.getDoubleExtra("num123", 0), 0);

        // Result is built only from the intent MainActivity started, so the checks below see just
        // what travelled in its extras.
        Result result = start(Result.class, intent);
        String shown = texts(result.findViewById(R.id.llMain));
        assertTrue(shown, shown.contains(result.getString(R.string.Previous3)));
        assertTrue(shown, shown.contains(result.getString(R.string.ShowADS)));
        assertEquals(35, assertTour(result, COSTS), 0);
    }

    @Test
    public void emptyOrNonNumberCellStartsNothing() {
        MainActivity main = launch();
        fill(main, COSTS);
        // An empty cell and an unparsable "8.." each give a different toast.
        cell(main, 3, 1).setText("");
        main.findViewById(R.id.btnrozv).performClick();
        assertEquals(main.getString(R.string.OneOrMore), ShadowToast.getTextOfLatestToast());
        cell(main, 3, 1).setText("8..");
        main.findViewById(R.id.btnrozv).performClick();
        assertEquals(main.getString(R.string.IncorrectDataEntry), ShadowToast.getTextOfLatestToast());
        // Robolectric's getNextStartedActivity takes from a queue, so this one null check covers
        // both clicks above.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
