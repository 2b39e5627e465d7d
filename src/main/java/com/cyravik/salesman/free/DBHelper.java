/*
 * Opens the app's SQLite database "salesmanDB" at version 1 and creates both tables the first time
 * it is opened; each row of saved holds one matrix with its size n, a date text and the cell
 * values in num.
 */
package com.cyravik.salesman.free;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: "saved" holds the saved matrices, "locale" the chosen language.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, "salesmanDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table saved (_id integer primary key autoincrement, name text, n integer, date text, num text);");
        db.execSQL("create table locale (_id integer primary key autoincrement, locale text);");
    }

    /**
     * Left empty: while the version passed to the constructor stays 1, a schema change reaches no
     * existing database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
