/*
 * Builds RecyclerView holders for RVAdapter: for ViewType.SIMPLEX_METHOD it inflates the
 * item_saved card and wraps it in a holder that looks up the card's views once, so binding code
 * can fill them directly.
 */
package com.cyravik.salesman.free;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the holder for each view type of RVAdapter.
 */
public class ViewHolderFactory {

    public static RecyclerView.ViewHolder create(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ViewType.SIMPLEX_METHOD:
                // attachToRoot is false because RecyclerView attaches the item itself; the parent
                // still supplies the layout params.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved, parent, false);
                return new SimplexViewHolder(view);
            // Any other view type yields null, so the adapter must report only SIMPLEX_METHOD.
            default:
                return null;
        }
    }

    /**
     * Fields stay package-private so the adapter can set the card's texts and listeners directly.
     */
    public static class SimplexViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView name;
        TextView row;
        TextView date;
        TextView edit;

        public SimplexViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            name = itemView.findViewById(R.id.name);
            row = itemView.findViewById(R.id.row);
            date = itemView.findViewById(R.id.date);
            edit = itemView.findViewById(R.id.edit);
        }
    }
}
