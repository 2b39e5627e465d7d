/*
 * Saves the 4-city solution as "trip", opens it through the edit link of its card and checks
 * EditSimplex. The screen reloads the name, size and cells, and goes straight to Result when
 * nothing changed. It asks before saving changes, rejects empty or non-numeric cells, and hides
 * the keyboard on the first back.
 */
package com.cyravik.salesman.free;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A saved solution opened for editing from its card. */
public class EditTest extends AppTest {

    static EditSimplex openEdit() {
        save(solve(SolveTest.COSTS), "trip");
        // "trip" is the only saved row, so child 0 of the list is its card.
        RecyclerViewActivity list = openList();
        ((RecyclerView) list.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.edit).performClick();
        return next(list, EditSimplex.class);
    }

    static void press(EditSimplex edit) {
        edit.findViewById(R.id.btnrozv).performClick();
        idle();
    }

    @Test
    public void opensFilledAndUnchangedGoesToResult() {
        EditSimplex edit = openEdit();
        assertEquals("trip", edit.getTitle().toString());
        // Position 1 is four cities, since the spinner starts at three.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("12", cell(edit, 2, 3).getText().toString());
        // Diagonal cells show the letter M rather than the stored large number.
        assertEquals("M", cell(edit, 3, 3).getText().toString());
        // Counting shown dialogs proves that solving an unchanged matrix opens no prompt.
        int dialogs = ShadowDialog.getShownDialogs().size();
        press(edit);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(35, assertTour(next(edit, Result.class), SolveTest.COSTS), 0);
    }

    @Test
    public void changedValueIsSavedOnYesOnly() {
        EditSimplex edit = openEdit();
        cell(edit, 2, 3).setText("7");
        press(edit);
        // On the negative answer, Result still gets the new 7 as extra num123, while the stored
        // row keeps 12 under key num112; extras and JSON keys name the same cell differently.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(7, lastStarted(edit).getDoubleExtra("num123", 0), 0);
        assertTrue(savedRows().get(0).contains("\"num112\":12"));

        press(edit);
        // The positive answer rewrites the same row: still one row of size 4, now holding 7, and a
        // toast naming it.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(edit.getString(R.string.ChangesIn) + " trip " + edit.getString(R.string.SavedSuccessfully),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedRows().size());
        assertTrue(savedRows().get(0).startsWith("trip 4 ") && savedRows().get(0).contains("\"num112\":7"));
        Intent intent = lastStarted(edit);
        assertEquals(Result.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getDoubleExtra("num123", 0), 0);
    }

    @Test
    public void changedSizeAsksBeforeSaving() {
        EditSimplex edit = openEdit();
        ((Spinner) edit.findViewById(R.id.spinner)).setSelection(0);
        // Position 0 is three cities; idle lets the selection take effect before the press.
        idle();
        press(edit);
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(savedRows().get(0).startsWith("trip 3 "));
        // Result receives the new size as extra n.
        assertEquals(3, lastStarted(edit).getIntExtra("n", 0));
    }

    @Test
    public void emptyOrNonNumberCellStartsNothing() {
        EditSimplex edit = openEdit();
        // An empty cell and text that is not a number give different toasts, and neither starts a
        // screen.
        cell(edit, 0, 1).setText("");
        press(edit);
        assertEquals(edit.getString(R.string.OneOrMore), ShadowToast.getTextOfLatestToast());
        cell(edit, 0, 1).setText("1-2");
        press(edit);
        assertEquals(edit.getString(R.string.IncorrectDataEntry), ShadowToast.getTextOfLatestToast());
        // Null means neither press started anything, because next() in openEdit already consumed
        // the earlier starts.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void backHidesTheKeyboardBeforeLeaving() {
        EditSimplex edit = openEdit();
        // A tap on a cell shows the custom keyboard; back first hides it, and only the second back
        // finishes.
        cell(edit, 1, 0).performClick();
        assertTrue(edit.mCustomKeyboard.isCustomKeyboardVisible());
        edit.onBackPressed();
        assertFalse(edit.mCustomKeyboard.isCustomKeyboardVisible());
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
    }
}
