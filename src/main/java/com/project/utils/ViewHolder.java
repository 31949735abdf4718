package com.project.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Row tag that caches the findViewById lookups of one list row.
 */
public class ViewHolder {

    private final View row;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View row) {
        this.row = row;
    }

    public View getViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            view = row.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
