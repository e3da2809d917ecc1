/*
 * Stand-in for thoughtbot's expandablerecyclerview (not served by any registry): the row of a
 * group, told when its group opens or closes.
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row clicks toggle no group here, unlike the library.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {
    public GroupViewHolder(View itemView) {
        super(itemView);
    }

    public void expand() {
    }

    public void collapse() {
    }
}
