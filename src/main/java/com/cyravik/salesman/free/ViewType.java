package com.cyravik.salesman.free;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Contract for list items: type code, item id and binding into a holder.
 */
public interface ViewType {

    int SIMPLEX_METHOD = 0;


    int getItemViewType();

    int getItemViewId();

    void onBindViewHolder(RecyclerView.ViewHolder holder);
}
