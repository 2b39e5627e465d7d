/*
 * Types into a grid cell through the on-screen keys and walks the cells with the next key, using
 * the real KeyboardView and its touch handling.
 */
package com.cyravik.salesman.free;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The on-screen keyboard of the cost grid. */
public class KeyboardTest extends AppTest {

    @Test
    public void tappedCellTypesFromKeysAndBackHidesFirst() {
        MainActivity main = launch();
        main.onBackPressed(); // the drawer of the first start
        settle(main);
        // Every other cell is filled, so the value typed into cell (0,1) is what Result receives.
        fill(main, SolveTest.COSTS);
        cell(main, 0, 1).setText("");
        assertFalse(main.mCustomKeyboard.isCustomKeyboardVisible());
        cell(main, 0, 1).requestFocus();
        cell(main, 0, 1).performClick();
        assertTrue(main.mCustomKeyboard.isCustomKeyboardVisible());
        // Typing 1, 2, 9 and then delete leaves 12, and ".5" makes it 12.5; the value arrives as
        // extra num101.
        pressKeys(main, "1", "2", "9", "⌫", ".", "5");
        main.findViewById(R.id.btnrozv).performClick();
        Intent intent = lastStarted(main);
        assertEquals(12.5, intent.getDoubleExtra("num101", 0), 0);

        main.onBackPressed();
        assertFalse(main.mCustomKeyboard.isCustomKeyboardVisible());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void nextKeyGoesAlongTheRowPastTheDiagonal() {
        MainActivity main = launch();
        // From the last cell of row 0 the next key wraps to (1,0), then passes over the diagonal
        // cell (1,1) to land on (1,2).
        cell(main, 0, 3).requestFocus();
        pressKeys(main, "→");
        assertTrue(cell(main, 1, 0).isFocused());
        pressKeys(main, "→");
        assertTrue(cell(main, 1, 2).isFocused());
        // ▼ sends the cancel code, which hides the keyboard.
        pressKeys(main, "▼");
        assertFalse(main.mCustomKeyboard.isCustomKeyboardVisible());
    }
}
