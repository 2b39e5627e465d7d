/*
 * Base class of the Robolectric UI tests. They launch MainActivity from the manifest's launch
 * intent, fill the cost grid and follow each Intent the app fires into a freshly built activity.
 * Results are read back from the view tree and the SQLite database. The helpers keep no state of
 * their own: the paused main looper and Robolectric's shadow records (started intents, latest
 * dialog, latest toast) carry everything between steps, so each action is followed by idle()
 * before its effects are checked.
 */
package com.cyravik.salesman.free;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: from the launcher activity, each next screen from the Intent
 * that the app itself started. Result's task runs on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Large cost written on the diagonal of the test matrices; fill skips the diagonal, so these
     * entries never reach the grid.
     */
    static final double M = 1e9;

    @Before
    public void runTasksInline() {
        // With Runnable::run as executor, execute() runs the task before it returns, so no looper
        // step is needed for the task to finish.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void resetTasks() {
        // Clears the override set in runTasksInline so it ends with the test.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Advances the paused main looper by one second of fake clock, running every message due in
     * that time, including delayed ones.
     */
    static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the drawer's animation to its end: Robolectric draws no frames to run it. */
    static void settle(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Fifty steps of 20 ms give the drawer one simulated second; computeScroll after each step
        // advances its slide by the elapsed time.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        idle();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Fails when the app started a different screen from the one the caller expects, before
        // anything is built from the intent.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the activity is on
        // screen as after a real start.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The launcher activity, as the manifest declares it. */
    static MainActivity launch() {
        // start() then asserts that the launcher entry resolves to MainActivity.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(MainActivity.class, intent);
    }

    /** The intent that the app started last; those before it are dropped. */
    static Intent lastStarted(Activity from) {
        // Null when nothing was started since the last clear; LanguageTest relies on that null.
        // Clearing means a later call sees only intents started after this one.
        Intent last = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        return last;
    }

    /** The screen that the app started last. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return start(cls, lastStarted(from));
    }

    /**
     * Follows the grid's id scheme 10*(row+1)+col+1 with zero-based row and col: cell(a, 2, 3) is
     * id 34. The scheme stays unique only up to nine columns.
     */
    static EditText cell(Activity activity, int row, int col) {
        return activity.findViewById(10 * (row + 1) + col + 1);
    }

    /**
     * Loops costs.length both ways, so the matrix must be square and match the size chosen in the
     * spinner; values are typed as ints, so fractions are cut off.
     */
    static void fill(Activity activity, double[][] costs) {
        for (int i = 0; i < costs.length; i++)
            for (int j = 0; j < costs.length; j++)
                if (i != j) cell(activity, i, j).setText(String.valueOf((int) costs[i][j]));
    }

    /**
     * The event is dispatched straight to the view with equal down and event time, and recycled
     * once the synchronous dispatch returns.
     */
    static void touch(View view, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Finds each key by its label and taps its centre, shifted by the view's padding because key
     * coordinates are relative to the keyboard drawn inside it. A label matching no key presses
     * nothing, and one matching several keys presses each.
     */
    static void pressKeys(Activity activity, String... labels) {
        KeyboardView view = activity.findViewById(R.id.keyboardview);
        for (String label : labels) {
            for (Keyboard.Key key : view.getKeyboard().getKeys()) {
                if (label.contentEquals(key.label)) {
                    float x = key.x + key.width / 2f + view.getPaddingLeft();
                    float y = key.y + key.height / 2f + view.getPaddingTop();
                    touch(view, MotionEvent.ACTION_DOWN, x, y);
                    touch(view, MotionEvent.ACTION_UP, x, y);
                }
            }
        }
        idle();
    }

    /**
     * Drags across the list's full width in 20 px steps, starting 1 px inside one edge; right=true
     * goes left to right. With width 480 that is a down at x=1, moves at 20 through 460 and an up
     * at 479, at the vertical centre of the child at that index.
     */
    static void swipe(RecyclerView list, int position, boolean right) {
        View item = list.getChildAt(position);
        float y = item.getTop() + item.getHeight() / 2f;
        int width = list.getWidth();
        touch(list, MotionEvent.ACTION_DOWN, right ? 1 : width - 1, y);
        for (int x = 20; x < width; x += 20) touch(list, MotionEvent.ACTION_MOVE, right ? x : width - x, y);
        touch(list, MotionEvent.ACTION_UP, right ? width - 1 : 1, y);
        idle();
    }

    /**
     * Pre-order walk: each TextView's text followed by a newline, Buttons and EditTexts included
     * since they are TextViews; views that are not visible are included too.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /**
     * First view in pre-order whose whole text equals the string, or null; partial matches do not
     * count.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static AlertDialog dialog() {
        // The cast fails if the latest dialog is not the androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int which) {
        // performClick runs the button's handler directly; idle then lets the dismissal and any
        // start it posts run.
        dialog.getButton(which).performClick();
        idle();
    }

    /** Result of a matrix, started as MainActivity starts it. */
    static Result solve(double[][] costs) {
        // Spinner positions start at three cities, so a 4-by-4 matrix selects position 1; idle
        // lets the selection take effect before fill looks up the cells.
        MainActivity main = launch();
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(costs.length - 3);
        idle();
        fill(main, costs);
        main.findViewById(R.id.btnrozv).performClick();
        return next(main, Result.class);
    }

    /**
     * Asserts that the answer's route is one tour through all cities and that its printed total
     * is the route's cost; returns that total.
     */
    static double assertTour(Result result, double[][] costs) {
        // Taken from the last occurrence of the Result1 text onward, so earlier steps printing the
        // same heading are skipped.
        String all = texts(result.findViewById(R.id.llMain));
        String answer = all.substring(all.lastIndexOf(result.getString(R.string.Result1)));
        // The total is the last token of the first line shaped "D = ... = value"; edges are read
        // only after that line.
        Matcher total = Pattern.compile("D = [^\\n]* = (\\S+)\\n").matcher(answer);
        assertTrue(answer, total.find());
        // Each H(i,j) is an edge from city i to city j, one-based and single-digit; next[i] keeps
        // the last target seen for i, while cost and edges count every match.
        Matcher edge = Pattern.compile("H\\((\\d),(\\d)\\)").matcher(answer.substring(total.end()));
        int n = costs.length;
        int[] next = new int[n + 1];
        double cost = 0;
        int edges = 0;
        while (edge.find()) {
            int from = Integer.parseInt(edge.group(1)), to = Integer.parseInt(edge.group(2));
            next[from] = to;
            cost += costs[from - 1][to - 1];
            edges++;
        }
        // Walks from city 1 for at most n steps: with edges 1→3, 3→2, 2→4, 4→1 and n=4 it visits
        // 3, 2, 4, 1 and stops with city 1 and steps 4. A cycle back to 1 that is too short, or an
        // unset next of 0, ends the walk early and fails the check below.
        int city = 1, steps = 0;
        do {
            city = next[city];
            steps++;
        } while (city > 1 && steps < n);
        assertEquals(answer, n, edges);
        assertTrue("one tour: " + answer, city == 1 && steps == n);
        // Delta 0: the printed total must parse to exactly the summed cost.
        assertEquals(answer, cost, Double.parseDouble(total.group(1)), 0);
        return cost;
    }

    /** Saves the solution through Result's menu under the given name. */
    static void save(Result result, String name) {
        // clickMenuItem runs the item's handler without opening the menu; the name dialog it shows
        // is then the latest dialog.
        shadowOf(result).clickMenuItem(R.id.save);
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText(name);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Rows of table "saved" as "name n num", oldest first. */
    static List<String> savedRows() {
        // A separate helper on the same database name sees what the app wrote.
        DBHelper helper = new DBHelper(context());
        SQLiteDatabase database = helper.getWritableDatabase();
        // Ordered by _id, so with autoincrement the earliest insert comes first.
        Cursor cursor = database.query("saved", null, null, null, null, null, "_id");
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext())
            rows.add(cursor.getString(cursor.getColumnIndex("name")) + " " + cursor.getInt(cursor.getColumnIndex("n"))
                    + " " + cursor.getString(cursor.getColumnIndex("num")));
        cursor.close();
        helper.close();
        return rows;
    }

    /** The saved-solutions list, opened from MainActivity's menu. */
    static RecyclerViewActivity openList() {
        // Each call launches a new MainActivity and builds a new list screen from the intent its
        // menu item fires.
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.upload);
        return next(main, RecyclerViewActivity.class);
    }
}
