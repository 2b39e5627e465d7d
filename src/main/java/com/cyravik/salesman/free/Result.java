/*
 * Solves a travelling-salesman cost matrix by branch and bound with row and column reduction, and
 * shows each step as tables in an activity. onCreate starts MyTask, whose background pass
 * calculateResult reads the matrix from the launching Intent and builds the views into llMain and
 * llSolution; onPostExecute then swaps the progress container for llMain. The first reduction, the
 * zero scores and the final answer go straight into llMain. The per-iteration tables sit in
 * llSolution, which takes the place of an ad card only when onRewarded fires. The solver helpers
 * share state through fields, so each one reads what the previous one left, and a menu action
 * stores the entered matrix as JSON in a SQLite table.
 */
package com.cyravik.salesman.free;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the rewarded-video listener; once onCreate registers it, the callbacks at
 * the end of the class are delivered here.
 */
public class Result extends AppCompatActivity implements RewardedVideoAdListener {

    //NUMBERS ADS
    String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * APP_ID goes to MobileAds.initialize in onCreate, and AD_UNIT_ID is the unit that
     * loadRewardedVideoAd requests.
     */
    String APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

    /**
     * Created in onCreate, reloaded by onRewardedVideoAdClosed after each close, and released in
     * onDestroy.
     */
    RewardedVideoAd rewardedVideoAd;

    TextView tvLink;// СТРОКА ДЛЯ ЗАГРУЗКИ ПРИЛОЖЕНИЯ БЕЗ РЕКЛАМЫ

    /**
     * It is never reset, so after three presses with no ad loaded, every later press shows the
     * connection message for the life of the activity.
     */
    int numberIsLoaded = 0;// число раз сколько нажимали нп просмотр рекламы,если ничего не загрузилось

    LinearLayout Main; //ГЛАВНЫЙ КОНТЕЙНЕР,ГДЕ ИЗНАЧАЛЬНО — prpgress_Bar,теперь результат

    LinearLayout llMainProgress;//главный контейнер для llProgress

    LinearLayout llSolutionMain;//Контейнер для LinearLayout llSolution;

    LinearLayout llSolution;//шаги решения, показываются после просмотра рекламы

    LinearLayout llProgress;//Контейнер СО — старым контейнером

    LinearLayout llMain;//ГЛАВНЫЙ КОНТЕЙНЕР,ГДЕ ВСЕ РЕЗУЛЬТАТЫ

    Button downloadAppButton;//Кнопка для загрузки приложения

    Button showVideoButton;//Кнопка для просмотра видео

    /**
     * Read from the Intent extra "n", default 1. The loop in calculateResult only runs when it is
     * above 2, and calculateZeroValues may read index 1, so at least two cities are needed.
     */
    int n;//кол-во точек

    /**
     * Size of the matrix the loop works on. It drops by one each time a cut is kept, and the loop
     * stops when it reaches 2.
     */
    int nIteration; //кол-во итераций

    /**
     * This field and the next are zero-based positions inside the current matrix, not city
     * numbers; indexRow and indexColum turn them into the labels shown.
     */
    int indexRowMaxZeroValues;//строка выбранного максимального значения

    int indexColumMaxZeroValues;//колонка выбранного максимального значения

    /**
     * Threshold for treating a cell as forbidden. INFINITY1 cells stay above it after reductions,
     * e.g. 1000000000 - 5 = 999999995, so they still show as "M"; this holds while the minima
     * subtracted from such a cell total less than 900000000.
     */
    int INFINITY = 100000000;//100000000

    /**
     * Value written into cells that must not be used: the diagonal, a chosen edge whose exclusion
     * is being costed, and the cell that would close a chain of taken edges early.
     */
    int INFINITY1 = 1000000000;

    /**
     * Entered matrix with INFINITY1 on the diagonal; only the first reduction reads it.
     */
    double mas[][];

    /**
     * Current matrix after row reduction, rebuilt at each size and shown as subscripts by
     * drawFirstMatrix on the first step.
     */
    double masMinRow[][];

    /**
     * Current matrix after row then column reduction; with non-negative input every row and column
     * of it holds at least one zero.
     */
    double masMinColum[][];

    /**
     * Row and column minima of the last reduction. The drawing methods read these fields, so they
     * must belong to the matrix being drawn when a table is built.
     */
    double minRow[];

    double minColum[];

    /**
     * Unchanged copy of the entered matrix, INFINITY1 diagonal included, read only by parseMatrix.
     */
    double mas_save[][];// массив для сохранения данных в бд

    /**
     * Bound increase of the last reduction, the sum of all row and column minima. Inside the loop
     * it is the cost of excluding the chosen edge, shown as H(r*,c*).
     */
    double sumMinRowColum;

    /**
     * Bound increase when the chosen edge is taken: the reduction sum of the matrix with that row
     * and column cut out, shown as H(r,c).
     */
    double sumMinRowColumNot;

    /**
     * Matrix the next loop pass starts from. calculateNextMatrix copies into a new array, so
     * forbidding a cell here leaves the source matrix unchanged.
     */
    double[][] nextMatrix;

    /**
     * Bound increments in the order they were fixed; the first is the initial bound, and their sum
     * is the answer's D.
     */
    ArrayList<Double> Way = new ArrayList<Double>();

    /**
     * Chosen edges as parallel lists of 1-based row and column labels, in the order taken. The
     * chain walk in calculateResult searches them to find which cell closes a chain early.
     */
    ArrayList<Integer> wayIndexRow = new ArrayList<Integer>();

    ArrayList<Integer> wayIndexColum = new ArrayList<Integer>();

    /**
     * Labels of the rows and columns still present, indexed by position. A kept cut removes one
     * entry from each; a rejected cut restores them.
     */
    ArrayList<Integer> indexRow;

    ArrayList<Integer> indexColum;

    /**
     * Positions of the zeros of the last scored matrix, as parallel lists in row-major order,
     * filled by calculateZeroIndex.
     */
    ArrayList<Integer> zeroIndexRow;

    ArrayList<Integer> zeroIndexColum;

    /**
     * Score of each zero, in the same order as zeroIndexRow. The table drawers walk zeros in the
     * same row-major order to pair each zero with its score.
     */
    ArrayList<Double> zeroValues;

    /**
     * Pixel sizes for 4, 8 and 10 dp, using the density truncated to an int; density 2.625 gives
     * scale 2, so DP_4 = 8.
     */
    int DP_4, DP_8, DP_10;

    /**
     * Prints up to six decimals without trailing zeros. Every use swaps ',' for '.', so locales
     * that use a comma still show a point.
     */
    DecimalFormat df;

    // ДЛЯ БД
    DBHelper dbHelper;
    /**
     * Fixed reference to the activity for inflating and building the dialogs inside click
     * listeners.
     */
    final Context context = this;
    /**
     * Save name and the _id of a row with the same name. They are fields so the nested dialog
     * listeners can read and write them.
     */
    String name = "";
    int id_overwrite;

    LinearLayout.LayoutParams param, param1, param2, param3;

    /**
     * Starts at 1 and is raised at the top of each loop pass, so drawFirstMatrix sends only the
     * very first table to llMain.
     */
    int numberIteration = 1;//номер итерации решения

    /**
     * Sets up the ads and the action bar, then runs the solver in MyTask. Main, llMainProgress and
     * llProgress must be found before the task finishes, because onPostExecute uses them.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        setTitle(getString(R.string.Decision));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(this, APP_ID);

        // The listener is set before loadRewardedVideoAd, so load, close and reward callbacks
        // reach this activity.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);

        loadRewardedVideoAd();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Main receives llMain in onPostExecute; at that point llProgress is removed from
        // llMainProgress.
        Main = findViewById(R.id.llMain);

        llMainProgress = findViewById(R.id.llMainProgress);

        llProgress = findViewById(R.id.llProgress);

        // calculateResult runs in doInBackground, and the views it builds are attached in
        // onPostExecute.
        new MyTask().execute();

    }


    /**
     * Builds the card that sits in the place of the solution steps until addSolution replaces it:
     * explanatory text with a store link, a button that opens the store and a button that plays
     * the rewarded video. The card goes into llSolutionMain, which is appended to llMain, so it
     * appears after the first tables and before the answer. It needs llMain, llSolutionMain and
     * DP_4 already set by calculateResult.
     */
    public void showMessageAdvertisement() {
        // These locals shadow the fields with the same names. The weight of 1 on param splits the
        // button row evenly between the two cards.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        CardView cv = new CardView(this);
        cv.setUseCompatPadding(true);
        cv.setLayoutParams(param2);
        cv.setRadius(10);
        cv.setBackgroundColor(0x40000000);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)// добавление тени для api >21
        {
            cv.setElevation(10);
        }

