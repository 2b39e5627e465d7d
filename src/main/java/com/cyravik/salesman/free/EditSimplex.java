/*
 * Lets the user edit a saved square matrix of size 3 to 6 that arrives through the Intent, then
 * either saves the changes or passes the matrix on to the Result activity. onCreate builds one
 * fixed 6×6 pool of EditText cells and fills the off-diagonal ones from the Intent extras. The
 * size spinner's listener lays the first n rows and columns of that pool into a fresh GridLayout.
 * Pressing = checks every off-diagonal cell of the current grid into num1, sets each diagonal
 * entry to 1e9 and compares the result with the uploaded matrix. A change opens a dialog whose Yes
 * branch replaces the database row stored under the title before showing Result; No and the
 * unchanged case go straight to Result.
 */
package com.cyravik.salesman.free;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for the = button, registered at the end of onCreate.
 */
public class EditSimplex extends AppCompatActivity implements View.OnClickListener {
    /**
     * n starts at 6 so every array sized here can hold the largest spinner choice; afterwards it
     * holds the grid size currently shown, 3 to 6. num1 keeps its 6×6 capacity and only its
     * top-left n×n block is filled.
     */
    int n = 6;double num1[][] = new double[n][n];
    Context context = this;
    /**
     * Spinner choices: the selected position plus 3 is the grid size, so position 0 means 3×3 and
     * position 3 means 6×6. maxLength caps the characters typed into each cell.
     */
    int maxLength = 8;String[] data = {"3", "4", "5", "6"};
    Button btnrozv;
    CustomKeyboard mCustomKeyboard;
    /**
     * The same 36 EditText objects are reused for every grid size, so values typed before a size
     * change are still there after it.
     */
    GridLayout gridLayout;final EditText editTexts[][] = new EditText[n][n];
    LinearLayout llMain1;
    GridLayout.LayoutParams paramEditText[][];
    DateFormat df;String date;
    DBHelper dbHelper;SQLiteDatabase database;
    ContentValues contentValues;
    /**
     * n_upload is the size of the matrix received through the Intent, and id_overwrite is the _id
     * of the database row to replace on save.
     */
    int save_number = 0, n_upload, id_overwrite;
    /**
     * is_edit records whether the entered matrix differs from the uploaded one; title names the
     * saved matrix and is the key used to find its database row.
     */
    Boolean is_edit = false;String title;
    double num1_upload[][];
    InterstitialAd interstitialAd;private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("").build());
        // After each interstitial closes, a new one is requested so that a later press of = can
        // show an ad again.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        btnrozv = findViewById(R.id.btnrozv);

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final Spinner spinner = findViewById(R.id.spinner);spinner.setAdapter(adapter);

        final LinearLayout layouts[] = new LinearLayout[n];
        final LinearLayout layouts1[] = new LinearLayout[n];

        for (int i = 0; i < n; i++) {
            layouts1[i] = new LinearLayout(this);
            layouts[i] = new LinearLayout(this);
            layouts1[i].setOrientation(LinearLayout.HORIZONTAL);
            layouts[i].setOrientation(LinearLayout.HORIZONTAL);
        }

        llMain1 = findViewById(R.id.llMain1);
        btnrozv = findViewById(R.id.btnrozv);
        mCustomKeyboard = new CustomKeyboard( this, R.id.keyboardview, R.xml.hexkbd);
        gridLayout = new GridLayout(context);int id_start_edittext = 10;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                editTexts[i][j] = new EditText(this);
                editTexts[i][j].setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                editTexts[i][j].setHintTextColor(1);
                // Cell ids run 11 to 16 for row 0; together with the reset after each row, cell
                // (i,j) gets 10*(i+1)+j+1, so cell (2,3) gets 34. These ids are what the custom
                // keyboard registers.
                id_start_edittext++;editTexts[i][j].setId(id_start_edittext);
                editTexts[i][j].setBackgroundResource(R.drawable.button_clicable);
                editTexts[i][j].setGravity(Gravity.CENTER);

                // diagonal cells are fixed and not editable
                if (i == j) {
                    editTexts[i][j].setText("M");editTexts[i][j].setTextColor(Color.BLACK);
                    editTexts[i][j].setEnabled(false);
                    // setFilters replaces the whole filter array, so this limit of 1 takes the
                    // place of the maxLength filter set above.
                    editTexts[i][j].setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    editTexts[i][j].setElevation(10);
                }
                editTexts[i][j].setPadding(20, 2, 20, 2);
            }
            // After row 0 the counter is 16, and 16 - 6 + 10 = 20 makes row 1 start at 21; each
            // row stays inside its own block of ten.
            id_start_edittext = id_start_edittext - n + 10;
        }

        Intent intent = getIntent();

        df = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");

        // Prints up to six decimals with no trailing zeros, so 2.50 becomes 2.5 and 1/3 becomes
        // 0.333333. The replace turns a comma decimal separator from the device locale into a dot
        // so Double.parseDouble can read the cell back.
        DecimalFormat decimalFormat = new DecimalFormat("#.######");
        n_upload = intent.getIntExtra("n", 1);
        title = intent.getStringExtra("title");

        setTitle(title);
        num1_upload = new double[n_upload][n_upload];
        for (int i = 0; i < n_upload; i++) {
            for (int j = 0; j < n_upload; j++) {
                // Extras are keyed by "num1" followed by the row and column digits, so row 1,
                // column 2 is "num112"; a missing key reads as 1. Diagonal values are stored but
                // not shown, since those cells keep their "M".
                num1_upload[i][j] = intent.getDoubleExtra("num1".concat(String.valueOf(i)).concat(String.valueOf(j)),1);
                if (i != j) {
                    editTexts[i][j].setText(decimalFormat.format(num1_upload[i][j]).replace(",", "."));
                }
            }
        }
        // Maps size to spinner position, the inverse of pos + 3: a 5×5 matrix selects position 2.
        spinner.setSelection(n_upload - 3);
        // This instance replaces the one made above; the spinner listener below sets n on it and
        // registers cells with it.
        mCustomKeyboard = new CustomKeyboard( this, R.id.keyboardview, R.xml.hexkbd);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                btnrozv.setTextSize(20);btnrozv.setText("=");
                // Both containers are emptied first because a view can have only one parent;
                // adding a cell still attached to the old grid would throw IllegalStateException.
                llMain1.removeAllViews();
                gridLayout.removeAllViews();
                n = pos + 3;
                mCustomKeyboard.n = n;
                // A new GridLayout is built for every selection, so its row and column counts
                // always match the new n.
                gridLayout = new GridLayout(context);
                gridLayout.setRowCount(n);gridLayout.setColumnCount(n);
                llMain1.addView(gridLayout);
                paramEditText = new GridLayout.LayoutParams[n][n];

                // Only the top-left n×n cells are added and registered with the keyboard; cells
                // outside that block stay detached but keep their text.
                for (int i = 0; i < n; i++) {
                    for (int j = 0; j < n; j++) {
                        paramEditText[i][j] = new GridLayout.LayoutParams();
                        paramEditText[i][j].setGravity(Gravity.FILL);
                        paramEditText[i][j].setMargins(5, 5, 5, 5);
                        editTexts[i][j].setLayoutParams(paramEditText[i][j]);
                        gridLayout.addView(editTexts[i][j]);
                        mCustomKeyboard.registerEditText(editTexts[i][j].getId());
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        btnrozv.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the custom keyboard if it is showing, and only a second press closes
        // the activity.
        if( mCustomKeyboard.isCustomKeyboardVisible() )
            mCustomKeyboard.hideCustomKeyboard();
        else
            finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

            if (id == R.id.upload) {
                Intent intent = new Intent(this, RecyclerViewActivity.class);
                startActivity(intent);
            }

        // The up arrow enabled in onCreate arrives here as android.R.id.home and closes the
        // editor.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both messages are built up front: toast2 reports an empty cell and toast a cell that is
        // not a number.
        final Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.IncorrectDataEntry), Toast.LENGTH_SHORT);
        final Toast toast2 = Toast.makeText(getApplicationContext(), getString(R.string.OneOrMore), Toast.LENGTH_SHORT);

        switch (v.getId()) {
            // An interstitial is shown on every press when one has loaded, before validation, so
            // it appears even when the input is then rejected.
            case R.id.btnrozv:if (interstitialAd.isLoaded()) {interstitialAd.show();}
                // Cells are read row by row (j is the row here). The first empty or unparseable
                // off-diagonal cell shows its message and returns, leaving num1 partly updated.
                for (int j = 0; j < n; j++) {
                    for (int i = 0; i < n; i++) {
                        if(i!=j) {
                            if (TextUtils.isEmpty(editTexts[j][i].getText().toString())) {
                                toast2.show();return;
                            }
                            try{
                                Double.parseDouble(editTexts[j][i].getText().toString());
                            } catch (NumberFormatException nfe){
                                toast.show();return;
                            }
                            num1[j][i]=Double.parseDouble(editTexts[j][i].getText().toString());
                        }else{
                            // diagonal gets a very large value
                            num1[i][j] = 1e9;
                        }
                    }
                }
                // A size change counts as an edit without comparing values. Otherwise the first
                // differing entry, diagonal included, marks the matrix edited; because the
                // diagonal was just set to 1e9, an uploaded diagonal holding any other value also
                // counts as a change.
                if (n != n_upload){
                    is_edit = true;
                }
                else {
                    loop:
                    for (int j = 0; j < n; j++) {
                        for (int i = 0; i < n; i++) {
                            if(num1[j][i]!=num1_upload[j][i]) {
                                is_edit = true;
                                break loop;
                            }
                        }
                    }
                }
                if(is_edit) {
                    View inflatedView = LayoutInflater.from(this).inflate(R.layout.edit_dialog, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setView(inflatedView);
                    // The dialog cannot be dismissed with back or an outside tap, so the user must
                    // choose Yes or No.
                    dialogBuilder.setCancelable(false)
                            .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The timestamp uses the df pattern set in onCreate and the
                                    // device's current time.
                                    date = df.format(Calendar.getInstance().getTime());
                                    dbHelper = new DBHelper(context);
                                    database = dbHelper.getWritableDatabase();
                                    contentValues = new ContentValues();
                                    // Saving replaces rather than updates: the row whose name
                                    // equals title supplies id_overwrite, that row is deleted, and
                                    // a new row with the same name and the new size, date and JSON
                                    // matrix is inserted.
                                    Cursor cursor = database.query("saved", null, "name = ?", new String[]{title}, null, null, null);
                                    if (cursor.moveToFirst()) {int idIndex = cursor.getColumnIndex("_id");id_overwrite = cursor.getInt(idIndex);}
                                    database.delete("saved", "_id = ?", new String[]{String.valueOf(id_overwrite)});
                                    // parseMatrix reads num1 and n, which the validation loop has
                                    // already filled for the current size.
                                    String stringMatrix = parseMatrix();
                                    contentValues.put("name", title);
                                    contentValues.put("n", n);
                                    contentValues.put("date", date);
                                    contentValues.put("num", stringMatrix);
                                    database.insert("saved", null, contentValues);contentValues.clear();
                                    cursor.close();database.close();dbHelper.close();
                                    Toast.makeText(getApplicationContext(), getString(R.string.ChangesIn) + " " + title + " "+ getString(R.string.SavedSuccessfully), Toast.LENGTH_SHORT).show();
                                    // Yes passes the size as both "n" and "m", while the No and
                                    // unchanged paths pass only "n". Cells go under the same
                                    // "num1"+row+column keys used for loading.
                                    Intent intent = new Intent(context, Result.class);intent.putExtra("n", n); intent.putExtra("m", n);
                                    for (int i = 0; i < n; i++) { for (int j = 0; j < n; j++) { intent.putExtra("num1".concat(String.valueOf(i)).concat(String.valueOf(j)), num1[i][j]);} }
                                    startActivity(intent);
                                }
                            }).setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(context, Result.class);
                            intent.putExtra("n", n);
                            for (int i = 0; i < n; i++) {
                                for (int j = 0; j < n; j++) {
                                    intent.putExtra("num1".concat(String.valueOf(i)).concat(String.valueOf(j)), num1[i][j]);
                                }
                            }
                            startActivity(intent);
                            dialog.cancel();
                        }
                    });
                    dialogBuilder.create().show();
                } else{
                    // Unchanged matrix: no dialog and no database write.
                    intent = new Intent(this, Result.class);
                    intent.putExtra("n", n);
                    for (int i = 0; i < n; i++) {
                        for (int j = 0; j < n; j++) {
                            intent.putExtra("num1".concat(String.valueOf(i)).concat(String.valueOf(j)), num1[i][j]);
                        }
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Serialises the top-left n×n block of num1 row by row under "num1" plus a running position
     * from 1 to n*n, unlike the row-and-column Intent keys. For n = 3, cell (1,0) is "num14" and
     * (2,2) is "num19"; for n = 4, (2,1) is "num110". JSONObject.put throws JSONException for NaN
     * or infinite values, and the object built so far is then returned.
     */
    public String parseMatrix() {
        int position = 0;
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    position++;
                    jsonObject.put("num1".concat(String.valueOf(position)), num1[i][j]);
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
