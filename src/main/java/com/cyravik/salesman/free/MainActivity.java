/*
 * Builds a square grid of EditText cells for a distance matrix, lets the user choose its size from
 * 3 to 6 with a spinner, checks the off-diagonal entries and passes them to the Result activity as
 * intent extras. All 36 cells are created once in onCreate. The spinner listener then attaches the
 * top-left n-by-n block of cells to a new GridLayout and registers those cells with the custom
 * keyboard. The chosen language is kept in the "locale" table, opened through DBHelper. onCreate
 * stores the device language on first run, or relaunches the app when the stored language differs
 * from the current configuration, and the menu handlers rewrite that table. Banner and
 * interstitial ads load at start, and the navigation drawer opens by itself the first time the app
 * runs.
 */
package com.cyravik.salesman.free;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

import java.util.Locale;

/**
 * Serves as its own click listener for the solve button and its own listener for navigation drawer
 * items.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the activity so code inside the anonymous spinner listener can build views, where this
     * would refer to the listener.
     */
    Context context = this;

    CustomKeyboard mCustomKeyboard; //Обьект класса КастомКейбоард для выхова клавиатуры определенной
    InterstitialAd interstitialAd;

    GridLayout gridLayout;
    /**
     * Reallocated at n by n on each spinner selection, giving every attached cell its own
     * LayoutParams instance.
     */
    GridLayout.LayoutParams[][] paramEditText;
    Button btnrozv;
    private AdView mAdView;
    private Locale newLocale;
    LinearLayout llMain1;
    /**
     * Caps each cell at 8 characters; diagonal cells replace this filter with a limit of 1.
     */
    int maxLength = 8;
    ContentValues contentValues;
    DBHelper dbHelper;
    SQLiteDatabase database;
    /**
     * Starts at 6, the largest size the spinner offers, so the cell array below is allocated at
     * full size; this field must stay declared before editTexts, whose initializer reads it.
     * Afterwards n holds the current size, and onClick reads only that many rows and columns.
     */
    int n = 6;
    final EditText[][] editTexts = new EditText[n][n];
    /**
     * Number of rows found in the locale table when onCreate runs.
     */
    int count;
    /**
     * Spinner labels; position p means a grid of size p + 3, so the order of these entries fixes
     * the mapping.
     */
    String[] data = {"3*3", "4*4", "5*5", "6*6"};
    /**
     * Preferences file name and key; the key being present marks that the drawer has already been
     * shown once, and the stored int is never read here.
     */
    public static final String APP_PREFERENCES = "isOpenNavigation";
    public static final String APP_PREFERENCES_COUNTER = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Кнопка от nav menu
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //Нижняя раклама в АктивитиМейн
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("").build());
        // An interstitial shows once per load, so the listener requests a new one after each
        // close; the next press of the solve button can then show an ad again.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = findViewById(R.id.spinner);
        spinner.setAdapter(adapter);

        final LinearLayout[] llMain = new LinearLayout[6];
        final LinearLayout[] ll = new LinearLayout[6];
        for (int i = 0; i < 6; i++) {
            llMain[i] = new LinearLayout(this);
            ll[i] = new LinearLayout(this);
            llMain[i].setOrientation(LinearLayout.HORIZONTAL);
            ll[i].setOrientation(LinearLayout.HORIZONTAL);
        }

        llMain1 = findViewById(R.id.llMain1);
        btnrozv = findViewById(R.id.btnrozv);

        // The keyboard is bound to the keyboard view and key layout resources; its n field is kept
        // in step with the grid size by the spinner listener.
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.hexkbd);

        // Only a placeholder; the spinner listener replaces it with a sized grid before any cells
        // are attached.
        gridLayout = new GridLayout(context);

        // Cell ids follow 10*(row+1) + (col+1). Row 0 gets 11..16. After row 0, cellId = 16 - 6 + 10
        // = 20, so row 1 gets 21..26. Cell [2][3] gets 34. This pattern needs n at most 9.
        int cellId = 10;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {

                // Every cell gets the same setup, and cells with no free text (the diagonal) are
                // then overridden just below.
                editTexts[i][j] = new EditText(this);
                editTexts[i][j].setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                editTexts[i][j].setHintTextColor(1);
                cellId++;

                editTexts[i][j].setId(cellId);
                editTexts[i][j].setBackgroundResource(R.drawable.button_clicable);
                editTexts[i][j].setGravity(Gravity.CENTER);
                // Diagonal cells show a fixed "M" and are disabled; onClick never reads their text
                // and stores a fixed value for them instead.
                if (i == j) {
                    editTexts[i][j].setText("M");
                    editTexts[i][j].setTextColor(Color.BLACK);
                    editTexts[i][j].setEnabled(false);
                    editTexts[i][j].setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
                }
                // setElevation only exists from API 21, so older devices get flat cells.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    editTexts[i][j].setElevation(10);
                }
                editTexts[i][j].setPadding(20, 2, 20, 2);

            }
            cellId = cellId - n + 10;
        }

        // Index 1 is "4*4", so the first grid is 4 by 4. The listener set just after still
        // receives this initial selection when the spinner is laid out, and that call builds the
        // first grid.
        spinner.setSelection(1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                btnrozv.setTextSize(20);
                btnrozv.setText("=");

                // Each EditText can have only one parent. Removing all views from the old grid
                // detaches the cells before they are added to the new one; without this, addView
                // would throw IllegalStateException.
                llMain1.removeAllViews();
                gridLayout.removeAllViews();
                // Position 0..3 maps to n 3..6; for example, "5*5" at position 2 gives n = 5, so
                // cells [0..4][0..4] are shown.
                n = position + 3;
                mCustomKeyboard.n = n;
                gridLayout = new GridLayout(context);
                gridLayout.setRowCount(n);
                gridLayout.setColumnCount(n);
                llMain1.addView(gridLayout);

                paramEditText = new GridLayout.LayoutParams[n][n];

                // Only the top-left n-by-n cells are attached, so text typed into larger sizes
                // survives in the unused cells and reappears when the size grows again.
                for (int i = 0; i < n; i++) {
                    for (int j = 0; j < n; j++) {
                        paramEditText[i][j] = new GridLayout.LayoutParams();
                        paramEditText[i][j].setGravity(Gravity.FILL);

                        paramEditText[i][j].setMargins(5, 5, 5, 5);
                        editTexts[i][j].setLayoutParams(paramEditText[i][j]);

                        gridLayout.addView(editTexts[i][j]);
                        // Registration is by view id, so it relies on the unique row/column ids
                        // set in onCreate; the cells are registered again on every size change.
                        mCustomKeyboard.registerEditText(editTexts[i][j].getId());  //После создания едитТекст регистрация редактирования
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnrozv.setOnClickListener(this);

        dbHelper = new DBHelper(this);
        database = dbHelper.getWritableDatabase();
        contentValues = new ContentValues();
        // Reads the whole locale table with no filter or order; below, the last row returned
        // supplies the language.
        Cursor cursor = database.query("locale", null, null, null, null, null, null);
        String lc = "";
        count = cursor.getCount();
        // On first run, stores only the device language code (for example "ru"), and this launch
        // keeps the system configuration.
        if (count == 0) {
            lc = Locale.getDefault().getLanguage();
            contentValues.put("locale", lc);
            database.insert("locale", null, contentValues);
        } else {
            String langPref;
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
                // The comparison uses the language code alone, as stored, so a stored "en" equals
                // a configuration of "en_US".
                langPref=getResources().getConfiguration().getLocales().get(0).getLanguage();
            }else{
                langPref=getResources().getConfiguration().locale.getLanguage();
            }
            // The loop overwrites lc on each row, so the value of the last row is the one used.
            if (cursor.moveToFirst()) {
                int localeColIndex = cursor.getColumnIndex("locale");
                do {
                    lc = cursor.getString(localeColIndex);
                }
                while (cursor.moveToNext());
            }
            // When the stored language differs, it becomes the default locale and the resource
            // configuration is updated. The launch activity is then restarted with CLEAR_TOP. The
            // rest of onCreate still runs after startActivity. Once the configuration carries lc,
            // the next onCreate finds the two equal and does not relaunch.
            if (!lc.equals(langPref)) {
                newLocale = new Locale(lc);
                Locale.setDefault(newLocale);
                Configuration configuration = new Configuration();
                configuration.locale = newLocale;
                getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

                Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        cursor.close();

        //При первом включении приложения NAV MENU открывается
        SharedPreferences preferences = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // The key is absent only until the first run writes it, so the drawer opens by itself
        // once; apply writes in the background.
        if (!preferences.contains(APP_PREFERENCES_COUNTER)) {
            drawer.openDrawer(GravityCompat.START);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(APP_PREFERENCES_COUNTER, 1);
            editor.apply();
        }
        btnrozv.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (mCustomKeyboard.isCustomKeyboardVisible()) { //на нажатине кнопки Назад скрывается клавиатура,если она вообще отображается
            mCustomKeyboard.hideCustomKeyboard();
        } else {
            finish();
        }
    }

    /**
     * Picks the flag icon of the language item from the stored language. Only "en"/"en_US" and
     * "ru"/"ru_RU" change it; any other value leaves the icon from the menu resource. The database
     * and helper are closed afterwards, and both language handlers below open a new helper before
     * writing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.language);

        Cursor cursor = database.query("locale", null, null, null, null, null, null);
        String lc = "";
        if (cursor.moveToFirst()) {
            int localeColIndex = cursor.getColumnIndex("locale");
            do {
                lc = cursor.getString(localeColIndex);
            }
            while (cursor.moveToNext());
        } else {
            lc = "";
        }
        if (lc.equals("en") || lc.equals("en_US")) {
            item.setIcon(R.drawable.en);
        } else if (lc.equals("ru") || lc.equals("ru_RU")) {
            item.setIcon(R.drawable.ru);
        }
        cursor.close();
        database.close();
        dbHelper.close();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Tapping the language item itself is consumed without any change; the language choices
        // arrive under their own ids.
        if (id == R.id.language) {
            return true;
        }
        if (id == R.id.upload) {
            startActivity(new Intent(this, RecyclerViewActivity.class));
        } else if (id == R.id.Russia) {
            // Writes "ru" with no where clause, so every row of the locale table changes. It then
            // applies the locale at once and relaunches the launch activity, whose onCreate finds
            // stored and current languages equal.
            dbHelper = new DBHelper(this);
            database = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("locale", "ru");
            database.update("locale", contentValues, null, null);
            newLocale = new Locale("ru");
            Locale.setDefault(newLocale);
            Configuration configuration = new Configuration();
            configuration.locale = newLocale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            contentValues.clear();
            database.close();
            dbHelper.close();
            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.Asashi) {
            // Same steps as the branch above, storing and applying "en".
            dbHelper = new DBHelper(this);
            database = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("locale", "en");
            database.update("locale", contentValues, null, null);
            newLocale = new Locale("en");
            Locale.setDefault(newLocale);
            Configuration configuration = new Configuration();
            configuration.locale = newLocale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            contentValues.clear();
            database.close();
            dbHelper.close();
            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (id == android.R.id.home) {
            // The home button toggles the drawer instead of navigating up.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Sized to the current n, so only the shown block of cells is read. If the interstitial is
        // loaded, it is shown before validation runs.
        double[][] num = new double[n][n];
        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.IncorrectDataEntry), Toast.LENGTH_SHORT);
        Toast toast1 = Toast.makeText(getApplicationContext(), getString(R.string.OneOrMore), Toast.LENGTH_SHORT);
        switch (v.getId()) {
            case R.id.btnrozv: {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                for (int i = 0; i < n; i++) {
                    for (int k = 0; k < n; k++) {
                        // Off-diagonal cells are checked in row order, and the first problem stops
                        // the handler with no Result started: an empty cell shows the OneOrMore
                        // toast, and text Double.parseDouble rejects shows the IncorrectDataEntry
                        // toast.
                        if (i != k) {
                            if (TextUtils.isEmpty(editTexts[i][k].getText().toString())) {
                                toast1.show();
                                return;
                            }
                            try {
                                // This first parse only tests the text; the value is parsed again
                                // below once it is known to be valid.
                                Double.parseDouble(editTexts[i][k].getText().toString());
                            } catch (NumberFormatException nfe) {
                                toast.show();
                                return;
                            }
                            num[i][k] = Double.parseDouble(editTexts[i][k].getText().toString());
                        } else num[i][k] = 1000000000;
                    }
                }
                Intent intent = new Intent(this, Result.class);
                intent.putExtra("n", n);
                for (int i = 0; i < n; i++) {
                    for (int k = 0; k < n; k++) {
                        // Each key joins "num1" with the row and column digits, so cell [0][3] is
                        // stored as "num103". Since n is at most 6, each index is a single digit
                        // and keys never collide; Result must read them with n and the same
                        // pattern.
                        intent.putExtra("num1" + i + k, num[i][k]);
                    }
                }
                startActivity(intent);
            }
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each item opens its address with ACTION_VIEW, leaving the choice of app to the system;
        // items not matched here open nothing.
        if (id == R.id.dual) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dual.free")));
        } else if (id == R.id.potentials) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.potentials.free")));
        } else if (id == R.id.hungarian) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.hungarian.free")));
        } else if (id == R.id.matrices_games) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.matrices.games.free")));
        } else if (id == R.id.simplex) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.simplex.free")));
        } else if (id == R.id.dynamic) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dynamic.programming.free")));
        } else if (id == R.id.rateApp) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.cyravik.salesman.free")));
        } else if (id == R.id.web) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://solver.example/#/main-traveling-salesman-problem")));
        }

        // The drawer is closed after any item, including ones no branch above handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