        LinearLayout linear = new LinearLayout(this);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setLayoutParams(param2);
        linear.setGravity(Gravity.CENTER);

        cv.addView(linear);

        tvLink = new TextView(this);// СТРОКА ДЛЯ ЗАГРУЗКИ ПРИЛОЖЕНИЯ БЕЗ РЕКЛАМЫ
        tvLink.setTextColor(Color.WHITE);
        tvLink.setLayoutParams(param3);
        String text = "<a href=http://play.google.com/store/apps/details?id=com.cyravik.salesman.premium>" + getString(R.string.Link) + "</a>";
        // LinkMovementMethod makes the anchor produced by Html.fromHtml clickable inside the
        // TextView.
        tvLink.setMovementMethod(LinkMovementMethod.getInstance());
        tvLink.setLinkTextColor(Color.BLUE);
        // The text is built by appending: description, then the link, then the closing phrase.
        tvLink.append(getString(R.string.SeeSulutionsDescription));
        tvLink.append(Html.fromHtml(text));
        tvLink.append(getString(R.string.ForDownload));
        tvLink.setGravity(Gravity.CENTER);
        linear.addView(tvLink);


        LinearLayout linear2 = new LinearLayout(this);//добавление кнопок в 2 строки
        linear2.setOrientation(LinearLayout.HORIZONTAL);
        linear.addView(linear2);

