/*
 * Backs a RecyclerView with a list of ViewType items, each of which supplies its own view type,
 * row id and binding, while ViewHolderFactory builds holders by type. Items are appended one at a
 * time, with an insertion notice for each. swipe attaches an ItemTouchHelper: swiping a row either
 * way deletes its row from the "saved" table and its item from the list. When the table is left
 * empty, the container shows the given placeholder.
 */
package com.cyravik.salesman.free;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RVAdapter extends RecyclerView.Adapter {

    /**
     * List order is display order; adapter positions index straight into it.
     */
    private List<ViewType> dataSet;
    private Context context;

    public RVAdapter(Context context) {
        this.context = context;
        dataSet = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is what onCreateViewHolder later receives, so the factory must
        // accept every type an item can return.
        return dataSet.get(position).getItemViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewType viewType = dataSet.get(position);
        viewType.onBindViewHolder(viewHolder);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * @param viewType - объект, который будем отображать определённым образом
     */
    public void add(ViewType viewType) {
        dataSet.add(viewType);
        // Notifies the index just filled; adding to a list of two notifies position 2.
        notifyItemInserted(dataSet.size() - 1);
    }

    public void addAll(List<ViewType> viewTypes) {
        for (ViewType viewType : viewTypes) {
            add(viewType);
        }
    }

    /**
     * Only left and right swipes are enabled and dragging is off. adapter receives the removal
     * notice, ll is the empty-list placeholder and llMAin is the container it replaces.
     */
    public void swipe(RecyclerView recyclerView, RVAdapter adapter, final SQLiteDatabase database, final LinearLayout ll, final LinearLayout llMAin) {
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.RIGHT) {
                    // The database row is found by the item's own id, not its position; the item
                    // leaves dataSet before notifyItemRemoved so the count matches the notice.
                    String id = String.valueOf(dataSet.get(position).getItemViewId());
                    database.delete("saved", "_id = ?", new String[]{id});
                    dataSet.remove(position);
                    // Counts what remains by querying the whole table. With no row left, the
                    // container is cleared and the placeholder is added; the caller must pass an
                    // ll that has no parent at that moment.
                    Cursor cursor = database.query("saved", null, null, null, null, null, null);
                    if (!cursor.moveToFirst()) {
                        llMAin.removeAllViews();
                        llMAin.addView(ll);
                    }
                    cursor.close();
                    adapter.notifyItemRemoved(position);
                }
                // A left swipe follows the same steps as a right swipe.
                if (direction == ItemTouchHelper.LEFT) {
                    String id = String.valueOf(dataSet.get(position).getItemViewId());
                    database.delete("saved", "_id = ?", new String[]{id});
                    dataSet.remove(position);
                    Cursor cursor = database.query("saved", null, null, null, null, null, null);
                    if (!cursor.moveToFirst()) {
                        llMAin.removeAllViews();
                        llMAin.addView(ll);
                    }
                    cursor.close();
                    adapter.notifyItemRemoved(position);
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }
}
