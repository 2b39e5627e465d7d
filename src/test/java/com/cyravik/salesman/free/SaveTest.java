/*
 * Saves solutions through Result's menu dialog and reads table saved back. The checks cover the
 * name, the size, and one JSON object of sixteen cell values for a 4-city matrix. They also cover
 * the date hint used for an empty name, and that a row with the same name is replaced only on OK.
 */
package com.cyravik.salesman.free;

import android.content.DialogInterface;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving a solution from Result's menu. */
public class SaveTest extends AppTest {

    @Test
    public void savesNameSizeDateAndMatrix() throws Exception {
        Result result = solve(SolveTest.COSTS);
        save(result, "trip");
        assertEquals("trip " + result.getString(R.string.SavedSuccessfully), ShadowToast.getTextOfLatestToast());
        List<String> rows = savedRows();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("trip 4 "));
        // The num column parses as one JSON object with an entry for every cell, the diagonal
        // included, so 4 cities give 16 keys.
        JSONObject matrix = new JSONObject(rows.get(0).substring("trip 4 ".length()));
        assertEquals(16, matrix.length());
        assertEquals(12, matrix.getDouble("num112"), 0); // row 3, column 4
        assertEquals(M, matrix.getDouble("num116"), 0);
    }

    @Test
    public void emptyNameSavesUnderTheDate() {
        Result result = solve(SolveTest.COSTS);
        shadowOf(result).clickMenuItem(R.id.save);
        // The hint is read before OK: it is the name the row gets when the field is left empty.
        String date = ((EditText) dialog().findViewById(R.id.input_text)).getHint().toString();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(savedRows().get(0).startsWith(date + " 4 "));
    }

    @Test
    public void existingNameIsReplacedOnlyOnOk() {
        save(solve(SolveTest.COSTS), "trip");
        Result three = solve(new double[][]{{M, 1, 2}, {3, M, 4}, {5, 6, M}});
        save(three, "trip");
        // A repeated name opens a second dialog; the negative answer keeps the 4-city row
        // untouched.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, savedRows().size());
        assertTrue(savedRows().get(0).startsWith("trip 4 "));

        save(three, "trip");
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, savedRows().size());
        assertTrue(savedRows().get(0).startsWith("trip 3 "));
    }
}