        downloadAppButton = new Button(this);//КНОПКА ДЛЯ ЗАГРУЗКИ ПРИЛОЖЕНИЯ БЕЗ РЕКЛАМЫ
        downloadAppButton.setText(getString(R.string.DownloadApplication));
        downloadAppButton.setPadding(DP_4, DP_4, DP_4, DP_4);
        downloadAppButton.setLayoutParams(param);
        downloadAppButton.setText(getString(R.string.DownloadApplication));
        downloadAppButton.setBackgroundResource(R.drawable.button_clicable1);
        // Opens the store page through downloadApp.
        downloadAppButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                downloadApp();
            }
        });

        CardView cv2 = new CardView(this);
        cv2.setUseCompatPadding(true);
        cv2.setRadius(10);
        cv2.setBackgroundColor(Color.TRANSPARENT);
        cv2.setLayoutParams(param);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)// добавление тени для api >21
        {
            cv2.setElevation(10);
        }
        cv2.addView(downloadAppButton);
        linear2.addView(cv2);


        showVideoButton = new Button(this);//КНОПКА ПОКАЗАТЬ РЕКЛАМУ
        showVideoButton.setText(getString(R.string.ShowADS));
        showVideoButton.setPadding(DP_4, DP_4, DP_4, DP_4);
        showVideoButton.setBackgroundResource(R.drawable.button_clicable1);
        showVideoButton.setLayoutParams(param);
        // Plays the video if one is loaded; the reward callback then reveals the steps.
        showVideoButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showRewardedVideo();
            }
        });

        CardView cv3 = new CardView(this);
        cv3.setUseCompatPadding(true);
        cv3.setRadius(10);
        cv3.setBackgroundColor(Color.TRANSPARENT);
        cv3.setLayoutParams(param);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)// добавление тени для api >21
        {
            cv3.setElevation(10);
        }
        cv3.addView(showVideoButton);

        linear2.addView(cv3);


        // The empty TextView adds a gap below the card.
        llSolutionMain.addView(cv);
        TextView a = new TextView(this);
        llSolutionMain.addView(a);


        // llSolutionMain stays in llMain from here on; addSolution changes only its children.
        llMain.addView(llSolutionMain);


    }


    /**
     * Writes the smallest entry of each of the first n rows into min[0..n-1]. The search starts
     * from the row's first cell and includes forbidden cells, which, being huge, only win when the
     * whole row is forbidden. min must hold at least n entries.
     */
    public void findMinElementRows(int n, double[] min, double[][] mas) {
        int i, j;
        for (i = 0; i < n; i++) {
            min[i] = mas[i][0];
            for (j = 0; j < n; j++)
                if (mas[i][j] < min[i])
                    min[i] = mas[i][j];
        }
    }

    /**
     * Column counterpart: min[i] becomes the smallest value in column i over the first n rows.
     */
    public void findMinElementColumns(int n, double[] min, double[][] mas) {
        int i, j;
        for (i = 0; i < n; i++) {
            min[i] = mas[0][i];
            for (j = 0; j < n; j++)
                if (mas[j][i] < min[i])
                    min[i] = mas[j][i];
        }
    }

    /**
     * Writes mas minus its row minimum into masMax cell by cell. Each cell reads only itself, so
     * masMax may be the same array as mas.
     */
    public void calculateMasMinRow(int n, double[][] masMax, double mas[][], double[] min) {
        int i, j;
        for (i = 0; i < n; i++)
            for (j = 0; j < n; j++)
                masMax[i][j] = mas[i][j] - min[i];
    }

    /**
     * Subtracts min[i] from every cell of column i. It also works in place, which the 2x2 step in
     * calculateResult relies on.
     */
    public void calculateMasMinColumn(int n, double[][] masMax, double mas[][], double[] min) {
        int i, j;
        for (i = 0; i < n; i++)
            for (j = 0; j < n; j++)
                masMax[j][i] = mas[j][i] - min[i];
    }

    /**
     * Rebuilds both lists from scratch in row-major order. The exact comparison with 0 works
     * because subtracting a minimum from itself gives exactly 0.0.
     */
    public void calculateZeroIndex(int n, double[][] mas) {
        /*
        Находим номера строк и столбцов нулевых елементов
         */
        zeroIndexRow = new ArrayList<Integer>();
        zeroIndexColum = new ArrayList<Integer>();
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                if (mas[i][j] == 0) {
                    zeroIndexRow.add(i);
                    zeroIndexColum.add(j);
                }
            }
        }

    }

    /**
     * For each listed zero, adds the smallest other value in its row to the smallest other value
     * in its column: how much the bound rises if that edge is excluded. In
     * [[M,1,0],[0,M,2],[0,0,M]] the zero at (0,2) gets 1 + 2 = 3. Needs calculateZeroIndex first.
     */
    public void calculateZeroValues(int n, double[][] mas) {
        /*
        Нходим сумму минимальных значений стобцов и строк относительно 0 значения на строке и столбце
         */
        zeroValues = new ArrayList<Double>();
        double min1, min2;
        // The start values skip the zero's own cell: index 0, or index 1 when the zero sits at
        // index 0.
        for (int i = 0; i < zeroIndexRow.size(); i++) {
            /*
            Находим первоначальный минимум цены для строк,сомножителем иы будет сохранять цену минимума
             */
            if (zeroIndexColum.get(i) != 0)
                min1 = mas[zeroIndexRow.get(i)][0];
            else
                min1 = mas[zeroIndexRow.get(i)][1];
            /*
            Находим первоначальний минимум цены для столбцов,сомножителем будет сохранять цену минимума
             */
            if (zeroIndexRow.get(i) != 0)
                min2 = mas[0][zeroIndexColum.get(i)];
            else
                min2 = mas[1][zeroIndexColum.get(i)];

            // One pass finds both minima; j is a column for the row search and a row for the
            // column search.
            for (int j = 0; j < n; j++) {
                /*
                Находим минимум цены для строк,не считая радящего 0 значения
                 */
                if (j != zeroIndexColum.get(i) && mas[zeroIndexRow.get(i)][j] < min1)
                    min1 = mas[zeroIndexRow.get(i)][j];
                /*
                Находим минимум цены для столбцов,не считая нулевого,отностцегоб цены 0(тоже на строке)
                 */
                if (j != zeroIndexRow.get(i) && mas[j][zeroIndexColum.get(i)] < min2)
                    min2 = mas[j][zeroIndexColum.get(i)];
            }
            // A sum above INFINITY means the row or column has no other usable cell. It is stored
            // as 0, so such zeros never gain a huge score.
            if ((min1 + min2) > INFINITY)
                zeroValues.add(0.0);
            else
                zeroValues.add(min1 + min2);
        }

    }

    /**
     * Picks the zero with the largest score; the strict '<' keeps the first one in row-major order
     * on ties. For [[M,1,0],[0,M,2],[0,0,M]] the scores are 3, 2, 0, 1, so position (0,2) wins. On
     * a reduced matrix each row has a zero, so the lists are not empty.
     */
    public void calculateMaxZeroValues() {
        /*
        Находим максимум цен для нулевых значений и его индес (строка и колонка)
         */
        double max = zeroValues.get(0);
        indexRowMaxZeroValues = zeroIndexRow.get(0);
        indexColumMaxZeroValues = zeroIndexColum.get(0);
        for (int i = 0; i < zeroValues.size(); i++) {
            if (max < zeroValues.get(i)) {
                max = zeroValues.get(i);
                indexRowMaxZeroValues = zeroIndexRow.get(i);
                indexColumMaxZeroValues = zeroIndexColum.get(i);
            }
        }
    }

    /**
     * Copies the first n rows and columns of mas into a new n-by-n nextMatrix, so setting the
     * chosen cell to INFINITY1 later leaves mas unchanged.
     */
    public void calculateNextMatrix(int n, double[][] mas) {
        nextMatrix = new double[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                nextMatrix[i][j] = mas[i][j];
            }
        }
    }

    /**
     * Runs the whole solution and builds its views. It reduces the entered matrix to get the first
     * bound, scores the zeros and picks an edge. Each pass then compares the bound for excluding
     * that edge with the bound for taking it. Taking it cuts its row and column and shrinks the
     * matrix; excluding it keeps the size and forbids the cell. At 2x2 the last two edges are
     * paired and the answer is printed. Every drawing call reads the shared fields, so the order
     * of these steps matters.
     */
    public void calculateResult() {

        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The density is truncated to an int before scaling.
        int scale = (int) getResources().getDisplayMetrics().density;
        DP_4 = scale * 4;
        DP_8 = scale * 8;
        DP_10 = scale * 10;
        df = new DecimalFormat("#.######");


        llMain = new LinearLayout(this);
        llMain.setOrientation(LinearLayout.VERTICAL);


        Intent intent = getIntent();
        // A missing extra gives a 1x1 matrix.
        n = intent.getIntExtra("n", 1);//ДЛЯ ПОЛУЧЕНИЯ МАТРИЦЫ
        mas = new double[n][n];
        mas_save = new double[n][n];

        dbHelper = new DBHelper(this);

        // Diagonal cells become INFINITY1, so a city is never paired with itself. Other cells come
        // from the extras "num1"+i+j with default 1; for i = 1, j = 2 the key is "num112".
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++) {
                if (i == j)
                    mas[i][j] = INFINITY1;
                else
                    mas[i][j] = intent.getDoubleExtra("num1" + i + j, 1);// ПОЛУЧЕНИЕ ДАННЫХ ИЗ ПРОШЛОГО АКТИВИТИ - ЭДИТТЕКСТЫ
                mas_save[i][j] = mas[i][j];//СОХРАНЕНИЕ МАТРИЦЫ ДЛЯ СОХРАНЕНИЯ В БД
            }

        llSolution = new LinearLayout(this);//Контейнер для высчитывния решения
        llSolution.setOrientation(LinearLayout.VERTICAL);
        llSolution.setLayoutParams(param3);

        llSolutionMain = new LinearLayout(this);//Контейнер для llSolution
        llSolutionMain.setOrientation(LinearLayout.VERTICAL);
        llSolutionMain.setLayoutParams(param3);

        // Labels start at 1, so position i shows as city i + 1.
        indexRow = new ArrayList<Integer>();
        indexColum = new ArrayList<Integer>();
        for (int i = 0; i < n; i++) {
            indexRow.add(i + 1);
            indexColum.add(i + 1);
        }

        // First reduction: the rows of mas, then the columns of the row-reduced matrix.
        minRow = new double[n];
        findMinElementRows(n, minRow, mas);

        masMinRow = new double[n][n];
        calculateMasMinRow(n, masMinRow, mas, minRow);

        minColum = new double[n];
        findMinElementColumns(n, minColum, masMinRow);

        masMinColum = new double[n][n];
        calculateMasMinColumn(n, masMinColum, masMinRow, minColum);

        // D is the sum of all minima subtracted. For [[M,3,1],[2,M,4],[5,6,M]] the row minima are
        // 1, 2, 5 and then the column minima are 0, 1, 0, so D = 9 and the reduced matrix is
        // [[M,1,0],[0,M,2],[0,0,M]].
        sumMinRowColum = 0;
        for (int i = 0; i < n; i++) {
            sumMinRowColum = sumMinRowColum + minRow[i] + minColum[i];
        }

        TextView t = new TextView(this);// ВЫСЧИТАННАЯ МИНИАЛЬНАЯ МАТРИЦА
        t.setTextColor(Color.BLACK);
        t.append(getString(R.string.Previous1) + "\n");

        TextView t2 = new TextView(this);// ВЫСЧИТАННАЯ ВЕРШИНА ЦЕНОЙ
        t2.setTextColor(Color.BLACK);
        t2.append("\n" + getString(R.string.Previous2) + "\n" + "\n");

        // Way starts with the first bound; every later entry is an increment over it.
        Way.add(sumMinRowColum);// добавление цены в список(элемент пути)

        t2.append("D = " + df.format(sumMinRowColum).replace(",", "."));

        // numberIteration is still 1, so this table goes to llMain with masMinRow as subscripts.
        drawFirstMatrix(n, t, t2, mas, masMinRow);

        // Scoring the zeros of the reduced matrix picks the first edge;
        // drawSecondMatrixforPrevious needs the zero lists in exactly this state.
        calculateZeroIndex(n, masMinColum);

        calculateZeroValues(n, masMinColum);

        calculateMaxZeroValues();

        // nextMatrix becomes a copy of the reduced matrix for the first loop pass.
        calculateNextMatrix(n, masMinColum);

        drawSecondMatrixforPrevious();

        // Placed after the first two tables and before the loop, so the ad card sits between them
        // and the answer.
        showMessageAdvertisement();//показать рекламу для получения решения

        nIteration = n;

        // Each pass handles the edge chosen last, at position (indexRowMaxZeroValues,
        // indexColumMaxZeroValues) of nextMatrix.
        while (nIteration > 2) {

            TextView iteration = new TextView(this);//КАКАЯ ЭТО ИТЕРАЦИЯ
            iteration.setTypeface(Typeface.DEFAULT_BOLD);
            iteration.setTextColor(Color.BLACK);
            iteration.setText(getString(R.string.Iteration) + numberIteration + "\n");
            llSolution.addView(iteration);

            // Raised before drawFirstMatrix, so this pass's tables go to llSolution.
            numberIteration++;//увеличение итерации

            /*Изменяем максимальное значение, на бесконечность*/
            nextMatrix[indexRowMaxZeroValues][indexColumMaxZeroValues] = INFINITY1;

            // Reducing with the chosen cell forbidden gives the cost of excluding the edge. In the
            // example, nextMatrix [[M,1,M],[0,M,2],[0,0,M]] has row minima 1, 0, 0 and column
            // minima 0, 0, 2, so sumMinRowColum = 3.
            minRow = new double[nIteration];
            findMinElementRows(nIteration, minRow, nextMatrix);

            masMinRow = new double[nIteration][nIteration];
            calculateMasMinRow(nIteration, masMinRow, nextMatrix, minRow);

            minColum = new double[nIteration];
            findMinElementColumns(nIteration, minColum, masMinRow);

            masMinColum = new double[nIteration][nIteration];
            calculateMasMinColumn(nIteration, masMinColum, masMinRow, minColum);

            sumMinRowColum = 0;
            for (int i = 0; i < nIteration; i++) {
                sumMinRowColum = sumMinRowColum + minRow[i] + minColum[i];
            }

            TextView comment1 = new TextView(this);
            comment1.setTextColor(Color.BLACK);
            comment1.append(getString(R.string.Comment1) + "\n");

            TextView formul2 = new TextView(this);
            formul2.setTextColor(Color.BLACK);
            formul2.setText("\n" + getString(R.string.Comment0) + "\n" + "\n" +
                    "H(" + indexRow.get(indexRowMaxZeroValues) + "*" + "," +
                    indexColum.get(indexColumMaxZeroValues) + "*" + ")" +
                    " = " + df.format(sumMinRowColum).replace(",", "."));

            // Draws the matrix with the forbidden cell, using its fully reduced values as
            // subscripts.
            drawFirstMatrix(nIteration, comment1, formul2, nextMatrix, masMinColum);

            /*Сохраняем индексы максимальной вершины*/
            int indexRowMax = indexRow.get(indexRowMaxZeroValues);
            int indexColMax = indexColum.get(indexColumMaxZeroValues);

            // Copies of the labels, so they can be restored if the cut is rejected.
            ArrayList<Integer> oldRow = new ArrayList<Integer>();
            ArrayList<Integer> oldColumn = new ArrayList<Integer>();
            for (int i = 0; i < indexRow.size(); i++) {
                oldRow.add(indexRow.get(i));
                oldColumn.add(indexColum.get(i));
            }

            // Sized n, although only the first nIteration - 1 entries are filled; the drawing
            // method reads no further.
            minRow = new double[n];
            minColum = new double[n];


            /* Удаляем строку с максимально вершиной,и удаляем занчение элементы листа,значений колонок,которая равна индексу колоноки,для максимальной вершины*/
            indexRow.remove(indexRowMaxZeroValues);
            indexColum.remove(indexColumMaxZeroValues);

            /* Создаем матрицу без строки и колонки,содержащей максимальное значение */
            double[][] matr = new double[nIteration - 1][nIteration - 1];
            // The cut is taken from masMinColum, the matrix reduced with the chosen cell
            // forbidden. In the example, cutting row 0 and column 2 of [[M,0,M],[0,M,0],[0,0,M]]
            // leaves [[0,M],[0,0]], with row labels 2, 3 and column labels 1, 2.
            cutRowAndColumn(masMinColum, matr, indexRowMaxZeroValues, indexColumMaxZeroValues, nIteration);

            // The cell to forbid closes the chain of taken edges that the new edge joins: from
            // its last city back to its first (for a chain of one edge, the reverse cell).
            int chainStart = indexRowMax, chainEnd = indexColMax;
            // Each loop follows taken edges. With edges (1,2) and (2,3) taken and new edge (3,4),
            // chainStart walks from 3 to 2 to 1 while chainEnd stays 4, so cell (4,1) is
            // forbidden. The walks end only if the taken edges contain no cycle.
            for (int k = wayIndexColum.indexOf(chainStart); k >= 0; k = wayIndexColum.indexOf(chainStart))
                chainStart = wayIndexRow.get(k);
            for (int k = wayIndexRow.indexOf(chainEnd); k >= 0; k = wayIndexRow.indexOf(chainEnd))
                chainEnd = wayIndexColum.get(k);
            // Matching is by label, so nothing is forbidden if either city's row or column is
            // already gone. In the example, edge (1,3) has no chain, so the cell at row 3, column
            // 1 becomes INFINITY1, giving [[0,M],[M,0]].
            for (int i = 0; i < nIteration - 1; i++) {
                for (int j = 0; j < nIteration - 1; j++) {
                    if (indexRow.get(i) == chainEnd && indexColum.get(j) == chainStart) {
                        matr[i][j] = INFINITY1;
                    }
                }
            }

            /*
            Находим минимальные значения строк и столбцов ,чтобы вычить его от всего массива строки или столбцов
            */
            findMinElementRows(nIteration - 1, minRow, matr);

            /*
            Находим массив,где элементы тсолбцов и строк вычтены от минимальных значений из minRow,minColum
             */
            double matrMinRow[][] = new double[nIteration - 1][nIteration - 1];
            // Reducing the cut matrix gives the cost of taking the edge; in the example every
            // minimum is 0, so sumMinRowColumNot becomes 0.
            calculateMasMinRow(nIteration - 1, matrMinRow, matr, minRow);
            findMinElementColumns(nIteration - 1, minColum, matrMinRow);

            double matrMinColum[][] = new double[nIteration - 1][nIteration - 1];
            calculateMasMinColumn(nIteration - 1, matrMinColum, matrMinRow, minColum);

            /*
            Считаем цену вершины,если ее не выбирать
             */
            double[][] lastMatrMinColum = new double[2][2];
            // When the cut leaves a 2x2 matrix, lastMatrMinColum keeps it reduced by rows, then by
            // columns, for the final pairing and for its display.
            if (nIteration - 1 == 2) {
                // matr is row-reduced with the minRow just found, and its columns are re-reduced
                // in place, so for this size the result equals matrMinColum.
                calculateMasMinRow(2, lastMatrMinColum, matr, minRow);
                findMinElementColumns(2, minColum, lastMatrMinColum);
                calculateMasMinColumn(2, lastMatrMinColum, lastMatrMinColum, minColum);
            }
            // Sums over the cut's rows and columns only; later entries of the size-n arrays are
            // unused.
            sumMinRowColumNot = 0;


            for (int i = 0; i < nIteration - 1; i++)
                sumMinRowColumNot = sumMinRowColumNot + minRow[i] + minColum[i];

            // Zero scoring now refers to the cut. If the cut is rejected, these lists are rebuilt
            // from masMinColum.
            calculateZeroIndex(nIteration - 1, matrMinColum);//Находим нулевые индексы для полученной матрицы

            calculateZeroValues(nIteration - 1, matrMinColum);//Находим ходы(их цену) для 0 значений

            calculateMaxZeroValues();


            /*
            Если цена,при не выборе вершины,больше или равно ,то выбираем следующую максимальную
             */
            // sumMinRowColum is the bound shown as H(r*,c*), where the chosen cell is set to
            // INFINITY1. sumMinRowColumNot is the bound shown as H(r,c), where the chosen row and
            // column are cut out. If excluding the cell is strictly cheaper, its bound is added,
            // the rejected cut is drawn, and the cut is undone and labels are restored. The next
            // zero is then picked from masMinColum, where the chosen cell is still forbidden. On a
            // tie the cut is kept, which matches the "<=" text in drawSecondMatrixForIteration.
            // The cut is drawn reduced while zero scores come with it; the final 2x2 as it was cut,
            // with its reduced values as subscripts.
            double[][] cutShown = matr.length > 2 ? matrMinColum : matr;
            if (sumMinRowColum < sumMinRowColumNot) {
                Way.add(sumMinRowColum);
                drawSecondMatrixForIteration(indexRowMax, indexColMax, cutShown, lastMatrMinColum);
                indexRow.clear();
                indexColum.clear();
                for (int i = 0; i < oldRow.size(); i++) {
                    indexRow.add(oldRow.get(i));
                    indexColum.add(oldColumn.get(i));
                }
                // Scores are rebuilt on the uncut matrix. The rejected cell is INFINITY1 there and
                // no longer a zero, so a different zero is picked.
                calculateZeroIndex(nIteration, masMinColum);//находим нулевые индексы для полученной матрицы
                calculateZeroValues(nIteration, masMinColum);//Находим ходы(их цену) для 0 значений
                calculateMaxZeroValues();
                // nIteration is unchanged, so the next pass works at the same size and forbids the
                // newly picked cell.
                calculateNextMatrix(nIteration, masMinColum);//Сохраняем в новую,для новой итерации
            } else {
                // In the example, sumMinRowColum = 3 is not below 0, so this branch records edge
                // (1,3) and Way becomes 9, 0.
                Way.add(sumMinRowColumNot);//ДОБАВЛЕНИЕ ЦЕНЫ

                /*
                Добавлени в список индексов(номеров) вершины,чтобы потом их вывести.
                 */
                wayIndexRow.add(indexRowMax);
                // Labels rather than positions are stored, so the path stays correct after later
                // cuts.
                wayIndexColum.add(indexColMax);

                // Reaches 2 when a 3x3 cut is kept, which triggers the closing block below and
                // ends the loop.
                nIteration--;//Убираем итерацию

                drawSecondMatrixForIteration(indexRowMax, indexColMax, cutShown, lastMatrMinColum);//рисуем предыдузую итерацию этих матриц

                // The next pass continues from the cut matrix after its row and column reduction.
                calculateNextMatrix(nIteration, matrMinColum);
            }

            // True only right after a cut leaves a 2x2 matrix; matr and lastMatrMinColum then hold
            // it, and indexRow and indexColum hold its labels.
            if (nIteration - 1 == 1) {
                //нахождение замененной вершины и незамененной
                boolean hasForbiddenCell = false;//нулевая( есть ответ),но это крит число

                // Looks for an INFINITY1 cell left by the chain rule.
                for (int i = 0; i < 2; i++)//поиск нулнвой( нет ответа)
                {
                    for (int j = 0; j < 2; j++) {
                        if (matr[i][j] > INFINITY) {
                            hasForbiddenCell = true;
                        }
                    }
                }

                if (hasForbiddenCell)
                //если нулевая есть
                {
                    // A forbidden cell on the main diagonal leaves only the anti-diagonal pair,
                    // and the reverse also holds. The costs come from lastMatrMinColum, the 2x2 matrix
                    // reduced by rows then columns, not from matr.
                    if (matr[0][0] > INFINITY || matr[1][1] > INFINITY)
                    //две точки,не связанные с нулевыми вершинами
                    {
                        wayIndexRow.add(indexRow.get(1));
                        wayIndexColum.add(indexColum.get(0));

                        wayIndexRow.add(indexRow.get(0));
                        wayIndexColum.add(indexColum.get(1));

                        Way.add(lastMatrMinColum[1][0]);
                        Way.add(lastMatrMinColum[0][1]);

                    } else {
                        // In the example matr is [[0,M],[M,0]], so neither diagonal cell is
                        // forbidden, and the diagonal pairs H(2,1) and H(3,2) are added with costs
                        // 0 and 0.
                        wayIndexRow.add(indexRow.get(0));
                        wayIndexColum.add(indexColum.get(0));

                        wayIndexRow.add(indexRow.get(1));
                        wayIndexColum.add(indexColum.get(1));

                        Way.add(lastMatrMinColum[0][0]);
                        Way.add(lastMatrMinColum[1][1]);
                    }

                } else {
                    // If no cell is forbidden, the cheaper pairing is taken and a tie goes to the
                    // diagonal. Example: lastMatrMinColum = [[0,4],[2,0]] gives one = 0 and two = 6, so
                    // H(r0,c0) and H(r1,c1) are added with costs 0 and 0.
                    double one = lastMatrMinColum[0][0] + lastMatrMinColum[1][1];
                    double two = lastMatrMinColum[1][0] + lastMatrMinColum[0][1];
                    if ((two) < (one)) {
                        wayIndexRow.add(indexRow.get(1));
                        wayIndexColum.add(indexColum.get(0));

                        wayIndexRow.add(indexRow.get(0));
                        wayIndexColum.add(indexColum.get(1));

                        Way.add(lastMatrMinColum[1][0]);
                        Way.add(lastMatrMinColum[0][1]);
                    } else {
                        wayIndexRow.add(indexRow.get(0));
                        wayIndexColum.add(indexColum.get(0));

                        wayIndexRow.add(indexRow.get(1));
                        wayIndexColum.add(indexColum.get(1));

                        Way.add(lastMatrMinColum[0][0]);
                        Way.add(lastMatrMinColum[1][1]);
                    }
                }

                // The answer goes to llMain, so it shows without the reward.
                TextView answer = new TextView(this);
                answer.setTextColor(Color.BLACK);

                // D is the sum of all increments in Way. In the example, 9 + 0 + 0 + 0 = 9, which
                // matches the tour 1, 3, 2 with costs 1 + 6 + 2.
                double sumWay = 0;
                for (int i = 0; i < Way.size(); i++)
                    sumWay += Way.get(i);

                answer.append(Html.fromHtml("<b>" + getString(R.string.Answer) + "</b>"));
                answer.append("\n" + "\n");
                answer.append(getString(R.string.Result1) + "\n");
                answer.append("D = ");

                for (int i = 0; i < Way.size(); i++)//ВЫВОД ЦЕНЫ
                {
                    if (i == 0)
                        answer.append("" + df.format(Way.get(i)).replace(",", "."));
                    else
                        answer.append(" + " + df.format(Way.get(i)).replace(",", "."));
                }

                answer.append(" = " + df.format(sumWay).replace(",", ".") + "\n");

                answer.append("\n" + getString(R.string.Result2) + "\n");

                // Edges print in the order they were chosen, not in tour order; the example gives
                // H(1,3) => H(2,1) => H(3,2).
                for (int i = 0; i < wayIndexRow.size(); i++)//выоод пути
                {
                    if (i == (wayIndexRow.size() - 1))
                        answer.append("H(" + String.valueOf(wayIndexRow.get(i)) + ","
                                + String.valueOf(wayIndexColum.get(i)) + ")");
                    else
                        answer.append("H(" + String.valueOf(wayIndexRow.get(i)) + ","
                                + String.valueOf(wayIndexColum.get(i)) + ")" + " => ");
                }
                // Horizontal scrolling keeps long sums on one line.
                HorizontalScrollView scrollView = new HorizontalScrollView(this);
                scrollView.addView(answer);
                llMain.addView(scrollView);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_result, menu);
        return true;
    }

    /**
     * Save asks for a name in a dialog and writes the entered matrix to the "saved" table; Home
     * closes the activity. The writable database and a single ContentValues are created up front
     * and captured by the listeners.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.save)//СОХРАНИТ БД
        {

            // The timestamp serves as the input hint and as the name when the field is left empty.
            final String date = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());

            LayoutInflater li = LayoutInflater.from(context);
            View promptsView = li.inflate(R.layout.dialog_addition, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setView(promptsView);
            final SQLiteDatabase database = dbHelper.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();

            final EditText userInput = promptsView
                    .findViewById(R.id.input_text);

            userInput.setHint(date);

            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {


                                    // name, and later id_overwrite, are fields so the nested
                                    // listener sees the values set here.
                                    name = userInput.getText().toString();

                                    if (name.equals(""))
                                        name = date;

                                    // Looks for an existing row with the same name; when one is
                                    // found, a second dialog asks before replacing it.
                                    Cursor cursor = database.query("saved", null, "name = ?", new String[]{name}, null, null, null);
                                    if (cursor.moveToFirst()) {
                                        int idIndex = cursor.getColumnIndex("_id");
                                        id_overwrite = cursor.getInt(idIndex);
                                        LayoutInflater li = LayoutInflater.from(context);
                                        View promptsView = li.inflate(R.layout.save_exist, null);

                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                        alertDialogBuilder.setView(promptsView);
                                        alertDialogBuilder
                                                .setCancelable(false)
                                                .setPositiveButton("OK",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                // Replacing deletes the old row by its _id and
                                                                // inserts a new one with the same name, size, date
                                                                // and JSON.
                                                                database.delete("saved", "_id = ?", new String[]{String.valueOf(id_overwrite)});
                                                                String result = parseMatrix();
                                                                contentValues.put("name", name);
                                                                contentValues.put("n", n);
                                                                contentValues.put("date", date);
                                                                contentValues.put("num", result);
                                                                database.insert("saved", null, contentValues);
                                                                Toast.makeText(getApplicationContext(), name + " " + getString(R.string.SavedSuccessfully),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }
                                                        })
                                                .setNegativeButton(getString(R.string.Cancel),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                        alertDialogBuilder.create().show();
                                    } else {
                                        String result = parseMatrix();
                                        contentValues.put("name", name);
                                        contentValues.put("n", n);
                                        contentValues.put("date", date);
                                        contentValues.put("num", result);
                                        database.insert("saved", null, contentValues);
                                        Toast.makeText(getApplicationContext(), name + " " + getString(R.string.SavedSuccessfully),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    // Closed once the second dialog is shown; that dialog's
                                    // listener uses id_overwrite, not the cursor.
                                    cursor.close();
                                }
                            })
                    .setNegativeButton(getString(R.string.Cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        } else if (id == android.R.id.home) {
            finish();
        }
        // The superclass result is returned for every item, including the handled ones.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Serialises mas_save as JSON with keys "num1" plus a running count from 1 to n*n in row-major
     * order. For n = 2 the keys are num11, num12, num13 and num14, and the diagonal cells hold
     * INFINITY1. A JSONException is printed and the object built so far is returned.
     */
    public String parseMatrix() {
        JSONObject row = new JSONObject();
        try {
            int k = 0;
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    row.put("num1" + ++k, mas_save[i][j]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return row.toString();
    }

    /**
     * Draws a labelled table for an n-by-n matrix in a grid n + 2 cells square. Column labels run
     * across the top and row labels down the left, with minRow values in the right column,
     * minColum values along the bottom and sumMinRowColum in the bottom-right corner. Each cell
     * shows mapMatrix with mapMatrixMinRow as a blue subscript, or a red M for a forbidden cell.
     * The fields it reads must describe this matrix.
     */
    public void drawFirstMatrix(int n, TextView matrix, TextView matrixMinRow, double[][] mapMatrix, double[][] mapMatrixMinRow) {
        //отступы
        matrix.setPadding(DP_4, 0, DP_4, 0);
        matrixMinRow.setPadding(DP_4, 0, DP_4, 0);

        GridLayout gridLayout = new GridLayout(this);
        gridLayout.setColumnCount(n + 2);
        gridLayout.setRowCount(n + 2);


        // Each header array has n + 1 entries: one per row or column, plus a corner slot.
        TextView columnLabels[] = new TextView[n + 1];//заголовки с индексами столбцов
        TextView minColumsBottom[] = new TextView[n + 1];//лист из строк 000000 с подложкой,показывае минимальные значения,вычитаемые из стробцов
        TextView minRowsHint[] = new TextView[n + 1];//лист с минимальными значениями строк
        TextView rowLabels[] = new TextView[n + 1];//индексы строк
        TextView matrixNumber[][] = new TextView[n][n];//числовая матрица

        for (int i = 0; i < n + 1; i++) {
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            GridLayout.LayoutParams param0 = new GridLayout.LayoutParams();
            GridLayout.LayoutParams param1 = new GridLayout.LayoutParams();
            GridLayout.LayoutParams param2 = new GridLayout.LayoutParams();
            param0.setGravity(Gravity.FILL);
            param.setGravity(Gravity.FILL);
            param1.setGravity(Gravity.FILL);
            param2.setGravity(Gravity.FILL);

            columnLabels[i] = new TextView(this);
            columnLabels[i].setPadding(DP_8, DP_8, DP_8, DP_8);

            columnLabels[i].setGravity(Gravity.CENTER);
            columnLabels[i].setLayoutParams(param1);
            columnLabels[i].setTextColor(Color.BLACK);

            // Index 0 is the blank top-left corner, so column labels are shifted by one.
            if (i == 0)
                columnLabels[i].setText(" ");
            else {
                columnLabels[i].setText("" + String.valueOf(indexColum.get(i - 1)));
                columnLabels[i].setHint("000000");
            }


            rowLabels[i] = new TextView(this);
            rowLabels[i].setGravity(Gravity.CENTER);
            rowLabels[i].setPadding(DP_8, DP_8, DP_8, DP_8);
            rowLabels[i].setLayoutParams(param2);
            rowLabels[i].setTextColor(Color.BLACK);
            // The extra last slot is the blank left cell of the bottom row.
            if (i == n)
                rowLabels[i].append(" ");
            else
                rowLabels[i].append("" + String.valueOf(indexRow.get(i)));

            minColumsBottom[i] = new TextView(this);
            minColumsBottom[i].setTextColor(Color.BLACK);
            if (i != n)
                minColumsBottom[i].setBackgroundResource(R.drawable.bleu_stil);
            minColumsBottom[i].setLayoutParams(param);
            minColumsBottom[i].setPadding(DP_8, DP_8, DP_8, DP_8);
            minColumsBottom[i].setHint("000000");
            // The last bottom cell shows the bound; the others show column minima.
            if (i == n) {
                minColumsBottom[i].append("" + df.format(sumMinRowColum).replace(",", "."));
                minColumsBottom[i].setGravity(Gravity.CENTER);
            } else {
                minColumsBottom[i].append("" + df.format(minColum[i]).replace(",", "."));
                minColumsBottom[i].setGravity(Gravity.CENTER);
            }


            minRowsHint[i] = new TextView(this);
            minRowsHint[i].setGravity(Gravity.CENTER);
            minRowsHint[i].setLayoutParams(param0);
            minRowsHint[i].setPadding(DP_8, DP_8, DP_8, DP_8);
            minRowsHint[i].setTextColor(Color.BLACK);
            // minRowsHint[0] fills the top-right corner, so the minimum of row i sits at index i +
            // 1.
            if (i != 0)
                minRowsHint[i].setBackgroundResource(R.drawable.green_style);
            if (i == 0)
                minRowsHint[i].append(" ");
            else
                minRowsHint[i].append("" + df.format(minRow[i - 1]).replace(",", "."));


        }

        for (int i = 0; i < n; i++) {// создание таблицы с числами стоимости проезда из города к городу
            for (int j = 0; j < n; j++) {

                GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                param.setGravity(Gravity.FILL);

                matrixNumber[i][j] = new TextView(this);

                matrixNumber[i][j].setGravity(Gravity.CENTER);
                matrixNumber[i][j].setPadding(DP_8, DP_8, DP_8, DP_8);
                matrixNumber[i][j].setTextColor(0xff047000);
                matrixNumber[i][j].setHint("000000");
                matrixNumber[i][j].setBackgroundResource(R.drawable.black_stile);
                matrixNumber[i][j].setLayoutParams(param);

                // Cells at or above INFINITY show a red M in place of a value.
                if (mapMatrix[i][j] >= INFINITY) {
                    matrixNumber[i][j].setTextColor(Color.RED);
                    matrixNumber[i][j].append("M");
                } else {

                    String text = df.format(mapMatrix[i][j]).replace(",", ".") +
                            "<sub>" + "<font color='#0000ff'>" +
                            Html.fromHtml(df.format(mapMatrixMinRow[i][j]).replace(",", ".") +
                                    "</font>" + "</sub>");

                    matrixNumber[i][j].append(Html.fromHtml(text));
                }

            }
        }

        // GridLayout places children in the order they are added, so this order defines the
        // layout: the header row, n matrix rows each framed by a label and a row minimum, then the
        // bottom row.
        for (int i = 0; i < n + 2; i++) {
            for (int j = 0; j < n + 2; j++) {
                if (i == 0) {
                    if (j < (n + 1))
                        gridLayout.addView(columnLabels[j]);
                    else
                        gridLayout.addView(minRowsHint[i]);
                } else if (i > 0 && i < (n + 1)) {
                    if (j == 0)
                        gridLayout.addView(rowLabels[i - 1]);
                    else if (j > 0 && j < (n + 1))
                        gridLayout.addView(matrixNumber[i - 1][j - 1]);
                    else
                        gridLayout.addView(minRowsHint[i]);
                } else if (i == (n + 1)) {
                    if (j == 0)
                        gridLayout.addView(rowLabels[i - 1]);
                    else
                        gridLayout.addView(minColumsBottom[j - 1]);
                }
            }
        }


        CardView cv = new CardView(this);
        cv.setUseCompatPadding(true);
        cv.setRadius(10);
        cv.setBackgroundColor(Color.WHITE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//добавление тени для api >21
        {
            cv.setElevation(10);
        }

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.addView(matrix);

        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        scrollView.setPadding(DP_4, DP_4, DP_4, DP_4);
        scrollView.setClipToPadding(false);
        scrollView.addView(gridLayout);

        linearLayout.addView(scrollView);

        if (numberIteration == 1)//ДЛЯ ПЕРВОЙ ИТЕРАЦИИ
        {
            linearLayout.addView(matrixMinRow);
            cv.addView(linearLayout);
            llMain.addView(cv);
            TextView comment = new TextView(this);
            llMain.addView(comment);
        } else {

            linearLayout.addView(matrixMinRow);
            cv.addView(linearLayout);
            llSolution.addView(cv);
            TextView comment = new TextView(this);
            llSolution.addView(comment);
        }
    }

    /**
     * Draws the first reduced matrix, masMinColum, with each zero followed by its score in
     * parentheses, and adds it to llMain. It uses the field n, so it fits only the first step,
     * before any cut.
     */
    public void drawSecondMatrixforPrevious() {

        TextView previus3 = new TextView(this);
        previus3.setTextColor(Color.BLACK);
        previus3.setPadding(DP_4, 0, DP_4, 0);
        previus3.append(getString(R.string.Previous3) + "\n");


        GridLayout gridLayout2 = new GridLayout(this);//сдесь уже не надо в кносок напротив нулевой помещать значение ,так как выполняем действие сразу
        gridLayout2.setColumnCount(n + 2);
        gridLayout2.setRowCount(n + 1);

        TextView columnLabels[] = new TextView[n + 1];
        TextView rowLabels[] = new TextView[n + 1];
        TextView blanks[] = new TextView[n + 1];
        TextView matrixNumber[][] = new TextView[n][n];

        for (int i = 0; i < n + 1; i++) {
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            GridLayout.LayoutParams param1 = new GridLayout.LayoutParams();
            GridLayout.LayoutParams param2 = new GridLayout.LayoutParams();
            param.setGravity(Gravity.FILL_VERTICAL);
            param1.setGravity(Gravity.FILL);
            param2.setGravity(Gravity.FILL);

            columnLabels[i] = new TextView(this);
            columnLabels[i].setGravity(Gravity.CENTER);
            columnLabels[i].setPadding(DP_8, DP_8, DP_8, DP_8);
            columnLabels[i].setTextColor(Color.BLACK);

            if (i == 0)
                columnLabels[i].setText(" ");
            else {
                columnLabels[i].setText("" + String.valueOf(indexColum.get(i - 1)));
                columnLabels[i].setHint("000000");
            }

            rowLabels[i] = new TextView(this);
            rowLabels[i].setGravity(Gravity.CENTER);
            rowLabels[i].setPadding(DP_8, DP_8, DP_8, DP_8);
            rowLabels[i].setTextColor(Color.BLACK);
            if (i == n)
                rowLabels[i].append(" ");
            else
                rowLabels[i].append("" + String.valueOf(indexRow.get(i)));

            blanks[i] = new TextView(this);
            rowLabels[i].setLayoutParams(param1);
            columnLabels[i].setLayoutParams(param);
        }

        // k walks zeroValues in the row-major order calculateZeroIndex used, so each zero gets its
        // own score; in the example the zero at (0,2) shows 0(3).
        int k = 0;
        for (int i = 0; i < n; i++) {// создание таблицы с числами стоимости проезда из города к городу
            for (int j = 0; j < n; j++) {

                GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                param.setGravity(Gravity.FILL);


                matrixNumber[i][j] = new TextView(this);
                matrixNumber[i][j].setGravity(Gravity.CENTER);

                matrixNumber[i][j].setPadding(DP_8, DP_8, DP_8, DP_8);
                matrixNumber[i][j].setTextColor(Color.BLACK);
                matrixNumber[i][j].setHint("000000");
                matrixNumber[i][j].setBackgroundResource(R.drawable.black_stile);
                matrixNumber[i][j].setLayoutParams(param);


                if (masMinColum[i][j] == 0) {
                    matrixNumber[i][j].append(df.format(masMinColum[i][j]).replace(",", ".") + "(" + df.format(zeroValues.get(k)).replace(",", ".") + ")");
                    k++;
                } else if (masMinColum[i][j] >= INFINITY)
                    matrixNumber[i][j].append("M");
                else
                    matrixNumber[i][j].append(String.valueOf(df.format(masMinColum[i][j]).replace(",", ".")));
            }
        }

        // This grid has no bottom row, so it is n+1 rows by n+2 columns. The empty blanks
        // fill the last column.
        for (int i = 0; i < n + 1; i++) {
            for (int j = 0; j < n + 2; j++) {
                if (i == 0) {
                    if (j < (n + 1))
                        gridLayout2.addView(columnLabels[j]);
                    else
                        gridLayout2.addView(blanks[i]);
                } else if (j < (n + 1)) {
                    if (j == 0)
                        gridLayout2.addView(rowLabels[i - 1]);
                    else
                        gridLayout2.addView(matrixNumber[i - 1][j - 1]);
                } else
                    gridLayout2.addView(blanks[i]);

            }
        }


        CardView cv = new CardView(this);
        cv.setUseCompatPadding(true);
        cv.setRadius(10);
        cv.setBackgroundColor(Color.WHITE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cv.setElevation(10);
        }

        LinearLayout linear = new LinearLayout(this);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.addView(previus3);

        HorizontalScrollView hscroll = new HorizontalScrollView(this);//для таблицы
        hscroll.setPadding(DP_4, DP_4, DP_4, DP_8);
        hscroll.setClipToPadding(false);
        hscroll.addView(gridLayout2);
        linear.addView(hscroll);

        cv.addView(linear);
        llMain.addView(cv);
        TextView v = new TextView(this);
        llMain.addView(v);
    }

    /**
     * Draws a pass's cut matrix with its row and column minima, puts the bound H(r,c) in the
     * corner and adds text comparing it with H(r*,c*), then adds all of it to llSolution. Labels
     * come from indexRow and indexColum, so it must run before a rejected cut restores them.
     */
    public void drawSecondMatrixForIteration(int chosenRow, int chosenColumn, double mass[][], double massMinRow[][]) {
        // nIteration here is the size of mass, which is one less than the field's when the cut
        // was rejected, so the arrays here match that size.
        int nIteration = mass.length;

        TextView formula = new TextView(this);
        formula.setTextColor(Color.BLACK);
        formula.setPadding(DP_4, 0, DP_4, 0);
        formula.append(getString(R.string.Comment2) + "\n");

        GridLayout gridLayout0 = new GridLayout(this);
        gridLayout0.setColumnCount(nIteration + 2);
        gridLayout0.setRowCount(nIteration + 2);


        TextView columnLabels[] = new TextView[nIteration + 1];
        TextView rowLabels[] = new TextView[nIteration + 1];
        TextView minColumsBottom0[] = new TextView[nIteration + 1];
        TextView minRowsHint[] = new TextView[nIteration + 1];
        TextView matrixNumber[][] = new TextView[nIteration][nIteration];

        for (int i = 0; i < nIteration + 1; i++) {
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            GridLayout.LayoutParams param0 = new GridLayout.LayoutParams();
            GridLayout.LayoutParams param1 = new GridLayout.LayoutParams();
            GridLayout.LayoutParams param2 = new GridLayout.LayoutParams();
            param.setGravity(Gravity.FILL);
            param0.setGravity(Gravity.FILL);
            param1.setGravity(Gravity.FILL);
            param2.setGravity(Gravity.FILL);

            columnLabels[i] = new TextView(this);
            columnLabels[i].setGravity(Gravity.CENTER);
            columnLabels[i].setPadding(DP_8, DP_8, DP_8, DP_8);
            columnLabels[i].setLayoutParams(param1);
            columnLabels[i].setTextColor(Color.BLACK);

            if (i == 0)
                columnLabels[i].setText(" ");
            else {
                columnLabels[i].setText("" + String.valueOf(indexColum.get(i - 1)));
                columnLabels[i].setHint("000000");
            }


            rowLabels[i] = new TextView(this);
            rowLabels[i].setGravity(Gravity.CENTER);
            rowLabels[i].setPadding(DP_8, DP_8, DP_8, DP_8);
            rowLabels[i].setLayoutParams(param2);
            rowLabels[i].setTextColor(Color.BLACK);
            if (i == nIteration)
                rowLabels[i].append(" ");
            else
                rowLabels[i].append("" + String.valueOf(indexRow.get(i)));

            // нижняя строка: минимальные значения столбцов и цена вершины
            minColumsBottom0[i] = new TextView(this);
            minColumsBottom0[i].setTextColor(Color.BLACK);
            minColumsBottom0[i].setPadding(DP_8, DP_8, DP_8, DP_8);
            minColumsBottom0[i].setLayoutParams(param);
            minColumsBottom0[i].setGravity(Gravity.CENTER);
            minColumsBottom0[i].setHint("000000");
            // The corner cell shows sumMinRowColumNot, the cost of taking the edge.
            if (i == nIteration)
                minColumsBottom0[i].append("" + df.format(sumMinRowColumNot).replace(",", "."));
            else
                minColumsBottom0[i].append("" + df.format(minColum[i]).replace(",", "."));

            minRowsHint[i] = new TextView(this);
            minRowsHint[i].setGravity(Gravity.CENTER);
            minRowsHint[i].setPadding(DP_8, DP_8, DP_8, DP_8);
            minRowsHint[i].setLayoutParams(param0);
            minRowsHint[i].setTextColor(Color.BLACK);
            if (i == 0)
                minRowsHint[i].append(" ");
            else
                minRowsHint[i].append("" + df.format(minRow[i - 1]).replace(",", "."));

        }

        int k = 0;//индекс цены для нулевых значений
        for (int i = 0; i < nIteration; i++) {
            for (int j = 0; j < nIteration; j++) {

                GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                param.setGravity(Gravity.FILL);


                matrixNumber[i][j] = new TextView(this);
                matrixNumber[i][j].setGravity(Gravity.CENTER);
                matrixNumber[i][j].setTextColor(Color.BLACK);
                matrixNumber[i][j].setHint("000000");
                matrixNumber[i][j].setBackgroundResource(R.drawable.black_stile);
                matrixNumber[i][j].setLayoutParams(param);

                // Above 2x2, each zero shows its score from zeroValues, computed for this cut; a
                // 2x2 shows its cut values with massMinRow as subscripts.
                if (nIteration > 2) {
                    if (mass[i][j] == 0) {
                        matrixNumber[i][j].append(String.valueOf(df.format(mass[i][j]).replace(",", ".")) + "(" + String.valueOf(df.format(zeroValues.get(k)).replace(",", ".")) + ")");
                        k++;
                    } else if (mass[i][j] > INFINITY)
                        matrixNumber[i][j].append("M");
                    else
                        matrixNumber[i][j].append(String.valueOf(df.format(mass[i][j]).replace(",", ".")));
                } else {
                    if (mass[i][j] > INFINITY)
                        matrixNumber[i][j].append("M");
                    else {
                        String text = df.format(mass[i][j]).replace(",", ".") +
                                "<sub>" +
                                Html.fromHtml(df.format(massMinRow[i][j]).replace(",", ".") +
                                        "</sub>");
                        matrixNumber[i][j].append(Html.fromHtml(text));
                    }
                }
            }
        }

        for (int i = 0; i < nIteration + 2; i++) {
            for (int j = 0; j < nIteration + 2; j++) {
                if (i == 0) {
                    if (j < (nIteration + 1))
                        gridLayout0.addView(columnLabels[j]);
                    else
                        gridLayout0.addView(minRowsHint[i]);
                } else if (i > 0 && i < (nIteration + 1)) {
                    if (j == 0)
                        gridLayout0.addView(rowLabels[i - 1]);
                    else if (j > 0 && j < (nIteration + 1))
                        gridLayout0.addView(matrixNumber[i - 1][j - 1]);
                    else
                        gridLayout0.addView(minRowsHint[i]);
                } else if (i == (nIteration + 1)) {
                    if (j == 0)
                        gridLayout0.addView(rowLabels[i - 1]);
                    else
                        gridLayout0.addView(minColumsBottom0[j - 1]);
                }
            }
        }

        TextView comment2 = new TextView(this);//ПОЯСНЕНИЯ
        comment2.setTextColor(Color.BLACK);
        comment2.setPadding(DP_4, 0, DP_4, 0);

        comment2.append(getString(R.string.Comment2_1) + "\n" + "\n" + "H(" +
                chosenRow + "," + chosenColumn + ") = " + df.format(sumMinRowColumNot).replace(",", ".") +
                "\n" + "\n");

        // The '<=' wording matches the branch in calculateResult that keeps the cut on a tie.
        if (sumMinRowColumNot <= sumMinRowColum)
            comment2.append(getString(R.string.Comment3) + "H(" + chosenRow +
                    "," + chosenColumn + ") <= " + "H(" + chosenRow + "*" +
                    "," + chosenColumn + "*" + ")" + getString(R.string.Comment4));
        else
            comment2.append(getString(R.string.Comment3) + "H(" + chosenRow +
                    "," + chosenColumn + ") > " + "H(" + chosenRow + "*" +
                    "," + chosenColumn + "*" + ")" + getString(R.string.Comment5) + "H(" +
                    chosenRow + "*" + "," + chosenColumn + "*" + ")");

        // this.nIteration is the field; after the final cut it is 2, and the running D is left out
        // because the answer prints the full sum.
        if ((this.nIteration - 1) != 1) {
            comment2.append("\n" + "\n" + "D = ");

            // Way already holds the increment just chosen, since both branches add it before
            // drawing.
            for (int i = 0; i < Way.size(); i++)//ВЫВОД ВСЕЙ ЦЕНЫ
            {
                if (i == 0)
                    comment2.append("" + df.format(Way.get(i)).replace(",", "."));
                else
                    comment2.append(" + " + df.format(Way.get(i)).replace(",", "."));
            }
        }


        CardView cv = new CardView(this);
        cv.setUseCompatPadding(true);
        cv.setRadius(10);
        cv.setBackgroundColor(Color.WHITE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)// добавление тени для api >21
        {
            cv.setElevation(10);
        }

        LinearLayout linear0 = new LinearLayout(this);
        linear0.setOrientation(LinearLayout.VERTICAL);

        linear0.addView(formula);

        HorizontalScrollView hscroll = new HorizontalScrollView(this);//для таблицы
        hscroll.setPadding(DP_4, DP_4, DP_4, DP_4);
        hscroll.setClipToPadding(false);
        hscroll.addView(gridLayout0);
        linear0.addView(hscroll);
        linear0.addView(comment2);

        cv.addView(linear0);
        llSolution.addView(cv);
        TextView z = new TextView(this);
        llSolution.addView(z);
    }

    /**
     * Copies matr into newMatr without row rw and column cl. i1 stays 1 once row rw is reached,
     * and j1 is reset to 0 on each row. Example: n = 3, rw = 1, cl = 0 gives new[0][0] = old[0][1]
     * and new[1][0] = old[2][1].
     */
    void cutRowAndColumn(double[][] matr, double[][] newMatr, int rw, int cl, int n) {
        int i = 0, j = 0;// индексы для новой матрицы
        int i1 = 0, j1 = 0;// смещения для старой матрицы
        // Reads rows and columns of matr up to index n - 1, so matr must be at least n by n and
        // newMatr n - 1 by n - 1.
        for (i = 0; i < n - 1; i++) {
            if (i == rw)
                i1 = 1;
            j1 = 0;
            for (j = 0; j < n - 1; j++) {
                if (j == cl)
                    j1 = 1;
                newMatr[i][j] = matr[i + i1][j + j1];
            }
        }
    }

    /**
     * Releases the rewarded ad before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        rewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    /**
     * Skips the request when an ad is already loaded; it is called from onCreate and after each
     * close.
     */
    private void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
        }
    }

    /**
     * Replaces the ad card in llSolutionMain with the step-by-step views, while llSolutionMain
     * keeps its place in llMain.
     */
    private void addSolution() {
        llSolutionMain.removeAllViews();
        llSolutionMain.setGravity(Gravity.LEFT);
        llSolutionMain.addView(llSolution);

    }

    /**
     * Opens the store URL with an ACTION_VIEW intent.
     */
    private void downloadApp() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.cyravik.salesman.premium"));
        startActivity(i);
    }

    /**
     * With no ad loaded, the first three presses show a wait message, and every later press asks
     * the user to check the connection.
     */
    private void showRewardedVideo() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            if (numberIsLoaded < 3) {
                Toast.makeText(this, getString(R.string.WaitForADLoad), Toast.LENGTH_SHORT).show();
                numberIsLoaded++;
            } else if (numberIsLoaded > 2) {
                Toast.makeText(this, getString(R.string.CheckInternetConnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Requests the next ad, so a later press can play one.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    /**
     * The reward reveals the steps; closing the video without a reward leaves the card in place.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        addSolution();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    public void onRewardedVideoCompleted() {
    }

    /**
     * Runs calculateResult off the main thread and attaches its result on the main thread.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {//ЭТОТ МЕТОД ВКЛЮЧИТ В СЕБЯ ВЫПОЛНЕНИЕ ВСЕХ МЕТОДОВ
            calculateResult();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Removes the progress views and adds the finished llMain, which calculateResult has
            // built by this point.
            llMainProgress.removeView(llProgress);// УДАЛЕНИЕ СТАРОГО КОНСТЕЙНЕРА со старым progress bar
            Main.addView(llMain);// ДОБАВЛЕНИЕ МАТРИЦ
        }
    }
}
