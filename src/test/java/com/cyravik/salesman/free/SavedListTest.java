/*
 * Saves matrices through the real solving path, then drives RecyclerViewActivity. The checks cover
 * cards newest first, the empty placeholder, deletion by a swipe in either direction, reloading
 * after the screen is stopped and restarted, and reopening a solution by tapping its card. An
 * ActivityController keeps one list screen alive across another flow's saves, so the tests can
 * check what it shows after resume.
 */
package com.cyravik.salesman.free;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list of saved solutions, deleting by a swipe, reopening by a tap. */
public class SavedListTest extends AppTest {

    /**
     * A 3-city matrix, so its cards show size 3 beside the 4-city ones.
     */
    static final double[][] THREE = {{M, 1, 2}, {3, M, 4}, {5, 6, M}};

    static RecyclerView list(RecyclerViewActivity activity) {
        return activity.findViewById(R.id.rv);
    }

    /**
     * Reads a TextView of the laid-out child at that index; only children on screen exist.
     */
    static String card(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsLastSavedOnTopAndHomeFinishes() {
        save(solve(THREE), "first");
        save(solve(SolveTest.COSTS), "second");
        RecyclerViewActivity activity = openList();
        RecyclerView list = list(activity);
        assertEquals(2, list.getChildCount());
        assertEquals("second", card(list, 0, R.id.name));
        // The row field shows the size n of the saved matrix.
        assertEquals("4", card(list, 0, R.id.row));
        assertTrue(card(list, 0, R.id.date).length() > 0);
        assertEquals("first", card(list, 1, R.id.name));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyListShowsPlaceholderAndReloadsOnReturn() {
        // A second list screen is built from the first one's intent so its lifecycle can be driven
        // by hand; nothing is saved yet, so it shows the placeholder.
        ActivityController<RecyclerViewActivity> controller =
                Robolectric.buildActivity(RecyclerViewActivity.class, openList().getIntent()).setup();
        View main = controller.get().findViewById(R.id.llMain);
        assertTrue(texts(main).contains(controller.get().getString(R.string.ThereIsNothing)));
        // Stopping, saving from another flow and restarting check that the list reloads from the
        // database on return.
        controller.pause().stop();
        save(solve(THREE), "later");
        controller.restart().start().resume();
        idle();
        assertEquals("later", card(list(controller.get()), 0, R.id.name));
    }

    @Test
    public void swipeEitherWayDeletesTheRowThenShowsPlaceholder() {
        save(solve(THREE), "first");
        save(solve(SolveTest.COSTS), "second");
        RecyclerViewActivity activity = openList();
        // Card 0 is "second", the newest; the swipe deletes it from both the table and the
        // adapter.
        swipe(list(activity), 0, true);
        List<String> rows = savedRows();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).startsWith("first "));
        assertEquals(1, list(activity).getAdapter().getItemCount());
        swipe(list(activity), 0, false);
        assertEquals(0, savedRows().size());
        assertTrue(texts(activity.findViewById(R.id.llMain)).contains(activity.getString(R.string.ThereIsNothing)));
    }

    @Test
    public void swipeAfterReturningWorksOnTheListShown() {
        save(solve(THREE), "first");
        // After the restart the list shows three cards with "third" on top; the swipe must delete
        // "third", not "second", which was on top when the screen was first built.
        save(solve(THREE), "second");
        ActivityController<RecyclerViewActivity> controller =
                Robolectric.buildActivity(RecyclerViewActivity.class, openList().getIntent()).setup();
        controller.pause().stop();
        save(solve(SolveTest.COSTS), "third");
        controller.restart().start().resume();
        idle();
        RecyclerView list = list(controller.get());
        assertEquals("third", card(list, 0, R.id.name));
        swipe(list, 0, true);
        List<String> rows = savedRows();
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).startsWith("first ") && rows.get(1).startsWith("second "));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void tappedCardReopensTheSolution() {
        save(solve(SolveTest.COSTS), "trip");
        RecyclerViewActivity activity = openList();
        // Tapping the card itself, not its edit link, opens Result directly, with the same tour
        // cost 35 as a fresh solve.
        list(activity).getChildAt(0).findViewById(R.id.cv).performClick();
        assertEquals(35, assertTour(next(activity, Result.class), SolveTest.COSTS), 0);
    }
}
