/*
 * A RecyclerView list entry for a saved simplex problem keeps its title, date, matrix size, id and
 * a JSON body of stored numbers, and writes them into a SimplexViewHolder when bound. Tapping the
 * card or the edit control parses the body into a size-by-size matrix. It then starts Result or
 * EditSimplex with that matrix passed as intent extras. Both listeners read the fields captured at
 * construction.
 */
package com.cyravik.salesman.free;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class SimplexViewType implements ViewType{
    private String name;
    private String date;
    /**
     * Side length of the square matrix, also shown as the row count in the list.
     */
    private int size;
    private int id;
    /**
     * JSON text whose numbers are keyed "num1" followed by a running count starting at 1.
     */
    private String body;
    private Context context;

    public SimplexViewType(String name, String date, int n, int id, String body, Context context) {
        this.name = name;
        this.date = date;
        this.size = n;
        this.id = id;
        this.body = body;
        this.context = context;
    }

    @Override
    public int getItemViewType() {
        return ViewType.SIMPLEX_METHOD;
    }

    @Override
    public int getItemViewId() {
        return this.id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        ViewHolderFactory.SimplexViewHolder simplexViewHolder = (ViewHolderFactory.SimplexViewHolder) holder;
        simplexViewHolder.name.setText(this.name);
        // Appending an empty string turns the int into text, since setText with an int would be
        // read as a string resource id.
        simplexViewHolder.row.setText(this.size + "");
        simplexViewHolder.date.setText(this.date);
        // Listeners are set on every bind, so a recycled holder always opens the data of the item
        // currently bound to it.
        simplexViewHolder.cv.setOnClickListener(openResult());
        simplexViewHolder.edit.setOnClickListener(editResult());
    }

    public View.OnClickListener openResult() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json = null;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Entries stay 0.0 if their key is missing, and reading stops at the first missing
                // key because the catch wraps both loops.
                double[][] data = new double[size][size];
                try {
                    // stored values are numbered sequentially: num11, num12, ...
                    int k = 0;
                    for (int i = 0; i < size; i++) {
                        for (int j = 0; j < size; j++) {
                            k++;
                            // k runs from 1 to size*size in row order, so for size 2 the keys read
                            // are num11, num12, num13 and num14.
                            data[i][j] = json.getDouble("num1" + k);
                        }
                    }

                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }

                Intent i = new Intent(context, Result.class);
                i.putExtra("n", size);
                for (int j = 0; j < size; j++) {
                    for (int k = 0; k < size; k++) {
                        // Outgoing keys use zero-based row and column instead, so for size 2,
                        // data[1][0] is sent as num110.
                        i.putExtra("num1" + j + k, data[j][k]);
                    }
                }
                context.startActivity(i);
            }
        };
    }

    public View.OnClickListener editResult() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json = null;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                double[][] data = new double[size][size];
                try {
                    int k = 0;
                    for (int i = 0; i < size; i++) {
                        for (int j = 0; j < size; j++) {
                            k++;
                            // Same sequential key scheme as openResult, so both screens receive
                            // identical matrices.
                            data[i][j] = json.getDouble("num1" + k);
                        }
                    }

                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }

                Intent i = new Intent(context, EditSimplex.class);
                i.putExtra("n", size);
                // Only the edit path sends the title along with the matrix.
                i.putExtra("title", name);
                for (int j = 0; j < size; j++) {
                    for (int k = 0; k < size; k++) {
                        i.putExtra("num1" + j + k, data[j][k]);
                    }
                }
                context.startActivity(i);
            }
        };
    }
}
