/*
 * Shows the saved solutions from the "saved" table as SimplexViewType items in an RVAdapter, in
 * reverse of the order the query returns. Swiping a row deletes it. When the table is empty,
 * llMain shows the placeholder ll with the ThereIsNothing text instead. onCreate builds the
 * screen, and onRestart rebuilds it from the table with a new DBHelper; onDestroy closes the
 * helper.
 */
package com.cyravik.salesman.free;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerViewActivity extends AppCompatActivity {

    SQLiteDatabase database;
    DBHelper dbHelper;
    RVAdapter adapter;
    /**
     * Set by initializeData and left open; the caller tests it with moveToFirst and then closes
     * it.
     */
    Cursor cursor;
    /**
     * Replaced with a new list on each initializeData call, so a rebuild does not repeat rows.
     */
    List<ViewType> items = new ArrayList<>();
    LinearLayout llMain;
    /**
     * Placeholder shown when no rows exist; it is built once in onCreate and reused by onRestart.
     */
    LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_activity);

        this.setTitle(getString(R.string.SavedSolutions));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //находим RecyclerView
        RecyclerView recyclerView = findViewById(R.id.rv);

        dbHelper = new DBHelper(this);

        database = dbHelper.getWritableDatabase();

        llMain = findViewById(R.id.llMain);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        ll = new LinearLayout(this);
        ll.setBackgroundColor(0x40000000);
        ll.setLayoutParams(params);
        ll.setPadding(16, 16, 16, 16);

        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.WHITE);
        tv.setText(getString(R.string.ThereIsNothing));
        ll.addView(tv);

        //Используем Layout

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new RVAdapter(this);
        recyclerView.setAdapter(adapter);
        // initializeData must run before the cursor check below, because it is what assigns
        // cursor.
        initializeData();

        // The swipe handler is attached only when rows exist; an empty table shows the placeholder
        // and no swipe handling.
        if (cursor.moveToFirst()) {
            initializeAdapter();

            adapter.swipe(recyclerView, adapter, database, ll, llMain);
        } else {
            llMain.removeAllViews();
            llMain.addView(ll);
        }
        cursor.close();
    }

    /**
     * The adapter is rebuilt from the table so rows saved or deleted while this screen was stopped
     * are reflected. It reuses the ll placeholder created in onCreate. The screen is laid out anew,
     * so the placeholder never stands where the list belongs and the list has one swipe handler;
     * the helper of the list laid out before is closed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The placeholder may still sit in the old llMain, and a view with a parent cannot be
        // added to the new layout. Detaching it first keeps addView from throwing.
        llMain.removeView(ll);
        setContentView(R.layout.recyclerview_activity);

        RecyclerView recyclerView = findViewById(R.id.rv);

        // The previous helper is closed before a new one is made, so the database reference below
        // comes from the new helper.
        dbHelper.close();
        dbHelper = new DBHelper(this);

        database = dbHelper.getWritableDatabase();

        llMain = findViewById(R.id.llMain);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new RVAdapter(this);
        recyclerView.setAdapter(adapter);
        initializeData();

        if (cursor.moveToFirst()) {
            initializeAdapter();

            adapter.swipe(recyclerView, adapter, database, ll, llMain);
        } else {
            llMain.removeAllViews();
            llMain.addView(ll);
        }
        cursor.close();
    }

    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate or in the latest onRestart.
        dbHelper.close();
        super.onDestroy();
    }

    /**
     * Reads every row of "saved" by column name and turns each one into a SimplexViewType built
     * from name, date, n, _id and the num string; an empty table leaves items empty.
     */
    private void initializeData() {
        items = new ArrayList<>();

        cursor = database.query("saved", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            int nameColIndex = cursor.getColumnIndex("name");
            int nColIndex = cursor.getColumnIndex("n");
            int dateColIndex = cursor.getColumnIndex("date");
            int idColIndex = cursor.getColumnIndex("_id");
            int numColIndex = cursor.getColumnIndex("num");

            do {
                items.add(new SimplexViewType(cursor.getString(nameColIndex), cursor.getString(dateColIndex),
                        cursor.getInt(nColIndex), cursor.getInt(idColIndex), cursor.getString(numColIndex), this));
            }
            while (cursor.moveToNext());
        }
    }

    private void initializeAdapter() {
        // Reverses in place before adding, so rows returned as A, B, C are shown as C, B, A.
        Collections.reverse(items);
        adapter.addAll(items);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button finishes this screen, returning to the one that opened it.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
